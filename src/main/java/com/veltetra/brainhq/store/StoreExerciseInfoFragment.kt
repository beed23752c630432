/*
 * Shows the store info page for the exercise whose key is held in ViewState. The page has an
 * animated icon, the exercise's localized name, and a play button whose label and colour depend on
 * the exercise. Below that are medal counts and a container that toggles between description and
 * science child fragments. onCreateView builds the page once, and onStart refreshes the medal
 * counts each time the fragment starts. Play clicks reach onClick through StateHandler and either
 * launch AlacActivity or open SubscriptionInfoFragment; onDestroyView ends the transition and
 * drops the binding.
 */
package com.veltetra.brainhq.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.veltetra.brainhq.alac.AlacActivity
import com.veltetra.brainhq.app.BHQActivity
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.databinding.StoreExerciseInfoFragmentBinding
import com.veltetra.brainhq.models.Exercise
import com.veltetra.brainhq.models.Perf
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.utils.ExIcon
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.Prefs
import com.veltetra.brainhq.utils.StateHandler

class StoreExerciseInfoFragment : Fragment(),
    View.OnClickListener {

    /**
     * Set only between onCreateView and onDestroyView; every binding!! below depends on being
     * called inside that window.
     */
    private var binding: StoreExerciseInfoFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StoreExerciseInfoFragmentBinding.inflate(inflater ,container, false)
        val view: View = binding!!.root
        val exKey = ViewState.exKey
        // An empty key returns the inflated but unfilled view after scheduling the pop, so none of
        // the setup below runs.
        if (exKey == "") {
            // no exercise selected: go back
            parentFragmentManager.popBackStack()
            return view
        }
        ExIcon.initAsAnim(binding!!.exerciseIcon.root, exKey)
        Fonts.setTextFromKey(binding!!.exInfoHeader, "name-$exKey")
        // The pref is compared as a string, so only the exact value "true" turns the debug label
        // on.
        if (Prefs.get("debug_flag_show_alac_labels") == "true") {
            // debug: tag the header with the fragment name
            val s: String = binding!!.exInfoHeader.text.toString() + " StoreExerInfoFrag"
            Fonts.setTextFromKey(binding!!.exInfoHeader, s)
        }
        // label the play button "play" if the exercise is available, else "subscribe"
        if (Exercise.isAvailable(exKey)) {
            Fonts.setTextFromKey(binding!!.playButton, "ch-store-button-play")
        } else {
            Fonts.setTextFromKey(binding!!.playButton, "nav-subscribe")
        }
        // Passing this as the listener routes play-button clicks to onClick.
        StateHandler.setupOnClickListener(
            binding!!.playButton, StateHandler.Type.TRANSITION, this
        )
        binding!!.playButton.setBackgroundColor(Exercise.getColor(exKey))

        Fonts.setTextFromDefault(binding!!.descButton)
        Fonts.setTextFromDefault(binding!!.scienceButton)
        // The listener also fires on uncheck; only the newly checked button swaps the child, and
        // any button other than science shows the description.
        binding!!.infoBtnGrp.addOnButtonCheckedListener { group, checkedId, isChecked ->
            if (isChecked) {
                val ft = childFragmentManager.beginTransaction()
                if (checkedId == binding!!.scienceButton.id) {
                    ft.replace(R.id.descriptionScienceContainer, StoreScienceFragment())
                } else {
                    ft.replace(R.id.descriptionScienceContainer, StoreDescriptionFragment())
                }
                ft.commit()
            }
        }
        // After recreation the child fragment manager restores its previous child, so adding
        // unconditionally would stack a second fragment in the container.
        if (childFragmentManager.findFragmentById(R.id.descriptionScienceContainer) == null) {
            val ft = childFragmentManager.beginTransaction()
            ft.add(R.id.descriptionScienceContainer, StoreDescriptionFragment())
            ft.commit()
        }

        return view
    }

    override fun onStart() {
        super.onStart()
        // get perf data, set the counts
        ViewState.exKey?.let { exKey ->
            val perf = Perf.maybeCountMedals(exKey)
            binding!!.goldCount.text = perf.nGold.toString()
            binding!!.silverCount.text = perf.nSilver.toString()
            binding!!.bronzeCount.text = perf.nBronze.toString()
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Called before the binding is cleared, on each view teardown.
        StateHandler.systemFinishTransition()
        binding = null
    }

    override fun onClick(v: View) {
        if (v.id == R.id.playButton) {
            val ctx = activity
            val exKey = ViewState.exKey
            // Without a host activity or exercise key, no navigation happens and StateHandler
            // finishes the click instead.
            if (ctx != null && exKey != null) {
                if (Exercise.isAvailable(exKey)) {
                    AlacActivity.to(ctx)
                } else {
                    // The cast requires the host activity to be a BHQActivity.
                    SubscriptionInfoFragment.to(ctx as BHQActivity, R.id.store_fragment_container)
                }
            } else { StateHandler.finishClick(v) }
        }
    }
}
