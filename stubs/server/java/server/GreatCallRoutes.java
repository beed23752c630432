// Routes of the backend replacement for partner (GreatCall) devices: greatcallsso signs in the account of the device
// whose numbers it is sent (made on its first sign-in, with a no-email login "jb<mdn>@mail.example"), and
// ch_login_sso/<uid> changes that account's login to the email the user gives.
package server;

import java.util.UUID;
import org.json.JSONObject;

final class GreatCallRoutes {
    private GreatCallRoutes() {}

    static void register(BackendServer s) {
        s.route("greatcallsso", q -> {
            JSONObject b = q.json();
            String id = b.optString("device_id"), mdn = b.optString("mdn");
            if (id.isEmpty() || mdn.isEmpty()) throw new BackendServer.Fail(400, "device numbers missing");
            String device = id + ":" + mdn;
            Store.User u = s.store.devices.get(device);
            boolean isNew = u == null;
            if (isNew) {
                u = s.store.add("jb" + mdn + "@mail.example", UUID.randomUUID().toString(), "", "", "en-us", "greatcall");
                s.store.devices.put(device, u);
            }
            return s.store.grant(u, null).put("new_usr", isNew);
        });
        s.route("ch_login_sso/([^/]+)", q -> {
            Store.User u = q.user();
            if (!u.uid.equals(q.m.group(1))) throw new BackendServer.Fail(403, "wrong user");
            JSONObject b = q.json();
            String login = b.optString("new_login").trim();
            if (login.isEmpty() || s.store.byLogin(b.optString("curr_login")) != u) throw new BackendServer.Fail(400, "wrong login");
            Store.User other = s.store.byLogin(login);
            if (other != null && other != u) throw new BackendServer.Fail(409, "login taken");
            s.store.relogin(u, login);
            return new JSONObject().put("ok", true);
        });
    }
}
