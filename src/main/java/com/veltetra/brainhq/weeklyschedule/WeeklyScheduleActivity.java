/*
 * Shows the weekly schedule screen. A caller starts it through the static launcher with one string
 * extra, and onCreate stores the "whichActivity" extra as the display mode. On first creation it
 * also adds a WeeklyScheduleFragment that gets the same extras and reads the mode back through
 * getDisplayMode.
 */
package com.veltetra.brainhq.weeklyschedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.veltetra.brainhq.app.BrainHQApp;
import com.veltetra.brainhq.app.R;
import com.veltetra.brainhq.app.databinding.ActivityWeeklyScheduleBinding;
import com.veltetra.brainhq.utils.Drawables;
import com.veltetra.brainhq.utils.Logs;
import com.veltetra.brainhq.utils.SOLoader;
import com.veltetra.brainhq.utils.StateHandler;

public class WeeklyScheduleActivity extends AppCompatActivity {

    private String szWSFType = null;

    /**
     * The extra key is chosen by the caller, so only the key "whichActivity" sets the display mode
     * read in onCreate.
     */
    public static void to(Context cx, String szKey, String szData) {
        Intent in = new Intent(BrainHQApp.getBrainHQContext(), WeeklyScheduleActivity.class)
                .putExtra(szKey, szData);
        cx.startActivity(in);
    }

    public String getDisplayMode() {
        return szWSFType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Drawables.initDisplayMetrics(this);

        ActivityWeeklyScheduleBinding binding = ActivityWeeklyScheduleBinding
                .inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent in = getIntent();
        szWSFType = in.getStringExtra("whichActivity");
        Logs.c("string s: " + szWSFType);

        // After recreation the fragment manager restores the fragment it already holds, so adding
        // another here would stack a duplicate.
        if (savedInstanceState == null) {
            WeeklyScheduleFragment wsf = new WeeklyScheduleFragment();
            wsf.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.weekly_schedule_fragment_container, wsf)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SOLoader.verifyLoaded(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        StateHandler.systemFinishTransition();
    }

    public void setDisplayMode(String szWSFType) {
        this.szWSFType = szWSFType;
    }

}
