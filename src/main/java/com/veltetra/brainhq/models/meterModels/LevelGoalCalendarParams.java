/*
 * Builds the data for a one-month calendar of level-goal entries. generateCalendar takes the
 * LEVEL_GOAL meter's shown and not-yet-shown entries and merges them by date. It then selects the
 * target month's entries together with short spill-over windows before and after the month, and
 * fills in the month and prior-month day counts, the weekday of the 1st, a title and the month
 * index. Dates are compared as Time.bhqEra values, and the first lookup is a binary search that
 * expects the merged list to be in date order.
 */
package com.veltetra.brainhq.models.MeterModels;

import androidx.annotation.NonNull;

import com.veltetra.brainhq.app.Txt2;
import com.veltetra.brainhq.models.ViewState;
import com.veltetra.brainhq.utils.Time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LevelGoalCalendarParams {

    private static final String THIS_MONTH_KEY = "timeframe-this-month";
    private static final String MONTHS_KEY = "months";

    /**
     * Calendar.DAY_OF_WEEK value of the month's 1st, from 1 for Sunday to 7 for Saturday.
     */
    private int monthStartDay = 0;
    /**
     * The defaults of 30 stay in place when no data was found.
     */
    private int priorMonthLimit = 30;
    private int currentMonthLimit = 30;
    private List<LevelGoalData> levelGoalData = new ArrayList<>();
    private String monthYear = "";
    /**
     * Zero-based Calendar.MONTH of the shown month.
     */
    private int targetMonth = 0;

    /**
     * Copies the date and steps back DAY_OF_MONTH minus 1 days to reach the 1st. Example: the 15th
     * steps back 14 days.
     */
    private static int findFirstDayOfWeek(Calendar day) {
        Calendar dayCal = Calendar.getInstance();
        dayCal.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dayCal.add(Calendar.DAY_OF_MONTH, (day.get(Calendar.DAY_OF_MONTH) - 1) * -1);
        return dayCal.get(Calendar.DAY_OF_WEEK);
    }
    /**
     * Steps forward one day at a time until the month changes, then back one day. Example: 1 Feb
     * 2024 reaches 1 Mar, then goes back to 29.
     */
    private static int findLastDayOfCurrentMonth(Calendar day) {
        Calendar dayCal = Calendar.getInstance();
        dayCal.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        while (dayCal.get(Calendar.MONTH) == day.get(Calendar.MONTH)) {
            dayCal.add(Calendar.DAY_OF_MONTH, 1);
        }
        dayCal.add(Calendar.DAY_OF_MONTH, -1);
        return dayCal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Steps back until the month changes; the first day outside the month is the prior month's
     * last day. Example: 1 Mar 2023 gives 28.
     */
    private static int findLastDayOfPriorMonth(Calendar day) {
        Calendar dayCal = Calendar.getInstance();
        dayCal.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        while (dayCal.get(Calendar.MONTH) == day.get(Calendar.MONTH)) {
            dayCal.add(Calendar.DAY_OF_MONTH, -1);
        }
        return dayCal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * monthsBack 0 means the current month. A value of -1, or a missing meter configuration,
     * returns the defaults with an empty list.
     */
    public static LevelGoalCalendarParams generateCalendar(int monthsBack) {
        LevelGoalCalendarParams res = new LevelGoalCalendarParams();

        /** Retrieve all eligible data */
        MeterConfiguration config = ViewState.getInstance().getDailyProgress().getMeterConfiguration(MeterConfiguration.MeterType.LEVEL_GOAL);
        if (config == null || monthsBack == -1) {
            // return empty
            return res;
        }
        List<LevelGoalData> shownData = config.getDataFromShown(LevelGoalData.class);
        List<LevelGoalData> notYetShownData = config.getDataFromNotYetShown(LevelGoalData.class);
        List<LevelGoalData> levelGoalDataList = LevelGoalData.combineLevels(shownData, notYetShownData);
        List<LevelGoalData> tempLevelGoalDataList = new ArrayList<>();

        /** Filter data */
        Calendar queryDate = Calendar.getInstance();
        // Goes to the 1st of the target month, with Calendar handling the change of year. Example:
        // monthsBack 2 in May gives 1 March.
        queryDate.add(Calendar.MONTH, monthsBack * -1);
        queryDate.set(Calendar.DAY_OF_MONTH, 1);
        // Returns -1 only for an empty list, so all of the work below runs only when there is
        // data.
        int iIdx = indexOfLastDateNoLaterThan(levelGoalDataList, Time.bhqEra(queryDate));
        if (iIdx != -1) {
            // If the found entry falls before the 1st, the month's own entries start at the next
            // index.
            if (levelGoalDataList.get(iIdx).getDateAsEra() < Time.bhqEra(queryDate)) iIdx++;
            // insert prior month's extra days
            int lastPriorMonthEra = Time.bhqEra(queryDate) - 8;
            // Walks backwards from just before the month, taking entries from 8 era units before
            // the 1st and stopping at the first one outside that range, so these entries are added
            // newest first.
            for (int i = iIdx - 1; i > -1; i--) {
                if (levelGoalDataList.get(i).getDateAsEra() >= lastPriorMonthEra &&
                        levelGoalDataList.get(i).getDateAsEra() < Time.bhqEra(queryDate)) {
                    tempLevelGoalDataList.add(levelGoalDataList.get(i));
                } else {
                    break;
                }
            }
            // insert current month
            for (; iIdx < levelGoalDataList.size(); iIdx++) {
                if (levelGoalDataList.get(iIdx).getDateAsCalendar().get(Calendar.MONTH) == queryDate.get(Calendar.MONTH) &&
                        levelGoalDataList.get(iIdx).getDateAsCalendar().get(Calendar.YEAR) == queryDate.get(Calendar.YEAR)) {
                    tempLevelGoalDataList.add(levelGoalDataList.get(iIdx));
                } else {
                    break;
                }
            }
            // insert next month's extra days
            int nextMonthLastDay = findLastDayOfCurrentMonth(queryDate);
            Calendar nextMonthLastDayCalendar = (Calendar) queryDate.clone();
            nextMonthLastDayCalendar.set(Calendar.DAY_OF_MONTH, nextMonthLastDay);
            int firstNextMonthEra = Time.bhqEra(nextMonthLastDayCalendar) + 7;
            for (; iIdx < levelGoalDataList.size(); iIdx++) {
                if (levelGoalDataList.get(iIdx).getDateAsEra() < firstNextMonthEra &&
                        levelGoalDataList.get(iIdx).getDateAsEra() > Time.bhqEra(nextMonthLastDayCalendar)) {
                    tempLevelGoalDataList.add(levelGoalDataList.get(iIdx));
                } else {
                    break;
                }
            }
            res.setLevelGoalData(tempLevelGoalDataList);

            /** Attach calendar meta data */
            res.setCurrentMonthLimit(findLastDayOfCurrentMonth(queryDate));
            res.setPriorMonthLimit(findLastDayOfPriorMonth(queryDate));
            res.setMonthStartDay(findFirstDayOfWeek(queryDate));
            // The current month uses the localized "this month" text in upper case; other months
            // use the month name and the year.
            res.setMonthYear(monthsBack == 0 ? Txt2.get(THIS_MONTH_KEY).toUpperCase() : getMonthYear(queryDate));
            res.setTargetMonth(queryDate.get(Calendar.MONTH));
        }

        return res;
    }

    public int getCurrentMonthLimit() {
        return currentMonthLimit;
    }

    public List<LevelGoalData> getLevelGoalData() {
        return levelGoalData;
    }

    public int getMonthStartDay() {
        return monthStartDay;
    }

    public String getMonthYear() {
        return monthYear;
    }

    public int getPriorMonthLimit() {
        return priorMonthLimit;
    }

    public int getTargetMonth() {
        return targetMonth;
    }

    public void setCurrentMonthLimit(int currentMonthLimit) {
        this.currentMonthLimit = currentMonthLimit;
    }

    public void setLevelGoalData(List<LevelGoalData> levelGoalData) {
        this.levelGoalData = levelGoalData;
    }

    public void setMonthStartDay(int monthStartDay) {
        this.monthStartDay = monthStartDay;
    }

    public void setMonthYear(String monthYear) {
        this.monthYear = monthYear;
    }

    public void setPriorMonthLimit(int priorMonthLimit) {
        this.priorMonthLimit = priorMonthLimit;
    }

    public void setTargetMonth(int targetMonth) {
        this.targetMonth = targetMonth;
    }

    /**
     * Splits Txt2's comma-separated month names and indexes them by the zero-based Calendar.MONTH,
     * so the list needs 12 entries. Example: March 2024 gives months[2] + " 2024".
     */
    private static String getMonthYear(Calendar date) {
        String[] months = Txt2.get(MONTHS_KEY).split(",");
        return months[date.get(Calendar.MONTH)] + " " + date.get(Calendar.YEAR);
    }

    private static int indexOfLastDateNoLaterThan(@NonNull List<LevelGoalData> data, int dateEra) {
        return indexOfLastDateNoLaterThan(data, 0, data.size() - 1, dateEra);
    }

    /**
     * Binary search over the inclusive range from start to end. Both halves keep mid, so the range
     * shrinks until it holds two entries. Example: with eras [10,20,30] and a target of 25, mid 1
     * has 20 < 25, the search continues on 1 to 2, and since 30 > 25 it returns 1.
     */
    private static int indexOfLastDateNoLaterThan(@NonNull List<LevelGoalData> data, int start, int end, int dateEra) {
        if (data.isEmpty()) return -1;
        int mid = (end + start) / 2;
        if (data.get(mid).getDateAsEra() == dateEra) return mid;
        // Here the range has at most two entries; end is returned when it is no later than dateEra.
        if (start == mid) return (data.get(end).getDateAsEra() <= dateEra) ? end : mid;
        return (data.get(mid).getDateAsEra() > dateEra) ? indexOfLastDateNoLaterThan(data, start, mid, dateEra) : indexOfLastDateNoLaterThan(data, mid, end, dateEra);
    }
}
