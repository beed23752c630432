/*
 * Keeps the store screen's state in a private StateFlow that outlives activity recreation. Every
 * setter changes a field of the current value in place, so the flow itself never emits a new
 * value.
 */
package com.veltetra.brainhq.store

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class ExersActVM: ViewModel() {
  private val _uiState: MutableStateFlow<ExersActData> = MutableStateFlow(ExersActData())

  fun getInitialFragment() = _uiState.value.initialFragment
  fun setInitialFragment(initialFrag: Int) { _uiState.value.initialFragment = initialFrag }

  var exerciseList get() = _uiState.value.exerciseList
    set(exerList) {
    _uiState.value.exerciseList = exerList
  }

  val suiteMap get() = _uiState.value.suiteLookup
  fun setSuiteMap(suiteMap: HashMap<String, Int>) {_uiState.value.suiteLookup = suiteMap }
}
