/*
 * Turns a bootstrap JSON reply, from the server or a bundled asset, into app state, and builds the
 * JSON body that asks for it. procBootstrap parses the string and stores the uid first. It then
 * hands the usr, cfgs, txt and upd sections to the user, performance, text and event-queue models
 * in a fixed order, marks init finished and logs app start. A missing key or parse error stops the
 * run and yields false, possibly after earlier sections were already applied. Post.make gathers
 * queued events and the local timestamps and counts that go out with each request.
 */
package com.veltetra.brainhq.services

import android.content.Context

import com.veltetra.brainhq.app.AppInit
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.models.Perf
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.Time

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// for parsing inbound bootstrap JSON and outbound posts to sync setup
object Bootstrap {
    const val TAG = "bhq:Bootstrap"
    /**
     * Sent as vsn.which in the body Post.make builds.
     */
    const val VSN = 5

    // KEYS (inbound)
    private const val USR = "usr"
    private const val CFGS = "cfgs"
    private const val TXT = "txt"
    private const val TS = "ts"
    private const val CLEAR_CFGS = "clear_cfgs"

    private fun getCfgs(raw:JSONObject): JSONArray = raw.getJSONArray(CFGS)
    private fun getClearCfgs(raw: JSONObject): Boolean = raw.getBoolean(CLEAR_CFGS)
    /**
     * Reads uid from the usr object and passes it through U.cleanKey, so a missing usr or uid
     * throws before any model is touched.
     */
    private fun getUID(raw:JSONObject): String = U.cleanKey(getUsr(raw).getString("uid"))
    private fun getUsr(raw:JSONObject): JSONObject = raw.getJSONObject(USR)
    private fun getTxt(raw:JSONObject): JSONArray = raw.getJSONArray(TXT)
    private fun getTS(raw:JSONObject): Int  = raw.getInt(TS)

    /**
     * The uid is stored before U.procBootstrap so later steps run under the new user; vsn is used
     * only as the payload of the app-started log event.
     */
    fun procBootstrap(vsn: JSONObject, res: String): Boolean {
        Logs.c(TAG, "trying to proc bootstrap")
        try {
            val rawBootstrap = JSONObject(res)
            val uid:String = getUID(rawBootstrap)
            U.currentUid(uid)
            U.procBootstrap(getUsr(rawBootstrap), uid, getTS(rawBootstrap))
            Perf.procBootstrap(getCfgs(rawBootstrap), getClearCfgs(rawBootstrap))
            Txt2.procBootstrap(getTxt(rawBootstrap))
            // upd is read directly rather than through a helper, and it is the same key Post.make
            // uses for the queued event batch.
            EventQueue.get().deleteEvts(rawBootstrap.getJSONArray("upd"))
            AppInit.onBootstrapFinished()
            EventQueue.log("app-started", vsn)

        } catch (e: Exception) {
            Logs.c(TAG, "unexpected error parsing bootstrap: " + e.message)
            return false
        }
        Logs.c(TAG, "completed all bootstrap processing")
        return true
    }

    /**
     * Loads filename.json from assets and runs it through procBootstrap with vsn set to
     * {"fixture": filename}; an empty load result returns false without touching any state.
     */
    fun procBootstrapFromJSON(ctx:Context, filename: String): Boolean {
        val bootstrapJSON = AssetClient.loadJSON(ctx, "$filename.json")
        if (bootstrapJSON == "") {
            return false
        } else {
            var vsn = JSONObject()
            try {
                vsn.put("fixture", filename)
            } catch (e: JSONException) {
                Logs.c(TAG, e.message.toString())
            }
            return procBootstrap(vsn, bootstrapJSON)
        }
    }


    /**
     * Skips all parsing and only runs AppInit.onBootstrapFinished, so models keep whatever state
     * they already had; it returns true even when that call throws.
     */
    fun offlineBootstrap(): Boolean {
        try {
            AppInit.onBootstrapFinished()
         } catch  (e:Exception) {
             Logs.c(TAG, "unable to initiate bootstrap offline")
         }
         return true
    }

    object Post {
        /**
         * upd carries the queued batch for the current uid, and usr_tzo carries the device
         * time-zone offset; any JSONException while building returns an empty object, so the
         * caller gets no error.
         */
        fun make(): JSONObject {
            try {

                return JSONObject()
                    .put(
                        "upd",
                        EventQueue.get().getQueuedBatch(U.currentUid())
                    )
                    .put(
                        "usr_tzo", Time.getTimeZoneOffset()
                    )
                    .put(
                        "vsn", JSONObject()
                            .put("which", VSN)
                            .put("cfg_ts", Perf.lastTs())
                            .put("usr_ts", U.lastTS())
                            .put("locales", Post.locales())
                            .put("device_type", "mobile")
                            .put("app", U.app())
                            .put("ncfgs", Perf.ncfgs())
                            .put("levs", Perf.totLevs())
                    )


            } catch (e: JSONException) {
                return JSONObject()
            }
        }

        @Throws(JSONException::class)
        fun locales (): JSONObject {
            try {
                val res = Txt2.localeSummary().toString()
                return JSONObject(res)

            } catch (e: Exception) {
                Logs.c(TAG, "Error parsing locales TS" + e)
                return JSONObject().put("en-us", System.currentTimeMillis()/1000)
            }
        }
    }

}
