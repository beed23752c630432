// Bootstrap parts of the backend replacement that the dashboard's meters read, derived from the user's
// suitestate:block_complete events: today's progress ("daily"), this week's blocks per day ("goal_cal"), and the
// user's results per level merged into the catalogue ("cfgs").
package server;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers that read a user's events and the catalogue; nothing is kept between
 * calls.
 */
final class DashData {
    private DashData() {}

    /**
     * Must match the local_date strings the events carry, which are also the keys of
     * dates_trained, e.g. "03-05-24".
     */
    private static final DateTimeFormatter MMDDYY = DateTimeFormatter.ofPattern("MM-dd-yy");

    /** The user's record with "daily" and "goal_cal" for the user's local today (tzo: minutes west of UTC). */
    static JSONObject usr(Store.User u, int tzo, JSONArray catalogue) throws JSONException {
        // Shifts now by the offset, then floors to whole days: with tzo=300 at 03:00 UTC, the
        // local time is 22:00, so today is the previous date. floorDiv keeps this right for times
        // before the epoch.
        LocalDate today = LocalDate.ofEpochDay(Math.floorDiv(System.currentTimeMillis() / 1000 - tzo * 60L, 86400));
        JSONArray cal = new JSONArray();
        JSONObject dates = u.usr.getJSONObject("dates_trained");
        // getValue()%7 makes Sunday 0 and Saturday 6, so slot d is Sunday plus d days. On a
        // Wednesday, d=0 goes back 3 days and d=6 lands 3 days ahead; days with no training give
        // 0.
        for (int d = 0; d < 7; d++) cal.put(dates.optInt(today.minusDays(today.getDayOfWeek().getValue() % 7 - d).format(MMDDYY)));
        JSONObject stars = new JSONObject(), exercises = new JSONObject(), pct = new JSONObject();
        Map<String, Integer> times = new HashMap<>();
        for (JSONObject e : u.evts) {
            JSONObject d = e.getJSONObject("data");
            if (!"suitestate:block_complete".equals(e.optString("mod") + ":" + e.optString("op"))) continue;
            String task = d.optString("task"), lev = task + "/" + d.optInt("set_no") + "/" + d.optInt("x") + "/" + d.optInt("y");
            // Counts every completion of this level in event order, across all days, before the
            // today filter. So passed is true only for the level's first completion ever.
            int n = times.merge(lev, 1, Integer::sum);
            if (!today.format(MMDDYY).equals(d.optString("local_date"))) continue;
            stars.put(d.optString("suite"), stars.optInt(d.optString("suite")) + d.optInt("stars"));
            if (!exercises.has(task)) exercises.put(task, new JSONArray());
            exercises.getJSONArray(task).put(new JSONObject().put("set_no", d.optInt("set_no")).put("x", d.optInt("x"))
                    .put("y", d.optInt("y")).put("passed", n == 1));
            JSONObject l = level(catalogue, task, d);
            // Keeps the best percentile per task today; events whose level is not in the catalogue
            // add no percentile.
            if (l != null) pct.put(task, Math.max(pct.optInt(task), percentile(d.optDouble("thresh"), l)));
        }
        // Writes into the stored record itself, so goal_cal and daily stay on it after the call;
        // era counts days since 2012-01-01.
        return u.usr.put("goal_cal", cal).put("daily", new JSONObject().put("era", ChronoUnit.DAYS.between(LocalDate.of(2012, 1, 1), today))
                .put("stars", stars).put("exercises", exercises).put("best_percentiles", pct));
    }

    /** The catalogue with each level the user completed carrying its results, in event order. */
    static Object cfgs(Store.User u, JSONArray catalogue) throws JSONException {
        // Edits the given catalogue in place and returns it. Later events overwrite last_thresh,
        // last_ts, ctx and best_thresh; orig_thresh keeps the first event's value; stars keeps the
        // maximum.
        for (JSONObject e : u.evts) {
            JSONObject d = e.getJSONObject("data");
            if (!"suitestate:block_complete".equals(e.optString("mod") + ":" + e.optString("op"))) continue;
            JSONObject l = level(catalogue, d.optString("task"), d);
            if (l == null) continue;
            double t = d.optDouble("thresh");
            // pk is kept as a JSON array encoded in a string; each completion appends its thresh.
            JSONArray pk = new JSONArray(l.optString("pk", "[]")).put(t);
            // Stamps noon UTC of the event's local date: "03-05-24" gives 2024-03-05T12:00Z. A
            // date that doesn't parse throws, which handle turns into a 500.
            long ts = LocalDate.parse(d.optString("local_date"), MMDDYY).atStartOfDay().plusHours(12).toEpochSecond(ZoneOffset.UTC);
            l.put("times_completed", l.optInt("times_completed") + 1).put("orig_thresh", l.optDouble("orig_thresh", t))
                    .put("last_thresh", t).put("best_thresh", d.optDouble("best_thresh", t)).put("pk", pk.toString())
                    .put("stars", Math.max(l.optInt("stars"), d.optInt("stars"))).put("last_ts", ts).put("ctx", d.optString("ctx"));
        }
        return catalogue;
    }

    /**
     * Finds the level by exercise name, then grid equal to set_no with matching x and y, taking
     * the first match. It also copies the exercise's flipped flag onto the level, so percentile
     * can read it.
     */
    private static JSONObject level(JSONArray catalogue, String task, JSONObject d) throws JSONException {
        for (int i = 0; i < catalogue.length(); i++) {
            JSONObject ex = catalogue.getJSONObject(i);
            if (!task.equals(ex.optString("ex"))) continue;
            JSONArray levs = ex.getJSONArray("levs");
            for (int j = 0; j < levs.length(); j++) {
                JSONObject l = levs.getJSONObject(j);
                if (l.optInt("grid") == d.optInt("set_no") && l.optInt("x") == d.optInt("x") && l.optInt("y") == d.optInt("y"))
                    return l.put("flipped", ex.optBoolean("flipped"));
            }
        }
        return null;
    }

    /** Where thresh falls in the level's norm (m, sd), as 1..99, as the app's Perf.percentile reckons it. */
    private static int percentile(double thresh, JSONObject l) {
        // flipped negates z, so a lower thresh ranks higher there. sd defaults to 1; when sd is 0
        // or less, the result is forced to 50 whatever z holds.
        double sd = l.optDouble("sd", 1), z = (thresh - l.optDouble("m")) / sd * (l.optBoolean("flipped") ? -1 : 1);
        double x = Math.abs(z) / Math.sqrt(2), t = 1 / (1 + 0.3275911 * x);
        // A polynomial approximation of erf(|z|/√2); then (1±erf)·50 is the normal CDF in percent.
        // z=0 gives 50, and z=1 gives about 84, clamped to 1..99.
        double erf = 1 - ((((1.061405429 * t - 1.453152027) * t + 1.421413741) * t - 0.284496736) * t + 0.254829592) * t * Math.exp(-x * x);
        return sd <= 0 ? 50 : (int) Math.max(1, Math.min(99, Math.round((z >= 0 ? 1 + erf : 1 - erf) * 50)));
    }
}
