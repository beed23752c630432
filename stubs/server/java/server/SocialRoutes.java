// Routes of the backend replacement that the team check-in calls (SocialCheckIn: soc/<uid>/checkin/...): teams of
// linked users, invite links with tokens, last check-in times (the user's latest block) and messages.
package server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Teams are symmetric: each side's team map holds the other's uid mapped to the invite token that
 * linked them.
 */
final class SocialRoutes {
    private SocialRoutes() {}

    /** Teammates a user may have besides themself. */
    static final int MAX_TEAM = 10;
    /**
     * The captured uid must be the bearer's own; me enforces this for every route here.
     */
    private static final String BASE = "soc/([^/]+)/checkin";

    static void register(BackendServer s) {
        Store store = s.store;
        s.route(BASE, (BackendServer.GetRoute) q -> status(me(q), store));
        // The token is made once and then returned unchanged on every later call.
        s.route(BASE + "/create", (BackendServer.GetRoute) q -> {
            Store.User u = me(q);
            if (u.checkin.isEmpty()) u.checkin = UUID.randomUUID().toString();
            return new JSONObject().put("tok", u.checkin);
        });
        // Each call makes a new single-use invite for this user; earlier links stay valid until
        // someone joins with them. Names are form-encoded into the link.
        s.route(BASE + "/get_link", q -> {
            Store.User u = me(q);
            String tok = UUID.randomUUID().toString();
            store.invites.put(tok, u);
            return new JSONObject().put("ok", "https://social.brainhq.com/checkin?tok=" + tok + "&first=" + enc(u.usr.optString("first_name"))
                    + "&last=" + enc(u.usr.optString("last_name")));
        });
        s.route(BASE + "/join", q -> {
            Store.User u = me(q);
            String tok = q.json().optString("tok");
            Store.User from = store.invites.get(tok);
            // The order of checks decides which error is reported. The invitee reusing a token
            // they already joined with gets 409 link_exists, because the invite was removed on
            // that join; anyone else using it gets 404.
            if (tok.isEmpty()) throw fail(400, "notok");
            if (u.team.containsValue(tok)) throw fail(409, "link_exists");
            if (from == null) throw fail(404, "invite_not_found"); // unknown, or used by someone
            if (from == u) throw fail(400, "self_invite");
            if (u.team.containsKey(from.uid)) throw fail(409, "equivalent_link_exists");
            // Both sides are capped at MAX_TEAM teammates, not counting the user themself.
            if (from.team.size() >= MAX_TEAM) throw fail(409, "src_network_full");
            if (u.team.size() >= MAX_TEAM) throw fail(409, "dest_network_full");
            // Removing the token makes it single-use, and both sides record the same token.
            store.invites.remove(tok);
            u.team.put(from.uid, tok);
            from.team.put(u.uid, tok);
            return new JSONObject().put("ok", true);
        });
        s.route(BASE + "/checkout", q -> {
            Store.User u = me(q);
            String from = q.json().optString("from");
            // "all" iterates a copy of the keys, because removing from the live keySet while
            // iterating it would throw ConcurrentModificationException. A uid not in the team
            // changes nothing.
            for (String t : "all".equals(from) ? new ArrayList<>(u.team.keySet()) : List.of(from)) {
                Store.User o = store.byUid(t);
                if (u.team.remove(t) != null && o != null) o.team.remove(u.uid);
            }
            return new JSONObject().put("ok", true);
        });
        s.route(BASE + "/directmessage", q -> {
            Store.User u = me(q);
            JSONObject b = q.json();
            // Only a current teammate can be messaged; anyone else gives 403. The message is added
            // to the recipient's inbox with a timestamp in epoch seconds.
            Store.User to = u.team.containsKey(b.optString("to")) ? store.byUid(b.optString("to")) : null;
            if (to == null) throw new BackendServer.Fail(403, "not in network");
            to.inbox.add(new JSONObject().put("from", u.uid).put("title", b.optString("title")).put("body", b.optString("body"))
                    .put("ts", System.currentTimeMillis() / 1000));
            return new JSONObject().put("ok", true);
        });
    }

    private static Store.User me(BackendServer.Req q) throws BackendServer.Fail {
        Store.User u = q.user();
        if (!u.uid.equals(q.m.group(1))) throw new BackendServer.Fail(403, "wrong user");
        return u;
    }

    /** The user and their teammates, each with their latest block's time as last check-in (-1: none yet). */
    private static JSONObject status(Store.User u, Store store) throws JSONException {
        // The user comes first, then teammates in the order they linked, since team is a
        // LinkedHashMap.
        JSONArray net = new JSONArray().put(member(u));
        for (String t : u.team.keySet()) net.put(member(store.byUid(t)));
        return new JSONObject().put("tok", u.checkin).put("network", net);
    }

    private static JSONObject member(Store.User u) throws JSONException {
        // Store.apply keeps recent newest first, so element 0 is the latest block and its ts is
        // epoch seconds.
        JSONArray recent = u.usr.optJSONArray("recent");
        return new JSONObject().put("first_name", u.usr.optString("first_name")).put("last_name", u.usr.optString("last_name"))
                .put("email", u.usr.optString("email")).put("goal_avatar", u.usr.optString("goal_avatar", "default")).put("uid", u.uid)
                .put("last_checkin", recent != null && recent.length() > 0 ? recent.getJSONObject(0).optInt("ts") : -1);
    }

    /** The error bodies DashSocCheckJoin compares: exactly {"err":"..."}. */
    private static BackendServer.Fail fail(int code, String err) throws JSONException {
        // Passing a body replaces handle's default {"error": ...} reply.
        return new BackendServer.Fail(code, err, new JSONObject().put("err", err));
    }

    /**
     * Form encoding, so spaces become '+'.
     */
    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }
}
