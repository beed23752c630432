/*
 * Mutable state held by ExersActVM; initialFragment stays UNSET_FRAG until chosen.
 */
package com.veltetra.brainhq.store

data class ExersActData(
  var initialFragment: Int = ExercisesActivity.UNSET_FRAG,
  var exerciseList: List<StoreExerciseListFragment.ExDataModel> = arrayListOf(),
  var suiteLookup: HashMap<String, Int> = hashMapOf()
)
