/*
 * Lists the research behind each exercise of the selected focus in a RecyclerView with sticky
 * headers. createScienceList builds one flat list per exercise: a name header, then a row per
 * researcher, then a description. The sticky header callbacks scan that same list to find which
 * header owns a position. isHeader treats type 0 as a header and bindHeaderData casts that row to
 * SDMName, so only SDMName rows may carry type 0.
 */
package com.veltetra.brainhq.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.ScienceFragmentBinding
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.store.ScienceDataModel.SDMDesc
import com.veltetra.brainhq.store.ScienceDataModel.SDMName
import com.veltetra.brainhq.store.ScienceDataModel.SDMPerson
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.StateHandler
import java.util.Locale

class FocusScienceFragment: Fragment() {
  private var binding: ScienceFragmentBinding? = null
  /**
   * Built by the field initializer, so it reads ViewState.focusID when the fragment object is
   * created, not when its view is made.
   */
  private val scienceRecyclerData: List<ScienceDataModel> = createScienceList()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = ScienceFragmentBinding.inflate(inflater, container, false)
    val view = binding!!.root
    val layoutManager = LinearLayoutManager(context)
    val recyclerView = binding!!.RecyclerView
    recyclerView.layoutManager = layoutManager
    recyclerView.adapter = ScienceAdapter(scienceRecyclerData)

    val headersDecor = StickyHeaderDecoration().apply {
      init(recyclerView, object : StickyHeaderDecoration.StickyHeaderInterface {
        // Walks back to the nearest header; position 0 is returned unchecked. With rows [name,
        // person, desc, name, person], position 4 maps to 3 and position 2 to 0.
        override fun getHeaderPositionForItem(itemPosition: Int): Int {
          var eachItemPos = itemPosition
          while (eachItemPos > 0) {
            if (isHeader(eachItemPos)) { return eachItemPos }
            eachItemPos -= 1
          }
          return 0
        }

        override fun getHeaderLayout(headerPosition: Int): Int {
          // Every header uses the layout for view type 0, whatever its position.
          return ScienceAdapter.getItemLayout(0)
        }

        override fun bindHeaderData(header: View, headerPosition: Int) {
          val item = scienceRecyclerData[headerPosition] as SDMName
          ScienceAdapter.bindHeaderData(header, item)
        }

        override fun isHeader(itemPosition: Int): Boolean {
          return scienceRecyclerData[itemPosition].type == 0
        }
      })
    }
    recyclerView.addItemDecoration(headersDecor)
    return view
  }

  override fun onDestroyView() {
    super.onDestroyView()
    StateHandler.systemFinishTransition()
    binding = null
  }

  private fun createScienceList(): List<ScienceDataModel> {
    val data: ArrayList<ScienceDataModel> = ArrayList()

    // create the model objects and mod the data to weave it into the array:
    val focusID = ViewState.focusID
    // Exercise IDs come as a comma-separated string, and trailing empty pieces are dropped, so
    // "a,b," yields two IDs.
    val exerIDs = Txt2.getFocusKey(focusID ?: "", "exercises").split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

    for (exerID in exerIDs) {
      //exercise
      val title = SDMName()
      title.title = Txt2.exName(exerID).uppercase(Locale.getDefault())
      data.add(title)

      //exercise researchers
      val people = Txt2.exResearchPersons(exerID)
      // Researchers are split on comma plus space, and each name keys the photo, display name and
      // title of its row.
      val researchers = people.split(", ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
      for (r in researchers) {
        val person = SDMPerson()
        person.key = r
        person.photo = Drawables.getResearcherRidFromName(r)
        person.name = Txt2.researcherName(r)
        person.title = Txt2.researcherTitle(r)
        data.add(person)
      }
      //exercise desc
      val desc = SDMDesc()
      desc.desc = Txt2.exResearchExpl(exerID)
      data.add(desc)
    }
    return data
  }
}
