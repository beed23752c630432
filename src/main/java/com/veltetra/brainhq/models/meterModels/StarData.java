/*
 * Holds a star count per suite, with static helpers that build such lists from a Daily's stars
 * map, merge new stars into a day's list, reorder a list by the Perf suite order, and total
 * today's stars. The Android N checks switch between Map.forEach and a key-array loop that give
 * the same result.
 */
package com.veltetra.brainhq.models.MeterModels;

import android.os.Build;

import com.veltetra.brainhq.models.Daily;
import com.veltetra.brainhq.models.Perf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class StarData {

  private final String suite;
  private int stars;

  public StarData(String suite, int stars) {
    this.suite = suite;
    this.stars = stars;
  }

  /**
   * daysStars entries are copied and left unchanged, but unmatched newStars entries are added as
   * the same objects, so a later newStars entry for that suite adds into them. E.g. days [(x,2)]
   * and new [(x,1),(y,3)] give [(x,3),(y,3)]. newStars must not be null.
   */
  public static List<StarData> combineTodaysStars(List<StarData> daysStars,
                                                  List<StarData> newStars) {

    List<StarData> combinedStars = new ArrayList<>();

    if (daysStars != null) {
      for (StarData daily : daysStars) {
        combinedStars.add(new StarData(daily.getSuite(), daily.getStars()));
      }
    }

    boolean suiteFound;

    for (StarData star : newStars) {

      suiteFound = false;
      for (StarData combinedStar : combinedStars) {

        if (star.suite.equals(combinedStar.suite)) {
          suiteFound = true;
          combinedStar.stars += star.stars;
          break;
        }
      }

      if (!suiteFound) combinedStars.add(star);
    }

    return combinedStars;
  }

  /**
   * Order follows HashMap iteration, which is unspecified; adding at index i is the same as
   * appending. Below N a null value becomes 0.
   */
  public static List<StarData> createStarDataArray(Daily daily) {

    // Create the data from the starsMap
    HashMap<String, Integer> starsMap = daily.getStars();
    List<StarData> starsList = new ArrayList<>(starsMap.size());

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

      int[] i = new int[] {0};
      starsMap.forEach((k, v) -> {
        starsList.add(i[0], new StarData(k, v));
        i[0]++;
      });

    } else {
      String[] keys = starsMap.keySet().toArray(new String[0]);

      for (int i = 0; i < keys.length; i++) {
        Integer stars = starsMap.get(keys[i]);
        stars = stars == null ? 0 : stars;
        starsList.add(i, new StarData(keys[i], stars));
      }
    }

    return starsList;
  }

  /**
   * Suites come out in the reverse of Perf's order, one entry each; a suite absent from
   * originalList gets a 0-star entry, and entries for suites outside that order are dropped.
   */
  public static List<StarData> getPerfOrderedStarList(List<StarData> originalList) {

    List<String> orderedSuites = Perf.getInstance().orderedSuites();
    Collections.reverse(orderedSuites);
    List<StarData> sortedList = new ArrayList<>(orderedSuites.size());

    boolean found;

    for (String suite : orderedSuites) {

      found = false;
      for (StarData starData : originalList) {

        if (starData.getSuite().equals(suite)) {

          found = true;
          sortedList.add(starData);
          break;
        }
      }

      if (!found) sortedList.add(new StarData(suite, 0));
    }

    return sortedList;
  }

  public static int todaysStarsCount(Daily today) {

    // A one-element array lets the lambda add to the total, since captured locals must be
    // effectively final.
    int[] stars = new int[1];

    HashMap<String, Integer> starsMap = today.getStars();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      starsMap.forEach((k, v) -> stars[0] += v);
    } else {
      for (String suite : starsMap.keySet().toArray(new String[0]))
        if (starsMap.get(suite) != null) {
          Integer currStars = starsMap.get(suite);
          currStars = currStars == null ? 0 : currStars;
          stars[0] += currStars;
        }
    }

    return stars[0];
  }

  public int getStars() {
    return stars;
  }

  public String getSuite() {
    return suite;
  }
}
