package com.veltetra.brainhq.weeklyschedule;

import static androidx.constraintlayout.widget.ConstraintSet.BOTTOM;
import static androidx.constraintlayout.widget.ConstraintSet.LEFT;
import static androidx.constraintlayout.widget.ConstraintSet.PARENT_ID;
import static androidx.constraintlayout.widget.ConstraintSet.RIGHT;
import static androidx.constraintlayout.widget.ConstraintSet.TOP;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import com.veltetra.brainhq.app.R;
import com.veltetra.brainhq.app.Txt2;
import com.veltetra.brainhq.app.databinding.FragmentDayScheduleViewBinding;
import com.veltetra.brainhq.app.databinding.FragmentWeeklyScheduleBinding;
import com.veltetra.brainhq.models.Custom;
import com.veltetra.brainhq.models.Goals;
import com.veltetra.brainhq.models.U;
import com.veltetra.brainhq.utils.DeprUtils;
import com.veltetra.brainhq.utils.Drawables;
import com.veltetra.brainhq.utils.Fonts;
import com.veltetra.brainhq.utils.Logs;
import com.veltetra.brainhq.utils.StateHandler;
import com.veltetra.brainhq.utils.Time;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Shows this week's goal ring and seven day columns, laid out horizontally in portrait and
 * vertically in landscape.
 */
public class WeeklyScheduleFragment extends Fragment implements Serializable {

    private FragmentWeeklyScheduleBinding binding;

    // Store the IDs of our seven day views
    private int[] dayViewIDs = new int[7];
    private boolean bPortraitOrientation = true;
    // The goal circle's layout as inflated, reapplied before each refresh.
    private ConstraintSet goalCircleLayout;

    private void addDayViewFragments(ConstraintLayout cl, LayoutInflater lInflator) {
        String szLabel;
        int nLevs;
        // Indexed by slot 0 to 6; it must hold at least seven entries or get(i) throws.
        List<Integer> weekLevs = Goals.trainingThisWeek();

        for (int i = 0; i < 7; i++) {
            // Slot i reads label key i-1 and slot 0 reads key 6, so the key table starts one day
            // after slot 0. Slots 0 and 6 get a grey label.
            szLabel = Txt2.get("weekdays-two." + ((i == 0) ? "6" : String.valueOf((i - 1))));
            FragmentDayScheduleViewBinding dayViewBinding = FragmentDayScheduleViewBinding
                    .inflate(lInflator, cl, false);
            // Generated IDs keep the seven views distinct inside the container so the chain below
            // can address each one.
            dayViewIDs[i] = View.generateViewId();
            dayViewBinding.getRoot().setId(dayViewIDs[i]);

            AppCompatTextView day = (AppCompatTextView) dayViewBinding.wsDay;
            day.setText(szLabel.toUpperCase());
            if ((i == 0) || (i == 6)) {
                day.setTextColor(Color.parseColor("#747474"));
            }

            AppCompatTextView levs = (AppCompatTextView) dayViewBinding.wsLevels;
            nLevs = weekLevs.get(i);
            if (nLevs > 0) {
                levs.setText(nLevs + "\n" + Txt2.get("prof-levs"));
                levs.setVisibility(View.VISIBLE);
            } else {
                dayViewBinding.wsProgressDot
                        .setImageDrawable(Drawables.getDrawableFromRid(R.drawable
                                .goal_circle_empty));
                levs.setVisibility(View.INVISIBLE);
            }

            cl.addView(dayViewBinding.getRoot());
            // Access the inflated layout's ConstraintSet.
            ConstraintSet cs = new ConstraintSet();
            cs.clone(dayViewBinding.getRoot());
            // Adjust the circle size depending on the number of proficiency levels.
            if (bPortraitOrientation) {
                // The circle fraction grows 0.08 per level from 0.4: no levels gives 0.4, three
                // give 0.64, five give 0.8.
                cs.constrainPercentWidth(R.id.circle, (1.0f + nLevs * 0.2f) * 0.4f);
            } else {
                cs.constrainPercentHeight(R.id.circle, (1.0f + nLevs * 0.2f) * 0.4f);
            }
            cs.applyTo(dayViewBinding.getRoot());
        }

        // Access the parent's ConstraintSet
        ConstraintSet cs = new ConstraintSet();
        cs.clone(cl);

        // Constraints and a chain for each day view
        for (int i = 0; i < 7; i++) {
            // Each day view will have a width and height of 0
            cs.constrainWidth(dayViewIDs[i], 0);
            cs.constrainHeight(dayViewIDs[i], 0);

            // Constrain each day view to both sides of the parent across the chain direction
            if (bPortraitOrientation) {
                cs.connect(dayViewIDs[i], TOP, PARENT_ID, TOP);
                cs.connect(dayViewIDs[i], BOTTOM, PARENT_ID, BOTTOM);
            } else {
                cs.connect(dayViewIDs[i], LEFT, PARENT_ID, LEFT);
                cs.connect(dayViewIDs[i], RIGHT, PARENT_ID, RIGHT);
            }
        }

        // Create a chain of all of the day views
        if (bPortraitOrientation) {
            // A packed chain keeps the seven views touching and centers the group along the
            // parent.
            cs.createHorizontalChain(PARENT_ID, LEFT, PARENT_ID, RIGHT, dayViewIDs, null,
                    ConstraintSet.CHAIN_PACKED);
        } else {
            cs.createVerticalChain(PARENT_ID, TOP, PARENT_ID, BOTTOM, dayViewIDs, null,
                    ConstraintSet.CHAIN_PACKED);
        }

        // Apply these changes to the parent ConstraintSet
        cs.applyTo(cl);
    }

