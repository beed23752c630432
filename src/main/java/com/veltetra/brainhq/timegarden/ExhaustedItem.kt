/*
 * Time-garden item tagged EXHAUSTED holding one boolean from "dat". If that field cannot be read
 * as a boolean, the error is logged and the value stays false. toJSON writes it back after the
 * base key and tag.
 */
package com.veltetra.brainhq.timegarden

import com.veltetra.brainhq.utils.Logs
import org.json.JSONException
import org.json.JSONObject

class ExhaustedItem(json: JSONObject) : TGItem(json) {

    var dat: Boolean

    init {
        tag = Timegarden.ItemType.EXHAUSTED
        dat = false
        try {
            dat = json.getBoolean(ITEM_DAT)
        } catch (e: JSONException) {
            Logs.c(TAG, e.toString())
        }
    }

    override fun toJSON(): JSONObject {
        val json = super.toJSON()
        try {
            json.put(ITEM_DAT, dat)
        } catch (e: JSONException) {
            Logs.c(TAG, e.toString())
        }
        return json
    }

}
