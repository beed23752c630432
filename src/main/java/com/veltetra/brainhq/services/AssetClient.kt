/*
 * Fetches and caches remote text assets (the exercise manifest and questionnaires) and installs
 * the assets bundled with the app into local storage. The server root comes from a stored
 * environment preference that is re-read on every URL build. Remote reads go through get, which
 * first sends a HEAD request to compare the server ETag with the locally saved one. It then serves
 * the cached copy, downloads and saves a new copy, or falls back to the cache when the download
 * fails. The bundled-asset copy helpers resolve destinations under absolutePath, which
 * maybeUpdateAssets sets before it copies anything.
 */
package com.veltetra.brainhq.services

import android.content.Context
import android.util.Log
import com.veltetra.brainhq.app.BrainHQApp
import com.veltetra.brainhq.assets.AssetLocation
import com.veltetra.brainhq.assets.ExAssetManager
import com.veltetra.brainhq.utils.Fil
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.Prefs
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response

object AssetClient {
    /**
     * These environment names are the keys of both server maps, so a value passed to setEnv only
     * picks a known root if it matches one of them.
     */
    const val BAD = "bad"
    const val PROD = "prod"
    const val TEST = "test"
    const val DEV = "dev"
    private const val MANIFEST_FILE = "manifest_v2.json"
    private const val SERVER = "asset-server-env"
    private const val MOB = "mob"
    private const val WEB = "web"
    private const val TAG = "bhq:AssetClient"

    /**
     * Bucket roots for mobile assets, one per environment name; each ends in a slash so a relative
     * path can be appended directly.
     */
    private val MOB_SERVER = mapOf(
        "dev" to "https://bhq-mobile-test.s3.amazonaws.com/",
        "test" to "https://bhq-mobile-test.s3.amazonaws.com/",
        "prod" to "https://bhq-mobile-prod.s3.amazonaws.com/",
        "bad" to "https://bhq-tmpdata.s3.amazonaws.com/"
    )

    private val WEB_SERVER = mapOf(
        "dev" to "https://b-h-q-test.s3.amazonaws.com/",
        "test" to "https://b-h-q-test.s3.amazonaws.com/",
        "prod" to "https://b-h-q-prod.s3.amazonaws.com/",
        "bad" to "https://bhq-tmpdata.s3.amazonaws.com/"
    )

    /**
     * Returns PROD when no environment has been stored.
     */
    fun getEnv(): String {
        return Prefs.get(SERVER, PROD)
    }

    /**
     * Any string is stored; a value that is not a map key later becomes the URL root itself.
     */
    fun setEnv(env: String) {
        Prefs.set(SERVER, env)
    }

    fun makeURL(path: String): String {
        return makeMobileURL(path)
    }

    /**
     * Read from preferences on each access, so setEnv takes effect on the next request. For
     * example, env "test" yields the test root, while a stored value such as a full base URL with
     * a trailing slash is used unchanged as the prefix.
     */
    private val mobRoot: String
        get() {
            val env = Prefs.get(SERVER, PROD)
            return MOB_SERVER[env] ?: env
        }

    private fun makeMobileURL(path: String): String {
        return "${mobRoot}${path}"
    }

    private val webRoot: String
        get() {
            val env = Prefs.get(SERVER, PROD)
            return WEB_SERVER[env] ?: env
        }

    private fun makeWebURL(path: String): String {
        return "${webRoot}${path}"
    }

