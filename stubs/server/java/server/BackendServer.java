// Replacement of the app's own server (BHQClient's /api/v2/...) for local runs: in-memory accounts, tokens and user data.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Routes are regexes matched against the path after /api/v2/, tried in the order they were
 * registered; a route returns the JSON body of a 200 reply or throws Fail for any other status.
 */
public final class BackendServer {
    private static final String BASE = "/api/v2/";
    private final HttpServer http;
    /**
     * Shared with the other route classes, which reach it as s.store, and with tests, which read
     * it directly.
     */
    final Store store = new Store();
    /**
     * Insertion order is the order handle tries the patterns in, so the first registered pattern
     * that fully matches wins.
     */
    private final Map<Pattern, Route> routes = new LinkedHashMap<>();

    interface Route { JSONObject run(Req q) throws Exception; }
    /** A route that also answers GET. */
    interface GetRoute extends Route {}

    /**
     * Without a body, handle answers {"error": message}; with one, that body is sent exactly as
     * given.
     */
    static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;
        final JSONObject body;
        Fail(int code, String msg) { this(code, msg, null); }
        Fail(int code, String msg, JSONObject body) { super(msg); this.code = code; this.body = body; }
    }

    /**
     * The matcher m has already matched the path after /api/v2/, so group(1) is the segment
     * captured by the route's pattern (a uid in most routes).
     */
    final class Req {
        final HttpExchange x; final Matcher m; final String body; final byte[] raw;
        Req(HttpExchange x, Matcher m, byte[] raw) { this.x = x; this.m = m; this.raw = raw; this.body = new String(raw, StandardCharsets.UTF_8); }
        /**
         * An empty body parses as {}, so optString and optJSONArray calls on it give their
         * defaults instead of failing.
         */
        JSONObject json() throws JSONException { return new JSONObject(body.isEmpty() ? "{}" : body); }
        /**
         * Reads a form-encoded body: "grant_type=password&username=a%40b" gives
         * {grant_type=password, username=a@b}; pairs with no '=' or an empty key are skipped, and
         * a repeated key keeps its last value.
         */
        Map<String, String> form() {
            Map<String, String> f = new HashMap<>();
            for (String kv : body.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) f.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
            return f;
        }
        String header(String k) { String v = x.getRequestHeaders().getFirst(k); return v == null ? "" : v; }
        /**
         * "Bearer abc" gives "abc"; anything else gives "", which matches no stored access token
         * because grant only stores random UUIDs.
         */
        String bearer() { String a = header("Authorization"); return a.startsWith("Bearer ") ? a.substring(7) : ""; }
        Store.User user() throws Fail {
            Store.User u = store.byAccess(bearer());
            if (u == null) throw new Fail(401, "unauthorized");
            return u;
        }
    }

    /**
     * Binds to loopback only; with port 0 the system picks a free port, which port() then reports.
     * All routes are registered before start, so no request sees a partial table.
     */
    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Password sign-in; a wrong password and an unknown login both give 401 "invalid
        // credentials".
        route("auth/u", q -> {
            Map<String, String> f = q.form();
            if (!"password".equals(f.get("grant_type"))) throw new Fail(400, "unsupported grant_type");
            Store.User u = store.byLogin(f.getOrDefault("username", ""));
            if (u == null || !u.pw.equals(f.get("password"))) throw new Fail(401, "invalid credentials");
            return store.grant(u, null);
        });
        // Refresh sign-in hands back the same refresh token with a fresh access token.
        // Store.byRefresh also accepts an access token here.
        route("auth", q -> {
            Map<String, String> f = q.form();
            if (!"refresh_token".equals(f.get("grant_type"))) throw new Fail(400, "unsupported grant_type");
            Store.User u = store.byRefresh(f.getOrDefault("refresh_token", ""));
            if (u == null) throw new Fail(401, "invalid refresh token");
            return store.grant(u, f.get("refresh_token"));
        });
        // Requires a valid access token, then drops it together with the refresh token from the
        // body.
        route("logout", q -> {
            q.user();
            store.revoke(q.bearer(), q.json().optString("refresh_token"));
            return new JSONObject().put("ok", true);
        });
        // Only checks that the login exists; nothing is sent or changed.
        route("reset_pw", q -> {
            if (store.byLogin(q.json().optString("login")) == null) throw new Fail(404, "unknown login");
            return new JSONObject().put("ok", true);
        });
        // consent_by_ip is true only when the raw query string contains override_ip=; pw_valid
        // applies Store.pwValid, which needs at least 8 characters.
        route("prevalidate/pwgdpr", q -> new JSONObject()
                .put("consent_by_ip", q.x.getRequestURI().getRawQuery() != null && q.x.getRequestURI().getRawQuery().contains("override_ip="))
                .put("pw_valid", Store.pwValid(q.json().optString("password"))));
        // Checks run in this order: missing login 400, taken login 401, bad password or mismatched
        // confirmation 400. An absent password_confirmation defaults to the password, so it
        // passes.
        route("signup/mobv2", q -> {
            JSONObject b = q.json();
            String login = b.optString("login").trim(), pw = b.optString("password");
            if (login.isEmpty()) throw new Fail(400, "login missing");
            if (store.byLogin(login) != null) throw new Fail(401, "login taken");
            if (!Store.pwValid(pw) || !pw.equals(b.optString("password_confirmation", pw))) throw new Fail(400, "invalid password");
            Store.User u = store.add(login, pw, b.optString("first_name"), b.optString("last_name"),
                    b.optString("locale", "en-us"), b.optString("partner", "free_bhq"));
            // Events queued before signup (raw_upd) are applied before any tokens are issued.
            store.take(u, b.optJSONArray("raw_upd"));
            return store.grant(u, null);
        });
        // Queued events are taken first, so the record and catalogue built next already reflect
        // them. The catalogue is re-read on each call; DashData.usr and DashData.cfgs both write
        // into that same fresh copy.
        route("bootstrap_sync", q -> {
            Store.User u = q.user();
            JSONArray ok = store.take(u, q.json().optJSONArray("upd")), cat = (JSONArray) cfgs();
            return new JSONObject().put("usr", DashData.usr(u, q.json().optInt("usr_tzo"), cat)).put("ts", u.ts).put("cfgs", DashData.cfgs(u, cat)).put("clear_cfgs", true)
                    .put("txt", store.txt).put("upd", ok);
        });
        // The uid in the path must belong to the bearer's account, else 403.
        route("upd/usr/([^/]+)/bulk", q -> {
            Store.User u = q.user();
            if (!u.uid.equals(q.m.group(1))) throw new Fail(403, "wrong user");
            return new JSONObject().put("ok", store.take(u, q.json().optJSONArray("upd")));
        });
        // Needs only an Authorization header beginning with Basic; the account comes from the uid
        // in the path, and an unknown uid gives 404.
        route("anonbulk/([^/]+)", q -> {
            if (!q.header("Authorization").startsWith("Basic ")) throw new Fail(401, "unauthorized");
            Store.User u = store.byUid(q.m.group(1));
            if (u == null) throw new Fail(404, "unknown user");
            return new JSONObject().put("ok", store.take(u, q.json().optJSONArray("upd")));
        });
        SettingsRoutes.register(this);
        StoreRoutes.register(this);
        SocialRoutes.register(this);
        TrainerRoutes.register(this);
        SubscriptionRoutes.register(this);
        GreatCallRoutes.register(this);
        // Assets get their own "/bucket/" context; HttpServer picks the longest matching context
        // path, so those requests never reach handle.
        AssetRoutes.register(http);
        http.createContext("/", this::handle);
        http.start();
    }

    void route(String re, Route r) { routes.put(Pattern.compile(re), r); }

    private void handle(HttpExchange x) throws IOException {
        int code = 200;
        JSONObject res;
        try {
            byte[] raw = x.getRequestBody().readAllBytes();
            String path = x.getRequestURI().getPath();
            Route r = null;
            Matcher m = null;
            if (path.startsWith(BASE)) for (Map.Entry<Pattern, Route> e : routes.entrySet()) {
                // matches() needs the whole remainder to match, so the pattern "auth" never
                // catches "auth/u", and the reverse holds too.
                m = e.getKey().matcher(path.substring(BASE.length()));
                if (m.matches()) { r = e.getValue(); break; }
            }
            // Paths outside /api/v2/ never enter the loop and also end here with 404.
            if (r == null) throw new Fail(404, "no route");
            // The method is checked only after a route is found, so a GET to an unknown path gives
            // 404, not 405.
            if (!"POST".equals(x.getRequestMethod()) && !("GET".equals(x.getRequestMethod()) && r instanceof GetRoute)) throw new Fail(405, "POST only");
            res = r.run(new Req(x, m, raw));
        } catch (Fail f) {
            code = f.code;
            res = f.body != null ? f.body : err(f.getMessage());
        } catch (JSONException e) {
            code = 400;
            res = err("bad json: " + e.getMessage());
        } catch (Exception e) {
            code = 500;
            res = err(e.toString());
        }
        // Every reply, errors included, is a JSON object sent with its exact length.
        byte[] out = res.toString().getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(code, out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    private static JSONObject err(String msg) {
        // put fails only on a bad key or value; the fallback keeps the reply a valid, empty
        // object.
        try { return new JSONObject().put("error", msg); } catch (JSONException e) { return new JSONObject(); }
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    /** The exercise catalogue, re-read each time: property bhq.cfgs, else stubs/server/data/cfgs.json; none gives []. */
    static Object cfgs() throws IOException, JSONException {
        Path p = Path.of(System.getProperty("bhq.cfgs", "stubs/server/data/cfgs.json"));
        // nextValue accepts any top-level JSON value; bootstrap_sync casts it to an array. A
        // missing file gives an empty catalogue.
        return Files.exists(p) ? new JSONTokener(Files.readString(p)).nextValue() : new JSONArray();
    }

    public static BackendServer start(int port) {
        try { return new BackendServer(port); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /**
     * The port actually bound, which differs from the requested port when 0 was passed.
     */
    public int port() { return http.getAddress().getPort(); }

    public String root() { return "http://127.0.0.1:" + port(); }

    /**
     * A delay of 0 means exchanges still in progress are not waited for.
     */
    public void stop() { http.stop(0); }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend replacement on " + s.root());
        // Joining its own thread never returns, so the process keeps serving until it is killed.
        Thread.currentThread().join();
    }
}
