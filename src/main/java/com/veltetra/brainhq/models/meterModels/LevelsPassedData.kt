/*
 * Records a passed level as an exercise name plus a ConfigID. createDisplayable turns a record
 * into a per-exercise summary whose count of configurations used today starts at one. The
 * companion's lookups match on exercise name only and never compare configurationID.
 */
package com.veltetra.brainhq.models.meterModels

import com.veltetra.brainhq.models.Perf
import java.io.Serializable

class LevelsPassedData (val exercise: String, val configurationID: ConfigID) : Serializable
{
    fun createDisplayable(): DisplayableLevelsPassed {
        val result =
            DisplayableLevelsPassed(
                exercise
            )
        // A new summary counts the record that created it, so the count starts at 1.
        result.addLevel()
        return result
    }
    // An inner class, so each instance keeps a reference to the LevelsPassedData that created it,
    // and serializing it also serializes that outer object.
    inner class DisplayableLevelsPassed(val exercise: String) : Serializable {
        val configurationNumberInGrid: Int
        val configurationsWithThresh: Int
        var numberConfigsUsedToday: Int
            private set

        /**
         * Both grid counts come from Perf once, when the object is built, and are not refreshed
         * later.
         */
        init {
            configurationNumberInGrid = Perf.numberExerciseConfig(exercise)
            configurationsWithThresh = Perf.numberExerciseConfigsWithThresh(exercise)
            numberConfigsUsedToday = 0
        }

        fun addLevel() {
            numberConfigsUsedToday++
        }
    }
    companion object{
        /**
         * Linear scan that returns the first index with an equal exercise name, or -1 if there is
         * none.
         */
        private fun matchingExercise(
            container: List<LevelsPassedData>,
            candidate: LevelsPassedData
        ): Int {
            for (i in container.indices) {
                if (candidate.exercise == container[i].exercise) {
                    return i
                }
            }
            return -1
        }

        //find the index of the matching LevelsPassedData.DisplayableLevelsPassed object in the given list
        fun matchingDisplayable(
            container: List<DisplayableLevelsPassed>,
            candidate: LevelsPassedData
        ): Int {
            for (i in container.indices) {
                if (candidate.exercise == container[i].exercise) {
                    return i
                }
            }
            return -1
        }

        fun containsMatchingExercise(
            container: List<LevelsPassedData>,
            candidate: LevelsPassedData
        ): Boolean {
            // Index 0 counts as found, because the test is against -1.
            return matchingExercise(container, candidate) > -1
        }
    }
}
