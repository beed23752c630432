// In-memory state of the backend replacement (BackendServer): accounts, tokens, each user's record and events.
package server;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Store {
    /** Fields EventQueue.push and Evt add to every event; they are not profile properties. */
    private static final Set<String> STD = new HashSet<>(Arrays.asList("device", "locale", "appversion", "tzo", "local_date", "guid", "suid"));

    static final class User {
        final String uid, pw;
        String login;
        final JSONObject usr;
        final List<JSONObject> evts = new ArrayList<>();
        final Set<String> seen = new HashSet<>();
        final List<JSONObject> help = new ArrayList<>();
        final List<byte[]> logs = new ArrayList<>();
        /** Check-in: own check-in token (after create), teammates (uid -> invite token that linked them), messages got. */
        String checkin = "";
        final Map<String, String> team = new LinkedHashMap<>();
        final List<JSONObject> inbox = new ArrayList<>();
        int ts = now();
        User(String uid, String login, String pw, JSONObject usr) { this.uid = uid; this.login = login; this.pw = pw; this.usr = usr; }
    }

    private final Map<String, User> uids = new HashMap<>(), logins = new HashMap<>(), access = new HashMap<>(), refresh = new HashMap<>();
    private int next = 1001;
    /** Partner devices ("<device_id>:<mdn>") -> the account made on the device's first sign-in. */
    final Map<String, User> devices = new HashMap<>();
    /** Check-in invite tokens (from get_link) -> inviter, until one joins with it. */
    final Map<String, User> invites = new HashMap<>();
    /** Play's record of sold subscriptions: purchase token -> the account it is assigned to (null until one syncs it); filled by tests only. */
    final Map<String, User> sold = new HashMap<>();
    /** The server's text pairs ([key, value]) that each bootstrap hands to the app's text table. */
    final JSONArray txt = new JSONArray();

    static boolean pwValid(String pw) { return pw.length() >= 8; }

    private static int now() { return (int) (System.currentTimeMillis() / 1000); }

    private static String key(String login) { return login.trim().toLowerCase(Locale.ROOT); }

    User byLogin(String login) { return logins.get(key(login)); }
    User byUid(String uid) { return uids.get(uid); }
    User byAccess(String tok) { return access.get(tok); }
    /** A raw SSO token is stored as both tokens by the app, so an access token also refreshes. */
    User byRefresh(String tok) { User u = refresh.get(tok); return u != null ? u : access.get(tok); }

    User add(String login, String pw, String first, String last, String locale, String partner) throws JSONException {
        String uid = "u" + next++;
        String[] loc = locale.split("-");
        JSONObject usr = new JSONObject()
                .put("uid", uid).put("email", login).put("first_name", first).put("last_name", last)
                .put("locale", locale).put("country", loc.length > 1 ? loc[1].toUpperCase(Locale.ROOT) : "")
                .put("partner", partner).put("study", "bhq").put("app", "bhq").put("access_type", "none")
                .put("reg", ChronoUnit.DAYS.between(LocalDate.of(2012, 1, 1), LocalDate.now()))
                .put("levs", 0).put("tot_stars", 0).put("dates_trained", new JSONObject()).put("recent", new JSONArray())
                .put("notifs", "").put("foc", new JSONObject().put("which", "default")).put("require_tc", false)
                .put("phone", "undefined").put("country_code", "undefined")
                .put("mixins", new JSONArray().put("onboarding")).put("prefs", new JSONObject());
        User u = new User(uid, login, pw, usr);
        uids.put(uid, u);
        logins.put(key(login), u);
        return u;
    }

    /** The account signs in with [login] from now on, and its record's email is that login. */
    void relogin(User u, String login) throws JSONException {
        logins.remove(key(u.login));
        logins.put(key(u.login = login), u);
        u.usr.put("email", login);
        u.ts = now();
    }

    /** A new access token, with the given refresh token (kept until logout) or, when null, a new one. */
    JSONObject grant(User u, String rt) throws JSONException {
        if (rt == null) refresh.put(rt = UUID.randomUUID().toString(), u);
        String at = UUID.randomUUID().toString();
        access.put(at, u);
        return new JSONObject().put("access_token", at).put("refresh_token", rt).put("resource_owner", u.uid);
    }

    void revoke(String at, String rt) { access.remove(at); refresh.remove(rt); }

    /** Takes queued events ({mod, op, data{guid,..}}), applies each guid once, and returns the guids taken. */
    JSONArray take(User u, JSONArray upd) throws JSONException {
        JSONArray ok = new JSONArray();
        for (int i = 0; upd != null && i < upd.length(); i++) {
            JSONObject e = upd.optJSONObject(i);
            JSONObject d = e == null ? null : e.optJSONObject("data");
            if (d == null || d.optString("guid").isEmpty()) continue;
            if (u.seen.add(d.optString("guid"))) {
                apply(u, e.optString("mod") + ":" + e.optString("op"), d);
                u.evts.add(e);
            }
            ok.put(d.optString("guid"));
        }
        if (ok.length() > 0) u.ts = now();
        return ok;
    }

    private static void apply(User u, String modOp, JSONObject d) throws JSONException {
        JSONObject usr = u.usr;
        switch (modOp) {
            case "prof:update_props":
                for (java.util.Iterator<String> it = d.keys(); it.hasNext(); ) {
                    String k = it.next();
                    if (!STD.contains(k)) usr.put(k, d.get(k));
                }
                break;
            case "prof:add_goal": {
                JSONObject dat = d.optJSONObject("dat");
                int n = dat == null ? 0 : dat.optInt("n");
                usr.put("weekly_goal", n).put("goal_cat", d.optString("cat")).put("goal_val", n);
                break;
            }
            case "notif:add":
            case "notif:rem": {
                List<String> l = new ArrayList<>();
                for (String s : usr.optString("notifs").split(",")) if (!s.trim().isEmpty()) l.add(s.trim());
                l.remove(d.optString("val"));
                if (modOp.endsWith("add")) l.add(d.optString("val"));
                usr.put("notifs", String.join(", ", l));
                break;
            }
            case "core:add_device_id":
                usr.put("devids", d.optString("val"));
                break;
            case "suitestate:block_complete": {
                int stars = d.optInt("stars");
                String suite = d.optString("suite") + "_stars", day = d.optString("local_date");
                usr.put("levs", usr.optInt("levs") + 1).put("tot_stars", usr.optInt("tot_stars") + stars)
                        .put(suite, usr.optInt(suite) + stars);
                JSONObject dates = usr.getJSONObject("dates_trained");
                if (!day.isEmpty()) dates.put(day, dates.optInt(day) + 1);
                JSONArray recent = new JSONArray().put(new JSONObject().put("ex", d.optString("task")).put("ts", now()));
                JSONArray old = usr.getJSONArray("recent");
                for (int i = 0; i < old.length(); i++)
                    if (!d.optString("task").equals(old.getJSONObject(i).optString("ex"))) recent.put(old.get(i));
                usr.put("recent", recent);
                break;
            }
            default: // kept in u.evts only
        }
    }
}
