/*
 * Hosts the A La Carte screen, showing either the exercise grid or one stage's level list in a
 * single fragment container, with its state kept in AlacActVM across recreation. Entry goes
 * through to, which sets a clear-once extra and the menu exercise. onCreate then resets the state
 * once and picks the starting fragment, which may be a linked level, and onResume shows it. Back
 * returns from level to grid or finishes the activity. checkAssetsAndStart loads an exercise's
 * assets and then launches it through a result launcher whose OK results go to
 * ExerciseBaseActivity.
 */
package com.veltetra.brainhq.alac

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.veltetra.brainhq.JNItypes.ExerciseLevelData
import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.BHQActivity
import com.veltetra.brainhq.app.BrainHQApp
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.exercise.ExerciseActivity
import com.veltetra.brainhq.exercise.ExerciseBaseActivity
import com.veltetra.brainhq.models.Exercise
import com.veltetra.brainhq.models.SocialCheckIn
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.services.ServiceManager
import com.veltetra.brainhq.utils.StateHandler

/**
 *  Base Activity for A La Carte.
 *  Holds the Fragments, either Grid View or Level View
 */

open class AlacActivity : BHQActivity() {

    /**
     * Obtained with viewModels(), so it outlives configuration changes; that is why currFrag and
     * stage survive recreation.
     */
    private val vM: AlacActVM by viewModels()

    private var mStartForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            Log.i(TAG, "result: ${result.resultCode}")

            // Only RESULT_OK data is forwarded; other results are just logged.
            if(result.resultCode == Activity.RESULT_OK){
                val intent: Intent? = result.data
                ExerciseBaseActivity.handleExerciseResult(intent)
            }

        }

    companion object {
        @JvmStatic fun to(ctx: Context) {
            ctx.startActivity(Intent(BrainHQApp.brainHQContext, AlacActivity::class.java).apply {
                putExtra(SHOULD_CLEAR_DATA_ONCE, true)
                // Runs inside apply, before startActivity, so vM.exercise finds the menu exercise
                // once the activity is created.
                ViewState.exMenu = Exercise(ViewState.exKey)
            })

        }

        const val SHOULD_CLEAR_DATA_ONCE = "SHOULD_CLEAR_DATA_ONCE"
        protected const val TAG = "bhq:AlacActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)

        if(intent.getBooleanExtra(SHOULD_CLEAR_DATA_ONCE, false)) {
            vM.clearActivityData()
            // Turns the flag off on this intent so that a recreation which redelivers it, such as
            // a rotation, keeps the existing state.
            intent.putExtra(SHOULD_CLEAR_DATA_ONCE, false)
        }
        if(vM.currFrag == -1) {
            vM.currFrag = vM.GRID
            // A followed exercise link's level (LinkManager): that stage's level grid opens, scrolled to it.
            ViewState.levelPath?.takeIf { it.exercise_name == ViewState.exKey }?.let {
                vM.levelPath = it
                vM.currFrag = vM.LEVEL
                // A negative result from getStageIdx, for example -1, becomes stage 0.
                vM.stage = vM.exercise.getStageIdx(it.grid_index).coerceAtLeast(0)
            }
        }

        vM.exKey = ViewState.exKey

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if(vM.isLevelFrag()){
                    toGridView()
                } else {
                    finish()
                }
                // Called on both branches, after the fragment switch or the finish.
                StateHandler.userFinishTransition()
            }
        })
    }

    fun retrieveVM(): AlacActVM{
        return vM
    }

    override fun onStop() {
        super.onStop()

        StateHandler.systemFinishTransition()
    }
    override fun onPause() {
        super.onPause()

        // While this is false, toGridView and toLevelView only record currFrag and stage without a
        // fragment transaction; onResume then shows the recorded fragment.
        vM.isActivityActive = false
    }

    override fun onResume() {
        super.onResume()

        vM.isActivityActive = true

        Log.i(TAG, "onResume - Setting View")
        if(vM.isGridGFrag()){
            toGridView()
        } else {
            // Null keeps the stage already stored in the view model.
            toLevelView(null)
        }
    }

    fun toGridView(){
        Log.i(TAG, "toGridView")
        vM.currFrag = vM.GRID
        if(vM.isActivityActive) {
            toFragment(AlacGridFragment())
            // Clearing both the stored and the global level path stops a later fresh onCreate from
            // reopening the linked level.
            vM.levelPath = null
            ViewState.levelPath = null
        }
    }
    fun toLevelView(stage: Int?){
        Log.i(TAG, "toLevelView")
        vM.currFrag = vM.LEVEL
        stage?.let { vM.stage = it }
        if(vM.isActivityActive) {

            toFragment(AlacLevelFragment())
        }
    }
    private fun toFragment(f: Fragment) {
        Log.i(TAG, "toFragment")
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, f)
            .commit()
    }

    fun checkAssetsAndStart(eld: ExerciseLevelData, cb: Callback<Boolean>) {
        val ss = ActivityUtils.requiredAssets(eld.path)
        // Dismisses the check-in callout, if it is showing, before the assets load.
        if(SocialCheckIn.shouldShowCheckinCallout()) SocialCheckIn.onLeaveDisplayedCallout()
        ActivityUtils.loadAssets(this, ss) { success ->
            if (success) {
                // Launched through mStartForResult, so the exercise's result reaches the callback
                // registered above.
                ExerciseActivity.to(
                    mStartForResult, eld, "a_la_carte",
                    {
                        vM.leaveExercise()
                        Log.i(TAG, "back from the exercise. Res is already pushed into bundle.")
                    }
                )
            } else {
                // On failure the exercise is left at once; the offline alert appears only without
                // a network, and other failures show nothing here.
                vM.leaveExercise()
                if(!ServiceManager.online(this)){
                    ActivityUtils.showMsg(this,  // assets could not be loaded while offline
                        Txt2.get("trainer-go-online-alert.title"),
                        Txt2.get("err-offline"))
                }
            }
            // The caller learns the outcome either way, after the launch request or after the
            // failure handling.
            cb.call(success)
        }
    }
}
