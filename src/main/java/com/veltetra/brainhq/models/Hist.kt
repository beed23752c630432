/*
 * Keeps an in-memory map from exercise name to the timestamp of its latest training, loaded from
 * the "recent" JSON array and read back as names ordered newest first. init() fills the map, add()
 * overwrites one entry and purge() empties it. After a purge, hasRecentTraining() is false until
 * the map is refilled.
 */
package com.veltetra.brainhq.models

import android.os.Build
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.utils.Logs
import org.json.JSONArray
import org.json.JSONException

object Hist {
    private const val TAG = "bhq:Hist"
    /**
     * A name appears only once, so a later add() for the same exercise replaces its timestamp.
     */
    private val cache = HashMap<String, Long>() // ex -> ts
    private const val EX_KEY = "ex"
    private const val TS_KEY = "ts"

    fun init() {
        val recent = U.getString("recent")

        try {
            val p = JSONArray(recent)
            val total = p.length()

            for (i in 0 until total) {
                val recentEx = p.getJSONObject(i)
                val exName = recentEx.getString(EX_KEY)
                val timeStamp = recentEx.getLong(TS_KEY)
                cache[exName] = timeStamp
            }
        } catch (e: JSONException) {
            // Entries read before a malformed one stay in the cache; the rest are skipped.
            Logs.c(TAG, "problem initializing recent history: ${e.message}")
        }

    }

    fun purge() {
        cache.clear()
    }

    fun add(ex: String, ts: Long) {
        if (Txt2.exName(ex) != "unknown exercise") { // skip exercises without a known name
            cache[ex] = ts
        }
    }

    fun getRecent(): MutableList<String> {
        // sort, return

        val items = ArrayList<String>(cache.keys)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Comparing j to i sorts larger, later timestamps first; a missing timestamp compares
            // as equal.
            items.sortWith { x, y ->
                var ret = 0
                val i = cache[x]
                val j = cache[y]

                if (i != null && j != null) {
                    ret = j.compareTo(i)
                }

                ret
            }
        } else {
            var ts1: Long? = 0
            var ts2: Long? = 0
            var changed = true

            // Each pass swaps neighbors whenever the right one is later, and passes repeat until
            // one makes no swap, giving the same newest-first order.
            while (changed) {
                changed = false

                for (i in 0 until items.size - 1) {
                    ts1 = cache[items[i]]

                    if (ts1 != null) {
                        ts2 = cache[items[i + 1]]
                        if (ts2 != null) {
                            if (ts2 - ts1 > 0) {
                                // a later date gets sorted to earlier spot in list
                                val tmp = items[i]
                                items[i] = items[i + 1]
                                items[i + 1] = tmp // swap
                                changed = true
                            }
                        }
                    }
                }
            }
        }

        return items
    }

    fun hasRecentTraining(): Boolean {
        return cache.keys.isNotEmpty()
    }
}
