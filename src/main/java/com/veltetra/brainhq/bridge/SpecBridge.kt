/*
 * Formats raw threshold values for display and declares native spec calls reached through the
 * getInstance singleton. The unit name comes from Perf.getCfg(...).prog.pp, is cached per
 * exercise, and chooses a PrintThresh conversion; any other unit gives the value rounded to an
 * integer.
 */
package com.veltetra.brainhq.bridge

import com.veltetra.brainhq.JNItypes.JNI_exercise_level_path
import com.veltetra.brainhq.models.Perf
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 *  Used to establish communication with C++ via JNI
 */
class SpecBridge private constructor() {
  companion object {

    private val instance: SpecBridge = SpecBridge()
    @JvmStatic fun getInstance() = instance
    /**
     * Keyed by exercise name only, so the unit found for the first grid, x, y looked up serves
     * every level of that exercise; the name-only overload looks up with grid 0, x 0, y 0.
     */
    private val cachedUnits = hashMapOf<String, String?>()
    fun getUnitTypeForExercise(ex: String): String {
      return getUnitTypeForExercise(ex,0,0,0)
    }
    private fun getUnitTypeForExercise(p: JNI_exercise_level_path): String {
      val ex = p.exercise_name!!
      val x = p.x_index
      val y = p.y_index
      val grid = p.grid_index
      return getUnitTypeForExercise(ex, grid, x, y)
    }
    private fun getUnitTypeForExercise(ex: String, idx: Int, x: Int, y: Int): String {
      var thresh_unit = cachedUnits[ex]
      // A null result is stored too but fails this test again, so exercises without a unit
      // re-query Perf on every call; null then becomes the string "null", which matches no unit in
      // printThresh.
      if(thresh_unit == null) {
        val cfg = Perf.getCfg(ex, idx, x, y)
        thresh_unit = cfg?.prog?.pp
        cachedUnits.set(ex, thresh_unit)
      }
      return thresh_unit.toString()
    }

    fun printThresh(value: Float, p: JNI_exercise_level_path): String {
      return printThresh(value,getUnitTypeForExercise(p))
    }

    fun printThresh(value: Float, unit: String): String {
      var s = value.roundToInt().toString()

      when(unit)
      {
        "objects"->
          s = PrintThresh.objects(value)
        "octaves"->
          return PrintThresh.octaves(value)
        "mslog2"->
          return PrintThresh.mslog2(value)
        "slog10"->
          return PrintThresh.slog10(value)
        "mslog10"->
          return PrintThresh.mslog10(value)
      }

      return s
    }
  }

  object PrintThresh {
    fun slog10(raw: Float): String {
      return (1000.0 * 10.0.pow(raw.toDouble())).roundToInt().toString()
    }
    fun mslog10(raw: Float): String {
      return 10.0.pow(raw.toDouble()).roundToInt().toString()
    }
    /**
     * Keeps one decimal: 1.234 becomes 12.34, rounds to 12, then divides back to 1.2.
     */
    fun octaves(raw: Float): String {
      return (10.0f * raw).roundToInt().div(10.0f).toString()
    }
    fun mslog2(raw: Float): String {
      return 2.0.pow(raw.toDouble()).roundToInt().toString()
    }
    fun objects(raw: Float): String {
      return raw.roundToInt().toString()
    }
  }

  // For Raw Spec
  external fun loadAppSpec(rawspec: String): Boolean
  external fun pkStarsForThresh(task: String?, grid: Int, x: Int, y: Int, thresh: Float): Int
}
