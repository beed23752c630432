/*
 * Receives incoming link intents and always hands off to LaunchActivity. onCreate saves the
 * intent's extras and shows the launch layout full screen. onResume first offers the intent to
 * Airbridge.handleDeeplink, and when Airbridge accepts it, either callback forwards. Otherwise
 * handleAppLink passes the intent's URI to LinkManager, then forwards. onNewIntent replaces the
 * stored intent so the next onResume works on the new link.
 */
package com.veltetra.brainhq.app;

import android.app.ComponentCaller;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import co.ab180.airbridge.Airbridge;

import com.veltetra.brainhq.utils.Logs;

public class AppLinkHandlerActivity extends BHQActivity {

    public static final String TAG = "bhq:AppLinkHandlerActivity";
    Bundle extras = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        bCanRestart = true;
        super.onCreate(savedInstanceState);
        Logs.c(TAG, "AppLinkHandler:onCreate");

        // Extras are read only here, and onNewIntent does not refresh them, so toLaunchActivity
        // forwards the extras of the intent that created this activity.
        if (getIntent() != null) {
            extras = getIntent().getExtras();
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_launch);
        ActivityUtils.setWindowFullScreen(getWindow(),findViewById(R.id.container));
    }
    
    @Override
    protected void onResume() {
      	super.onResume();
     	Logs.c(TAG, "AppLinkHandler:onResume");
        // A false return means Airbridge did not take the intent and neither callback will run, so
        // the fallback below does the forwarding. On true, the success or failure callback calls
        // toLaunchActivity.
        if (!Airbridge.handleDeeplink(getIntent(),
                (Uri deeplink) -> {
				    Logs.c(TAG, "Airbridge.handleDeepLink:OnSuccess - " + deeplink);
                    LinkManager.setAirbridgeDeepLink(deeplink);
					toLaunchActivity();
                },
                (Throwable exception) -> {
					Logs.c(TAG, "Airbridge.handleDeepLink:onFailure -" + exception.getMessage());
                    toLaunchActivity();
                }
        )) {
            if (handleAppLink()) {
                toLaunchActivity();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent, ComponentCaller caller) {
        super.onNewIntent(intent,caller);
        // Without this, getIntent() in onResume and handleAppLink would still return the original
        // intent.
        setIntent(intent);
    }

    protected boolean handleAppLink() {
 
        Logs.c(TAG, "AppLinkHandler:handleAppLink");

        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                LinkManager.checkStartUrl(data);
            }
        }
        // Always returns true, so onResume forwards on this path as well.
        return true; // Invoke LaunchPage
    }
    
    protected void toLaunchActivity() {
		Logs.c(TAG, "AppLinkHandler:toLaunchActivity");
        Intent i = new Intent(getApplicationContext(), LaunchActivity.class);
        // NEW_TASK with CLEAR_TASK starts LaunchActivity in a fresh task and drops existing
        // activities, and finishAndRemoveTask then removes this activity's task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
        		Intent.FLAG_ACTIVITY_CLEAR_TOP |  Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (extras!=null) {
            i.putExtras(extras);
        }
        if (getIntent().getData()!=null) {
			Logs.c(TAG, getIntent().getData().toString());
        }
        startActivity(i);
        finishAndRemoveTask();
    }
}
