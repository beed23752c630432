package com.veltetra.brainhq.models.meterModels

import android.os.Build
import com.veltetra.brainhq.models.Daily
import com.veltetra.brainhq.models.Perf

class StarData(
    val suite: String,
    stars: Int
) {
    var stars: Int = stars
        private set

    companion object {

        /**
         * createStarDataArray() - Converts a flat map of suites and their star counts to an array of StarData objects.
         * @param today Daily object for which stars should be iterated.
         * @return Star data in an array of StarData objects
         */
        fun createStarDataArray(today: Daily): List<StarData> {
            val dailyStarsMap = today.stars
            val starData = ArrayList<StarData>(dailyStarsMap.size)

            // Both branches give the same list in the map's iteration order, with null counts
            // stored as 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                var index = 0
                dailyStarsMap.forEach { (key, value) ->
                    starData.add(index, StarData(key, value ?: 0))
                    // index always equals the list size, so add(index, ...) appends.
                    index++
                }
            } else {
                // For backwards comp.
                dailyStarsMap.keys.toTypedArray().forEachIndexed { index, suite ->
                    starData.add(index, StarData(suite, dailyStarsMap[suite] ?: 0))
                }
            }
            return starData
        }

        /**
         * todaysStarsCount() - Returns total stars for day.
         * @param today daily object wherein star count be fetched
         * @return Integer of stars for today
         */
        fun todaysStarsCount(today: Daily): Int {
            val suiteData = today.stars
            var numStars = 0
            // Null counts add 0. E.g. {A:3, B:null, C:2} sums to 5.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                suiteData.forEach { (_, starCount) ->
                    numStars += starCount ?: 0
                }
            } else {
                suiteData.keys.toTypedArray().forEach { suite ->
                    numStars += suiteData[suite] ?: 0
                }
            }
            return numStars
        }

        /**
         * getPerfOrderedStarList - Returns the list of StarData objects in the reversed Perf suite order.
         * @param unsortedList List<StarData>A StarData array to be sorted.
         * @return The input array ordered by the reversed suite order, with 0 stars for suites it lacks.
         */
        fun getPerfOrderedStarList(unsortedList: List<StarData>): MutableList<StarData> {
            // Iterate through the suite order and build a new array in that order from the unsorted array.
            val orderedSuites = Perf.orderedSuites().also { it.reverse() }
            val orderedList = ArrayList<StarData>(orderedSuites.size)

            // One entry per suite in the reversed order. Input suites outside it are dropped, and
            // the first match wins. E.g. order [A, B, C] with input [A:2] gives [C:0, B:0, A:2].
            orderedSuites.forEach { suite ->
                var newData: StarData? = null
                for (data in unsortedList) {
                    if (data.suite == suite) {
                        newData = data
                        break
                    }
                }
                // add the data to the list, or if the array contained no data for the current suite, add a default 0 for the suite.

                if (newData != null) {
                    orderedList.add(newData)
                } else {
                    orderedList.add(StarData(suite, 0))
                }
            }
            return orderedList
        }

        /**
         * combineTodaysStars() - Combines two lists of StarData into a single StarData list.
         * Star counts of suites found in both lists are summed; suites found in only one list
         * keep their star count from that list.
         * @return An array of StarData objects combining the star counts from the input arrays.
         */
        fun combineTodaysStars(shown: List<StarData>?, notYetShown: List<StarData>): MutableList<StarData> {
            // A null shown list counts as empty. E.g. shown [A:1] and pending [A:2, B:3] give
            // [A:3, B:3].
            val combinedStars = ArrayList<StarData>()

            shown?.forEach {
                combinedStars.add(StarData(it.suite, it.stars))
            }

            for (tempStars in notYetShown) {
                var added = false
                for (combinedStar in combinedStars) {
                    if (tempStars.suite == combinedStar.suite) {
                        // Only the copies made above are changed here, so the shown inputs stay
                        // untouched.
                        combinedStar.stars += tempStars.stars
                        added = true
                        break
                    }
                }
                if (!added)
                    // Added as the same object, so a later entry with this suite adds onto it.
                    combinedStars.add(tempStars)
            }
            return combinedStars
        }
    }

}
