/*
 * A single-method callback that receives one result of type T; being a fun interface, a lambda can
 * implement it.
 */
package com.veltetra.brainhq.services

fun interface Callback<T> {
    fun call(res: T)
}
