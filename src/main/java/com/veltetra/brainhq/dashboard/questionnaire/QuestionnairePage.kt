/*
 * Shows one page of a questionnaire inside QuestionnaireActivity, filling its title, description,
 * item list and buttons from the page data that the activity returns for this page's position. The
 * page type decides how answers leave. On "big_radio" pages, tapping an item at once hands its
 * single answer to doSubmitBtn. On "big_checkboxes" pages, taps toggle answers in mRQList through
 * CustomMaterialRadioButton, and the submit button sends that list as a JSONArray. The position is
 * written back in onSaveInstanceState so that a page rebuilt without arguments can fetch the same
 * data again.
 */
package com.veltetra.brainhq.dashboard.questionnaire

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.radiobutton.MaterialRadioButton
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.QuestionnairePageBinding
import com.veltetra.brainhq.app.databinding.QuestionnaireQuestionBinding
import com.veltetra.brainhq.models.QuestionnaireModel
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.StateHandler
import org.json.JSONArray

/**
 * Views are only filled when the host activity is a QuestionnaireActivity; otherwise onCreateView
 * returns the bare inflated root with no adapter or listeners.
 */
class QuestionnairePage : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, but the click lambdas and the adapter
     * dereference it with !!, so they must not run after the view is destroyed.
     */
    private var binding: QuestionnairePageBinding? = null
    private var questionnaireActivity: QuestionnaireActivity? = null
    /**
     * Set once in onCreateView; the adapter reads it with !!, which is why the adapter is attached
     * only after it is assigned.
     */
    private var pageData: QuestionnaireModel.QairePage? = null
    // index of this page in the questionnaire
    private var position = 0
    // [MRQ] keeps track of the selected answers for mrq questions
    private val mRQList: MutableList<String?> = ArrayList()

    /**
     * The position comes from the arguments first, then from saved state only when there is no
     * arguments bundle, and otherwise becomes -1 with a fallback page.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = QuestionnairePageBinding.inflate(inflater)
        val activity: FragmentActivity? = getActivity()
        if (activity is QuestionnaireActivity) {
            questionnaireActivity = activity
            if (getArguments() != null) {
                position = getArguments()!!.getInt(POSITION_KEY, -1)
                pageData = questionnaireActivity!!.getPageData(position)
            } else {
                if (savedInstanceState != null) {
                    position = savedInstanceState.getInt(POSITION_KEY, -1)
                    pageData = questionnaireActivity!!.getPageData(position)
                } else {
                    // With -1 the position != 0 check below holds, so this fallback page shows a
                    // back button unless its type is "final_page".
                    position = -1
                    pageData = QuestionnaireModel.QairePage.getFallbackPage()
                }
            }

            //provide the layout manager, for large item question pages set 1 column vertical
            if (pageData!!.type == "big_radio"
                    || pageData!!.type == "big_checkboxes") {
                binding!!.recyclerView.setLayoutManager(LinearLayoutManager(activity))
            }
            // Attached here because getItemCount reads pageData!!.items!!, so a page whose items
            // list is null throws once the list measures.
            binding!!.recyclerView.setAdapter(ReminderAdapter())

            //set page title
            Fonts.setTextFromString(binding!!.Title, pageData!!.title, Fonts.MUSEO_500)

            /*
             * set page description label
             */
            //first check if it's a client side generated label
            var labelText: String = pageData!!.label
            // On the final page the suite placeholder is swapped for the suite name, and an empty
            // suite falls back to DEFAULT_FTUX_SUITE ("brain_speed").
            if (pageData!!.type == "final_page") {
                val ftuxSuite: String = questionnaireActivity!!.getFTUXSuiteEarly()
                labelText = labelText.replace(
                        "<%#_i%>{{ftux_suite}}-suite-txt.title<%/_i%>",
                        Txt2.suiteName(if ((ftuxSuite == "")) DEFAULT_FTUX_SUITE else ftuxSuite)
                )
                // This compares the original label, not labelText. A suite of "brain_speed" for a
                // subscribed user gives the key "ftux-qaire.after_msg.<reason>-brain_speed-subs";
                // the suite here is used as returned, without the fallback applied above.
                if (pageData!!.label == "FTUX_FINAL_LABEL_PLACEHOLDER") {
                    val ftuxReason: String = questionnaireActivity!!.getFTUXReasonEarly()
                    val s: String = FTUX_FINAL_LABEL_PREFIX_KEY + "." + ftuxReason + "-" + questionnaireActivity!!.getFTUXSuiteEarly() + "-" + (if (U.subscribed()) SUBSCRIBED_SUFFIX else UNSUBSCRIBED_SUFFIX)
                    // The HTML from the text lookup is flattened to plain text, dropping its
                    // markup, before it is set on the label.
                    labelText = HtmlCompat.fromHtml(Txt2.get(s), HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                }
            }
            Fonts.setTextFromString(binding!!.Desc, labelText, Fonts.MUSEO_500)

            //Set submit button correctly depending on page type
            when (pageData!!.type) {
                "big_radio" -> {
                    // Single-answer pages submit from the item tap, so the button is hidden.
                    binding!!.submitButton.setVisibility(View.GONE)
                }

                "final_page" -> {
                    binding!!.submitButton.setVisibility(View.VISIBLE)
                    // Rows on a "final_page" fall to the adapter's else branch, which never adds
                    // to mRQList, so this sends an empty JSONArray.
                    StateHandler.setupOnClickListener(binding!!.submitButton, StateHandler.Type.TRANSITION, View.OnClickListener { view: View? ->
                        questionnaireActivity!!.doSubmitBtn(pageData!!.answerKey, makeMRQJSONArray(mRQList))
                    })
                    Fonts.setTextFromString(binding!!.submitButton, Txt2.get(CONTINUE_TEXT_KEY), Fonts.MUSEO_500)
                }

                "big_checkboxes" -> {
                    binding!!.submitButton.setVisibility(View.VISIBLE)
                    StateHandler.setupOnClickListener(binding!!.submitButton, StateHandler.Type.TRANSITION, View.OnClickListener { view: View? ->
                        questionnaireActivity!!.doSubmitBtn(pageData!!.answerKey, makeMRQJSONArray(mRQList))
                    })
                    // The list starts empty, so the button first reads as skip until an answer is
                    // toggled.
                    setSubmitLabelText(binding!!.submitButton, mRQList)
                }
            }
            Fonts.setTextFromString(binding!!.backBtn, Txt2.get(BACK_TEXT_KEY), Fonts.MUSEO_500)


            // The back button is hidden on the first page (position 0) and on the final page.
            if (position != 0) {
                if (pageData!!.type != "final_page") {
                    binding!!.backBtn.setVisibility(View.VISIBLE)
                    StateHandler.setupOnClickListener(binding!!.backBtn, StateHandler.Type.TRANSITION, View.OnClickListener { view: View? ->
                        questionnaireActivity!!.doBackBtn(pageData!!.answerKey)
                    })

                } else {
                    binding!!.backBtn.setVisibility(View.GONE)
                }
            } else {
                binding!!.backBtn.setVisibility(View.GONE)
            }
        }
        return binding!!.root
    }


    override fun onResume() {
        super.onResume()
        StateHandler.userFinishTransition()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Only the position is saved; the mRQList selections are not, so a rebuilt page starts with
     * nothing checked.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(POSITION_KEY, position)
    }

    /**
     * One row per page item, bound according to the page type.
     */
    private inner class ReminderAdapter : RecyclerView.Adapter<ReminderAdapter.ListItemViewHolder>() {
        /**
         * This position parameter is the item index and shadows the fragment's position field.
         */
        override fun onBindViewHolder(holder: ListItemViewHolder, position: Int) {
            val mButton: CustomMaterialRadioButton = holder.itemView.findViewById<CustomMaterialRadioButton>(R.id.selector_button)!!
            when (pageData!!.type) {
                "big_radio" -> {
                    // A null items list would already have failed in getItemCount, so the item is
                    // null here only if the list holds a null entry.
                    val  item: QuestionnaireModel.QItem? = pageData!!.items?.get(position)
                    item?.let{
                        Fonts.setTextFromString(holder.itemBinding.Title, Txt2.get(item.title), Fonts.MUSEO_500)
                    }
                    item?.let{ Fonts.setTextFromString(holder.itemBinding.Desc, Txt2.get(item.description), Fonts.MUSEO_500) }
                    mButton.visibility = View.GONE
                    holder.itemBinding.image.visibility = View.VISIBLE
                    // Only SRQItem rows set an icon; any other item keeps whatever image the
                    // recycled row last showed.
                    if (item is QuestionnaireModel.QItem.SRQItem) {
                        holder.itemBinding.image.setImageResource(item.iconID)
                    }
                    // Tapping the whole row submits this item's answer as the page's answer.
                    StateHandler.setupOnClickListener(holder.itemBinding.backgroundLarge, StateHandler.Type.TRANSITION, View.OnClickListener { view: View? ->
                        item?.let{ questionnaireActivity!!.doSubmitBtn(pageData!!.answerKey, item.answer) }
                    })
                }

                "big_checkboxes" -> {
                    val  item: QuestionnaireModel.QItem? = pageData!!.items?.get(position)

                    item?.let{
                        Fonts.setTextFromString(holder.itemBinding.Title, Txt2.get(item.title), Fonts.MUSEO_500)
                    }
                    item?.let{ Fonts.setTextFromString(holder.itemBinding.Desc, Txt2.get(item.description), Fonts.MUSEO_500) }
                    mButton.visibility = View.VISIBLE
                    // Rows are recycled, so each bind recomputes the checked state from mRQList.
                    // customChecked must match the list, or the next toggle would add or remove
                    // the wrong way.
                    mButton.customChecked = mRQList.contains(item?.answer)
                    mButton.setChecked(mButton.customChecked)
                    holder.itemBinding.image.visibility = View.INVISIBLE
                    // NO_DEBOUNCE lets quick repeated taps each toggle the answer.
                    StateHandler.setupOnClickListener(holder.itemBinding.backgroundLarge, StateHandler.Type.NO_DEBOUNCE, View.OnClickListener { view: View? ->
                        item?.let{ mButton.toggleCustomChecked(binding!!.submitButton, item.answer, mRQList) }
                    })
                }

                else -> {
                    // Log any unknown types.
                    Logs.c(TAG, "DEFAULT CASE WAS USED, SOMETHING WENT WRONG")
                    // Rows on "final_page" and on any unrecognised type end here, with blank text
                    // and the unknown icon.
                    holder.itemBinding.Title.text = ""
                    holder.itemBinding.Desc.text = ""
                    mButton.visibility = View.GONE
                    holder.itemBinding.image.visibility = View.VISIBLE
                    holder.itemBinding.image.setImageResource(R.drawable.bigicon_unknown)
                }
            }
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemViewHolder {
            // Inflated without a parent view.
            return ListItemViewHolder(QuestionnaireQuestionBinding.inflate(layoutInflater))
        }

        override fun getItemCount(): Int {
            // Throws if the page's items list is null.
            return pageData!!.items!!.count()
        }

        private inner class ListItemViewHolder(var itemBinding: QuestionnaireQuestionBinding) :
                RecyclerView.ViewHolder(itemBinding.root)
    }

    /**
     * Radio button that keeps its own checked state for multiple-answer pages.
     */

    class CustomMaterialRadioButton : MaterialRadioButton {
        /**
         * Holds the selection state that toggleCustomChecked flips. The constructors make the view
         * unclickable, so clicks reach it only through the row background listener.
         */
        var customChecked = false

        constructor(context: Context) : super(context) {
            this.setClickable(false)
        }

        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
            this.setClickable(false)
        }

        constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
            attrs,
            defStyleAttr) {
            this.setClickable(false)
        }

        /**
         * Flips customChecked and adds or removes the answer to match, then refreshes the submit
         * label. Example: with an empty list, tapping A gives [A] and the label changes from skip
         * to submit; tapping A again removes its first occurrence, gives [], and switches the
         * label back.
         */
        fun toggleCustomChecked(submitButton: Button, MRQAnswer: String?, mRQList: MutableList<String?>) {

            if (customChecked) {
                customChecked = false
                mRQList.remove(MRQAnswer)

            } else {
                customChecked = true
                mRQList.add(MRQAnswer)
            }

            setSubmitLabelText(submitButton, mRQList)

            this.setChecked(customChecked)
        }

    }

    companion object {
        private const val TAG = "bhq:QuestionnairePage"
        /**
         * The same key is used for the fragment arguments and for the saved-state bundle.
         */
        private const val POSITION_KEY = "com.veltetra.brainhq.dashboard.Questionnaire.QuestionnairePage.positionKey"


        private const val SUBMIT_TEXT_KEY = "dialog-submit"
        private const val SKIP_TEXT_KEY = "onboarding-btn-skip"
        private const val BACK_TEXT_KEY = "purch-back"
        private const val CONTINUE_TEXT_KEY = "spark-continue"

        const val DEFAULT_FTUX_SUITE: String = "brain_speed"
        private const val FTUX_FINAL_LABEL_PREFIX_KEY = "ftux-qaire.after_msg"
        private const val SUBSCRIBED_SUFFIX = "subs"
        private const val UNSUBSCRIBED_SUFFIX = "unsubs"

        /**
         * onCreateView reads the position stored here and uses it to fetch this page's data from
         * the activity.
         */
        fun createQuestionnairePage(position: Int): QuestionnairePage {
            val fragment = QuestionnairePage()
            val arguments = Bundle()
            arguments.putInt(POSITION_KEY, position)
            fragment.setArguments(arguments)
            return(fragment)
        }

        private fun setSubmitLabelText(submitButton: Button, mRQList: List<String?>) {
            // Any selected answer shows the submit text; an empty list shows the skip text.
            val finalText: String = if (mRQList.size > 0) Txt2.get(SUBMIT_TEXT_KEY) else Txt2.get(SKIP_TEXT_KEY)

            Fonts.setTextFromString(submitButton, finalText, Fonts.MUSEO_500)
        }

        /**
         * Copies the answers in selection order, the order toggleCustomChecked added them.
         */
        private fun makeMRQJSONArray(mRQResultList: List<String?>): JSONArray {
            val MRQJSONArray = JSONArray()
            for (answer in mRQResultList) {
                MRQJSONArray.put(answer)
            }
            return MRQJSONArray
        }
    }
}
