/*
 * Hosts the questionnaire as an activity holding one question fragment, with a QactVM obtained
 * through viewModels. onCreate picks the fragment from a saved state code and adds it only on
 * first creation, leaving the fragment manager to restore it afterwards. QuestionnaireWhisperer
 * callbacks for page data, submit and back are forwarded to whatever QuestionnaireQuestionFragment
 * currently sits in the container, with defaults when none is found. Finishing passes the result
 * JSON to U.maybeSaveFTUXResult and closes the activity.
 */
package com.veltetra.brainhq.dashboard.questionnaire

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels
import androidx.fragment.app.Fragment

import com.veltetra.brainhq.app.BHQActivity
import com.veltetra.brainhq.app.BrainHQApp
import com.veltetra.brainhq.app.databinding.QuestionnaireActivityBinding
import com.veltetra.brainhq.models.QuestionnaireModel
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.utils.StateHandler

import org.json.JSONArray
import org.json.JSONObject

class QuestionnaireActivity : BHQActivity(), QuestionnaireQuestionFragment.QuestionnaireWhisperer {
    companion object {
        const val FTUX_QAIRE_ASK = "ftuxQaireAsk"
        const val FRAGMENT_STATE_KEY =
            "com.veltetra.brainhq.fragment_state_key"
        /**
         * State codes for fragmentState; any other restored value makes onCreate finish the
         * activity without showing content.
         */
        private const val NULL_FRAGMENT = -1
        private const val QUESTIONNAIRE_FRAGMENT = 0
        fun to(a: Activity) {
            val i = Intent(
                BrainHQApp.brainHQContext,
                QuestionnaireActivity::class.java
            )
            a.startActivity(i)
        }
    }

    private var binding: QuestionnaireActivityBinding? = null
    private val vM by viewModels<QactVM>()
    private var fragmentState = NULL_FRAGMENT
    fun retrieveVM() = vM
    override fun onCreate(savedInstanceState: Bundle?) {
        bCanRestart = true
        super.onCreate(savedInstanceState)
        binding = QuestionnaireActivityBinding.inflate(layoutInflater)
        if (savedInstanceState != null) {
            fragmentState = savedInstanceState.getInt(FRAGMENT_STATE_KEY)
        }
        val fragment: Fragment?
        fragment = if (fragmentState == NULL_FRAGMENT ||
            fragmentState == QUESTIONNAIRE_FRAGMENT
        ) {
            QuestionnaireQuestionFragment()
        } else {
            null
        }
        if (fragment != null) {
            // After recreation the fragment manager restores the previous fragment into the
            // container, so adding it again would put a second copy there; the instance built
            // above is then left unused.
            if (savedInstanceState == null) {
                supportFragmentManager
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .add(binding!!.fragmentContainer.id, fragment)
                    .commit()
            }
            setContentView(binding!!.root)
        } else {
            finish()
        }
    }

    /**
     * Returns the fragment currently in the container, or null if the binding is cleared or the
     * container holds another type; every forwarding method below depends on this.
     */
    private fun findQuestionnaireFragment(): QuestionnaireQuestionFragment? {
        if (binding != null) {
            val fragment = binding!!.fragmentContainer.getFragment<Fragment?>()
            if (fragment is QuestionnaireQuestionFragment) {
                return fragment
            }
        }
        return null
    }

    fun getFTUXSuiteEarly(): String {
        var result: String = ""
        val fragment = findQuestionnaireFragment()
        if (fragment != null) {
            // A null result from the fragment and a missing fragment both become an empty string.
            result = fragment.getFTUXSuiteEarly() ?: ""
        }
        return result
    }

    fun getFTUXReasonEarly(): String {
        var result: String = ""
        val fragment = findQuestionnaireFragment()
        if (fragment != null) {
            result = fragment.getFTUXReasonEarly() ?: ""
        }
        return result
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets onCreate recover the same fragment code; for example, -1 restored after rotation
        // still selects the question fragment.
        outState.putInt(FRAGMENT_STATE_KEY, fragmentState)
    }

    override fun onDestroy() { // binding is really important to clear when a fragment is in use!
        binding = null
        StateHandler.userFinishTransition()
        super.onDestroy()
    }

    fun onQuestionnaireDone(resultJSON: JSONObject) {
        U.maybeSaveFTUXResult(resultJSON)
        finish()
    }

    override fun getPageData(position: Int): QuestionnaireModel.QairePage {
        val fragment = findQuestionnaireFragment()
        val page = fragment?.getPageData(position)
        // Falls back to a default page when no fragment is present or the fragment returns null.
        return page ?: QuestionnaireModel.QairePage.getFallbackPage()
    }

    override fun doSubmitBtn(pageKey: String?, submitKey: String?) {
        val fragment = findQuestionnaireFragment()
        // A null pageKey is passed on as an empty string, while submitKey stays nullable.
        fragment?.doSubmitBtn(pageKey ?: "", submitKey)
    }

    override fun doSubmitBtn(pageKey: String?, submitKeys: JSONArray?) {
        val fragment = findQuestionnaireFragment()
        fragment?.doSubmitBtn(pageKey ?: "", submitKeys)
    }

    override fun doBackBtn(pageKey: String?) {
        val fragment = findQuestionnaireFragment()
        fragment?.doBackBtn(pageKey)
    }
}
