/*
 * Shared helpers that activities call for diagnostics, dialogs, exercise asset checks and loading,
 * app version checks, theme reset, restarts, link launching, a deferred signup report and window
 * setup. Asset keys are built through ExAssetManager: a "shared" key per exercise plus a key per
 * grid index. loadAssets checks AssetLoader.alreadyLoaded and ServiceManager.online before it
 * creates a loader. setPendingReg and procPendingReg share one preference flag: the first records
 * it, and the second consumes it once. Dialogs and toasts need an Activity context, and dialogs
 * are built on its UI thread.
 */
package com.veltetra.brainhq.app

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.Window
import android.widget.Toast

import androidx.core.text.HtmlCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.veltetra.brainhq.JNItypes.JNI_exercise_level_path
import com.veltetra.brainhq.assets.AssetLocation
import com.veltetra.brainhq.assets.ExAssetManager
import com.veltetra.brainhq.models.Perf
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.services.ServiceManager
import com.veltetra.brainhq.utils.DeprUtils
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.Prefs
import com.veltetra.brainhq.utils.Time

object ActivityUtils {
    private const val TAG = "bhq:ActivityUtils"
    private const val PENDING_CLIENT_REGISTRATION = "pending-client-reg"

    /**
     * Logs heap use in MiB, prefixed with the file and line of the frame after the first
     * ActivityUtils frame on the stack, which is the caller; e.g. total 200 MiB and free 50 MiB
     * with max 512 gives "Mem: 150/512 (362 Free)".
     */
    fun logMemory() {
        val rt = Runtime.getRuntime()
        val used = (rt.totalMemory() - rt.freeMemory()) / 1024 / 1024
        val max = rt.maxMemory() / 1024 / 1024
        val free = max - used
        var extra = ""
        val cname = this::class.java.name
        val stack = Thread.currentThread().stackTrace
        val len = stack.size
        for (i in 1 until len) {
            if (stack[i].className == cname) {
                extra = stack[i + 1].fileName + ":" + stack[i + 1].lineNumber + " -- "
                break
            }
        }
        Logs.c(TAG, extra + "Mem: " + used + "/" + max + " (" + free + " Free)")
    }

    /**
     * Shows a toast only when the "detailed-logs" preference is present; otherwise the call does
     * nothing.
     */
    fun showProgress(ctx: Context?, msg: String?) {
        if (Prefs.has("detailed-logs")) {
            Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show()
        }
    }

    @JvmStatic fun showMsg(ctx: Context?, title: String, msg: String) {
        showMsg(ctx, title, msg, false, DialogInterface.OnClickListener { _, _ -> })
    }

    fun showMsg(ctx: Context?, title: String, msg: String, cb: DialogInterface.OnClickListener) {
        showMsg(ctx, title, msg, false, cb)
    }

