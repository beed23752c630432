/*
 * Shows the splash screen and, on each resume, sends the user to the dashboard, an SSO attempt, or
 * the login screen. onCreate only builds the fullscreen layout and the version label; the routing
 * lives in onResume. onResume creates a fresh ServiceReceiver whose callback decides again between
 * SSO and login. That receiver is shared with the permission-result handler and closed in onPause,
 * so each instance lives for one resume-to-pause span.
 */
package com.veltetra.brainhq.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.veltetra.brainhq.app.databinding.ActivitySplashBinding;
import com.veltetra.brainhq.authentication.AuthActivity;
import com.veltetra.brainhq.authentication.SSO;
import com.veltetra.brainhq.dashboard.DashMainActivity;
import com.veltetra.brainhq.services.BHQClient;
import com.veltetra.brainhq.services.Bootstrap;
import com.veltetra.brainhq.services.Callback;
import com.veltetra.brainhq.services.ServiceManager;
import com.veltetra.brainhq.services.ServiceReceiver;
import com.veltetra.brainhq.utils.SOLoader;

public class SplashActivity extends AppCompatActivity {
    private final static String TAG = "log:SplashActivity";
    /**
     * Replaced on every onResume and closed in onPause; onRequestPermissionsResult uses whichever
     * instance is current.
     */
    private ServiceReceiver sr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen, no title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before setContentView, since Android rejects window
        // features once content has been set.
        ActivitySplashBinding binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActivityUtils.setWindowFullScreen(getWindow(), binding.getRoot());

        // A failure to read the version only leaves the label unset; it is logged and never stops
        // the splash.
        try {
            String vers = "v" + BrainHQApp.getVersion();
            binding.appVersion.setText(vers);
        } catch (Exception e) {
            Log.i(TAG, "failed to display app version number");
        }
    }

    /**
     * Left empty so the back button does not leave the splash while routing is under way.
     */
    @Override
    public void onBackPressed() {
        // Do nothing on back press
    }

    @Override
    protected void onPause() {
        super.onPause();
        sr.close();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case GreatCall.GC_PERMISSIONS: {
                // An empty grantResults, as when the request is cancelled, falls through to login
                // like a denial; only the first result is checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    GreatCall.doSSO(sr);
                } else {
                    AuthActivity.toLogin(this);
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        final Activity activity = this;
        // The callback ignores its success argument and decides only from the SSO checks.
        sr = new ServiceReceiver(this, new Callback<Boolean>() {
            @Override
            public void call(Boolean success) {
                // Short-circuit order matters: maybeSSO runs only if alreadySSOed is true, and
                // SSO.maybeForce only if that SSO attempt did not start. Login follows only when
                // neither SSO path applies.
                if (!(GreatCall.alreadySSOed() && GreatCall.maybeSSO(sr))
                        && !SSO.maybeForce(activity)) {
                    AuthActivity.toLogin(activity);
                }
            }
        });

        SOLoader.load(this);

        // Depending on online/offline and current logged in status,
        // re-query to authenticate, start optimistically, or login.
        if (BHQClient.loggedIn()) {
            // When online, the receiver refreshes the bootstrap and its callback picks the next
            // screen; when offline, the offline bootstrap is used and the dashboard opens without
            // waiting on the receiver.
            if (ServiceManager.online(this)) {
                sr.refreshBootstrap();
            } else {
                Log.i(TAG, "Offline but logged in. Optimistically starting.");
                Bootstrap.offlineBootstrap();
                DashMainActivity.to(this);
            }
        } else {
            // Not logged in -- try SSO before falling back to login.
            if (!GreatCall.maybeSSO(sr) && !SSO.maybeForce(this)) {
                AuthActivity.toLogin(this);
            }
        }
    }
}