    /**
     * The value is minutes and fractions are dropped: 2.5 gives "2
     * MINS", 75 gives "1 HR 15 MINS", 120 gives "2 HRS".
     */
    private String getTimeOfExercises(float fMins) {
        int nHrs, nMins;
        nHrs = (int) (fMins / 60);
        nMins = (int) (fMins % 60);
        String szHrs, szMins, szTotal;
        if (nHrs == 0) {
            return nMins + " " + Txt2.get("mins").toUpperCase();
        } else if (nHrs == 1) {
            szHrs = "1 " + Txt2.get("hr").toUpperCase(); // 1 hour only has one word
            if (nMins == 0) {
                return szHrs;
            }
            szMins = nMins + " " + Txt2.get("mins").toUpperCase();
            szTotal = szHrs + " " + szMins; // format the string
            return szTotal;
        }
        szHrs = nHrs + " " + Txt2.get("hrs").toUpperCase();
        if (nMins == 0) {
            return szHrs;
        }
        szMins = nMins + " " + Txt2.get("mins").toUpperCase();
        szTotal = szHrs + " " + szMins;
        return szTotal;
    }

    private void init() {
        int nGoal = Goals.weeklyGoal();
        String s;
        String[] sLines;

        WeeklyScheduleActivity activity = (WeeklyScheduleActivity) getActivity();
        if (activity == null) return;

        Logs.c("weeklyScheduleFragment init called");

        StateHandler.setupOnClickListener(binding.backButton, StateHandler.Type.SOFT_TRANSITION, v -> activity.onBackPressed());

        // The display mode comes from the "whichActivity" extra; any value other than these two
        // leaves the title and explanation as laid out.
        if (activity.getDisplayMode().equals("dashboard")) {
            s = Txt2.get("goal-default-no-training-message");
            // The text holds title and explanation separated by "<br>"; a missing part leaves that
            // view unchanged.
            sLines = s.split("<br>");
            if (sLines.length > 0) {
                binding.title.setText(sLines[0]);
            }
            if (sLines.length > 1) {
                binding.expl.setText(sLines[1]);
            }
        } else if (activity.getDisplayMode().equals("GoalSetup")) {
            // A weekly goal of 0 means the goal has been removed.
            if (nGoal == 0) { // If the goal is being removed
                s = Txt2.get("goal-removed");
                sLines = s.split("<br>");
                if (sLines.length > 0) {
                    binding.title.setText(sLines[0]);
                }
                if (sLines.length > 1) {
                    binding.expl.setText(sLines[1]);
                }
            } else {
                s = Txt2.get("goal-set-goal-message");
                sLines = s.split("<br>");
                if (sLines.length > 0) {
                    binding.title.setText(sLines[0]);
                }
                if (sLines.length > 1) {
                    // Fills the goal count and its approximate duration into the explanation; with
                    // no second part the explanation is cleared.
                    s = new Txt2.TxtReplace(sLines[1]).subs("goal", String.valueOf(nGoal))
                            .subs("goal_time", Time.levs_to_approx_time_str(nGoal)).val();
                } else {
                    s = "";
                }
                binding.expl.setText(s);
            }
        }
        initGoalProgressCircle();
    }

