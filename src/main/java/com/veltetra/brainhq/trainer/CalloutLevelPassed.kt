/*
 * Shows one wrap-up badge callout, described by a TrainerWrapupFragment.BadgeDescriptor whose
 * level, type and exercise path travel through the fragment's arguments or saved state. create
 * packs the descriptor with putBadge, onCreateView rebuilds it with getBadgeFromBundle and draws
 * the icon, and setTextStrings picks the caption text for the same badge type. On resume a single
 * delayed animation runs once, after which the parent wrap-up fragment is told the callout is
 * done.
 */
package com.veltetra.brainhq.trainer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veltetra.brainhq.JNItypes.JNI_exercise_level_path
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.MeterLevelsPassedPageBinding
import com.veltetra.brainhq.utils.BadgeViewController
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.Fonts

class CalloutLevelPassed : CalloutFragment() {
    private var badge: TrainerWrapupFragment.BadgeDescriptor? = null
    private var binding: MeterLevelsPassedPageBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MeterLevelsPassedPageBinding.inflate(inflater)

        // Arguments win over saved state; with neither, an empty Bundle yields the defaults in
        // getBadgeFromBundle (level 0, type -1, path ufov/ufov/0).
        badge = if (getArguments() != null) {
            getBadgeFromBundle(requireArguments())
        } else if (savedInstanceState != null) {
            getBadgeFromBundle(savedInstanceState)
        } else {
            getBadgeFromBundle(Bundle())
        }
        // Needs binding to be set first, since the icon view comes from it.
        setBadgeImage()

