/*
 * Holds a weekly challenge as a measurement type, criteria strings, an int window and a state, and
 * converts it to and from a JSON object keyed meas, crit, win and state. The JSON constructor
 * reads what toJSON writes and, on any parsing failure, falls back to the defaults of the
 * no-argument constructor.
 */
package com.veltetra.brainhq.models.meterModels;

import com.veltetra.brainhq.utils.Logs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeeklyChallenge {

  public static final String TAG = "bhq:WeeklyChallenge";
  private final String MEASUREMENT_KEY = "meas";
  private final String CRITERIA_KEY = "crit";
  private final String WINDOW_ARRAY_KEY = "win";
  private final String STATE_KEY = "state";
  String[] criteria;
  int[] window;
  int state;
  WeeklyType measurement;

  /**
   * state keeps the int default of 0.
   */
  public WeeklyChallenge(WeeklyType measurement, String[] criteria, int[] window) {
    this.measurement = measurement;
    this.criteria = criteria;
    this.window = window;
  }

  public WeeklyChallenge() {
    measurement = WeeklyType.NONE;
    criteria = new String[0];
    window = new int[] {0, 0};
    state = 0;
  }


  /**
   * Any exception, such as a missing key, a win value that is not an array, or a measurement text
   * findByString rejects, resets all four fields to the defaults, including any already parsed.
   * Window entries that are not numbers become 0, and a missing state gives 0.
   */
  public WeeklyChallenge(String json) {

    try {
      JSONObject challengeJson = new JSONObject(json);

      measurement = WeeklyType.findByString(challengeJson.getString(MEASUREMENT_KEY));

      criteria = decodeCriteria(challengeJson);

      final JSONArray jArray = challengeJson.getJSONArray(WINDOW_ARRAY_KEY);
      window = new int[jArray.length()];
      for (int i = 0; i < window.length; i++) {
        window[i] = jArray.optInt(i);
      }

      state = challengeJson.optInt(STATE_KEY);

    }
    catch (Exception e) {
      Logs.c(TAG, "Something wrong with your JSON to build a WeeklyChallenge" + e.toString());
      WeeklyChallenge defaultChallenge = new WeeklyChallenge();

      measurement = defaultChallenge.getMeasurement();
      criteria = defaultChallenge.getCriteria();
      window = defaultChallenge.getWindow();
      state = defaultChallenge.getState();
    }
  }

  /**
   * A number or string becomes one criterion; an array yields its first two elements, and one with
   * fewer throws JSONException to the caller. Any other value type gives null.
   */
  private String[] decodeCriteria(JSONObject json) throws JSONException {

    Object criteriaValue = json.get(CRITERIA_KEY);

    if (criteriaValue instanceof Integer) {
      return new String[] {criteriaValue.toString()};
    }
    else if (criteriaValue instanceof String) {
      return new String[] {criteriaValue.toString()};
    }
    else if (criteriaValue instanceof JSONArray) {
      return new String[] {
          ((JSONArray) criteriaValue).getString(0),
          ((JSONArray) criteriaValue).getString(1)
      };
    }
    return null;
  }

  public String[] getCriteria() {
    return criteria;
  }

  public WeeklyType getMeasurement() {
    return measurement;
  }

  public int getState() {
    return state;
  }

  public int[] getWindow() { return window; }

  public void setState(int state) {
    this.state = state;
  }

  /**
   * A single criterion is written as a plain value and any other count as an array, the shapes
   * decodeCriteria reads back. The measurement is stored as the enum, which org.json writes as its
   * toString text, the form findByString looks up. On JSONException whatever was put so far is
   * returned.
   */
  public String toJSON() {

    JSONObject challengeJSON = new JSONObject();

    try {

      challengeJSON.put(WINDOW_ARRAY_KEY, new JSONArray(window))
        .put(MEASUREMENT_KEY, measurement)
        .put(CRITERIA_KEY,
          (criteria.length == 1) ? criteria[0] : new JSONArray(criteria))
        .put(STATE_KEY, state);

    } catch (JSONException e) {
      Logs.c(TAG, "Something wrong with your JSON");
    }

      return challengeJSON.toString();
  }

  public enum WeeklyType {
    NONE("DEFAULT"),
    LEVELS("levs"),
    TOTAL_LEVELS("tot_levs"),
    UNIQUE_LEVELS("uniq_levs"),
    TOTAL_UNIQUE_LEVELS("tot_uniq_levs"),
    STARS("stars"),
    TOTAL_STARS("tot_stars"),
    DAYS("days"),
    STREAK("streak"),
    LEVELS_IN_EXERCISE("levs_in_ex"),
    ALL_EXERCISES_IN_SUITE("all_ex_in_suite"),
    TASKS_PER_SUITE("tasks_per_suite"),
    MAX_STARS("max_stars"),
    PROGRAM_TOTAL_LEVELS("program_tot_levs");

    private final String text;

    WeeklyType(String text) {
      this.text = text;
    }

    /**
     * Searches the constants by their text; no match throws a plain Exception, which the JSON
     * constructor catches.
     */
    public static WeeklyType findByString(String weekType) throws Exception {
      for (WeeklyType type : WeeklyType.values()) {
        if (type.toString().equals(weekType)) {
          return type;
        }
      }

      throw new Exception();
    }

    @Override
    public String toString() {
      return this.text;
    }
  }
}
