/*
 * Runs a multi-page questionnaire in a ViewPager2, showing only the pages whose conditions the
 * answers so far meet. When the view is created, it takes the host activity's view model, loads
 * the questionnaire JSON if none is held yet, parses it into a model and sets up the pager. The
 * view model's pageIdxs list maps each pager position to a model page index. Submitting stores an
 * answer, appends the next qualifying page and advances. Going back drops the answer and the page.
 * Finishing passes the collected answers to the activity.
 */
package com.veltetra.brainhq.dashboard.questionnaire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.veltetra.brainhq.app.databinding.QuestionnaireQuestionFragmentBinding
import com.veltetra.brainhq.models.QuestionnaireModel
import com.veltetra.brainhq.services.AssetClient
import com.veltetra.brainhq.services.Callback

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class QuestionnaireQuestionFragment : Fragment() {

    companion object {
        const val FTUX_FILE_NAME = "ftux.json"
    }

    /**
     * Null before onCreateView and after onDestroy; the `!!` uses assume the view exists.
     */
    private var binding: QuestionnaireQuestionFragmentBinding? = null
    /**
     * Replaced in onCreateView by the activity's instance when the host is QuestionnaireActivity,
     * so the questionnaire text, answers and page list are held by the activity.
     */
    private var viewModel: QactVM = QactVM()

    /**
     * Set by initPager only after the questionnaire is parsed; doBackBtn asserts it is non-null.
     */
    private var qaireAdapter: QuestionnaireAdapter? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = QuestionnaireQuestionFragmentBinding.inflate(inflater, container, false)

        // All setup runs only while attached to an activity; otherwise the returned view has no
        // pager adapter.
        activity?.let {
            if (it is QuestionnaireActivity) {
                this.viewModel = it.retrieveVM()
            }

            binding!!.progressCircular.visibility = View.VISIBLE

            // An empty string means no questionnaire text is held yet; text already held is
            // re-parsed without loading again.
            if (viewModel.qaire == "") {
                AssetClient.loadQaire(FTUX_FILE_NAME, object : Callback<String> {
                    override fun call(result: String) {
                        // loadQaire reports a questionnaire it can't get as "null": that ends it at once.
                        if (result == "null") {
                            finish()
                            return
                        }

                        // The pager and view model are updated on the UI thread whatever thread
                        // the callback runs on.
                        it.runOnUiThread {
                            viewModel.qaire = result
                            viewModel.qModel = interpretQaire(viewModel.qaire)
                            initPager()

                            // Safe call, since onDestroy may have cleared the binding before this
                            // runs.
                            binding?.progressCircular?.visibility = View.GONE
                        }
                    }

                })
            } else {
                viewModel.qModel = interpretQaire(viewModel.qaire)
                initPager()

                binding!!.progressCircular.visibility = View.GONE
            }
        }

        return binding!!.root
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    fun getFTUXSuiteEarly(): String {
        try {
            // getString throws JSONException when the key hasn't been answered yet, which gives ""
            // here.
            return viewModel.resJSON.getString("ftux_suite") ?: ""
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

        return ""
    }

    fun getFTUXReasonEarly(): String {
        try {
            return viewModel.resJSON.getString("ftux_reason") ?: ""
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

        return ""
    }

    private fun initPager() {
        binding?.let {
            activity?.let { fragmentActivity ->
                qaireAdapter = QuestionnaireAdapter(fragmentActivity)
                it.qairePager.adapter = qaireAdapter

                // With more than one entry, the saved list is kept and the pager is moved using
                // its last entry; otherwise the list is reset to model page 0 alone.
                if (viewModel.pageIdxs.size > 1) {
                    it.qairePager.setCurrentItem(viewModel.pageIdxs[viewModel.pageIdxs.size - 1])
                } else {
                    viewModel.pageIdxs.clear()
                    viewModel.pageIdxs.add(0)
                }
                // Swiping is off, so pages change only through doSubmitBtn and doBackBtn.
                it.qairePager.isUserInputEnabled = false
            }
        }
    }

    private inner class QuestionnaireAdapter(
        fragmentActivity: FragmentActivity,
    ) :
        FragmentStateAdapter(
            fragmentActivity
        ) {

        override fun createFragment(position: Int): Fragment {
            return QuestionnairePage.createQuestionnairePage(position)
        }

        /**
         * The count follows pageIdxs, so every change to that list must be paired with a notify
         * call.
         */
        override fun getItemCount() = viewModel.pageIdxs.size

    }

    /**
     * Declares callbacks that mirror this fragment's public methods; this class doesn't implement
     * it.
     */
    interface QuestionnaireWhisperer {
        fun getPageData(position: Int): QuestionnaireModel.QairePage
        fun doSubmitBtn(key: String?, value: String?)
        fun doSubmitBtn(key: String?, value: JSONArray?)
        fun doBackBtn(key: String?)
    }

    fun doSubmitBtn(key: String, value: String?) {
        try {
            // Stored before maybeAddNextPage, because the page conditions are checked against the
            // answers including this one.
            viewModel.resJSON.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Example: with pageIdxs [0] and page 2 the first that qualifies, the list becomes [0,2].
        // Current position 0 isn't last, so the pager moves to 1. If no page qualifies, the
        // position stays last and the questionnaire finishes.
        maybeAddNextPage(viewModel.pageIdxs[viewModel.pageIdxs.size - 1])

        binding!!.qairePager.let {
            val currentIdx = it.currentItem
            if (currentIdx == viewModel.pageIdxs.size - 1) {
                finish()
            } else {
                it.setCurrentItem(currentIdx + 1, true)
            }
        }
    }

    fun doSubmitBtn(key: String, value: JSONArray?) {
        try {
            // Same flow as the String overload, for answers that are arrays.
            viewModel.resJSON.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        maybeAddNextPage(viewModel.pageIdxs[viewModel.pageIdxs.size - 1])

        binding!!.qairePager.let {
            val currentIdx = it.currentItem
            if (currentIdx == viewModel.pageIdxs.size - 1) {
                finish()
            } else {
                it.setCurrentItem(currentIdx + 1, true)
            }
        }
    }

    fun doBackBtn(key: String?) {
        // Back on the first position ends the questionnaire with the answers so far.
        if (binding!!.qairePager.currentItem == 0) {
            finish()
            return
        }

        viewModel.resJSON.remove(key)
        // Example: pageIdxs [0,2] at position 1 becomes [0], the pager moves to 0, and removal is
        // notified at position 1.
        viewModel.pageIdxs.removeAt(binding!!.qairePager.currentItem)

        binding!!.qairePager.let { it.setCurrentItem(it.currentItem - 1, true) }

        qaireAdapter!!.notifyItemRemoved(binding!!.qairePager.currentItem + 1)
    }

    /**
     * We're done.
     */
    private fun finish() {
        val act = activity
        // Any other host gets nothing, so no answers are delivered.
        if (act is QuestionnaireActivity) {
            act.onQuestionnaireDone(viewModel.resJSON)
        }
    }

    private fun interpretQaire(qaire: String): QuestionnaireModel {
        return try {
            val jobj = JSONObject(qaire)
            QuestionnaireModel(jobj)
        } catch (e: JSONException) {
            e.printStackTrace()
            // Unparseable text yields the fallback model instead of an exception.
            QuestionnaireModel.getFallbackModel()
        }
    }

    fun getPageData(position: Int): QuestionnaireModel.QairePage {
        // Example: pageIdxs [0,2] and position 1 give pages[2]; out-of-range positions get the
        // fallback page.
        return if (position >= viewModel.pageIdxs.size || position < 0) {
            QuestionnaireModel.QairePage.getFallbackPage()
        } else {
            viewModel.qModel.pages[viewModel.pageIdxs[position]]
        }
    }

    private fun maybeAddNextPage(lastPage: Int) {
        // find next page.
        var curPage = lastPage
        // Scans forward from lastPage+1 and appends only the first page whose isExist accepts the
        // current answers. Example: with 4 pages and lastPage 1, it checks 2, then 3.
        while (viewModel.qModel.pages.size > curPage + 1) {
            ++curPage

            val page = viewModel.qModel.pages[curPage]
            if (page.isExist(viewModel.resJSON)) {
                viewModel.pageIdxs.add(curPage)

                qaireAdapter?.notifyItemInserted(viewModel.pageIdxs.size - 1)
                break
            }
        }
    }

}