    /**
     * Reports through exactly one of the callbacks. succ means the server ETag equals localEtag.
     * fail covers a missing local tag, a network error, a non-2xx status or a changed tag. The
     * message passed to either callback is only informational.
     */
    private fun checkHead(loc: String, path: String, localEtag: String?, succ: Callback<String>, fail: Callback<String>) {
        Logs.c(TAG, "checking head ($path,$localEtag)")
        if ( localEtag != null) {
            val url = if (loc == WEB) makeWebURL(path) else makeMobileURL(path)
            val request: Request = Request.Builder().url(url).head().build()
            val call = HttpClient.getInstance()!!.newCall(request)
            call.enqueue(object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Logs.c(TAG, "head request exception error for path:  $path")
                    fail.call("")
                }

                override fun onResponse(call: Call, response: Response) {
                    if (!response.isSuccessful) {
                        Logs.c(TAG, "head request failed for path:  $path")
                        fail.call("")
                    } else {
                        val newEtag = response.header("ETag")
                        // A response without an ETag header gives null here, which never equals
                        // the non-null localEtag, so it counts as a mismatch.
                        if (localEtag == newEtag) {
                            Logs.c(TAG, "etag up to date for $path; $localEtag")
                            succ.call("")
                        } else {
                            Logs.c(TAG, "etag DID NOT MATCH for $path; $localEtag")
                            fail.call("bad etag")
                        }
                    }
                    // Closes the HEAD response on both the success and the non-success branch.
                    response.close()
                }
            })
        } else {
            fail.call("no local etag")
        }
    }

    /**
     * Resolves a document in three tiers. An unchanged ETag serves the cached copy with no
     * download. Otherwise a full GET runs, and a successful one saves the body and its ETag before
     * calling succ. If the GET fails, any valid cached copy is still served, and fail receives the
     * path only when no valid cache exists.
     */
    private fun get(loc: String, path: String, succ: Callback<String>, fail: Callback<String>) {
        val inst: ExAssetManager = ExAssetManager.inst()!!
        val localEtag = inst.getLocalEtag(path)
        // Every callback here fires on an OkHttp background thread, not the caller's thread.
        checkHead(loc, path, localEtag, Callback { useCached(path, succ) }, Callback {
            val url = if (loc == WEB) makeWebURL(path) else makeMobileURL(path)
            val request = Request.Builder()
                .url(url)
                .build()
            val call = HttpClient.getInstance()!!.newCall(request)
            call.enqueue(object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Logs.c(TAG, "IO exception downloading '$path': $e")
                    if (!useCached(path, succ)) {
                        fail.call(path)
                    }
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    if (!response.isSuccessful) {
                        Logs.c(TAG, "Failed to download path '$path' with status " + response.code)
                        if (!useCached(path, succ)) {
                            fail.call(path)
                        }
                        response.close()
                    } else {
                        Logs.c(TAG, "Successfully loaded $path")
                        try {
                            // A missing body is treated as an empty document and is still saved
                            // and passed to succ.
                            val strResponse = if (response.body != null) response.body!!.string() else ""
                            // With no ETag header an empty tag is saved, and checkHead will then
                            // see a mismatch next time and download again.
                            val versionTag = response.header("ETag") ?: ""
                            inst.saveDoc(path, strResponse, versionTag)
                            succ.call(strResponse)
                        } catch (e: UnsupportedEncodingException) {
                            Logs.c(TAG, "ERROR LOADING PATH: $path")
                        }
                    }
                }
            })
        })
    }

    /**
     * Calls succ with the cached document only when ExAssetManager.validDoc accepts it. The return
     * value tells callers whether the cache was used, so they can decide whether to report
     * failure.
     */
    fun useCached(path: String, succ: Callback<String>): Boolean {
        val inst: ExAssetManager = ExAssetManager.inst()!!
        val oldString = inst.getDoc(path)
        val useOld: Boolean = ExAssetManager.validDoc(oldString)
        if (useOld) {
            Logs.c(TAG, "Using possibly outdated cached version of: $path")
            succ.call(oldString)
        } else {
            Logs.c(TAG, "No cached version to use: $path")
        }
        return useOld
    }

    @JvmOverloads
    fun downloadAndUpdateManifest(finished: Callback<Boolean?>? = null) {
        val path = "exercise_assets/$MANIFEST_FILE"
        get(MOB, path, { resp: String ->
            val inst: ExAssetManager = ExAssetManager.inst()!!
            inst.updateManifest(resp)
            finished?.call(true)
        }, {
            Log.i(TAG, "failed to load manifest")
            finished?.call(false)
        })
    }

    /**
     * Reads a file from the APK assets line by line. The line breaks are dropped, so "a\nb" comes
     * back as "ab". Returns an empty string if opening or reading throws an IOException.
     */
    fun loadJSON(ctx: Context, json: String): String {
        var jsonData = ""
        try {
            val jsonData2 = ctx.assets.open(json)
            val bufferedReader = BufferedReader(InputStreamReader(jsonData2))
            val sb = StringBuilder()
            var line: String? = bufferedReader.readLine()
            while (line != null) {
                sb.append(line)
                line = bufferedReader.readLine()
            }
            jsonData = sb.toString()
            bufferedReader.close()
            jsonData2.close()
        } catch (e: IOException) {
            Logs.c(TAG, "Error loading $json : $e")
        }
        return jsonData
    }

    /**
     * Installs the manifest bundled in the APK as though it had been downloaded. It stores it
     * under the same cache path that downloadAndUpdateManifest uses, then applies it.
     */
    fun updateManifestFromBundle(ctx: Context) {
        val manifestStr = loadJSON(ctx, MANIFEST_FILE)
        val path = "exercise_assets/$MANIFEST_FILE"
        val inst: ExAssetManager = ExAssetManager.inst()!!
        // The app version is saved in place of a server ETag, so the next HEAD check compares that
        // version string with the server tag.
        inst.saveDoc(path, manifestStr, BrainHQApp.version)
        ExAssetManager.inst()!!.updateManifest(manifestStr)
    }

    /**
     * On failure the same callback receives the literal string "null", so callers must check for
     * that value rather than expect a separate error path.
     */
    fun loadQaire(qaire: String, finished: Callback<String>) {
        get(WEB, "release/v3/qaires/$qaire", finished, { finished.call("null") })
    }

    private const val GLOBAL_VERSION_KEY = "globalassetversion"

    /**
     * Base directory for the copy helpers. It stays null until maybeUpdateAssets assigns it, so
     * those helpers must only run after that call.
     */
    private var absolutePath: String? = null

    /**
     * Check whether the global asset version has been updated, indicating that all assets should be updated
     * along with the new version.
     *
     * @param ctx Context used to read the bundled assets
     * @param absPath Base path under which the local assets folder lives
     */
    fun maybeUpdateAssets(ctx: Context, absPath: String?): Boolean {
        absolutePath = absPath
        // "missing" as the default makes a first launch always count as a version change.
        val globalVersion = Prefs.get(GLOBAL_VERSION_KEY, "missing")
        if (globalVersion == BrainHQApp.version) {
            Log.i(TAG, "version DOES match. it's a miracle")
            return false
        } else {
            Log.i(TAG, "version doesn't match! trying to delete all the asset folders.")
            try {
                // A failed delete is only logged. Because the folder may then still exist, the
                // check below can skip the copy.
                Fil.deleteDir(absolutePath, "assets")
            } catch (e: Exception) {
                Logs.c(TAG, "error deleting asset path")
            }
            // The new version is recorded before copying, so the full copy runs at most once per
            // app version, even if copying fails part-way.
            Prefs.set(GLOBAL_VERSION_KEY, BrainHQApp.version)
            val masterAssetFolder =
                File(absolutePath, "assets") // Only copy the bundled assets if the folder isn't there yet.
            if (masterAssetFolder.exists() && masterAssetFolder.isDirectory) {
                Logs.c(
                    TAG,
                    "NOT copying assets folder - " + masterAssetFolder.exists() + ", " + masterAssetFolder.isDirectory
                )
            } else {
                Logs.c(TAG, "copying asset folder")
                copyAssetFolder(ctx, "assets")
            }
            return true
        }
    }

    /**
     * Lists the APK asset entries under path. For each entry it tries two keys, a "shared" variant
     * and a 0 variant, and unzips each one that ExAssetManager reports as existing. An error on
     * one key is logged and the loop moves on to the next key.
     */
    fun copyExAssets(ctx: Context, path: String) {
        val result: MutableList<String> = ArrayList()
        val mgr = ctx.assets
        val ls: Array<String>?
        try {
            ls = mgr.list(path)
        } catch (e: IOException) {
            Logs.c(TAG, "Error getting exercise asset list: $e")
            return
        }
        if (ls == null || ls.size == 0) {
            return
        }
        for (s in ls) {
            result.add(ExAssetManager.exAssetKey(s, "shared"))
            result.add(ExAssetManager.exAssetKey(s, 0))
        }
        var updated: Boolean
        for (f in result) {
            val al = AssetLocation(f)
            try {
                val inst: ExAssetManager = ExAssetManager.inst()!!
                if (inst.exists(al)) {
                    Logs.c(TAG, "Maybe unzip - " + al.srcPath)
                    // The source is the key's srcPath with ".zip" appended. The asset is marked up
                    // to date only when unzipAndCopy returns true.
                    updated = Fil.unzipAndCopy(ctx, al.srcPath + ".zip", al.dstPath)
                    if (updated) {
                        Logs.c(TAG, "Successfully unzipped")
                        ExAssetManager.inst()!!.markUpToDate(al)
                    }
                }
            } catch (e: Exception) {
                Log.e("copy file", "could not copy file from ex assets directory: " + e.message)
            }
        }
    }

    private fun copyAssetFolder(ctx: Context, srcPath: String) {
        copyAssetFolder(ctx, srcPath, srcPath)
    }

    /**
     * Mirrors an APK asset directory into absolutePath/destPath and creates that directory first
     * if needed. An entry is first copied as a file. If that fails and its name has no dot, it is
     * handled as a subdirectory and this method recurses into it.
     */
    private fun copyAssetFolder(ctx: Context, srcPath: String, destPath: String) {
        val mgr = ctx.assets;
        var ls: Array<String>
        try {
            ls = mgr.list(srcPath) ?: arrayOf()
        } catch (e: IOException) {
            Log.e("copy file", "could not copy file from assets directory")
            return
        }
        val myDir = srcPath
        var f = File(absolutePath, destPath)
        if (f.isDirectory == false ) {
            f.mkdirs()
        }
        for (s in ls) {
            // Entries that fail to copy as files and have no extension are treated as subfolders
            if (!copyFileAsset(ctx, "$myDir/$s", "$destPath/$s")) {

                if (!s.contains(".")) {
                    copyAssetFolder(ctx, "$srcPath/$s", "$destPath/$s")
                }
            }
        }
    }

    /**
     * Returns false on any IOException. This includes opening a directory path, which
     * copyAssetFolder relies on to detect subfolders. The destination is resolved against
     * absolutePath.
     */
    private fun copyFileAsset(ctx: Context, srcPath: String, dstPath: String): Boolean {
        val fileToCopy = File(absolutePath, dstPath)
        try {
            val isb = ctx.assets.open(srcPath)

            val osb = FileOutputStream(fileToCopy)
            val buffer = ByteArray(1024 * 2) // write 2kb at a time
            var c = isb.read(buffer)
            while (c != -1) {
                osb.write(buffer, 0, c)
                c = isb.read(buffer)
            }
            osb.close()
            isb.close()
        } catch (e: IOException) {
            Log.e(TAG, "could not copy $srcPath from assets directory - Maybe this is a directory?")
            return false
        }
        return true
    }
}
