/*
 * Hosts the store's exercise screens. onCreate inflates the layout, wires the back button and adds
 * either the list or the info fragment to store_fragment_container. The choice comes from the int
 * extra that to() puts in the launching Intent. It is cached in ExersActVM so it survives
 * recreation, and retrieveVM() exposes that view model.
 */
package com.veltetra.brainhq.store

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.veltetra.brainhq.app.BHQActivity
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.databinding.ActivityStoreBinding
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.StateHandler

class ExercisesActivity : BHQActivity() {
  private val vm: ExersActVM by viewModels()
  fun retrieveVM(): ExersActVM = vm

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val binding = ActivityStoreBinding.inflate(layoutInflater)
    setContentView(binding.root)
    StateHandler.setupOnClickListener(binding.backButton, StateHandler.Type.TRANSITION) { onBackPressedDispatcher.onBackPressed() }

    // On recreation the fragment manager restores the fragment it already holds, so returning here
    // avoids adding a second one on top.
    if (savedInstanceState != null) {
      Logs.c(TAG, "ExercisesActivity - Instance of State when there shouldn't be: $savedInstanceState")
      return
    }

    // The extra is read only while the view model is still unset. With no extras the list is used,
    // and a bundle without the key makes getInt return 0, which is LIST_FRAG_TYPE.
    if (vm.getInitialFragment() == UNSET_FRAG) {
      val extras = intent.extras
      vm.setInitialFragment(if (extras != null) extras.getInt(EXER_FRAG_TYPE_KEY)
      else LIST_FRAG_TYPE)
    }

    // Any value other than INFO_FRAG_TYPE, including UNSET_FRAG, falls back to the list.
    val frag: Fragment = when (vm.getInitialFragment()) {
      LIST_FRAG_TYPE -> StoreExerciseListFragment()
      INFO_FRAG_TYPE -> StoreExerciseInfoFragment()
      else -> StoreExerciseListFragment()
    }

    supportFragmentManager.beginTransaction().add(R.id.store_fragment_container, frag).commit()
  }

  override fun onStop() {
    super.onStop()
    StateHandler.systemFinishTransition()
  }

  /* LIFECYCLE END
     ========================================================================= */

  companion object {
    private const val TAG = "bhq:ExercisesActivity"
    const val EXER_FRAG_TYPE_KEY = "com.veltetra.brainhq.exercisesActivity.fragmentType"
    const val UNSET_FRAG = -1
    const val LIST_FRAG_TYPE = 0
    const val INFO_FRAG_TYPE = 1

    /**
     * JvmOverloads lets Java callers omit fragmentType and get the list screen.
     */
    @JvmOverloads
    fun to(a: Activity, fragmentType: Int = LIST_FRAG_TYPE) {
      val intent = Intent(a.applicationContext, ExercisesActivity::class.java)
      intent.putExtra(EXER_FRAG_TYPE_KEY, fragmentType)
      return a.startActivity(intent)
    }
  }
}
