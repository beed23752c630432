package com.veltetra.brainhq.models.MeterModels;

import com.veltetra.brainhq.models.U;
import com.veltetra.brainhq.utils.Logs;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one meter's type, start and target values, and its progress split into shown and
 * not-yet-shown lists. The lists are typed List<?>, so readers filter them by class.
 */
public class MeterConfiguration {

  private final String TAG = "bhq:MeterConfiguration";
  private final MeterType type;
  private final int initialValue;
  private final int target;
  private final List<?> shownProgress;
  private final List<?> notYetShownProgress;
  private final String subType;
  private final String subCriteria;

  /**
   * Constructor
   * 
   * @param type The type
   * @param initialValue the value to start at
   * @param target the target value
   * @param shownProgress the data that has been shown
   * @param notYetShownProgress the data that has not been shown yet
   */
  public MeterConfiguration(MeterType type, int initialValue, int target,
      List<?> shownProgress, List<?> notYetShownProgress) {

    this.type = type;
    this.initialValue = initialValue;
    this.target = target;
    this.shownProgress = shownProgress;
    this.notYetShownProgress = notYetShownProgress;
    // This constructor sets sub type and sub criteria to the "none" text, so they are never null
    // when built here.
    this.subType = MeterType.NONE.toString();
    this.subCriteria = MeterType.NONE.toString();
  }

  /**
   * Constructor
   * 
   * @param type The type
   * @param subType the sub type
   * @param subCriteria the sub criteria
   * @param initialValue the value to start at
   * @param target the target value
   * @param shownProgress the data that has been shown
   * @param notYetShownProgress the data that has not been shown yet
   */
  public MeterConfiguration(MeterType type, String subType, String subCriteria, int initialValue,
      int target, List<?> shownProgress, List<?> notYetShownProgress) {

    this.type = type;
    this.subType = subType;
    this.subCriteria = subCriteria;
    this.initialValue = initialValue;
    this.target = target;
    this.shownProgress = shownProgress;
    this.notYetShownProgress = notYetShownProgress;
  }

  /**
   * Returns a new list holding only the not-yet-shown elements that are instances of clazz. Other
   * elements are skipped without notice. The source list must not be null.
   */
  public <T> List<T> getDataFromNotYetShown(Class<T> clazz) {

    List<T> progress = new ArrayList<>();

    for (Object prog : notYetShownProgress) {
      // isInstance runs before the cast, so the cast only sees matching objects. Null elements
      // fail isInstance and are dropped.
      if (clazz.isInstance(prog)) {
        try {
          progress.add(clazz.cast(prog));
        }
        catch (Exception e) {
          e.printStackTrace();
          Logs.c(TAG, "Something with your cast broke");
        }
      }
    }

    return progress;
  }

  /**
   * Same filtering as getDataFromNotYetShown, applied to the shown list, which must not be null.
   */
  public <T> List<T> getDataFromShown(Class<T> clazz) {

    List<T> progress = new ArrayList<>();

    for (Object prog : shownProgress) {
      if (clazz.isInstance(prog)) {
        try {
          progress.add(clazz.cast(prog));
        }
        catch (Exception e) {
          e.printStackTrace();
          Logs.c(TAG, "Something with your cast broke");
        }
      }
    }

    return progress;
  }

  public int getInitialValue() {
    return initialValue;
  }

  /**
   * Get data that's NOT (yet) shown
   */
  public List<?> getNotYetShownProgress() {
    return notYetShownProgress;
  }

  /**
   * Get data that's shown
   */
  public List<?> getShownProgress() {
    return shownProgress;
  }

  public String getSubCriteria() {
    return subCriteria;
  }

  public String getSubType() {
    return subType;
  }

  public int getTarget() {
    return target;
  }

  public MeterType getType() {
    return type;
  }

  public boolean hasProgressToAnimate() {
    return notYetShownProgress != null && notYetShownProgress.size() > 0;
  }

  /**
   * For LEVEL_GOAL both lists are ignored and only today's exercises count. For other types, any
   * shown entry or anything waiting to animate counts as progress.
   */
  public boolean hasProgressToday() {

    if (type != MeterType.LEVEL_GOAL) {

      if (shownProgress == null && notYetShownProgress == null) return false;
      if (shownProgress != null && shownProgress.size() > 0) return true;
      // Reached only when the shown list is null or empty.
      if (notYetShownProgress == null || !hasProgressToAnimate()) return false;
    }
    else {

      if (U.getTodaysProgress().getExercises().size() <= 0)
        return false;
    }

    return true;
  }

  /**
   * Text is the string form. klass is the data class expected in the progress lists, and is null
   * for BRAIN_AQ and NONE.
   */
  public enum MeterType {
    CHALLENGE("challenge", ChallengeData.class),
    LEVELS_PASSED("levelPassed", LevelsPassedData.class),
    BEST_MOMENTS("bestMoments", MomentData.class),
    STARS("stars", StarData.class),
    LEVEL_GOAL("levelGoal", LevelGoalData.class),
    BRAIN_AQ("brainAQ", null),
    NONE("none", null);

    private final String text;
    private final Class klass;

    <T> MeterType(String text, Class<T> klass) {
      this.text = text;
      this.klass = klass;
    }

    public <T> Class<T> getKlass() {
      return klass;
    }

    @Override
    public String toString() {
      return this.text;
    }
  }
}
