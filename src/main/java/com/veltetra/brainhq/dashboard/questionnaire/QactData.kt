/*
 * Mutable holder for the questionnaire screen's state: the qaire string, a JSON object, page
 * indices and a model.
 */
package com.veltetra.brainhq.dashboard.questionnaire

import com.veltetra.brainhq.models.QuestionnaireModel

import org.json.JSONObject

data class QactData(
    var qaire: String = "",
    var resJSON: JSONObject = JSONObject(),
    var pageIdxs: ArrayList<Int> = ArrayList(),
    var qModel: QuestionnaireModel = QuestionnaireModel()
)
