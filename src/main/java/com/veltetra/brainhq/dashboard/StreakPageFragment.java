/*
 * Fills the streak page with the current and best streak counts and seven day circles for this
 * week. onCreateView sets only the streak text. onResume sets the text again and builds the day
 * circles, so the circles first appear on resume. The binding is valid from onCreateView until
 * onDestroyView clears it.
 */
package com.veltetra.brainhq.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import com.veltetra.brainhq.app.R;
import com.veltetra.brainhq.app.Txt2;
import com.veltetra.brainhq.app.databinding.DayViewBinding;
import com.veltetra.brainhq.app.databinding.StreakPageFragmentBinding;
import com.veltetra.brainhq.models.Goals;
import com.veltetra.brainhq.utils.Drawables;
import com.veltetra.brainhq.utils.Fonts;
import com.veltetra.brainhq.utils.Logs;
import com.veltetra.brainhq.utils.StateHandler;

import java.util.List;

public class StreakPageFragment extends Fragment {
    private StreakPageFragmentBinding binding;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = StreakPageFragmentBinding.inflate(inflater, container, false);
        initStreakText();

        return binding.getRoot();
    }

    private void initDayViews() {
        // Binding fields are gathered into an array so the loop can pair view i with entry i of
        // the week's training list.
        DayViewBinding[] dayviews = new DayViewBinding[7];
        dayviews[0] = binding.DayView1;
        dayviews[1] = binding.DayView2;
        dayviews[2] = binding.DayView3;
        dayviews[3] = binding.DayView4;
        dayviews[4] = binding.DayView5;
        dayviews[5] = binding.DayView6;
        dayviews[6] = binding.DayView7;

        // The loop reads entries 0 to 6, so this list needs at least seven entries.
        List<Integer> days = Goals.trainingThisWeek();

        Logs.c("days: " + days.toString());
        for (int i = 0; i < 7; i++) {
            ConstraintSet set = new ConstraintSet();
            ConstraintLayout lay = dayviews[i].getRoot();

            // The first view uses text index 6 and each later view uses i-1, so view 2 gets 0 and
            // view 7 gets 5.
            String key = "weekdays-two." + (i==0? 6 : i-1);
            String two_letter = Txt2.get(key);
            dayviews[i].day.setText(two_letter.toUpperCase());

            // Capped at 6 so the circle width tops out; the count only chooses filled or empty and
            // sets the size.
            int n = Math.min(days.get(i), 6);
            if (n == 0) {
                //empty circle
                dayviews[i].circle.setImageDrawable(Drawables.getDrawableFromRid(R.drawable.goal_circle_empty));
            } else {
                //full
                dayviews[i].circle.setImageDrawable(Drawables.getDrawableFromRid(R.drawable.goal_circle_filled));
            }

            // Copies the view's current constraints so that applying the set changes only the
            // circle's width.
            set.clone(lay);
            // A count of 3 gives 0.4 × 1.6 = 0.64 of the parent's width.
            set.constrainPercentWidth(R.id.circle, 0.4f * (1.0f + 0.2f * n)); //0.4 -> 0.88
            set.applyTo(lay);
        }
    }

    private void initStreakText() {
        Fonts.setTextFromDefault(binding.currentDays1, null, false);
        Fonts.setTextFromDefault(binding.currentDays2, null, false);
        Fonts.setTextFromDefault(binding.bestDays1, null, false);
        Fonts.setTextFromDefault(binding.bestDays2, null, false);

        int thisStreak = Goals.currentStreak();
        // Pads to two digits: 7 becomes "07", and 12 stays "12".
        String current = thisStreak > 9 ? String.valueOf(thisStreak) : "0" + thisStreak;
        binding.currentNum.setText(current);

        int bestStreak = Goals.longestStreak();

        // the best streak is never shown shorter than the current one
        bestStreak = Math.max(bestStreak, thisStreak);
        String best = bestStreak > 9 ? String.valueOf(bestStreak) : "0" + bestStreak;
        binding.bestNum.setText(best);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        StateHandler.systemFinishTransition();
        binding = null;
    }

    @Override
    public void onResume() {
        Logs.c("streak page fragment called");
        super.onResume();

        initStreakText();
        initDayViews();

    }
}
