/*
 * Base for time-garden items built from JSON. The constructor copies the "key" string array into
 * keyList, and after that each subclass init sets tag and reads its own "dat" field. toJSON writes
 * key and tag, and each subclass calls it first and then adds dat. ListOf reads the array stored
 * under one name and picks the item class from that same name, so the name decides the type of
 * every element.
 */
package com.veltetra.brainhq.timegarden

import com.veltetra.brainhq.utils.JSON
import com.veltetra.brainhq.utils.JSONSerializer
import com.veltetra.brainhq.utils.Logs
import org.json.JSONException
import org.json.JSONObject

open class TGItem(json: JSONObject) : JSONSerializer {

    // item data
    private val keyList: MutableList<String> = ArrayList()
    var tag: Timegarden.ItemType? = null
        protected set

    init {
        try {
            // A missing or non-array "key" is logged and leaves keyList empty. The log below runs
            // before any subclass has set tag.
            val keyArray = json.getJSONArray(ITEM_KEY)
            for (i in 0 until keyArray.length()) {
                val key = keyArray.getString(i)
                keyList.add(key)
            }
        } catch (e: JSONException) {
            Logs.c(TAG, e.toString())
        }

        Logs.c(TAG, "creating TGItem() with key: $keyList")
    }

    fun getKey(): List<String> {
        Logs.c(TAG, "getKey() _key: $keyList")
        // Returns keyList itself rather than a copy, so it reflects any later changes to this
        // item's keys.
        return keyList
    }

    override fun toJSON(): JSONObject {
        val json = JSONObject()
        try {
            json.put(ITEM_KEY, JSON.toJSONStringArray(keyList))
            json.put(ITEM_TAG, tag)
        } catch (e: JSONException) {
            Logs.c(TAG, e.toString())
        }
        return json
    }

    companion object {

        @JvmStatic protected var TAG = "bhq:TGItem"

        // item data

        private const val ITEM_KEY = "key"
        private const val ITEM_TAG = "tag"
        const val ITEM_DAT = "dat"

        @JvmStatic fun ListOf(key: String, json: JSONObject): List<TGItem> {
            // enumerate
            val list: MutableList<TGItem> = ArrayList()
            try {
                val jsonArray = json.getJSONArray(key)
                for (i in 0 until jsonArray.length()) {
                    val jsonItem = jsonArray.getJSONObject(i)

                    var item: TGItem? = null
                    // A name outside these five gives null for every element, so the result is
                    // empty.
                    when (key) {
                        "trainer" -> item = TrainerItem(jsonItem)
                        "alac" -> item = AlacItem(jsonItem)
                        "qaire" -> item = QaireItem(jsonItem)
                        "video" -> item = VideoItem(jsonItem)
                        "exhausted" -> item = ExhaustedItem(jsonItem)
                    }
                    if (item != null) { list.add(item) }
                }
            } catch (e: JSONException) {
                Logs.c(TAG, e.toString())
            }
            return list
        }

    }

}
