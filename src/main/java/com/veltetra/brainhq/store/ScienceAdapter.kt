/*
 * Shows a list of science entries in a RecyclerView, where each model's type number picks its row
 * layout and its binding method. getItemViewType turns the type into a layout resource id through
 * the companion's layouts table, and onCreateViewHolder passes that id on to DefaultViewHolder.
 * onBindViewHolder then switches on the same type and fills the row's views by id. The companion's
 * bindHeaderData works on a plain View, so a title can be bound without a view holder.
 */
package com.veltetra.brainhq.store

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.utils.DefaultViewHolder
import com.veltetra.brainhq.utils.Logs

class ScienceAdapter(pNew: List<ScienceDataModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var pModels: List<ScienceDataModel>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DefaultViewHolder(viewType, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = pModels[position]
        // The type doubles as the index into layouts: 0 title, 1 person, 2 description
        when (model.type) {
            // Each cast relies on model.type agreeing with the model's subclass; if they disagree,
            // the cast throws ClassCastException.
            0 -> bindHeaderData(holder, model as ScienceDataModel.SDMName)
            1 -> bindPerson(holder, model as ScienceDataModel.SDMPerson)
            2 -> bindDesc(holder, model as ScienceDataModel.SDMDesc)
            else -> Logs.c("bhq:ViewHolder", "Unknown type in viewholder binding.")
        }
    }

    private fun bindPerson(holder: RecyclerView.ViewHolder, data: ScienceDataModel.SDMPerson) {
        val nameHeader = holder.itemView.findViewById<TextView>(R.id.name)
        nameHeader.text = data.name
        val title = holder.itemView.findViewById<TextView>(R.id.title)
        title.text = data.title
        val photo = holder.itemView.findViewById<ImageView>(R.id.photo)
        // photo holds a drawable resource id, not a bitmap.
        photo.setImageResource((data).photo)
    }

    private fun bindDesc(holder: RecyclerView.ViewHolder, data: ScienceDataModel.SDMDesc) {
        val desc = holder.itemView.findViewById<TextView>(R.id.text)
        desc.text = data.desc
    }

    override fun getItemCount(): Int {
        return pModels.size
    }

    override fun getItemViewType(position: Int): Int {
        // Unlike getItemLayout, a type outside 0..2 throws ArrayIndexOutOfBoundsException here
        // instead of falling back.
        return layouts.get(pModels.get(position).type)
    }

    fun bindHeaderData(holder: RecyclerView.ViewHolder, data: ScienceDataModel.SDMName) {
        bindHeaderData(holder.itemView, data)
    }

    companion object {
        private val layouts = intArrayOf(R.layout.science_list_title, R.layout.science_list_person, R.layout.science_list_desc)

        fun bindHeaderData(view: View, data: ScienceDataModel.SDMName) {
            val nameHeader = view.findViewById<TextView>(R.id.name)
            nameHeader.setText((data).title)
        }

        /**
         * This is a bounds-checked lookup: index 1 gives the person layout, while -1 or 3 gives 0.
         */
        fun getItemLayout(typeIndex: Int): Int {
            if (typeIndex > -1 && typeIndex < layouts.size) {
                return layouts[typeIndex]
            }

            return 0
        }
    }

    init {
        // The list is copied into a new ArrayList, so later changes to the caller's list do not
        // reach the adapter.
        pModels = ArrayList<ScienceDataModel>(pNew)
    }
}
