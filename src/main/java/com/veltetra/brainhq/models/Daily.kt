/*
 * Holds one era's daily progress: stars per suite, a list of level records per exercise, and a
 * best percentile per exercise. The JSON constructor and toJSONObject convert to and from one
 * object with the keys era, stars, exercises and best_percentiles, and DailyLevel handles each
 * entry of an exercise's array. availableProgressFrom builds a new Daily that keeps only the
 * entries whose exercise or suite Perf still recognises. The maps are public and mutable, so
 * callers can edit them after construction.
 */
package com.veltetra.brainhq.models

import android.os.Build
import com.veltetra.brainhq.utils.Logs
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Daily {

    companion object {
        const val JSON_KEY_ERA = "era"
        const val JSON_KEY_STARS = "stars"
        const val JSON_KEY_EXERCISES = "exercises"
        const val JSON_KEY_X = "x"
        const val JSON_KEY_Y = "y"
        const val JSON_KEY_SET_NUMBER = "set_no"
        const val JSON_KEY_PASSED = "passed"
        const val JSON_KEY_BEST_PERCENTILES = "best_percentiles"

        private const val TAG = "bhq:Daily"

        /**
         * Returns a new Daily with the same era. It copies percentiles and level lists only for
         * exercises that pass Perf.validTask, and stars only for suites that pass Perf.hasSuite.
         * The level lists are put in by reference, so the result shares them with d1. Both API
         * branches keep the same entries; the older one reads each value back by key.
         */
        fun availableProgressFrom(d1: Daily): Daily {
            val updatedDaily = Daily(d1.era)
            if (Build.VERSION.SDK_INT >= 24) {
                d1.bestPercentiles.forEach { (ex, stars) ->
                    if (Perf.validTask(ex)) {
                        updatedDaily.bestPercentiles[ex] = stars
                    }
                }

                d1.exercises.forEach { (ex, dailyLevels) ->
                    if (Perf.validTask(ex)) {
                        updatedDaily.exercises[ex] = dailyLevels
                    }
                }

                d1.stars.forEach { (suite, stars) ->
                    if (Perf.hasSuite(suite)) {
                        updatedDaily.stars[suite] = stars
                    }
                }
            } else {
                d1.bestPercentiles.keys.forEach { ex ->
                    if (Perf.validTask(ex)) {
                        updatedDaily.bestPercentiles[ex] = d1.bestPercentiles[ex]!!
                    }
                }

                d1.exercises.keys.forEach { ex ->
                    if (Perf.validTask(ex)) {
                        updatedDaily.exercises[ex] = d1.exercises[ex]!!
                    }
                }

                d1.stars.keys.forEach { suite ->
                    if (Perf.hasSuite(suite)) {
                        updatedDaily.stars[suite] = d1.stars[suite]!!
                    }
                }
            }

            return updatedDaily
        }
    }

    val era: Int
    val stars: HashMap<String, Int>
    val exercises: HashMap<String, List<DailyLevel>>
    val bestPercentiles: HashMap<String, Int>

    constructor(day: Int) {
        era = day
        stars = HashMap()
        exercises =  HashMap()
        bestPercentiles = HashMap()
    }

    /**
     * The maps are stored as given, not copied, so later changes made by the caller show up in
     * this Daily.
     */
    constructor(
        era: Int,
        stars: HashMap<String, Int>,
        exercises: HashMap<String, List<DailyLevel>>,
        bestPercentiles: HashMap<String, Int>
    ) {
        this.era = era
        this.stars = stars
        this.exercises =  exercises
        this.bestPercentiles = bestPercentiles
    }

    constructor(jsonObject: JSONObject) {
        // A missing or non-numeric era reads as 0.
        era = jsonObject.optInt(JSON_KEY_ERA, 0)
        stars = HashMap()
        exercises =  HashMap()
        bestPercentiles = HashMap()

        val jsonStars = jsonObject.optJSONObject(JSON_KEY_STARS)
        if (jsonStars != null && jsonStars.length() > 0) {
            jsonStars.names()?.let { names ->
                val len = names.length()
                for (i in 0 until len) {
                    val suite = names.optString(i)

                    // Entries with an empty name, or with zero or fewer stars, are dropped. So a
                    // suite that toJSONObject wrote with 0 stars is not restored on parsing.
                    if (suite.isNotEmpty() && jsonStars.optInt(suite) > 0) {
                        stars[suite] = jsonStars.optInt(suite)
                    }
                }
            }
        }
        val jsonExercises = jsonObject.optJSONObject(JSON_KEY_EXERCISES)
        if (jsonExercises != null && jsonExercises.length() > 0) {
            jsonExercises.names()?.let { names ->
                val len = names.length()
                for (i in 0 until len) {
                    val ex = names.optString(i)
                    val arrayLevels = jsonExercises.optJSONArray(ex)
                    val levels: MutableList<DailyLevel> = ArrayList()
                    if (ex.isNotEmpty() && arrayLevels != null) {
                        val levelsLen = arrayLevels.length()
                        for (j in 0 until levelsLen) {
                            val l = arrayLevels.optJSONObject(j)
                            val level = DailyLevel.createFromJSON(l)
                            // Entries that createFromJSON rejects are skipped, so one bad entry
                            // does not fail the whole list.
                            if (level != null) {
                                levels.add(level)
                            }
                        }
                    }
                    // This is stored even when the name is empty or the value was not an array, so
                    // such an exercise ends up with an empty list.
                    exercises[ex] = levels
                }
            }
        }

        val jsonBestPercentiles = jsonObject.optJSONObject(JSON_KEY_BEST_PERCENTILES)
        if (jsonBestPercentiles != null && jsonBestPercentiles.length() > 0) {
            jsonBestPercentiles.names()?.let { names ->
                val len = names.length()
                for (i in 0 until len) {
                    val ex = names.optString(i)

                    // Same filter as stars: only positive percentiles with a non-empty name are
                    // kept.
                    if (ex.isNotEmpty() && jsonBestPercentiles.optInt(ex) > 0) {
                        bestPercentiles[ex] = jsonBestPercentiles.optInt(ex)
                    }
                }
            }
        }
    }

    /**
     * Writes every map entry without filtering. Each exercise becomes an array of DailyLevel
     * objects in list order.
     */
    fun toJSONObject(): JSONObject {
        val obj = JSONObject()
        val jsonStars = JSONObject()
        val jsonExercises = JSONObject()
        val jsonBestPercentiles = JSONObject()

        if (Build.VERSION.SDK_INT >= 24) {
            stars.forEach { (suite, value) ->
                storeDailyPart(jsonStars, suite, value)
            }
            bestPercentiles.forEach { (ex, percentile) ->
                storeDailyPart(jsonBestPercentiles, ex, percentile)
            }
            exercises.forEach { (ex, levels) ->
                val jsonLevels = JSONArray()
                levels?.forEach { level ->
                    jsonLevels.put(level.toJSONObject())
                }
                storeDailyPart(jsonExercises, ex, jsonLevels)
            }
        } else {
            stars.keys.forEach { key ->
                storeDailyPart(jsonStars, key, stars[key])
            }
            bestPercentiles.keys.forEach { key ->
                storeDailyPart(jsonBestPercentiles, key, bestPercentiles[key])
            }
            exercises.keys.forEach { key ->
                val jsonLevels = JSONArray()
                exercises[key]?.forEach { level ->
                    jsonLevels.put(level.toJSONObject())
                }
                storeDailyPart(jsonExercises, key, jsonLevels)
            }
        }

        // These puts are chained, so if one throws, the keys after it are missing from the
        // returned object.
        try {
            obj.put(JSON_KEY_ERA, era).put(JSON_KEY_STARS, jsonStars)
                .put(JSON_KEY_BEST_PERCENTILES, jsonBestPercentiles).put(JSON_KEY_EXERCISES, jsonExercises)
        } catch (e: JSONException) {
            Logs.c(TAG, "JSON broke$e")
        }

        return obj
    }

    /**
     * Logs a JSONException instead of throwing, so one failed key does not stop the other entries
     * from being written.
     */
    private fun storeDailyPart(jsonObject: JSONObject, key: String, value: Any?) {
        try {
            jsonObject.put(key, value)
        } catch (e: JSONException) {
            Logs.c(TAG, "JSON failed: $e")
        }
    }

    class DailyLevel(private var passed: Boolean, var setNumber: Int, var x: Int, var y: Int) {

        companion object {
            /**
             * Returns null for a null object, or when any of passed, set_no, x or y is missing or
             * has the wrong type, because the get calls throw JSONException. A partly read level
             * is never returned.
             */
            fun createFromJSON(jsonObject: JSONObject?): DailyLevel? {
                val level = DailyLevel(false, 0, 0, 0)

                if (jsonObject != null) {
                    try {
                        level.passed = jsonObject.getBoolean(JSON_KEY_PASSED)
                        level.setNumber = jsonObject.getInt(JSON_KEY_SET_NUMBER)
                        level.x = jsonObject.getInt(JSON_KEY_X)
                        level.y = jsonObject.getInt(JSON_KEY_Y)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        Logs.c(TAG, "Your JSON broke, so I'm returning null")
                        return null
                    }
                } else {
                    return null
                }
                return level
            }
        }

        fun toJSONObject(): JSONObject {
            val obj = JSONObject()
            try {
                obj.put(JSON_KEY_SET_NUMBER, setNumber).put(JSON_KEY_X, x).put(JSON_KEY_Y, y).put(JSON_KEY_PASSED, passed)
            } catch (e: JSONException) {
                Logs.c(TAG, "JSON failed: $e")
            }
            return obj
        }

        /**
         * Compares set number, x and y, but ignores passed. For example, a passed and an unpassed
         * record that both have set 2, x 1 and y 0 match.
         */
        fun matches(level: DailyLevel): Boolean {
            return (setNumber == level.setNumber) && (x == level.x) && (y == level.y)
        }
    }
}
