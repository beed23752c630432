/*
 * Shows the dashboard goal page, which is filled in again on every resume from goal and level
 * counts read from model classes. When an overall goal exists and the completed level count is in
 * range, it shows a completion message. Otherwise it shows a weekly progress arc, and either an
 * overall-goal bar or a weekly levels text. The binding lives from onCreateView to onDestroyView,
 * and both onResume and the one-time layout listener read it. After the first layout, the avatar
 * button's corners are rounded to half its height.
 */
package com.veltetra.brainhq.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.veltetra.brainhq.app.Txt2;
import com.veltetra.brainhq.app.databinding.GoalPageFragmentBinding;
import com.veltetra.brainhq.models.Custom;
import com.veltetra.brainhq.models.Goals;
import com.veltetra.brainhq.models.U;
import com.veltetra.brainhq.utils.DeprUtils;
import com.veltetra.brainhq.utils.Drawables;
import com.veltetra.brainhq.utils.StateHandler;
import com.veltetra.brainhq.utils.Time;
import com.veltetra.brainhq.weeklyschedule.WeeklyScheduleActivity;

import java.util.Date;

public class GoalPageFragment extends Fragment {
    public static final String TAG = "log:com.veltetra.brainhq.app.dashboard.GoalPageFragment";
    private GoalPageFragmentBinding binding;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = GoalPageFragmentBinding.inflate(inflater, container, false);
        getActivity();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        StateHandler.systemFinishTransition();
        // Dropped so the fragment keeps no views after they are destroyed; the layout listener
        // checks for null because of this.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentActivity activity = getActivity();
        // Returns before any view or click setup when the fragment is no longer attached.
        if (activity == null) return;

        // A value of 0 means no overall goal, which rules out the completed state and selects the
        // weekly text below.
        int completeGoal = Goals.totGoal();

        int levsComplete;
        // Once time-limited training is complete, the count is forced to equal the goal, so any
        // non-zero goal then counts as completed.
        if (!Custom.time_limited_training_complete())
            levsComplete = U.levsComplete();
        else
            levsComplete = completeGoal;

        // The count must fall between the goal and the goal plus 10. For a goal of 30, counts 30
        // to 40 are completed, while 29 or 41 fall through to the progress view.
        boolean completed = (completeGoal != 0 && (levsComplete >= completeGoal) &&
                (levsComplete <= completeGoal + 10));

        if (completed) {
            binding.usrAvatar.setVisibility(View.GONE);
            binding.totalGoal.setVisibility(View.GONE);
            binding.goalText.setVisibility(View.GONE);
            binding.completeGroup.setVisibility(View.VISIBLE);
            // The message already in the layout is used as a key, which may be overridden, and the
            // result is rendered as HTML.
            binding.completeMsg.setText(DeprUtils.fromHtml(Custom.overrideableKey(
                    binding.completeMsg.getText().toString()
            )));
            binding.completeUpgradeBtn.setVisibility(View.GONE);
        } else {

            // Weekly level counts below are taken from this date onward.
            Date lastSunday = Time.lastSunday(new Date());

            //setup progress bar
            binding.progressArc.setMax(Goals.weeklyGoal());

            // Primary progress equals the max and fills the whole arc. Levels done this week are
            // drawn as secondary progress, which stays 0 for non-subscribers.
            binding.progressArc.setProgress(Goals.weeklyGoal());
            if (U.subscribed())
                binding.progressArc.setSecondaryProgress(Goals.totLevsThisWeek(lastSunday));
            else
                binding.progressArc.setSecondaryProgress(0);

            //setup goal avatar
            binding.avatarGfx.setImageResource(Drawables.getIconRidFromAvatar(U.goalAvatar()));

            // The avatar only opens the weekly schedule for subscribers, and only when the goal
            // navigation is not hidden.
            if (!Custom.hide_nav_goal() && U.subscribed()) {
                StateHandler.setupOnClickListener(binding.avatarBtn, StateHandler.Type.TRANSITION, view ->
                        WeeklyScheduleActivity.to(activity, "whichActivity", "dashboard"));
           }

            if (!U.subscribed()) {
                // INVISIBLE keeps the text's space in the layout; the overall-goal branch below
                // may still switch it to GONE.
                binding.goalText.setVisibility(View.INVISIBLE);
            }

            if (completeGoal > 0) {
                binding.goalText.setVisibility(View.GONE);
                binding.totalGoal.setVisibility(View.VISIBLE);

                binding.progressBar.setMax(completeGoal);
                binding.progressBar.setProgress(levsComplete);
                // For a goal of 30 with 12 levels done, this shows the title and 12 in large text,
                // then "/30" in small text.
                binding.progressTxt.setText(DeprUtils.fromHtml("<big>" +
                        Txt2.get("limited-goal-title").toUpperCase() + " " + levsComplete + "</big>" +
                        "<small>/" + completeGoal + "</small>"));
            } else {
                // With 5 levels this week against a weekly goal of 7, this shows a large "5" and
                // then "/7" with the level label in small text.
                binding.goalText.setText(DeprUtils.fromHtml("" +
                                "<big>" + Goals.totLevsThisWeek(lastSunday) + "</big>" +
                                "<small>/" + Goals.weeklyGoal() + " " + Txt2.get("prof-levs").toUpperCase() + "</small>"
                ));

            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself so the rounding runs once, after the first layout has given the
                // button a real height.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (binding != null) {
                    // Half the height gives fully round ends: a 48 px button gets a radius of 24.
                    binding.avatarBtn.setCornerRadius((int) (binding.avatarBtn.getHeight() / 2.f));
                }
            }
        });

    }
}
