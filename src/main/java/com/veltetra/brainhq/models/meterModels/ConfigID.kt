/*
 * Identifies a configuration by x, y and grid, and isID matches all three.
 */
package com.veltetra.brainhq.models.meterModels

import java.io.Serializable

class ConfigID(val x: Int, val y: Int, val grid: Int) : Serializable {
    fun isID(x: Int, y: Int, grid: Int): Boolean {
        return this.x == x && this.y == y && this.grid == grid
    }

    companion object
}
