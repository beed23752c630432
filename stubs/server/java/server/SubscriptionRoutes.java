// Routes of the backend replacement that SubscriptionUtils calls: play_store_sync checks the Play Store purchases it is
// sent against Play's record of sales (Store.sold, which only a test fills; nothing here makes a purchase valid) and
// answers one "ok" entry per purchase: a sold one is assigned to the account (access_type play_store), an unknown one
// or one assigned to another account gets status "error" with dat.error "unknown" or "assigned".
package server;

import org.json.JSONArray;
import org.json.JSONObject;

final class SubscriptionRoutes {
    private SubscriptionRoutes() {}

    static void register(BackendServer s) {
        s.route("play_store_sync", q -> {
            Store.User u = q.user();
            JSONArray dat = new JSONArray(q.json().optString("dat", "[]")), ok = new JSONArray();
            for (int i = 0; i < dat.length(); i++) {
                String tok = dat.getJSONObject(i).optString("purchaseToken");
                Store.User owner = s.store.sold.get(tok);
                String error = !s.store.sold.containsKey(tok) ? "unknown" : owner != null && owner != u ? "assigned" : null;
                if (error == null) {
                    s.store.sold.put(tok, u);
                    u.usr.put("access_type", "play_store");
                    u.ts = (int) (System.currentTimeMillis() / 1000);
                }
                ok.put(new JSONObject().put("status", error == null ? "ok" : "error").put("src", tok)
                        .put("dat", error == null ? new JSONObject() : new JSONObject().put("error", error)));
            }
            return new JSONObject().put("ok", ok);
        });
    }
}
