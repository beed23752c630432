/*
 * Classifies the links the app is started with and keeps at most one pending link in static state
 * until a later screen consumes it. checkStartUrl sorts a URI into SSO login, Technogym ASM,
 * exercise or nothing, and sets pendingUri and the SSO flag; setCheckinUrl and
 * setAirbridgeDeepLink feed in links from other entry points. Consumers then read the pending
 * link: getAsmPath parses an ASM link, getCheckinLink takes a social check-in link, and
 * maybeFollowLink turns an exercise link into a level path in ViewState and opens the matching
 * screen. Each new link overwrites the previous one.
 */
package com.veltetra.brainhq.app;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.veltetra.brainhq.JNItypes.JNI_exercise_level_path;
import com.veltetra.brainhq.alac.AlacActivity;
import com.veltetra.brainhq.models.Exercise;
import com.veltetra.brainhq.models.Perf;
import com.veltetra.brainhq.models.U;
import com.veltetra.brainhq.models.ViewState;
import com.veltetra.brainhq.services.BHQClient;
import com.veltetra.brainhq.settings.DebugMenuActivity;
import com.veltetra.brainhq.store.ExercisesActivity;
import com.veltetra.brainhq.utils.Logs;
import com.veltetra.brainhq.utils.Prefs;

import java.util.List;

public class LinkManager {

    public enum LinkType {
        LINK_TYPE_NONE, LINK_TYPE_BHQ, LINK_TYPE_SSO, LINK_TYPE_TG,
    }

    // for logs
    private static final String TAG = "bhq:LinkManager";

    // special host for social
    private static final String SOCIAL_HOST = "social.brainhq.com";

    // path for checkin deep link against the social host,
    private static final String SOCIAL_PATH = "/checkin";

    // Query param asking the app to exit when the user logs out.
    private static final String EXIT_ON_LOGOUT = "exit_on_logout";

    // Result is true for login links w sso tokens.
    private static boolean doingSso = false;

    // Pending URL.
    private static Uri pendingUri = null;

    // first path segment of exercise links
    private static final String PATH_0 = "mob";
    // second path segment of exercise links
    private static final String PATH_1 = "exercise";

    // host suffix for links
    private static final String HOST_SUFFIX = ".brainhq.com";

    // the special app_host we use for technogym case.
    private static final String TG_ASM = "asm";
    // host for SSO links with the brainhq scheme.
    private static final String BHQ_SSO_URI = "login";
    // path for SSO links over https.
    private static final String HTTP_SSO_URI = "/mob/login";
    // parameter for mob links to authenticate via.
    private static final String BHQ_TOK = "tok";

    // Query param asking for the Setup menu
    private static final String SETUP = "setup";
    /**
     * Used as a marker: handleSSO stores it as the pending link, and maybeFollowLink compares
     * against it to open the debug menu instead of an exercise.
     */
    private static final Uri SETUP_URI = Uri.parse("https://secure.brainhq.com/setup");

    // Process a potential start link and return its type,
    // if no valid link was found, pending link is explicitly reset to allow
    // normal app user flow.
    public static LinkType checkStartUrl(Uri uri) {

        // Logs the link without its query, which keeps the tok value out of the log.
        Logs.c(TAG, "checkStartUrl - " + uri.buildUpon().clearQuery().build());

        if ((uri.getScheme().equals("brainhq") && uri.getHost().equals(BHQ_SSO_URI))
                || (uri.getScheme().equals("https") && hasBHQHost(uri) && uri.getPath().equals(HTTP_SSO_URI))) {

            if (handleSSO(uri)) {
                return LinkType.LINK_TYPE_SSO;
            }
        }

        // Technogym ASM links
        if (uri.getScheme().equals("brainhq") && uri.getHost().equals(TG_ASM)) {
            Logs.c(TAG, "Route to Technogym ASM");
            pendingUri = uri;
            return LinkType.LINK_TYPE_TG;
        }

        // Reached only by links that are neither tokened SSO nor ASM; an ASM link returns above
        // and leaves the flag as it was.
        doingSso = false;

        if (hasBHQHost(uri)) {
            List<String> path = uri.getPathSegments();
            if (path.size() >= 2 && path.get(0).equals(PATH_0) && path.get(1).equals(PATH_1)) {
                Logs.c(TAG, "Route to Normal App Link");
                pendingUri = uri;
                return LinkType.LINK_TYPE_BHQ;
            }
        }

        // For an unrecognised link the logout-exit preference is cleared along with the pending
        // link, so values from an earlier SSO start do not carry over.
        Prefs.remove("logout-exit");
        pendingUri = null;
        return LinkType.LINK_TYPE_NONE;
    }

    public static boolean doingSSO(){
        return doingSso;
    }

    // Generate ASM path w asm link.
    public static JNI_exercise_level_path getAsmPath() {
        if (pendingUri != null && pendingUri.getHost() != null && pendingUri.getHost().equals(TG_ASM)) {
            List<String> path = pendingUri.getPathSegments();
            Logs.c(TAG, "asm link");
            if (path.isEmpty()) {
                return null;
            }

            JNI_exercise_level_path jniPath = parse_segments(path, 0, JNI_exercise_level_path.trainingcontext_a_la_carte);
            if (!Perf.validTask(jniPath.getExercise_name())) {
                return null;
            }

            return jniPath;
        }
        return null;
    }

