/*
 * Shows the science page for the current exercise as a vertical list: the exercise name in upper
 * case, one row per researcher, then an explanation text. createScienceList builds the entries
 * from Txt2 lookups keyed by ViewState.exKey and hands them to ScienceAdapter. A
 * StickyHeaderDecoration keeps the first row pinned at the top. The binding is valid only between
 * onCreateView and onDestroyView.
 */
package com.veltetra.brainhq.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.ScienceFragmentBinding
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.StateHandler
import java.util.Locale

class StoreScienceFragment : Fragment() {

    private var binding: ScienceFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ScienceFragmentBinding.inflate(inflater, container, false)
        val view = binding!!.root

        val layoutManager = LinearLayoutManager(context)
        binding!!.RecyclerView.layoutManager = layoutManager

        val adapter = ScienceAdapter(createScienceList())
        binding!!.RecyclerView.adapter = adapter

        val headerDecoration = StickyHeaderDecoration()

        // Position 0 is the only header and every item maps to it, so the exercise name row stays
        // pinned while the researcher and description rows scroll beneath it.
        headerDecoration.init(
            binding!!.RecyclerView,
            object : StickyHeaderDecoration.StickyHeaderInterface {
                override fun isHeader(itemPosition: Int): Boolean {
                    return itemPosition == 0
                }

                override fun getHeaderPositionForItem(itemPosition: Int): Int {
                    return 0
                }

                override fun getHeaderLayout(headerPosition: Int): Int {
                    return ScienceAdapter.getItemLayout(0)
                }

                override fun bindHeaderData(header: View, headerPosition: Int) {
                    // Rebuilds the whole list just to read the header entry. headerPosition is
                    // always 0 here, which is the SDMName added first in createScienceList, so the
                    // cast holds.
                    val name = createScienceList()[headerPosition] as ScienceDataModel.SDMName
                    ScienceAdapter.bindHeaderData(header, name)
                }
            })
        binding!!.RecyclerView.addItemDecoration(headerDecoration)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        StateHandler.systemFinishTransition()
        // Cleared so the destroyed view is not kept. The binding!! calls in onCreateView rely on
        // it being set at the top of that method.
        binding = null
    }

    private fun createScienceList(): List<ScienceDataModel> {
        val list: MutableList<ScienceDataModel> = ArrayList()
        val key = ViewState.exKey
        var data: ScienceDataModel

        data = ScienceDataModel.SDMName()
        val name = Txt2.exName(key).uppercase(Locale.getDefault())
        data.setTitle(name)
        list.add(data)

        // Researcher keys arrive as one string separated by comma and space, so "a, b, " gives
        // ["a","b",""] and the trailing empty piece is dropped. An empty string gives no person
        // rows.
        val pkeyList = Txt2.exResearchPersons(key).split(", ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        for (pkey in pkeyList) {
            data = ScienceDataModel.SDMPerson()
            data.setKey(pkey)
            val photo = Drawables.getResearcherRidFromName(pkey)
            data.setPhoto(photo)
            val n = Txt2.researcherName(pkey)
            data.setName(n)
            val t = Txt2.researcherTitle(pkey)
            data.setTitle(t)
            list.add(data)
        }

        data = ScienceDataModel.SDMDesc()
        val desc = Txt2.exResearchExpl(key)
        data.setDesc(desc)
        list.add(data)

        return list
    }

}
