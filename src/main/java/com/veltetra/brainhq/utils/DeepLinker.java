/*
 * Keeps one pending deep link in static state. setDeepLink accepts either the setup link, or a
 * link on a host ending in the suffix whose path begins with the mob and exercise segments.
 * handleDeepLink later acts on it. An exercise link writes the exercise key, menu and level path
 * into ViewState, then opens AlacActivity for subscribers or the exercises info screen for others.
 * Handling a link clears it, and so does clearDeepLink.
 */
package com.veltetra.brainhq.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.veltetra.brainhq.JNItypes.JNI_cluster_type;
import com.veltetra.brainhq.JNItypes.JNI_exercise_level_path;
import com.veltetra.brainhq.alac.AlacActivity;
import com.veltetra.brainhq.models.Exercise;
import com.veltetra.brainhq.models.Perf;
import com.veltetra.brainhq.models.U;
import com.veltetra.brainhq.models.ViewState;
import com.veltetra.brainhq.settings.DebugMenuActivity;
import com.veltetra.brainhq.store.ExercisesActivity;

import java.util.List;

public class DeepLinker {

    private final static String TAG = "com.veltetra.brainhq.utils.DeepLinker";

    // URL for in-app debug settings.
    public static final Uri SETUP_URI = Uri.parse("https://secure.app.example/setup");

    private final static String HOST_SUFFIX = ".app.example";
    private final static String PATH_0 = "mob";
    private final static String PATH_1 = "exercise";

    /**
     * Null means nothing is pending.
     */
    private static Uri pendingUri = null;

    public static void clearDeepLink() {
        pendingUri = null;
    }

    public static boolean handleDeepLink(Context ctx) {
        Logs.c(TAG, "handleDeepLink: " + pendingUri);

        if (pendingUri == null) {
            return false;
        } else if (pendingUri.equals(SETUP_URI)) {
            DebugMenuActivity.to(ctx, "min");
        } else {
            List<String> segments = pendingUri.getPathSegments();
            // Extract the exercise ID and optional level values.
            if (segments.size() < 3) {
                // Rejected links return false without clearing the pending link.
                return false;
            }
            String exId = segments.get(2);
            String ability = Perf.suiteForEx(exId);
            int n1;
            int n2;
            int n3;
            try {
                // Level numbers in the link are 1-based and missing ones become 0. For example,
                // segments 2 and 5 after the exercise ID give n1 = 1, n2 = 4 and n3 = 0.
                n1 = (segments.size() <= 3) ? 0 : Integer.parseInt(segments.get(3)) - 1;
                n2 = (segments.size() <= 4) ? 0 : Integer.parseInt(segments.get(4)) - 1;
                n3 = (segments.size() <= 5) ? 0 : Integer.parseInt(segments.get(5)) - 1;
            } catch (NumberFormatException e) {
                return false;
            }
            // A segment of 0 or below turns into a negative index here and rejects the link.
            if (n1 < 0 || n2 < 0 || n3 < 0) {
                return false;
            }
            // Validate exId before using.
            if (!Perf.validTask(exId)) {
                return false;
            }
            ViewState.getInstance().setExKey(exId);
            ViewState.getInstance().setExMenu(new Exercise(exId));
            // The third level number goes in before the second, following the constructor's
            // argument order.
            ViewState.getInstance().setLevelPath(
                    new JNI_exercise_level_path(JNI_cluster_type.a_la_carte, ability, exId, n1, n3, n2));

            if(U.subscribed())
                AlacActivity.to(ctx);
            else
                ExercisesActivity.to((Activity) ctx, ExercisesActivity.ExercisesFragmentType.INFO);
        }
        pendingUri = null;
        return true;
    }

    private static boolean hasBHQHost(@Nullable Uri uri) {
        if (uri == null) {
            return false;
        }
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        // The suffix starts with a dot, so only subdomains match and the bare domain does not.
        return host.endsWith(HOST_SUFFIX);
    }

    public static boolean setDeepLink(Uri uri) {
        // Cleared first, so a rejected link also discards any earlier pending one.
        pendingUri = null;
        if (!hasBHQHost(uri)) {
            return false;
        }
        List<String> segments = uri.getPathSegments();
        // Only the first two segments are checked here; handleDeepLink also needs a third segment
        // holding the exercise ID.
        if ((segments.size() >= 2 && segments.get(0).equals(PATH_0) &&
                segments.get(1).equals(PATH_1)) || uri.equals(SETUP_URI)) {
            pendingUri = uri;
        }
        return pendingUri != null;
    }
}
