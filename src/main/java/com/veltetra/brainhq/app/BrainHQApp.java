/*
 * Keeps the application context and build version in statics for code that has no context of its
 * own. At process start it registers the activity and process lifecycle observers and creates the
 * Recaptcha client.
 */
package com.veltetra.brainhq.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.veltetra.brainhq.utils.LifecycleMonitor;

public class BrainHQApp extends Application {
    /**
     * Null until onCreate runs, which is why AssetLoader.alreadyLoaded checks it.
     */
    public static Context brainHQContext;
    public static String version = BuildConfig.VERSION_NAME;
    public static int versionApk = BuildConfig.VERSION_CODE;

    public static Context getBrainHQContext() { return brainHQContext; }
    public static String getVersion() { return version; }
    public static int getVersionApk() { return versionApk; }

    @Override
    public void onCreate() {
        super.onCreate();
        brainHQContext = getApplicationContext();
        registerActivityLifecycleCallbacks(new LifecycleMonitor.BHQActivityObserver());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleMonitor.BHQLifecycleOwnerObserver());
        Recaptcha.INSTANCE.createRecaptchaClient(this);
    }

    // Starts the app over from its launcher activity in a new task.
    public static void restart() {
        Intent i = new Intent(brainHQContext, LaunchActivity.class);
        // A context that is not an activity needs NEW_TASK to start an activity, and CLEAR_TASK
        // then drops the task's existing activities. onCreate must have run before this is called.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        brainHQContext.startActivity(i);
    }
}