        return binding!!.getRoot()
    }

    override fun onResume() {
        super.onResume()

        // Runs only when a view exists; shouldAnimate inside startAnimation keeps later resumes
        // from replaying it.
        if (binding != null) {
            startAnimation()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the badge lets getBadgeFromBundle rebuild it if the fragment is recreated without
        // arguments.
        putBadge(outState, badge!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        badge = null
    }

    override fun startAnimation() {
        if (!shouldAnimate) {
            return
        }
        // Cleared before starting, so the set plays at most once per instance, even across
        // repeated onResume calls or after stopAnimation.
        shouldAnimate = false

        animatorSet!!.playSequentially(CalloutFragment.outtroBuffer)
        // With START_DELAY of 2000 ms and the 2000 ms shared outtroBuffer, the parent is notified
        // about 4000 ms after start.
        animatorSet!!.setStartDelay(START_DELAY)
        // The end listener is added only when the set has none, so the parent callback is not
        // registered twice.
        if (animatorSet!!.getListeners() != null && animatorSet!!.getListeners().size != 0) {
            animatorSet!!.start()
        } else {
            animatorSet!!.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    callAnimationEndCallback()
                }
            })
            animatorSet!!.start()
        }
    }

    override fun setTextStrings(primary: TextView, secondary: TextView) {
        // Covers a call made while badge is still null by rebuilding it from the arguments.
        if (badge == null && getArguments() != null) {
            badge = getBadgeFromBundle(requireArguments())
        }
        // A type that matches no branch leaves both strings empty.
        var mainString = ""
        var secondString = ""
        when (badge!!.type) {
            TrainerCfg.BADGE_SPARK -> {
                mainString = Txt2.get(ONBOARDING_TITLE_KEY)
                secondString = Txt2.get(DAILY_DONE_KEY)
            }
            TrainerCfg.BADGE_EARLY_EXIT -> mainString = Txt2.get(EARLY_EXIT_KEY)
            TrainerCfg.BADGE_NEW_LEVEL -> {
                // Replaces the "no" placeholder in the SET_KEY text with
                // Txt2.ordinalWithSuffix(level).
                mainString =
                    Txt2.getReplace(SET_KEY).subs("no", Txt2.ordinalWithSuffix(badge!!.level))
                        .value()
                secondString = Txt2.get(CLOSED_KEY)
            }
            TrainerCfg.BADGE_REPEAT_LEVEL -> mainString = Txt2.get(PT_REPEAT_KEY)


            TrainerCfg.BADGE_ASSESSMENT -> {
                run {
                    mainString = Txt2.get(ASSESS_KEY)
                    secondString = Txt2.get(DAILY_DONE_KEY)
                }
            }
        }

        Fonts.setTextFromString(primary, mainString, Fonts.MUSEO_500)
        Fonts.setTextFromString(secondary, secondString, Fonts.MUSEO_700)
    }

    /**
     * Chooses the icon and star count from the badge type; only BADGE_NEW_LEVEL uses the exercise
     * path and shows stars, as many as the level.
     */
    private fun setBadgeImage() {

        var rid = 0
        var numStars = 0
        when (badge!!.type) {
            TrainerCfg.BADGE_SPARK -> {
                rid = Drawables.getBadgeIconRidFromName(SPARK_IMAGE_KEY)
                numStars = 0
            }
            TrainerCfg.BADGE_EARLY_EXIT -> {
                rid = Drawables.getBadgeIconRidFromName(EARLY_EXIT_IMAGE_KEY)
                numStars = 0
            }
            TrainerCfg.BADGE_NEW_LEVEL -> {
                rid = Drawables.getExIconRidFromEx(badge!!.path!!.exercise_name)
                numStars = badge!!.level
            }
            TrainerCfg.BADGE_REPEAT_LEVEL -> {
                rid = Drawables.getBadgeIconRidFromName(REPEAT_IMAGE_KEY)
                numStars = 0
            }
            TrainerCfg.BADGE_ASSESSMENT -> {
                run {
                    rid = Drawables.getBadgeIconRidFromName(ASSESSMENT_IMAGE_KEY)
                    numStars = 0
                }
            }
        }


        val bvc: BadgeViewController = BadgeViewController(binding!!.badgeIcon)
        // rid stays 0 when the type matches no branch, as with the default type -1 if no
        // TrainerCfg constant equals it, and then the icon is left untouched.
        if (rid != 0) {
            bvc.setBadgeImage(rid)
            bvc.setBadgeStars(numStars)
            // Stars imply a new-level badge, so the path color is used: level 3 gives three stars
            // in that color, while level 0 or any other type gives white.
            if (numStars != 0) {
                bvc.setBadgeColor(badge!!.path!!.color)
            } else {
                bvc.setBadgeColor(0xffffffff.toInt())
            }
        }
    }


    companion object {
        private const val ONBOARDING_TITLE_KEY = "onboarding-tailoredb-title"
        private const val DAILY_DONE_KEY = "dly-dlg-done"
        private const val EARLY_EXIT_KEY = "err-early_exit-title"
        private const val CLOSED_KEY = "closed"
        private const val SET_KEY = "set-no"
        private const val ASSESS_KEY = "assessment-suite-txt.title"
        private const val PT_REPEAT_KEY = "pt-repeated-set"


        private const val SPARK_IMAGE_KEY = "spark"
        private const val EARLY_EXIT_IMAGE_KEY = "exit"
        private const val REPEAT_IMAGE_KEY = "repeat"
        private const val ASSESSMENT_IMAGE_KEY = "measurement"

        private const val LEVEL_INT_KEY =
            "com.veltetra.brainhq.exercise.calloutLevelPassedLevelIntKey"
        private const val TYPE_INT_KEY =
            "com.veltetra.brainhq.exercise.calloutLevelPassedTypeIntKey"
        private const val SUITE_STRING_KEY =
            "com.veltetra.brainhq.exercise.calloutLevelPassedSuiteStringKey"
        private const val EXERCISE_STRING_KEY =
            "com.veltetra.brainhq.exercise.calloutLevelPassedExerciseStringKey"
        private const val GRID_INT_KEY =
            "com.veltetra.brainhq.exercise.calloutLevelPassedGridIntKey"

        /**
         * Stores the path as group name, exercise name and grid index only; getBadgeFromBundle
         * rebuilds the path from these three values.
         */
        private fun putBadge(bundle: Bundle, badge: TrainerWrapupFragment.BadgeDescriptor) {
            bundle.putInt(LEVEL_INT_KEY, badge.level)
            bundle.putInt(TYPE_INT_KEY, badge.type)
            bundle.putString(SUITE_STRING_KEY, badge.path!!.group_name)
            bundle.putString(EXERCISE_STRING_KEY, badge.path!!.exercise_name)
            bundle.putInt(GRID_INT_KEY, badge.path!!.grid_index)
        }

        /**
         * Missing keys fall back to level 0, type -1 and a ufov path with grid index 0, so an
         * empty Bundle still gives a non-null badge.
         */
        private fun getBadgeFromBundle(bundle: Bundle): TrainerWrapupFragment.BadgeDescriptor {
            val badge: TrainerWrapupFragment.BadgeDescriptor =
                TrainerWrapupFragment.BadgeDescriptor()
            badge.level = bundle.getInt(LEVEL_INT_KEY, 0)
            badge.type = bundle.getInt(TYPE_INT_KEY, -1)
            badge.path = JNI_exercise_level_path(
                bundle.getString(SUITE_STRING_KEY, "ufov"),
                bundle.getString(EXERCISE_STRING_KEY, "ufov"), bundle.getInt(GRID_INT_KEY, 0)
            )
            return badge
        }

        /**
         * A null descriptor becomes level 0 and type -1 on the attention/ufov path, and the badge
         * always reaches the fragment through its arguments.
         */
        fun create(pBadge: TrainerWrapupFragment.BadgeDescriptor?): CalloutLevelPassed {
            val fragment: CalloutLevelPassed = CalloutLevelPassed()
            var badge: TrainerWrapupFragment.BadgeDescriptor? = pBadge
            if (badge == null) {
                badge = TrainerWrapupFragment.BadgeDescriptor()
                badge.level = 0
                badge.type = -1
                badge.path = JNI_exercise_level_path("attention", "ufov", 0)
            }

            val bundle: Bundle = Bundle()
            putBadge(bundle, badge)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