    /**
     * Called both from init and from onResume, so the ring and labels refresh each time the screen
     * returns to the foreground.
     */
    private void initGoalProgressCircle() {

        if (getActivity() == null) return;

        String tmpString;
        Date lastSunday = Time.lastSunday(new Date());
        int totLevs = Goals.totLevsThisWeek(lastSunday);
        View rootView = binding.goalCircle.getRoot();
        goalCircleLayout.applyTo((ConstraintLayout) rootView);

        // Max and progress both equal the weekly goal, so the primary track is full; the secondary
        // progress shows levels done since last Sunday.
        binding.goalCircle.progressArc.setMax(Goals.weeklyGoal());
        binding.goalCircle.progressArc.setProgress(Goals.weeklyGoal());
        binding.goalCircle.progressArc.setSecondaryProgress(totLevs);
        binding.goalCircle.weeklyNum.setText(String.valueOf(totLevs));
        binding.goalCircle.weeklyNum.setLines(1);
        binding.goalCircle.weeklyText.setLines(1);
        binding.goalCircle.minsText.setLines(1);

        // Update the digital progress indicators below the progress ring.
        if (totLevs == 0) {
            // Nothing done to date this week.
            binding.goalCircle.weeklyNum.setVisibility(View.GONE);
            binding.goalCircle.weeklyText.setVisibility(View.GONE);
            binding.goalCircle.minsText.setText(Txt2.get("no-training-this-week"));

            // We need to realign the text view if we only have one.
            ConstraintSet cs = new ConstraintSet();
            cs.clone((ConstraintLayout) rootView);
            cs.setVerticalBias(R.id.minsText, 0.5f);
            cs.applyTo((ConstraintLayout) rootView);

        } else if (totLevs == 1) {
            // Only one level completed this week.
            binding.goalCircle.weeklyText.setText(Txt2.get("weekly-level"));
            // Each level counts as 2.5 minutes, so 30 levels show about "1 HR 15 MINS".
            tmpString = Txt2.get("approx") + " " + getTimeOfExercises(totLevs * Goals.MINS_PER_LEV);
            binding.goalCircle.minsText.setText(tmpString);
        } else {
            // Multiple levels completed this week.
            binding.goalCircle.weeklyText.setText(Txt2.get("weekly-levels"));
            tmpString = Txt2.get("approx") + " " + getTimeOfExercises(totLevs * Goals.MINS_PER_LEV);
            binding.goalCircle.minsText.setText(tmpString);
        }

        // Get the levels to date.
        final int totGoal = Goals.totGoal();
        // Once time-limited training is complete the count shows the full goal, so the bar reads
        // as finished.
        final int totLevsComplete = Custom.time_limited_training_complete() ?
                totGoal : U.levsComplete();
        if (totGoal > 0) { // We have a set training goal to focus on so the following visuals apply.

            // The "approximate minutes to go" label is irrelevant if we have a training goal.
            binding.goalCircle.minsText.setVisibility(View.GONE);

            // Setup the remaining/complete/goal labels.
            Fonts.setTextFromDefault(binding.goalCircle.progressTxt, null, false);
            binding.goalCircle.progressNum.setLines(1);
            binding.goalCircle.progressNum.setText(DeprUtils.fromHtml("<big>" + totLevsComplete +
                    "</big><small>/" + totGoal + "</small>"));
            binding.goalCircle.progressNum.setLines(1);

            // Setup a progress bar to show number of levels completed out of the training goal.
            binding.goalCircle.progressBar.setMax(totGoal);
            binding.goalCircle.progressBar.setProgress(totLevsComplete);

        } else {
            // We don't know what value of the dial, if any, should be 100%, so remove the
            // progress indicators.
            binding.goalCircle.totalGoal.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentWeeklyScheduleBinding.inflate(inflater, container, false);
        View rootView = binding.getRoot();
        // Must be set before addDayViewFragments, which picks the circle axis and the chain
        // direction from it.
        bPortraitOrientation = Resources.getSystem().getConfiguration().orientation ==
                android.content.res.Configuration.ORIENTATION_PORTRAIT;
        goalCircleLayout = new ConstraintSet();
        goalCircleLayout.clone(binding.goalCircle.getRoot());
        init();
        addDayViewFragments(binding.dayViewContainer, inflater);

        // Move the "today" marker to a position under the current weekday. The weekday is in
        // the range 0 to 6 and the resulting bias is in the range 0 to 1.
        ConstraintSet cs = new ConstraintSet();
        cs.clone((ConstraintLayout) rootView);
        int dow = Time.currentDayOfWeek();
        // Centers the marker in its seventh of the row and nudges it 0.01 per day away from the
        // middle: dow 0 gives 0.5/7 - 0.03 ≈ 0.041, dow 3 gives 0.5, dow 6 gives ≈ 0.959.
        float verticalbias = ((float) (dow) + 0.5f) / 7 - (3 - dow) * 0.01f;
        if (bPortraitOrientation) {
            cs.setHorizontalBias(R.id.today, verticalbias);
        } else {
            cs.setVerticalBias(R.id.today, verticalbias);
        }
        cs.applyTo((ConstraintLayout) rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        StateHandler.systemFinishTransition();
        // Clearing the binding stops the fragment holding the destroyed view hierarchy until it is
        // recreated.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes this week's totals, which may have changed while the screen was stopped.
        initGoalProgressCircle();
    }

}
