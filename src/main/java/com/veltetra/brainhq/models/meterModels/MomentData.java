/*
 * Describes an achievement moment as a type, a numeric boundary and a subcategory, with static
 * helpers over lists of moments. sortMoments builds an ordered list from per-type groups made by
 * createFilteredSortedList and keeps one best percent moment per subcategory. Instance methods
 * test a moment against a list by matching kind, by reference identity or by type alone. Sorting
 * takes a separate path below Android N, where removeIf and List.sort are unavailable.
 */
package com.veltetra.brainhq.models.meterModels;

import android.os.Build;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MomentData implements Serializable {

  private static final String TAG = "bhq:MomentData";

  private int boundary;
  private MomentType type;
  private String subCategory;
  public static final String RETURN_SUBCAT = "return";

  public MomentData(MomentType type, int boundary) {
    this.type = type;
    this.boundary = boundary;
    this.subCategory = MomentType.NONE.toString();
  }

  /**
   * matches and sortMoments call equals on subCategory, so a null passed here throws there.
   */
  public MomentData(MomentType type, int boundary, String subCategory) {
    this.type = type;
    this.boundary = boundary;
    this.subCategory = subCategory;
  }

  /**
   * Returns a new list of only the moments of the given type, ordered by ascending boundary,
   * without changing the input; e.g. boundaries 30, 10, 20 come out as 10, 20, 30.
   */
  private static List<MomentData> createFilteredSortedList(List<MomentData> moments,
                                                           MomentType typeToFilterBy) {

    List<MomentData> filteredList;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      filteredList = new ArrayList<>(moments);
      filteredList.removeIf(moment -> !moment.getType().equals(typeToFilterBy));

      if (filteredList.size() > 1) {
        filteredList.sort((o1, o2) -> o1.getBoundary() - o2.getBoundary());
      }
    }
    else {

      filteredList = new ArrayList<>(0);

      for (MomentData moment : moments) {
        if (moment.getType().equals(typeToFilterBy)) filteredList.add(moment);
      }

      if (filteredList.size() > 1) {

        MomentData[] filteredArray = filteredList.toArray(new MomentData[0]);

        Arrays.sort(filteredArray, (MomentData o1, MomentData o2) ->
            o1.getBoundary() - o2.getBoundary());

        filteredList = new ArrayList<>(Arrays.asList(filteredArray));
      }
    }

    return filteredList;
  }

  public static int getFirstNotYetShown(List<MomentData> startingWith,
                                               List<MomentData> notIn) {

    return getNextNotYetShownAfterX(0, startingWith, notIn);
  }

  /**
   * Returns the first index from X whose moment is in notIn by reference, or -1 when none is or
   * either list is null or empty; e.g. X = 1, startingWith [a, b, c] and notIn [c] give 2.
   */
  public static int getNextNotYetShownAfterX(int X, List<MomentData> startingWith,
                                             List<MomentData> notIn) {

    // Nothing to search when either list is missing or empty
    if (startingWith == null || startingWith.size() < 1 || notIn == null || notIn.size() < 1)
      return -1;

    for (int i = X; i < startingWith.size(); i++) {
      if (!startingWith.get(i).isNotIn(notIn)) return i;
    }

    return -1;
  }

  private boolean isMilestoneType() {
    return type != MomentType.PERCENT;
  }

  /**
   * Needs equal type and subcategory; boundaries must also be equal for PERCENT, while the other
   * (milestone) types match at any boundary.
   */
  private boolean matches(MomentData mom) {
    return type == mom.type
        && subCategory.equals(mom.subCategory)
        && (isMilestoneType() || boundary == mom.boundary);
  }

  /**
   * Result order is SINGULAR, STREAK, STARS, BLOCKS_COMPLETED, BRAIN_AQ, then PERCENT, each by
   * ascending boundary; NONE moments are left out.
   */
  public static List<MomentData> sortMoments(List<MomentData> moments) {

    List<MomentData> singulars = createFilteredSortedList(moments, MomentType.SINGULAR);
    List<MomentData> streaks = createFilteredSortedList(moments, MomentType.STREAK);
    List<MomentData> stars = createFilteredSortedList(moments, MomentType.STARS);
    List<MomentData> blocksCompleted = createFilteredSortedList(moments,
        MomentType.BLOCKS_COMPLETED);
    List<MomentData> brainAqMomentList = createFilteredSortedList(moments,
            MomentType.BRAIN_AQ);

    // Sorting by boundary and then stably by subcategory keeps boundaries ascending within each
    // subcategory: (a,50), (b,10), (a,90) become (a,50), (a,90), (b,10).
    List<MomentData> sortedPercents = createFilteredSortedList(moments, MomentType.PERCENT);
    sortedPercents = sortPercentMoments(sortedPercents);

    // Need to ensure no same exercise same percentile is present, just keeping the best one
    List<MomentData> filteredPercents = new ArrayList<>();
    // Each subcategory run keeps its highest boundary, added when the next run begins, and the
    // last run's best is added after the loop, so the example yields (a,90), (b,10).
    if (sortedPercents.size() > 1) {

      MomentData currentPercentBest = null;
      String lastPercentileCategory = "";

      for (MomentData mom : sortedPercents) {

        if (!mom.subCategory.equals(lastPercentileCategory)) {

          if (currentPercentBest != null) filteredPercents.add(currentPercentBest);
          currentPercentBest = mom;
          lastPercentileCategory = mom.subCategory;

        }
        else {

          // Same subcategory, keep the higher boundary
          if (currentPercentBest != null && currentPercentBest.getBoundary() < mom.getBoundary()) {
            currentPercentBest = mom;
          }
        }
      }

      filteredPercents.add(currentPercentBest);
    }

    else {
      filteredPercents.addAll(sortedPercents);
    }

    List<MomentData> returnList = new ArrayList<>();
    returnList.addAll(singulars);
    returnList.addAll(streaks);
    returnList.addAll(stars);
    returnList.addAll(blocksCompleted);
    returnList.addAll(brainAqMomentList);
    returnList.addAll(filteredPercents);

    return returnList;
  }

  /**
   * Orders by subcategory; a list shorter than two or not starting with a PERCENT moment comes
   * back unchanged. From API 24 the given list is sorted in place and returned.
   */
  private static List<MomentData> sortPercentMoments(List<MomentData> percentMoments) {

    if (percentMoments.size() < 2 || percentMoments.get(0).getType() != MomentType.PERCENT)
      return percentMoments;

    List<MomentData> returnList;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

      percentMoments.sort((o1, o2) -> o1.getSubCategory().compareTo(o2.getSubCategory()));
      returnList = percentMoments;

    } else {

      MomentData[] percentMomentsArray = percentMoments.toArray(new MomentData[0]);
      Arrays.sort(percentMomentsArray, (o1, o2) ->
          o1.getSubCategory().compareTo(o2.getSubCategory()));

      returnList = new ArrayList<>(Arrays.asList(percentMomentsArray));
    }

    return returnList;
  }

  /**
   * Determines if `this` beats the other MomentData
   *
   * @param other The MomentData to check against
   * @return `true` if `this` beats `other`
   */
  public boolean beats(MomentData other) {
    // E.g. a STREAK of 10 beats a STREAK of 7 with the same subcategory, but not another STREAK of
    // 10.
    return matches(other) && boundary > other.boundary;
  }

  /**
   * An empty list gives false.
   */
  public boolean beatsMomentsIn(List<MomentData> listToCheckAgainst) {
    for (MomentData moment : listToCheckAgainst) {
      if (beats(moment)) return true;
    }
    return false;
  }

  /**
   * Only a PERCENT moment can report true; it then matches any user moment with the same
   * subcategory, whatever that moment's type.
   */
  public boolean containsSameExercisePercentile(List<MomentData> userMoments) {

    if (getType() != MomentType.PERCENT) return false;

    for (MomentData mom : userMoments) {
      // Just need one found to ignore hence finding a match in here returns true
      if (getSubCategory().equals(mom.subCategory)) return true;
    }

    // We looped through all user moments and didn't find same exercise percentile. report false
    return false;
  }

  public int getBoundary() { return boundary; }

  public String getSubCategory() {
    return subCategory;
  }

  public MomentType getType() {
    return this.type;
  }

  /**
   * Determine if `this` is absent from a list of other MomentData objects.
   *
   * @param moments The list to find `this` within
   * @return `true` if `this` is not found in `moments`; `false` otherwise.
   */
  public boolean isNotIn(List<MomentData> moments) {
    // MomentData does not override equals, so this compares references: an equal-valued but
    // distinct object counts as absent.
    for (MomentData moment : moments) {
      if (this.equals(moment)) return false;
    }
    return true;
  }

  /**
   * False once any listed moment has the same type, whatever its boundary or subcategory; a null
   * or empty list gives true.
   */
  public boolean isNotSimilarToAnythingIn(List<MomentData> list) {

    boolean notFound = true;

    if (list == null || list.size() < 1) return notFound;

    int listIndex = 0;
    while (notFound && listIndex < list.size()) {
      if (list.get(listIndex).type == type) notFound = false;

      listIndex++;
    }

    return notFound;
  }

  public enum MomentType {
    STARS("star"),
    BRAIN_AQ("brainaq"),
    BLOCKS_COMPLETED("set"),
    PERCENT("percent"),
    STREAK("streak"),
    SINGULAR("return"),
    NONE("none");

    private final String text;

    MomentType(String text) {
      this.text = text;
    }

    /**
     * Text not listed here gives NONE; a null text throws from the string switch.
     */
    public static MomentType fromString(String text) {

      switch (text) {
        case("star") :
          return MomentType.STARS;

        case("brainaq") :
          return MomentType.BRAIN_AQ;

        case("set") :
          return MomentType.BLOCKS_COMPLETED;

        case("percent") :
          return MomentType.PERCENT;

        case("streak") :
          return MomentType.STREAK;

        case("singular") :
          return MomentType.SINGULAR;

        default:
          return MomentType.NONE;
      }
    }

    @Override
    public String toString() {
      return this.text;
    }
  }
}
