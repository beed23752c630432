/*
 * Wraps a themed Material alert dialog whose content view is inflated from a progress layout
 * holding a progress bar and title and description text views. Callers set it up and show it
 * through the pass-through methods, then send updates with setProgress, which always keeps the bar
 * within 0 to 100.
 */
package com.veltetra.brainhq.utils

import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.veltetra.brainhq.app.R

import kotlin.math.max
import kotlin.math.min

/**
 * A simple class that wraps an AlertDialog whose contents is a ProgressBar with a textbox
 */
class ProgressDialog(ctx: Context) {
    private val dialog: AlertDialog
    private val view: View

    init {
        dialog = MaterialAlertDialogBuilder(ContextThemeWrapper(ctx, R.style.BHQThemeProgressDialog)).create()
        view = LayoutInflater.from(ctx).inflate(R.layout.progress_dialog, null, false)

        // The bar's range is fixed at 0..100 here, so the values passed to setProgress map
        // straight to percent.
        view.findViewById<ProgressBar>(R.id.progbar)!!.apply { progress = 0; max = 100 }
        dialog.setView(view)
    }

    fun setCancelable(b: Boolean) { dialog.setCancelable(b) }
    fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener?) { dialog.setOnCancelListener(onCancelListener) }
    fun show() { dialog.show() }
    fun dismiss() { dialog.dismiss() }
    fun setTitle(title: String?) { view.findViewById<TextView>(R.id.Title)!!.text = title }
    fun setMessage(msg: String?) { view.findViewById<TextView>(R.id.Desc)!!.text = msg }
    /**
     * A fraction such as 0.256f becomes round(25.6) = 26 before it is clamped.
     */
    fun setProgress(scalar: kotlin.Float) { setProgress(Math.round(scalar * 100f)) }
    fun setProgress(percent: Int) {
        // Clamps out-of-range input, so 150 shows as 100 and -5 shows as 0.
        var percent = max(0.0, min(100.0, percent.toDouble())).toInt()
        view.findViewById<ProgressBar>(R.id.progbar)!!.progress = percent
    }
    fun isShowing(): Boolean { return dialog.isShowing }
}
