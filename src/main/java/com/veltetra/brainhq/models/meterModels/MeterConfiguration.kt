/*
 * Describes one meter: its type, starting and target values, and progress items split into a shown
 * list and a not-yet-shown list. Callers pull the items of one class out of either list, and ask
 * whether there is anything to show or to animate. MeterType ties a text label to the item class
 * for that meter, and the companion holds the fixed set of types.
 */
package com.veltetra.brainhq.models.meterModels

import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.utils.Logs
import kotlin.reflect.KClass

class MeterConfiguration(
    val type: MeterType<*>,
    val initialValue: Int,
    val target: Int,
    val shownProgress: List<Any?>?,
    val notYetShownProgress: List<Any?>?,
    val subType: String = "",
    val subCriteria: String = "",
) {
    /**
     * Returns a new list of the shown items that are instances of tClass; nulls and other types
     * are skipped, and shownProgress must be non-null.
     */
    fun <T : Any> getDataFromShown(tClass: KClass<T>): MutableList<T> {
        val dataList = ArrayList<T>()

        shownProgress!!.forEach {
            if (tClass.isInstance(it)) {
                try {
                    dataList.add(it as T)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logs.c(TAG, "Something with your cast broke")
                }
            }
        }

        return dataList
    }

    /**
     * Same filtering as getDataFromShown, but over notYetShownProgress, which must be non-null.
     */
    fun <T : Any> getDataFromNotYetShown(tClass: KClass<T>): MutableList<T> {
        val dataList = ArrayList<T>()

        notYetShownProgress!!.forEach {
            if (tClass.isInstance(it)) {
                try {
                    dataList.add(it as T)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logs.c(TAG, "Something with your cast broke")
                }
            }
        }

        return dataList
    }

    /**
     * Does this item have progress to show?
     * @return true or false
     */
    fun hasProgressToday(): Boolean {
        // A levelGoal meter ignores both lists and reports progress whenever today's exercises are
        // non-empty.
        if (type == levelGoal)
            return !U.todaysProgress.exercises.isEmpty()

        if (shownProgress == null && notYetShownProgress == null) {
            return false
        } else if (!shownProgress.isNullOrEmpty()) {
            return true
        } else if (notYetShownProgress != null) {
            return hasProgressToAnimate()
        }

        return false
    }

    /**
     * Does this item have progress to animate?
     * @return true or false
     */
    fun hasProgressToAnimate(): Boolean {
        return !notYetShownProgress.isNullOrEmpty()
    }

    class MeterType<T : Any>(private val text: String, private val klass: KClass<T>) {
        val kClass: KClass<T>
            get() = klass

        override fun toString(): String {
            return text
        }
    }

    companion object {
        private const val TAG = "bhq:MeterConfiguration"

        val challenge = MeterType("challenge", ChallengeData::class)
        val levelsPassed = MeterType("levelPassed", LevelsPassedData::class)
        val bestMoments = MeterType("bestMoments", MomentData::class)
        val stars = MeterType("stars", StarData::class)
        val levelGoal = MeterType("levelGoal", LevelGoalData::class)
        /**
         * With Any::class, filtering by this type's kClass keeps every non-null item.
         */
        val brainAQ = MeterType("brainAQ", Any::class)

        /**
         * Lists five of the six types; brainAQ is left out.
         */
        val entries = listOf(challenge, levelsPassed, bestMoments, stars, levelGoal)
    }
}
