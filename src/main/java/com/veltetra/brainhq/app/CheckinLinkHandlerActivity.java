/*
 * Resolves a check-in deep link through Firebase Dynamic Links and hands the result to LinkManager
 * before moving on to the launch screen. handleAppLink logs the raw intent data, starts the
 * asynchronous lookup and returns at once. The success and failure listeners then decide whether
 * to store UTM values and the check-in URL, ask the user to update the app, or simply continue to
 * launch.
 */
package com.veltetra.brainhq.app;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.veltetra.brainhq.models.U;
import com.veltetra.brainhq.utils.Logs;

public class CheckinLinkHandlerActivity extends AppLinkHandlerActivity {

    // to trace a checkin deep link
    public static final String TAG = "bhq:CheckinLinkHandlerActivity";

    /**
     * Returns false straight away; the lookup result arrives later in the listeners, which are
     * registered against this activity's lifecycle.
     */
    @Override
    protected boolean handleAppLink() {
        Logs.c(TAG, "handleAppLink()");

        Intent intent = getIntent();
        // With no intent nothing is resolved, and no launch is triggered from here.
        if(intent != null) {
            String uriStr = intent.getDataString();
            if(uriStr != null) {
                Logs.c(TAG, uriStr);
            }
            FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                    .addOnSuccessListener(this, pendingDynamicLinkData -> {
                        Logs.c(TAG, "getDynamicLink:OnSuccess");
                        if (pendingDynamicLinkData != null) {
                            int minAppVersion = pendingDynamicLinkData.getMinimumAppVersion();
                            Logs.c(TAG, "minAppVersion = " + minAppVersion);

                            int currentAppVersion = BrainHQApp.getVersionApk();

                            // Version gate: a link requiring 120 opened on build 118 takes the
                            // update branch, while build 120 or later proceeds.
                            if (currentAppVersion >= minAppVersion) {
                                Logs.c(TAG, "Got link: " + pendingDynamicLinkData.getLink().toString());
                                // The served dynamic-links package has no getUtmParameters(): take them from the link.
                                Bundle utm = new Bundle();
                                // Only keys beginning with utm_ are copied, so
                                // ?utm_source=mail&ref=x yields a bundle holding utm_source alone.
                                for (String k : pendingDynamicLinkData.getLink().getQueryParameterNames()) {
                                    if (k.startsWith("utm_")) utm.putString(k, pendingDynamicLinkData.getLink().getQueryParameter(k));
                                }
                                U.maybeSaveUtm(utm);
                                // The link is stored before launching so that the launch flow can
                                // pick it up through LinkManager.getCheckinLink.
                                LinkManager.setCheckinUrl(pendingDynamicLinkData.getLink());
                                toLaunchActivity();
                            } else {
                                Logs.c(TAG, "Need App Update");
                                startActivity(pendingDynamicLinkData.getUpdateAppIntent(this));
                            }
                        }else{
                            Logs.c(TAG, "pendingDynamicLinkData = null");
                            // Missing link data and a failed lookup (below) both fall back to the
                            // normal launch, so the app still starts.
                            toLaunchActivity();
                        }
                    })
                    .addOnFailureListener(this, e -> {
                        Logs.c(TAG, "getDynamicLink:onFailure -" +e);
                        toLaunchActivity();
                    });
        }
        return false;
    }
}
