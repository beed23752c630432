/*
 * Base RecyclerView adapter whose subclasses choose one layout resource through setLayout and fill
 * models. Every position reports that layout as its view type, and every holder is a
 * DefaultViewHolder built from it.
 */
package com.veltetra.brainhq.utils

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class DefaultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var layout : Int = 0
    protected var models : MutableList<Any> = ArrayList()
    protected fun setLayout(l: Int) { layout = l }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return  DefaultViewHolder(layout, parent)
    }
    override fun getItemCount(): Int {
        return models.size
    }
    override fun getItemViewType(position: Int): Int {return layout}
}
