/*
 * Time-garden item tagged VIDEO whose payload is one string read from "dat". If that field is
 * missing, the error is logged and the value stays empty. toJSON writes it back after the base key
 * and tag.
 */
package com.veltetra.brainhq.timegarden

import com.veltetra.brainhq.utils.Logs
import org.json.JSONException
import org.json.JSONObject

class VideoItem(json: JSONObject) : TGItem(json) {

    var dat: String

    init {
        tag = Timegarden.ItemType.VIDEO
        dat = ""
        try {
            dat = json.getString(ITEM_DAT)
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
