/*
 * Hosts the trainer flow in one fragment container and switches between schedule, benefits,
 * wrap-up and subscription pages by a page code kept in the view model. Exercises are launched
 * through an activity-result launcher. On return, finishExercise updates and saves the trainer
 * held in ViewState and picks the next page. toView records that page, but syncFragment only
 * installs it while the activity is resumed. onResume calls syncFragment again, so a page chosen
 * while paused is shown on return.
 */
package com.veltetra.brainhq.trainer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.veltetra.brainhq.JNItypes.ExerciseLevelData
import com.veltetra.brainhq.app.BHQActivity
import com.veltetra.brainhq.app.BrainHQApp
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.exercise.ExerciseActivity
import com.veltetra.brainhq.exercise.ExerciseBaseActivity
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.store.SubscriptionInfoFragment
import com.veltetra.brainhq.utils.StateHandler

class TrainerActivity : BHQActivity() {

    companion object {
        private var TAG = "bhq:TrainerActivity"
        /**
         * Page codes stored in vM.trainerPage; the first syncFragment call turns INIT into
         * SCHEDULE.
         */
        const val INIT: Int = -1
        const val SCHEDULE: Int = 0
        const val BENEFITS: Int = 1
        const val TRAINER_WRAPUP: Int = 2
        const val SESSION_WRAPUP: Int = 3
        const val SUBSCRIBE: Int = 4

        fun to(a: Activity) {
            val i = Intent(BrainHQApp.brainHQContext, TrainerActivity::class.java)
            ViewState.clearTimegarden()
            ViewState.clearTrainer()
            a.startActivity(i)
        }
    }

    private val vM: TrainerActVM by viewModels()
    fun retrieveVM(): TrainerActVM {
        return vM
    }

    /**
     * True only between onResume and onPause; toView checks it so fragment transactions are not
     * committed while paused.
     */
    private var bActivityActive = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragment_container)
        vM.startConfigIndex = 0

        // Back from BENEFITS returns to SCHEDULE; from any other page it finishes the activity.
        onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (vM.trainerPage == BENEFITS) {
                    toView(SCHEDULE)
                } else {
                    finish()  // terminate the activity.
                }
            }
        })
    }

    override fun onStop() {
        super.onStop()
        StateHandler.systemFinishTransition()
    }

    override fun onPause() {
        super.onPause()
        bActivityActive = false
    }

    override fun onResume() {
        super.onResume()
        bActivityActive = true
        syncFragment()
    }

    ///////////////////////////////////////////////////////////////////
    /*
        exercise result plumbing
     */
    private val mStartForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult())
    { result: ActivityResult ->
        Log.i(TAG, "result: ${result.resultCode}")
        // Only RESULT_OK passes the returned data to handleExerciseResult before finishExercise;
        // result codes other than OK and CANCELED are only logged and change no page.
        if (result.resultCode == Activity.RESULT_OK) {
            val resultData = result.data
            ExerciseBaseActivity.handleExerciseResult(resultData)
            finishExercise(Activity.RESULT_OK)
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            finishExercise(Activity.RESULT_CANCELED)
        }
    }
    //
    // Starts the exercise; its result comes back through mStartForResult.
    fun startExercise(eld: ExerciseLevelData) {
        //
        // the returned exercise level path is stored so that finishExercise()
        // can hand it to the trainer, e.g. on early termination.
        val ctx: String = ViewState.trnCfg?.ctx ?: ""
        // A missing trnCfg or an empty ctx both fall back to "trainer", e.g. null becomes "" and
        // then "trainer".
        ExerciseActivity.to(this.mStartForResult,
            eld, ctx.takeIf{ it != "" } ?: "trainer") { res ->
            Log.i(TAG, "back from the exercise.")
            // finishExercise reads this path and force-unwraps it whenever a trainer exists.
            ViewState.levelPath = res.path
        }
    }

    /**
     * after every exercise attempt, update the system state from the returned result.
     * the trainer is saved to the TimeGarden; its item is completed once the trainer is complete.
     * @param res     activity result code of the exercise
     */
    fun finishExercise(res: Int) {
        val trainer = ViewState.trainer
        val tg = ViewState.timegarden
        val elp = ViewState.levelPath
        // Default page, kept when ViewState.trainer is null.
        var nextPage: Int = TRAINER_WRAPUP
        trainer?.let {
            // A cancelled first-run (isFTUX) trainer goes to BENEFITS without early-exit handling;
            // other cancels record an early exit, and OK results clear it.
            if (res == Activity.RESULT_CANCELED) {
                if (trainer.isFTUX) {
                    nextPage = BENEFITS
                } else {
                    trainer.handleEarlyExit(elp!!)
                }
            } else {
                trainer.clearEarlyExit(elp!!)
            }
            // always store the trainer data to the tg
            trainer.saveToTG(tg)
            if (trainer.isComplete) {
                U.incrementMeterOnboarding()
                val tgKey = trainer.tgKey()
                // With no time garden only the onboarding meter advances; otherwise the item is
                // completed and the time garden reference is dropped.
                if (tg != null) {
                    tg.completeItem(tgKey)
                    ViewState.timegarden = null
                }
            }

            // Assessment trainers override any earlier choice, including BENEFITS: complete goes
            // to SESSION_WRAPUP and clears the trainer, incomplete returns to SCHEDULE.
            if (trainer.isAssessment) {
                if (trainer.isComplete)  {
                    nextPage = SESSION_WRAPUP
                    ViewState.trainer = null
                } else nextPage = SCHEDULE
            }
        }

        toView(nextPage)
    }


    fun toView(viewType: Int) {

        vM.trainerPage = viewType
        // SUBSCRIBE is shown at once, even while paused, and syncFragment then leaves the
        // container alone.
        if (viewType == SUBSCRIBE)
            SubscriptionInfoFragment.to(this, R.id.fragment_container)
        // only swap fragments while the activity is resumed.
        if (bActivityActive) {
            syncFragment()
        }
    }
    /*
        fragment arbitration
     */
    private fun syncFragment(): Unit {
        val frag: Fragment
        // INIT is rewritten to SCHEDULE here, so later syncs treat the page as a normal schedule.
        if (vM.trainerPage == INIT) {
            vM.trainerPage = SCHEDULE
            frag = TrainerScheduleFragment()
            vM.startConfigIndex = 0
        } else if (vM.trainerPage == BENEFITS) {
                frag = TrainerBenefitsFragment()
        } else if (vM.trainerPage == TRAINER_WRAPUP) {
            frag = TrainerWrapupFragment()
            // The wrap-up animation flag is reset each time this page is installed.
            TrainerWrapupFragment.resetShouldAnimate()
        } else if (vM.trainerPage == SESSION_WRAPUP) {
            frag = SessionWrapupFragment()
        } else if (vM.trainerPage == SUBSCRIBE) {
            // already handled in toView.
            return
        } else {
            // SCHEDULE and any unrecognised code show the schedule fragment.
            frag = TrainerScheduleFragment()
        }
        // replace is not added to the back stack, so back presses reach the dispatcher callback
        // instead of popping fragments.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, frag).commit()
    }

}