    /**
     * A null context only logs the message, and a finishing activity gets no dialog; the message
     * is parsed as HTML, and modal stops the dialog from being dismissed by back or an outside
     * tap.
     */
    fun showMsg(ctx: Context?, title: String, msg: String, modal: Boolean = false, cb: DialogInterface.OnClickListener?) {
        if (ctx == null) {
            Logs.c(TAG, "Activity ctx is null on showMsg: $msg")
            return
        }
        if ((ctx as Activity).isFinishing) {
            return
        }
        // Dialog building and showing happen on the activity's UI thread, so callers may come from
        // any thread.
        ctx.runOnUiThread {
            val builder = MaterialAlertDialogBuilder(ctx, R.style.BHQMaterialAlertDialogStyle)
            builder.setTitle(title)
            builder.setMessage(
                HtmlCompat.fromHtml(
                    msg,
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            )
            builder.setPositiveButton(Txt2.get("dialog-ok"), cb)
            if (modal) {
                builder.setCancelable(false)
            }
            builder.show()
        }
    }

    /**
     * Returns two keys, the exercise's shared assets and the assets for the given grid index, in
     * that order.
     */
    fun requiredAssets(lp: JNI_exercise_level_path): Array<String> {
        return ActivityUtils.requiredAssets(lp.exercise_name, lp.grid_index)
    }

    fun requiredAssets(exName: String, gridIdx: Int): Array<String> {
        return arrayOf(
            ExAssetManager.exAssetKey(exName, "shared"),
            ExAssetManager.exAssetKey(exName, gridIdx)
        )
    }

    /**
     * Collects one shared key per exercise and one grid key per level summary, so the result
     * covers every asset the performance data refers to.
     */
    fun allAssets(): Array<String> {
        val all = ArrayList<String>()
        val exes = Perf.allExercises()
        for (ex in exes) {
            all.add(ExAssetManager.exAssetKey(ex, "shared"))
        }
        val lsumms = Perf.allLevSummaries()
        for (lsumm in lsumms) {
            all.add(ExAssetManager.exAssetKey(lsumm.task, lsumm.grid))
        }
        return all.toTypedArray()
    }

    /**
     * Returns a loader only when a download actually starts; with assets already loaded the
     * callback gets true, and when offline it gets false, and both cases return null.
     */
    fun loadAssets(ctx: Context, assets: Array<String>, cb: Callback<Boolean>? = null): AssetLoader? {
        if (AssetLoader.alreadyLoaded(assets)) {
            cb?.call(true)
            return null
        }
        if (!ServiceManager.online(ctx)) {
            cb?.call(false)
            return null
        }
        val loader = AssetLoader(ctx)
        loader.load(assets, cb)
        return loader
    }

    /**
     * True only if no key is stale; an empty array or a missing asset manager also yields true.
     */
    fun assetsDownloaded(assets: Array<String>): Boolean {
        val mgr = ExAssetManager.inst()
        for (ase in assets) {
            if (mgr != null && !mgr.upToDate(AssetLocation(ase))) {
                return false
            }
        }
        return true
    }

    /**
     * Compares the app version with "min-android-version" as floats, e.g. "4.2" against "4.5"
     * gives false; a missing setting defaults to the app's own version, so the check passes.
     */
    fun checkVersion(): Boolean {
        Logs.c(
            TAG,
            "checking min version: " + Txt2.get(
                "min-android-version"
            )
        )
        var ok = true
        try {
            if (BrainHQApp.version.toFloat() < Txt2.get("min-android-version", BrainHQApp.version).toFloat()) {
                ok = false
            }
        } catch (e: Exception) {
            // an unparseable version is treated as supported
        }
        return ok
    }

    /**
     * Reapplies the theme declared for this activity in the manifest, falling back to -1 when no
     * activity info is found.
     */
    fun resetActivityTheme(a: Activity) {
        val info = DeprUtils.getActivityInfo(
            a.packageManager,
            a.componentName,
            PackageManager.GET_META_DATA
        )
        val themeRes = info?.theme ?: -1
        a.setTheme(themeRes)
    }

    /**
     * Clears view state, then starts LaunchActivity as the root of a fresh task and finishes the
     * caller.
     */
    @JvmStatic fun restart(ctx: Activity) {
        ViewState.reset()
        val i = Intent(ctx, LaunchActivity::class.java)
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        ctx.startActivity(i)
        ctx.finish()
    }

    /**
     * Tries Chrome first, then any handler for the intent, and shows the offline error only if
     * both launches throw; a null uri builds an intent with no data.
     */
    fun toBrowserLink(ctx: Context, uri: String?) {
        val i = Intent(Intent.ACTION_VIEW, if (uri != null) Uri.parse(uri) else null)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            i.setPackage("com.android.chrome")
            ctx.startActivity(i)
        } catch (e: Exception) {
            try {
                i.setPackage(null)
                ctx.startActivity(i)
            } catch (e1: Exception) {
                showMsg(ctx, Txt2.get("err-generic"), Txt2.get("err-offline"))
            }
        }
    }

    /**
     * A launch failure is only logged, with no message to the user.
     */
    fun toAppLink(ctx: Context, uri: String) {
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            ctx.startActivity(i)
        } catch (e: Exception) {
            Logs.c(TAG, "Error launching $uri")
        }
    }

    /**
     * Stores today's date under the flag; only its presence matters to procPendingReg.
     */
    fun setPendingReg() {
        Logs.c(TAG, "setPending()")
        Prefs.set(PENDING_CLIENT_REGISTRATION, Time.mmddyy())
    }

    fun procPendingReg() {
        if (Prefs.has(PENDING_CLIENT_REGISTRATION)) {
            // The flag is removed before reporting, so a later call will not report the same
            // signup again.
            Prefs.remove(PENDING_CLIENT_REGISTRATION)
            Metrics.reportSignup()
        }
    }

    @JvmStatic
    fun setWindowFullScreen(w: Window, v: View) {
        // Lets content draw behind the system bars, so the hidden bars leave no reserved space.
        WindowCompat.setDecorFitsSystemWindows(w, false)
        val windowInsetsController = WindowInsetsControllerCompat(w, v)

        // Hide the system bars; a swipe shows them transiently.
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    // Filter touches on obscured windows unless running on an SDK emulator.
    // If it isn't an SDK type emulator, we assume prod
    fun setFilterTouchesBasedOnProduct(rootView: View) {
        // minOf keeps substring in range for product names under three characters, e.g.
        // "sdk_gphone64" gives "sdk" and "ab" gives "ab".
        val sub = Build.PRODUCT.substring(0, minOf(Build.PRODUCT.length, 3))
        val isProd = sub != "sdk"
        if (isProd) {
            rootView.filterTouchesWhenObscured = true
        }
    }
}
