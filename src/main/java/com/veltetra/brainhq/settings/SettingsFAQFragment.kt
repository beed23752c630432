/*
 * Shows the FAQ as an expandable list. createListItems reads a comma-separated list of FAQ ids
 * from Custom.overrideableKey, then looks up the text for each id: the first line is the question
 * and the rest is an HTML answer, which is converted to plain text. Each parsed entry gets a click
 * listener that shows or hides its answer group and flips the chevron icon. FAQMenuAdapter copies
 * the entries and binds them to cards. Entries whose text cannot be split are logged and left out.
 */
package com.veltetra.brainhq.settings

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.google.android.material.button.MaterialButton
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.SettingsFaqFragmentBinding
import com.veltetra.brainhq.models.Custom
import com.veltetra.brainhq.utils.DefaultAdapter
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.StateHandler
import com.veltetra.brainhq.utils.StateHandler.Type

class SettingsFAQFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val fragmentBinding = SettingsFaqFragmentBinding.inflate(inflater , container, false)
        val faqRecyclerView = fragmentBinding.faqQuestions

        fragmentBinding.topNav.navTitle.text = Txt2.get("tab-faq")
        fragmentBinding.topNav.navTitle.setTextColor(Color.parseColor("#343353"))
        // The top navigation bar pops this fragment off the back stack, going through StateHandler
        // as a TRANSITION click.
        StateHandler.setupOnClickListener(
            fragmentBinding.topNav.root,
            Type.TRANSITION,
            OnClickListener { v: View? -> parentFragmentManager.popBackStackImmediate() })

        val listItems = createListItems()

        faqRecyclerView.layoutManager = LinearLayoutManager(context)
        faqRecyclerView.adapter = FAQMenuAdapter(listItems)

        return  fragmentBinding.root
    }

    /**
     * Pairs with the TRANSITION click set up in onCreateView by telling StateHandler the
     * transition has finished.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        StateHandler.systemFinishTransition()
    }

    /**
     * Plain holder for one FAQ row: question text, plain-text answer and the click listener that
     * toggles the row.
     */
    class FAQListItemModel {
        var szQ : String = ""
        var szA : String = ""
        var onClickListener: OnClickListener? = null
    }

    private fun createListItems() : List<FAQListItemModel> {

        val ls = Custom.overrideableKey("help-faq-items-android")
        var faqIds : List<String> = listOf()
        // When the lookup gives back the key string unchanged, the id list stays empty and no rows
        // are built.
        if( ls != "help-faq-items-android")
            // dropLastWhile removes trailing empty pieces, so "a,b," yields the ids a and b.
            faqIds = ls.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toMutableList()
        val faqItems = ArrayList<FAQListItemModel>()
        for( ii in faqIds) {
            val desc = Custom.overrideableKey("help-faq-" + ii)
            try {
                val computedDisplayListItemModel =
                    FAQListItemModel()

                // Try to make this safer... as there are ways of receiving
                // badly formatted data.

                val index = desc.indexOf("\n")
                // When the text has no newline, indexOf returns -1 and substring(0, -1) throws;
                // the catch below logs the error and skips that entry.
                val q = desc.substring(0, index)
                // toString on the Spanned result keeps only the text, so any HTML styling is lost.
                val a = HtmlCompat.fromHtml(desc.substring(index + 1), HtmlCompat.FROM_HTML_MODE_LEGACY).toString()


                computedDisplayListItemModel.szQ = q
                computedDisplayListItemModel.szA = a

                // The listener is attached to the card's item view, so `it` is that card and the
                // lookups below find its own answer group and arrow.
                computedDisplayListItemModel.onClickListener = OnClickListener {
                    val answerGrp = it.findViewById<Group>(R.id.faqAnswerGrp)!!
                    with(answerGrp) {
                        if( this.visibility == View.VISIBLE) {
                            this.visibility = View.GONE
                            val expandBtn = it.findViewById<MaterialButton>(R.id.faqArrow)!!
                            expandBtn.setIconResource(R.drawable.mi_chevron_down)
                        } else {
                            this.visibility = View.VISIBLE
                            val expandBtn = it.findViewById<MaterialButton>(R.id.faqArrow)!!
                            expandBtn.setIconResource(R.drawable.mi_chevron_up)
                        }
                    }
                }
                // The listener is assigned before the item is added, so every item in the list has
                // one, which the `!!` in onBindViewHolder depends on.
                faqItems.add(computedDisplayListItemModel)
            } catch (e : Exception)
            {
                Logs.c(TAG, "Error in FAQ parsing: $e")
            }
        }
        return faqItems
    }

    companion object {
        private const val TAG = "bhq:SettingsFAQFragment"
    }

    /**
     * A null list leaves the adapter with no rows.
     */
    class FAQMenuAdapter(listItems: List<FAQListItemModel>?) : DefaultAdapter() {
        init {
            setLayout( R.layout.settings_faq_fragment_card)
            if (listItems != null) {
                for (displayListItemModel in listItems) {
                    models.add(displayListItemModel)
                }
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val displayedModel = models[position] as FAQListItemModel
            val faqQuestionView = holder.itemView.findViewById<TextView>(R.id.faqQuestion)!!
            faqQuestionView.text = displayedModel.szQ
            val faqAnswerView = holder.itemView.findViewById<TextView>(R.id.faqAnswer)!!
            faqAnswerView.text = displayedModel.szA
            // The row's listener is wrapped by StateHandler as a NORMAL_DEBOUNCE click on the
            // whole card.
            StateHandler.setupOnClickListener(
                holder.itemView, Type.NORMAL_DEBOUNCE,
                displayedModel.onClickListener!!
            )
        }
    }

}
