/*
 * Contract for objects that render themselves as a JSONObject, used by JSON.toJSONArray.
 */
package com.veltetra.brainhq.utils

import org.json.JSONObject

interface JSONSerializer {
    fun toJSON() : JSONObject
}
