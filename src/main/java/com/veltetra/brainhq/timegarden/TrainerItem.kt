/*
 * Time-garden item tagged TRAINER whose "dat" is an array of objects, each turned into a
 * TrainerCfg. toJSON writes them back through JSON.toJSONArray after the base key and tag.
 */
package com.veltetra.brainhq.timegarden

import com.veltetra.brainhq.trainer.TrainerCfg
import com.veltetra.brainhq.utils.JSON
import com.veltetra.brainhq.utils.Logs
import org.json.JSONException
import org.json.JSONObject

class TrainerItem(json: JSONObject): TGItem(json) {

    // item data
    @JvmField var dat: MutableList<TrainerCfg>

    init {
        dat = ArrayList()
        tag = Timegarden.ItemType.TRAINER
        try {
            val jsonArray = json.getJSONArray(ITEM_DAT)
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                dat.add(TrainerCfg(jsonObject))
            }
        } catch (e: JSONException) {
            Logs.c(TAG, e.toString())
        }
    }

    override fun toJSON(): JSONObject {
        val json = super.toJSON()
        try {
            json.put(ITEM_DAT, JSON.toJSONArray(dat))
        } catch (e: JSONException) {
            Logs.c(TAG, e.toString())
        }
        return json
    }

}
