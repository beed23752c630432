// Routes of the backend replacement that the settings screens call: help tickets (help, delete-account requests too) and sent logs.
package server;

import org.json.JSONObject;

final class SettingsRoutes {
    private SettingsRoutes() {}

    static void register(BackendServer s) {
        s.route("help", q -> {
            Store.User u = q.user();
            u.help.add(q.json());
            return new JSONObject().put("ok", true).put("ticket", u.help.size());
        });
        s.route("log/([^/]+)", q -> {
            Store.User u = q.user();
            if (!u.uid.equals(q.m.group(1))) throw new BackendServer.Fail(403, "wrong user");
            u.logs.add(q.raw);
            return new JSONObject().put("ok", true);
        });
    }
}
