/*
 * Records that an exercise was passed, together with its ConfigID. DisplayableLevelsPassed counts,
 * for one exercise, the records added to it, and holds configuration counts taken from Perf. The
 * static helpers find the first entry with the same exercise name, which lets callers either add
 * to an existing displayable or create a new one.
 */
package com.veltetra.brainhq.models.MeterModels;

import com.veltetra.brainhq.models.Perf;

import java.util.List;

public class LevelsPassedData {

    private final String exercise;
    private final ConfigID configurationID;

    public LevelsPassedData(String exercise, ConfigID configurationID) {
        this.exercise = exercise;

        this.configurationID = configurationID;
    }

    /**
     * True when some entry in the list has the same exercise name.
     */
    public static boolean containsMatchingExercise(List<LevelsPassedData> list, LevelsPassedData data) {
        return matchingExercise(list, data) > -1;
    }

    /**
     * Index of the first displayable with the same exercise name, or -1 when there is none.
     */
    public static int matchingDisplayable(List<DisplayableLevelsPassed> list, LevelsPassedData data) {
        int matchingIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            if (data.exercise.equals(list.get(i).getExercise())) {
                matchingIndex = i;
                break;
            }
        }
        return matchingIndex;
    }

    /**
     * Index of the first record with the same exercise name, or -1 when there is none.
     */
    public static int matchingExercise(List<LevelsPassedData> list, LevelsPassedData data) {
        int matchingIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            if (data.getExercise().equals(list.get(i).getExercise())) {
                matchingIndex = i;
                break;
            }
        }
        return matchingIndex;
    }

    public void addLevelToDisplayable(DisplayableLevelsPassed displayable) {
        displayable.addLevel();
    }

    /**
     * A new displayable starts with a count of 1, which stands for this record.
     */
    public DisplayableLevelsPassed createDisplayable() {
        DisplayableLevelsPassed displayableLevelsPassed = new DisplayableLevelsPassed(exercise);
        displayableLevelsPassed.addLevel();

        return  displayableLevelsPassed;
    }

    public ConfigID getConfigurationID() {
        return configurationID;
    }

    public String getExercise() {
        return exercise;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing LevelsPassedData. Its
     * Perf counts are fetched once in the constructor, and only the daily count changes after
     * that.
     */
    public class DisplayableLevelsPassed {
        private final String exercise;
        private final int configurationNumberInGrid;
        private final int configurationsWithThresh;
        private int numberConfigsUsedToday;

        public DisplayableLevelsPassed(String exercise) {
            this.exercise = exercise;
            this.configurationNumberInGrid = Perf.numberExerciseConfig(exercise);
            this.configurationsWithThresh = Perf.numberExerciseConfigsWithThresh(exercise);
            this.numberConfigsUsedToday = 0;
        }

        public void addLevel() {
            this.numberConfigsUsedToday++;
        }

        public int getConfigurationNumberInGrid() {
            return configurationNumberInGrid;
        }

        public int getConfigurationsWithThresh() {
            return configurationsWithThresh;
        }

        public String getExercise() {
            return exercise;
        }

        public int getNumberConfigsUsedToday() {
            return numberConfigsUsedToday;
        }
    }

}
