// Route of the backend replacement for the daily trainer (Timegarden.fetch): tg_v4/<uid> builds the day's menu from the
// catalogue and the user's events: one level per suite (with a chosen focus, per exercise of that focus, as
// stubs/server/data/focus.json lists them), the first of its exercises not played before today.
package server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;

final class TrainerRoutes {
    private TrainerRoutes() {}

    static void register(BackendServer s) {
        s.route("tg_v4/([^/]+)", q -> {
            Store.User u = q.user();
            if (!u.uid.equals(q.m.group(1))) throw new BackendServer.Fail(403, "wrong user");
            // tzo is minutes west of UTC, as the app sends it; the menu expires at the user's next midnight, in local seconds.
            long now = System.currentTimeMillis() / 1000, local = now - Long.parseLong(q.json().optString("tzo", "0")) * 60;
            String today = LocalDate.ofEpochDay(Math.floorDiv(local, 86400)).format(DateTimeFormatter.ofPattern("MM-dd-yy"));
            JSONArray key = new JSONArray().put("trainer").put(today);
            Set<String> before = new HashSet<>(), done = new HashSet<>();
            boolean complete = false;
            for (JSONObject e : u.evts) {
                JSONObject d = e.getJSONObject("data");
                String op = e.optString("mod") + ":" + e.optString("op");
                if (op.equals("tg:complete_item")) complete |= key.toString().equals(String.valueOf(d.optJSONArray("id")));
                if (!op.equals("suitestate:block_complete")) continue;
                String lev = d.optString("task") + "/" + d.optInt("set_no") + "/" + d.optInt("x") + "/" + d.optInt("y");
                (today.equals(d.optString("local_date")) ? done : before).add(lev);
            }
            JSONArray trainer = new JSONArray(), exhausted = new JSONArray();
            if (complete) exhausted.put(new JSONObject().put("key", new JSONArray().put("exhausted").put(today)).put("dat", true));
            else {
                JSONArray dat = new JSONArray();
                Set<String> groups = new HashSet<>();
                JSONArray cat = (JSONArray) BackendServer.cfgs();
                String f = new JSONObject(Files.readString(Path.of("stubs/server/data/focus.json"))).optString(u.usr.getJSONObject("foc").optString("which"), null);
                List<String> focus = f == null ? null : List.of(f.split(","));
                for (int i = 0; i < cat.length(); i++) {
                    JSONObject ex = cat.getJSONObject(i);
                    if (focus != null && !focus.contains(ex.getString("ex"))) continue;
                    String group = ex.getString(focus != null ? "ex" : "suite");
                    JSONArray levs = ex.getJSONArray("levs");
                    for (int j = 0; j < levs.length() && !groups.contains(group); j++) {
                        JSONObject l = levs.getJSONObject(j);
                        String lev = ex.getString("ex") + "/" + l.getInt("grid") + "/" + l.getInt("x") + "/" + l.getInt("y");
                        if (before.contains(lev)) continue;
                        groups.add(group);
                        dat.put(new JSONObject().put("suitekey", ex.getString("suite")).put("exkey", ex.getString("ex"))
                                .put("setno", l.getInt("grid")).put("x", l.getInt("x")).put("y", l.getInt("y"))
                                .put("theme", j == 0 ? "new" : "grad")
                                .put("dose", new JSONObject().put("blocks", new JSONArray().put(done.contains(lev) ? 1 : 0).put(1))));
                    }
                }
                if (dat.length() > 0) trainer.put(new JSONObject().put("key", key).put("dat", dat));
            }
            return new JSONObject().put("menu", new JSONObject().put("expiry", Math.floorDiv(local, 86400) * 86400 + 86400)
                    .put("ts", now).put("trainer", trainer).put("alac", new JSONArray()).put("qaire", new JSONArray())
                    .put("video", new JSONArray()).put("exhausted", exhausted));
        });
    }
}
