/*
 * A date paired with a count of levels, ordered by date. Lists of these are merged by summing the
 * counts that share the same date, and the counts that fall in the current week can be totalled.
 * An "undefined" or unparseable date string gets a fixed fallback date instead of failing.
 */
package com.veltetra.brainhq.models.MeterModels;

import android.os.Build;

import com.veltetra.brainhq.utils.Logs;
import com.veltetra.brainhq.utils.Time;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LevelGoalData implements Comparable<LevelGoalData> {

    private final String TAG = "bhq:LevelGoalData";

    private Date date;
    private int levels;


    public LevelGoalData(String dateStr, int levels) {
        try {
            // An "undefined" string and a parse failure both give the same fixed fallback date,
            // and a parse failure is also logged.
            date = (dateStr.equals("undefined") ? new Date(1325376000000L) : Time.parseDate(dateStr));
        } catch (ParseException e) {
            Logs.c(TAG, "Date parse error:" + e.getMessage());
            date = new Date(1325376000000L);
        }

        this.levels = levels;
    }

    public LevelGoalData(Date date, int levels) {
        this.date = date;
        this.levels = levels;
    }

    /**
     * Natural order is by date, so sorted lists run from the oldest entry to the newest.
     */
    @Override
    public int compareTo(LevelGoalData levelGoalData) {
        return date.compareTo(levelGoalData.getDate());
    }

    public Date getDate() {
        return date;
    }

    public Calendar getDateAsCalendar() {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }
    /**
     * The Time.bhqEra value that the calendar code uses to compare dates and windows.
     */
    public int getDateAsEra() {
        return Time.bhqEra(date);
    }

    public int getLevels() {
        return levels;
    }

    /**
     * Keeps lhs entries in order, then folds in each rhs entry. A date match replaces that slot
     * with a new summed object, so lhs objects are never changed. An unmatched rhs object is added
     * as is, not copied. lhs may be null, but rhs may not. Example: lhs [d1:2] and rhs [d1:3,
     * d2:1] give [d1:5, d2:1].
     */
    public static List<LevelGoalData> combineLevels(List<LevelGoalData> lhs, List<LevelGoalData> rhs) {
        List<LevelGoalData> mergedList = new ArrayList<>();
        if (lhs != null) {
            mergedList.addAll(lhs);
        }
        for (LevelGoalData levelGoalData : rhs) {
            boolean dateMatchFound = false;
            // Searches from the end and stops at the first match, which requires an exact Date
            // equality.
            for (int i = mergedList.size() - 1; i >= 0; i--) {
                if (levelGoalData.date.equals(mergedList.get(i).getDate())) {
                    dateMatchFound = true;
                    // we need to add the levels for the specific date we found
                    mergedList.set(i, new LevelGoalData(mergedList.get(i).getDate(), mergedList.get(i).getLevels() + levelGoalData.getLevels()));
                    break;
                }
            }

            if (!dateMatchFound) {
                mergedList.add(levelGoalData);
            }
        }

        return mergedList;
    }
    /**
     * A one-element array lets the lambda update the total. Both branches add the same entries,
     * and forEach is used only from API level N upward.
     */
    public static int sumLevelsThisWeek(List<LevelGoalData> levelGoalDataList) {
        int[] levelSum = {0};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            levelGoalDataList.forEach(l -> {
                if (Time.isThisWeek(l.getDate())) {
                    levelSum[0] = levelSum[0] + l.getLevels();
                }
            });
        } else {
            for (LevelGoalData l : levelGoalDataList) {
                if (Time.isThisWeek(l.getDate())) {
                    levelSum[0] = levelSum[0] + l.getLevels();
                }
            }
        }
        return levelSum[0];
    }
}
