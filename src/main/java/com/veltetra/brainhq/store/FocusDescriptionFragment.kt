/*
 * Shows the description of the focus currently held in ViewState. onCreateView inflates the
 * binding and fills the overview, science and benefits texts. onDestroyView then ends the
 * transition and drops the binding.
 */
package com.veltetra.brainhq.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.FocusDescriptionFragmentBinding
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.StateHandler

class FocusDescriptionFragment: Fragment() {
  private var binding: FocusDescriptionFragmentBinding? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = FocusDescriptionFragmentBinding.inflate(inflater, container, false)
    initText()
    return binding!!.root
  }

  private fun initText() {
    val focusID = ViewState.focusID ?: ""
    // Each body text is looked up by a key that joins the focus ID with a section name, while the
    // three headings take their default text.
    Fonts.setTextFromKey(binding!!.overview, Txt2.getFocusKey(focusID, "summary"), Fonts.MUSEO_300, true)
    Fonts.setTextFromKey(binding!!.scienceBehind, Txt2.getFocusKey(focusID, "benefits"), Fonts.MUSEO_300, true)
    Fonts.setTextFromKey(binding!!.benefitsBullets, Txt2.getFocusKey(focusID, "benefits_main"), Fonts.MUSEO_300, true)
    Fonts.setTextFromDefault(binding!!.overviewTitle, binding!!.science, binding!!.benefits)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    StateHandler.systemFinishTransition()
    // Clearing the binding once the view is gone stops the fragment from keeping the old view
    // hierarchy alive.
    this.binding = null
  }
}
