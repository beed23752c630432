/*
 * Builds org.json arrays from collections in their iteration order: serializable objects become
 * their toJSON objects, and strings are put as they are. A null element in toJSONArray throws
 * because of !!.
 */
package com.veltetra.brainhq.utils

import org.json.JSONArray

object JSON {
    @JvmStatic fun  toJSONArray( list: Collection<JSONSerializer?> ): JSONArray {
        val array = JSONArray()
        for (s in list) {
            array.put(s!!.toJSON())
        }
        return array
    }
    fun toJSONStringArray(list: Collection<String>) : JSONArray {
        val array = JSONArray()
        for (i in list) {
            array.put(i)
        }
        return array
    }
}
