/*
 * Keeps one QactData inside a StateFlow so questionnaire state lives in the ViewModel and survives
 * activity recreation. Each property reads or writes the fields of the flow's current value, and
 * resJSON and pageIdxs return the live objects, so callers change them in place.
 */
package com.veltetra.brainhq.dashboard.questionnaire

import androidx.lifecycle.ViewModel

import com.veltetra.brainhq.models.QuestionnaireModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.json.JSONObject

class QactVM : ViewModel() {

    private val _uiState = MutableStateFlow(QactData())
    val uiState: StateFlow<QactData> = _uiState.asStateFlow()

    var qaire: String
        get() = uiState.value.qaire
        set(newQaire) {
            uiState.value.qaire = newQaire
        }

    val resJSON: JSONObject get() = uiState.value.resJSON

    val pageIdxs: ArrayList<Int> get() = uiState.value.pageIdxs

    var qModel: QuestionnaireModel
        get() = uiState.value.qModel
        set(newModel) {
            uiState.value.qModel = newModel
        }
}
