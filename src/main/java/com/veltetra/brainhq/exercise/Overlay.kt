/*
 * Sits above a running exercise as a bare View and shows the pause dialog. The host first passes
 * its callbacks through setCallbacks, and startPauseDialog later calls one of them with null.
 */
package com.veltetra.brainhq.exercise

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.services.Callback

/**
 * The layer over a running exercise: an empty view that lets touches through, and the pause dialog,
 * which either resumes the exercise (first callback) or leaves it (second callback).
 */
class Overlay : Fragment() {
    private var onResume: Callback<String?>? = null
    private var onQuit: Callback<String?>? = null

    /**
     * Copies the intent's extras, or returns an empty Bundle when the intent has none.
     */
    fun bundleFromIntentExtras(intent: Intent): Bundle = Bundle(intent.extras ?: Bundle())

    fun setCallbacks(resume: Callback<String?>, quit: Callback<String?>) {
        onResume = resume
        onQuit = quit
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        View(inflater.context)

    fun startPauseDialog() {
        // Cancelling the dialog counts as resuming, just like the negative button. A callback that
        // was never set is skipped through the safe call.
        MaterialAlertDialogBuilder(requireContext(), R.style.BHQMaterialAlertDialogStyle)
            .setTitle(Txt2.get("err-early_exit-title"))
            .setPositiveButton(Txt2.get("dialog-ok")) { _, _ -> onQuit?.call(null) }
            .setNegativeButton(Txt2.getSC("dialog-cancel")) { _, _ -> onResume?.call(null) }
            .setOnCancelListener { onResume?.call(null) }
            .show()
    }
}