    /**
     * Consumes the pending link only when it is the social host's /checkin path; any other pending
     * link is left for other consumers.
     */
    public static Uri getCheckinLink() {
        Uri uri = null;

        if (pendingUri != null) {
            Logs.c(TAG, "gettingCheckinLink of " + pendingUri);
            if (pendingUri.getHost().equals(SOCIAL_HOST) && pendingUri.getPath().equals(SOCIAL_PATH)) {
                uri = pendingUri;
                pendingUri = null;
            }
        }
        return uri;
    }
    /**
     * Overwrites any pending link without classifying it.
     */
    public static void setCheckinUrl(Uri uri) {
        Logs.c(TAG, "setCheckinUrl:" + uri.toString());
        pendingUri = uri;
    }

    // The link an Airbridge link resolved to is handled as a start link.
    public static void setAirbridgeDeepLink(Uri uri) {
        Logs.c(TAG, "setAirbridgeDeepLink");
        checkStartUrl(uri);
    }

    // Process a potential SSO link and update relevant params.
    private static boolean handleSSO(Uri uri) {
        // Only tok is required; exit_on_logout and setup take effect only when exactly "true". A
        // setup request replaces the pending link with SETUP_URI, which survives because
        // checkStartUrl returns the SSO type right after this. The token is stored before the flag
        // is set.
        Logs.c(TAG, "Try SSO w/ bhq url: ");

        String token = uri.getQueryParameter(BHQ_TOK);
        if (token == null) {
            return false;
        }

        String exitOnLogout = uri.getQueryParameter(EXIT_ON_LOGOUT);
        if (exitOnLogout != null && exitOnLogout.equals("true")) {
            Prefs.set("logout-exit", "true");
        }

        String setup = uri.getQueryParameter(SETUP);
        if (setup != null && setup.equals("true")) {
            pendingUri = SETUP_URI;
        }

        BHQClient.setRawToken(token);
        doingSso = true;
        return true;
    }

    // Common check for a BHQ host.
    private static boolean hasBHQHost(Uri uri) {
        // Suffix match including the dot: secure.brainhq.com passes, bare brainhq.com does not.
        if (uri == null) {
            return false;
        }
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        return host.endsWith(HOST_SUFFIX);
    }

    /**
     * Returns true only after navigating and clearing the pending link. Every false return leaves
     * pendingUri as it was, so ASM and check-in links stay for their own readers.
     */
    public static boolean maybeFollowLink(Context context) {
        Logs.c(TAG, "maybeFollowLink: " + pendingUri);
        if (pendingUri == null) {
            return false;
        }

        if(pendingUri.equals(SETUP_URI)){
            DebugMenuActivity.Companion.to(context, "min");
        } else {
            List<String> segs = pendingUri.getPathSegments();
            if(pendingUri.getHost().equals(TG_ASM) || pendingUri.getHost().equals(SOCIAL_HOST)){
                return false;
            }
            else{
                // otherwise if something happens to be hosted on "*.brainhq", we route via
                // "mob/exercise/..."
                Logs.c(TAG, "mob link");
                // Needs mob, exercise and an exercise key, hence at least three segments and an
                // offset of 2.
                if (segs.size() < 3) {
                    return false;
                }

                JNI_exercise_level_path levelPath = parse_segments(segs, 2, JNI_exercise_level_path.trainingcontext_a_la_carte);
                if (!Perf.validTask(levelPath.getExercise_name())) {
                    return false;
                }

                // ViewState is filled before any screen starts so the destination reads this
                // exercise and level.
                ViewState.getInstance().setExKey(levelPath.getExercise_name());
                ViewState.getInstance().setExMenu(new Exercise(levelPath.getExercise_name()));
                ViewState.getInstance().setLevelPath(levelPath);

                // The non-subscriber branch casts context to Activity, so callers reaching it must
                // pass an Activity.
                if (U.subscribed()) {
                    AlacActivity.to(context);
                } else{
                    ExercisesActivity.Companion.to((Activity) context, ExercisesActivity.INFO_FRAG_TYPE);
                }
            }
        }

        // Cleared only after routing, so the same link is followed once.
        pendingUri = null;
        return true;
    }

    // Pull [ex, grid, y, x] from the path array, starting at offset.
    private static JNI_exercise_level_path parse_segments(List<String> path, int offset, int type) {
        // Segments after the key are one-based grid, y, x. For example, offset 2 on [mob,
        // exercise, someEx, 3, 2, 5] gives grid 2, y 1, x 4, and any absent segment stays 0. The
        // key at offset must exist, which both callers check first. The constructor takes x before
        // y.
        Logs.c(TAG, path.toString());

        String exKey = path.get(offset);
        Logs.c(TAG, "ex: " + exKey);

        String suiteKey = Perf.suiteForEx(exKey);
        Logs.c(TAG, "suite: " + suiteKey);

        int grid = 0;
        if (path.size() > offset + 1) {
            grid = parseIndex(path.get(offset + 1));
        }

        int y = 0;
        if (path.size() > offset + 2) {
            y = parseIndex(path.get(offset + 2));
        }

        int x = 0;
        if (path.size() > offset + 3) {
            x = parseIndex(path.get(offset + 3));
        }

        Logs.c(TAG, "grid: " + grid + " x: " + x + " y: " + y);

        return new JNI_exercise_level_path(type, suiteKey, exKey, grid, x, y);
    }

    // One-based path segment to zero-based index; 0 when the segment is not a number.
    private static int parseIndex(String seg) {
        // Values are not range-checked: "0" becomes -1 and "-4" becomes -5.
        try {
            return Integer.parseInt(seg) - 1;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
