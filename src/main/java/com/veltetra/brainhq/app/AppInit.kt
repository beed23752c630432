/*
 * Runs the app's lifecycle steps: one-time startup, resource refresh, post-bootstrap setup, logout
 * teardown and shutdown. onStartup loads the native "core" library before the data and exercise
 * bridges are configured, and the started flag makes it run only once. onBootstrapFinished passes
 * database paths, user id and locale to SpecBridge as JSON before user data such as daily progress
 * and history is set up. Each phase catches any exception and only logs its message, so a failing
 * step skips the steps after it without stopping the caller.
 */
package com.veltetra.brainhq.app

import android.os.Build

import com.veltetra.brainhq.bridge.DataBridge
import com.veltetra.brainhq.bridge.ExerciseBridge
import com.veltetra.brainhq.bridge.SpecBridge
import com.veltetra.brainhq.models.Custom
import com.veltetra.brainhq.models.DailyProgress
import com.veltetra.brainhq.models.Hist
import com.veltetra.brainhq.models.Perf
import com.veltetra.brainhq.models.SocialCheckIn
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.services.AlarmReceiver
import com.veltetra.brainhq.services.AssetClient
import com.veltetra.brainhq.services.BHQClient
import com.veltetra.brainhq.services.BillingClientWrapper
import com.veltetra.brainhq.utils.DButils
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.InstallReferrer
import com.veltetra.brainhq.utils.LocalStorage
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.Prefs

import org.json.JSONObject

object AppInit {
    private const val TAG = "bhq:AppInit"
    var started = false
    fun hasStarted(): Boolean {
        return started
    }

    /**
     * Returns false without doing anything on repeat calls; started becomes true even if a step
     * throws, so a failed startup is not retried.
     */
    fun onStartup(a: BHQActivity): Boolean {
        if (started) {
            return false
        }
        try {
            // The native library must load before the bridge calls below, which use it.
            System.loadLibrary("core")
            Metrics.init()
            BillingClientWrapper.create(a)
            BHQClient.init()
            Drawables.initDisplayMetrics(a)
            val absPath = a.filesDir.absolutePath
            Logs.c(TAG, "SETTING SHELL CALLBACK - hopefully only once")

            DataBridge.getInstance().init()
            // The log is opened with the app files directory, app version and device model, and
            // with "nouid" because no user is known yet.
            DataBridge.getInstance().setupLog(absPath, BrainHQApp.version, Build.MODEL, "nouid")
            DataBridge.getInstance().logInfo("bhq:atag", "got your log right here")

            ExerciseBridge.getInstance().setShellCallback()
            ExerciseBridge.getInstance().setBundlePath(absPath)

            setupResources(a, absPath)
            InstallReferrer.maybeSaveReferrer()
            Recaptcha.initRecaptchaClient()
        } catch (e: Exception) {
            Logs.c(TAG, e.message.toString())
        }
        started = true
        return true
    }

    fun onShutdown() {
        try {
            Metrics.wrapup()
            BillingClientWrapper.destroy()
        } catch (e: Exception) {
            Logs.c(TAG, e.message.toString())
        }
    }

    /**
     * The text and performance databases, manifest and exercise assets are refreshed only when the
     * asset update reports changes; otherwise the existing copies stay in place.
     */
    fun setupResources(a: BHQActivity, absPath: String) {
        val anyUpdates = AssetClient.maybeUpdateAssets(a, absPath)
        if (anyUpdates) {
            Txt2.updateDB()
            Perf.updateDB()
            AssetClient.updateManifestFromBundle(a)
            AssetClient.copyExAssets(a, "exercise_assets")
        }
    }

    fun onBootstrapFinished() {
        try {
            // Narrows the exercise list to the user's focus exercises when the custom setting
            // applies, before the spec is sent to the bridge.
            if (Custom.noALACarteDoFilterEx()) {
                Perf.filterExercises(U.getFocusEx())
            }
            Logs.c(TAG, "processed in android. now for the bridge")
            // The spec holds the resolved paths of the settings, configuration, user and text
            // databases, plus the current uid and locale.
            SpecBridge.getInstance().loadAppSpec(
                JSONObject()
                    .put("settingsdb", DButils.dbPath("localstorage.sqlite"))
                    .put("cfgsdb", DButils.dbPath(Perf.dbPath()))
                    .put("usrdb", DButils.dbPath(U.dbPath()))
                    .put("uid", U.currentUid())
                    .put("txtdb", DButils.dbPath("txt.db"))
                    .put("locale", U.locale())
                    .toString()
            )
            Logs.c(TAG, "processed in bridge. now initializing user data")
            Metrics.identify()
            AssetClient.downloadAndUpdateManifest()

            // Initialize daily progress data after app spec is loaded
            val dailyProgress = DailyProgress()
            dailyProgress.initializeData()
            ViewState.dailyProgress = dailyProgress
            Hist.init()
            Prefs.setPersonal("ftuxQaireAsk", "missing")
            SocialCheckIn.onBootstrap()
        } catch (e: Exception) {
            Logs.c(TAG, e.message.toString())
        }
    }

    /**
     * Local storage is cleared with U.currentUid() before U.logout runs, so it still targets the
     * departing user; steps after a throwing one are skipped.
     */
    fun onLogout() {
        try {
            SocialCheckIn.onLogout()
            AlarmReceiver.deleteAlarm(BrainHQApp.brainHQContext)
            BHQClient.logout()
            Hist.purge()
            GreatCall.suppressSSO()
            LocalStorage.inst().clear(U.currentUid())
            U.logout()
            Metrics.logout()
            ViewState.reset()
        } catch (e: Exception) {
            Logs.c(TAG, e.message.toString())
        }
    }
}
