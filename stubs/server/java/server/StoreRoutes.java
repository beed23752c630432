// Routes of the backend replacement that the store's focus screens call: set_focus keeps the chosen focus in the user's record.
package server;

import org.json.JSONObject;

final class StoreRoutes {
    private StoreRoutes() {}

    static void register(BackendServer s) {
        s.route("set_focus/([^/]+)", q -> {
            Store.User u = q.user();
            if (!u.uid.equals(q.m.group(1))) throw new BackendServer.Fail(403, "wrong user");
            u.usr.getJSONObject("foc").put("which", q.json().getString("which"));
            return new JSONObject().put("ok", true);
        });
    }
}
