/*
 * load works on a new thread and reports back through a main-looper Handler. fetch carries one
 * asset through HttpClient into a cache file, through Fil.unzipAndCopy to its destination, and
 * into ExAssetManager's up-to-date record. alreadyLoaded runs the same missing test synchronously
 * with the context BrainHQApp holds.
 */
package com.veltetra.brainhq.app

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.veltetra.brainhq.assets.AssetLocation
import com.veltetra.brainhq.assets.ExAssetManager
import com.veltetra.brainhq.services.AssetClient
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.services.HttpClient
import com.veltetra.brainhq.utils.Fil
import com.veltetra.brainhq.utils.Logs
import okhttp3.Request
import java.io.File

/**
 * Fetches the exercise assets that the files directory lacks: each one's zip from the asset bucket,
 * unzipped to its place under files/, then marked up to date. The callback gets, on the main
 * thread, whether all of them arrived.
 */
class AssetLoader(ctx: Context) {
    /**
     * The application context, so the worker thread holds no activity.
     */
    private val appCtx = ctx.applicationContext

    fun load(assets: Array<String>, cb: Callback<Boolean>?) {
        Thread {
            // all stops at the first failed fetch, so the assets after it wait for another call
            // and ok is false. With nothing missing, ok is true.
            val ok = assets.map { AssetLocation(it) }.filter { missing(appCtx, it) }.all { fetch(it) }
            Handler(Looper.getMainLooper()).post { cb?.call(ok) }
        }.start()
    }

    private fun fetch(al: AssetLocation): Boolean {
        // Non-word characters become underscores so the key is one file name: ex/a.b gives
        // ex_a_b.zip.
        val tmp = File(appCtx.cacheDir, al.uniqKey.replace(Regex("\\W"), "_") + ".zip")
        try {
            val req = Request.Builder().url(AssetClient.makeURL(al.srcPath + ".zip")).build()
            HttpClient.getInstance()!!.newCall(req).execute().use { res ->
                if (!res.isSuccessful) {
                    Logs.c(TAG, "asset ${al.key}: status ${res.code}")
                    return false
                }
                tmp.outputStream().use { res.body!!.byteStream().copyTo(it) }
            }
            // The asset is marked up to date only after the unzip succeeds, so a failed asset
            // still counts as missing next time.
            if (!Fil.unzipAndCopy(appCtx, Uri.fromFile(tmp), al.dstPath)) return false
            ExAssetManager.inst(appCtx).markUpToDate(al)
            return true
        } catch (e: Exception) {
            Logs.c(TAG, "asset ${al.key}: $e")
            return false
        } finally {
            // This runs on success, on failure and on the early return alike, so no zip stays in
            // the cache.
            tmp.delete()
        }
    }

    companion object {
        private const val TAG = "bhq:AssetLoader"

        /** An asset the manifest lists is missing when its folder is absent or its etag is old. */
        private fun missing(ctx: Context, al: AssetLocation): Boolean {
            val mgr = ExAssetManager.inst(ctx)
            // True only when mgr.exists(al) holds and either its record is not up to date or its
            // folder under filesDir is not a directory.
            return mgr.exists(al) && (!mgr.upToDate(al) || !File(ctx.filesDir, al.dstPath).isDirectory)
        }

        fun alreadyLoaded(assets: Array<String>): Boolean {
            // Before the application has set its context, this answers false.
            val ctx = BrainHQApp.brainHQContext ?: return false
            return assets.none { missing(ctx, AssetLocation(it)) }
        }
    }
}
