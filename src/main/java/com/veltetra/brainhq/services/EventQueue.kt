/*
 * Keeps a per-user queue of outbound events in a local SQLite table and sends them to the server
 * in batches. Each event is a JSON payload tagged with a module and an operation. push stamps it
 * with device, locale, version, timezone and any exData fields, checks it against an allow list
 * and inserts a row carrying a guid. flush reads up to BATCH_LIMIT rows for a uid and posts them
 * with BHQClient.bulkUpd. It then deletes the guids the server acknowledges and repeats until
 * nothing is left. The companion helpers build the payloads on the shared lazily created instance,
 * and most of them flush straight away.
 */
package com.veltetra.brainhq.services

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.text.TextUtils
import android.util.Log
import com.veltetra.brainhq.app.BrainHQApp
import com.veltetra.brainhq.app.Metrics
import com.veltetra.brainhq.models.Custom
import com.veltetra.brainhq.models.Perf
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.JSON
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.Time
import java.util.UUID
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class EventQueue {

    companion object {
        const val TAG = "bhq:EventQueue"

        // Module names (mods)
        const val MOD_LOG = "log"
        const val MOD_PROF = "prof" // user profile
        const val MOD_CORE = "core"
        const val MOD_TG = "tg"
        const val MOD_GAUGES = "gauges"
        const val MOD_SUITESTATE = "suitestate"
        const val MOD_NOTIF = "notif"

        // Operation Names (ops)
        const val OP_ADD = "add"
        const val OP_REM = "rem"
        const val OP_UPDATE_PROPS = "update_props" // update user data
        const val LOCAL_DATE = "local_date"
        const val OP_ADD_DEVICE_ID = "add_device_id"

        const val OP_ONBOARD_QAIRES = "onboard_qaires"
        const val OP_BLOCK_NOCORR = "block-nocorr"
        const val OP_BLOCK_INCOMPLETE = "block_incomplete"

        const val OP_COMPLETE_ITEM = "complete_item"
        const val OP_BLOCK_COMPLETE = "block_complete"

        // gauges specific
        const val OP_GAUGES_ADD = "add_measurement"
        const val OP_GAUGES_UPD = "update_measurement"

        const val OP_ADD_GOAL = "add_goal"

        /**
         * BATCH_LIMIT caps how many rows one flush round reads and posts; NO_LIMIT passed to
         * queued drops the SQL LIMIT clause entirely.
         */
        const val BATCH_LIMIT = 1000
        const val NO_LIMIT = -1

        /**
         * Most guids bound in one delete: older SQLite builds allow 999 variables a statement.
         */
        private const val SQL_MAX_VARIABLES = 999

        /**
         * Shared instance set by get(); the helpers below call get() first, which is why their
         * later inst!! dereferences hold.
         */
        var inst: EventQueue? = null

        fun guid(): String {
            return UUID.randomUUID().toString()
        }

        @JvmStatic fun get(): EventQueue {
            if (inst == null) {
                inst = EventQueue()
            }
            return inst!!
        }

        /**
         * Sends the key list as a JSON string array under "id" with the current timezone offset.
         * If building the JSON fails, only a log line results, yet flush still runs and posts
         * whatever is already queued for the user.
         */
        @JvmStatic fun completeItem(key: List<String>, ts: Long): EventQueue {
            get()
            try {
                val json = JSONObject()
                        .put("id", JSON.toJSONStringArray(key))
                        .put("immediate_flush", "y")
                        .put("tzo", Time.getTimeZoneOffset())
                        .put("ts", ts)
                inst!!.push(U.uid(), MOD_TG, OP_COMPLETE_ITEM, json)
            } catch (e: JSONException) {
                Logs.c("bhq:EventQueue", "could not queue complete item.")
            }

            return inst!!.flush(U.uid())
        }

        /**
         * Unlike the other block helpers this only queues the event and does not flush. A null
         * levSmry queues nothing, and the returned inst is non-null because get() ran first.
         */
        fun blockNoCorr(levSmry: Perf.LevSmry?, ctx: String): EventQueue? {
            get()
            if (levSmry != null) {
                try {
                    val json = JSONObject()
                            .put("suite", levSmry.suite)
                            .put("task", levSmry.task)
                            .put("set_no", levSmry.grid)
                            .put("x", levSmry.x)
                            .put("y", levSmry.y)
                            .put("ctx", ctx)
                    inst!!.push(U.uid(), MOD_LOG, OP_BLOCK_NOCORR, json)
                } catch (e: JSONException) {
                    Logs.c("bhq:EventQueue", "could not queue block nocorr. why?")
                }

            }

            return inst
        }

        /**
         * A null levSmry or a JSON error skips the push, but the flush still happens.
         */
        fun blockIncomplete(levSmry: Perf.LevSmry?, ctx: String, hexTBT: String): EventQueue {
            get()
            if (levSmry != null) {
                try {
                    val json = JSONObject().put("suite", levSmry.suite)
                            .put("task", levSmry.task)
                            .put("set_no", levSmry.grid)
                            .put("x", levSmry.x).put("y", levSmry.y)
                            .put("tbt", hexTBT)
                            .put("ctx", ctx)
                    inst!!.push(U.uid(), MOD_SUITESTATE, OP_BLOCK_INCOMPLETE, json)
                } catch (e: JSONException) {
                    Logs.c("bhq:EventQueue", "could not queue block incomplete. why?")
                }

            }

            return inst!!.flush(U.uid())
        }

        fun blockComplete(levSmry: Perf.LevSmry?, timeInExercise: Int, peak: Float, numStars: Int,
                          trials: Int,
                          correctTrials: Int, startGuess: Float, hexTBT: String, serializedTBT: String): EventQueue {

            get()

            // A block is reported only when a last threshold exists; otherwise the failure is
            // logged and queued events for the user are still flushed.
            if (levSmry != null && levSmry.lastThresh != null) {
                try {
                    // The same block_guid becomes the row guid of this event and is also written
                    // into the trial-by-trial payload, which links the two rows on the server.
                    val block_guid = guid()
                    val size = Drawables.getScreenSize()

                    // best_thresh falls back to lastThresh when bestThresh is null, and
                    // compare_thresh is "min" for flipped progressions and "max" otherwise.
                    var json = JSONObject().put("block_guid", block_guid)
                            .put("suite", levSmry.suite)
                            .put("task", levSmry.task)
                            .put("set_no", levSmry.grid)
                            .put("x", levSmry.x)
                            .put("y", levSmry.y)
                            .put("time_in_exercise", timeInExercise)
                            .put("thresh", levSmry.lastThresh!!.toDouble())
                            .put("orig_beat", levSmry.origBeat())
                            .put("best_thresh", (levSmry.bestThresh ?: levSmry.lastThresh)!!.toDouble())
                            .put("start_guess", startGuess)
                            .put("peak", peak)
                            .put("stars", numStars)
                            .put("trials_complete", trials)
                            .put("trials_correct", correctTrials)
                            .put("compare_thresh", if (levSmry.prog.flipped) "min" else "max")
                            .put("tbt", hexTBT)
                            .put("ctx", levSmry.lastCtx())
                            .put("version", 3.06)
                            .put("spec_version", 2)

                    json = json.put("width", size.first)
                            .put("height", size.second)
                            .put("partner", U.partner())
                            .put("study", U.study())
                    inst!!.push(U.uid(), MOD_SUITESTATE, OP_BLOCK_COMPLETE, json, block_guid)
                    // serializedTBT must be a JSON object whose "dat" is a string holding another
                    // JSON object, with "mod" and "op" beside it. A parse failure drops only this
                    // extra event, because the block event has already been inserted.
                    if (Custom.tbtData()) {
                        try {
                            val tbtTrialJson = JSONObject(serializedTBT)
                            val data = JSONObject(tbtTrialJson.getString("dat"))
                            val mod = tbtTrialJson.getString("mod")
                            val op = tbtTrialJson.getString("op")
                            data.put("block_guid", block_guid)
                            inst!!.push(U.uid(), mod, op, data)
                        } catch (e2: JSONException) {
                            Logs.c(TAG, "error while adding tbt data")
                        }

                    }
                    // By this point push has added the standard fields and exData to this same
                    // json object in place. If the event passed the allow list, Evt has also added
                    // local_date and guid, so Metrics receives those as well.
                    Metrics.logMixPanel("block-complete", json)

                } catch (e: JSONException) {
                    Logs.c("bhq:EventQueue", "could not queue block complete. why?")
                }

            } else {
                Logs.c("bhq:EventQueue", "FAILED TO GET A levsmry")
            }
            return inst!!.flush(U.uid())


        }

        /**
         * The timestamp is in seconds; bPartial selects update_measurement over add_measurement
         * for the gauges module.
         */
        fun gaugesMeasurement(bPartial: Boolean, dat: JSONObject): EventQueue? {
            try {
                dat.put("ts", Time.tsSecs())
            } catch (e: JSONException) {
                Logs.c(TAG, e.message.toString())
            }

            // Only queued, not flushed. It goes out with the next flush for this uid.
            get().push(U.uid(), MOD_GAUGES, if (bPartial) OP_GAUGES_UPD else OP_GAUGES_ADD, dat)

            return inst
        }

        /**
         * Queues a notif "add" with the value under "val", then flushes; a null notif just
         * flushes.
         */
        fun addNotif(notif: String?): EventQueue {
            get()
            if (notif != null) {
                try {
                    val json = JSONObject().put("val", notif)
                    inst!!.push(U.uid(), MOD_NOTIF, OP_ADD, json)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Log.d("bhq:EventQueue", "JSON error")
                }

            }
            return inst!!.flush(U.uid())
        }

        /**
         * Mirror of addNotif using the "rem" operation.
         */
        fun removeNotif(notif: String?): EventQueue {
            get()
            if (notif != null) {
                try {
                    val json = JSONObject().put("val", notif)
                    inst!!.push(U.uid(), MOD_NOTIF, OP_REM, json)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Log.d("bhq:EventQueue", "JSON error")
                }

            }
            return inst!!.flush(U.uid())
        }

        /**
         * Both parts are required; if either is null nothing is queued, but the flush still runs.
         */
        fun updatePhoneNumber(countryCode: String?, phoneNumber: String?): EventQueue {
            get()
            if (countryCode != null && phoneNumber != null) {
                try {
                    val json = JSONObject()
                            .put("country_code", countryCode)
                            .put("phone", phoneNumber)
                    inst!!.push(U.uid(), MOD_PROF, OP_UPDATE_PROPS, json)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Log.d("bhq:EventQueue", "JSON error")
                }

            }
            return inst!!.flush(U.uid())
        }

        fun logOnboardQaire(onboardQaireResult: JSONObject): EventQueue {
            return log(
                OP_ONBOARD_QAIRES,
                onboardQaireResult
            )
        }

        fun updateFTUXSuite(suite: String?): EventQueue {
            get()
            if (suite != null) {
                try {
                    val json = JSONObject().put("ftux_suite", suite)
                    inst!!.push(U.uid(), MOD_PROF, OP_UPDATE_PROPS, json)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            return inst!!.flush(U.uid())
        }

        fun updateFTUXReason(reason: String?): EventQueue {
            get()
            if (reason != null) {
                try {
                    val json = JSONObject().put("ftux_reason", reason)
                    inst!!.push(U.uid(), MOD_PROF, OP_UPDATE_PROPS, json)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            return inst!!.flush(U.uid())
        }

        /**
         * Null or empty tokens are skipped; "at" records when the token was sent, in seconds.
         */
        @JvmStatic fun updateFirebaseToken(token: String?): EventQueue {
            get()
            if (token != null && token != "") {
                try {
                    val json = JSONObject()
                        .put("val", token).put("at", Time.tsSecs())
                    inst!!.push(U.uid(), MOD_CORE, OP_ADD_DEVICE_ID, json)
                } catch (e: JSONException) {
                    Logs.c(TAG, "The attempt to upload the FireBase token failed.")
                }
            }
            return inst!!.flush(U.uid())
        }

        fun updateMeterOnboarding(newInt: Int): EventQueue {
            get()
            try {
                val json = JSONObject()
                    .put("meter_onboarding", newInt)
                inst!!.push(U.uid(), MOD_PROF, OP_UPDATE_PROPS, json)
            } catch (e: JSONException) {
                Logs.c(TAG, "attempt to update meter onboarding failed")
            }

            return inst!!.flush(U.uid())
        }

        /**
         * JvmOverloads gives Java callers a log(what) overload that sends an empty payload under
         * the log module.
         */
        @JvmOverloads
        fun log(what: String, dat: JSONObject = JSONObject()): EventQueue {
            return get().push(U.uid(), MOD_LOG, what, dat).flush(U.uid())
        }

        /**
         * This is a no-op if no instance has been created yet. The keys are merged into every
         * later push after the standard fields, so a key such as "locale" here overrides the
         * standard value.
         */
        fun setAddlData(json: JSONObject?) {
            inst?.exData = json
        }
    }

    /**
     * The helper opens eventqueue.sqlite with the application context when the instance is
     * constructed.
     */
    private val dbHelper: EventDB = EventDB(BrainHQApp.getBrainHQContext())

    var exData: JSONObject? = null

    fun push(uid: String, mod: String, op: String, dat: JSONObject): EventQueue {
        return push(uid, mod, op, dat, "")
    }

    /**
     * An empty uid drops the event with only a log line. Note that dat is modified in place, so
     * callers holding the object see the added fields. The allow list holds "mod:op" strings, so
     * with a list containing "log:onboard_qaires" the event prof:update_props is logged as "Not
     * pushing" and never stored.
     */
    fun push(uid: String, mod: String, op: String, dat: JSONObject, guid: String): EventQueue {

        if (uid != "") {
            try {
                dat
                        .put("device", "android")
                        .put("locale", U.locale())
                        .put("appversion", BrainHQApp.version)
                        .put("tzo", Time.getTimeZoneOffset())
                if (exData != null) {
                    for (key:String in exData!!.keys()) {
                        dat.put(key, exData!!.get(key))
                    }
                }
            } catch (ex: JSONException) {
                Logs.c(TAG, "trouble registering std fields for some reason")
            }

            val allowed = Custom.allowEvts()

            val modOp = "$mod:$op"

            // an empty allow list lets every event through
            val allow: Boolean = if (allowed.isEmpty()) {
                true
            } else {
                allowed.any {modOp == it}
            }
            Logs.c(TAG, (if (allow) "Pushing" else "Not pushing") + " - " + modOp)
            if (allow) {
                // Passing the guid through unchanged lets Evt generate a fresh UUID when it is "".
                push(Evt(uid, mod, op, dat, guid))
            }
            return this
        } else {
            Logs.c(TAG, "Uid is null. Not pushing $mod:$op")
            return this
        }


    }

    // this is the one that DB's the object.
    private fun push(e: Evt): EventQueue {
        Log.i(TAG, "pushing event: " + e.op)
        val db = dbHelper.writableDatabase

        val values = ContentValues()
        values.put(EventDB.COL_UID, e.uid)
        values.put(EventDB.COL_GID, e.guid)
        values.put(EventDB.COL_MOD, e.mod)
        values.put(EventDB.COL_OP, e.op)
        values.put(EventDB.COL_DAT, e.dat.toString())

        db.insertOrThrow(EventDB.TABLE_EVTS, null, values)

        return this
    }

    /**
     * Each element is {mod, op, data}; uid is not included, but data carries the event's guid that
     * the server echoes back in "ok".
     */
    fun getQueuedBatch(uid: String): JSONArray {
        val json = JSONArray()
        for (evt in queued(uid)) {
            json.put(evt.toJSON())
        }
        return json
    }

    fun flush(uid: String?): EventQueue {
        return flush(uid, null, null)
    }

    /**
     * When the uid is null or nothing is queued, succ is called with "" immediately. Otherwise
     * this returns before the network call completes, and succ or fail runs later from the client
     * callback.
     */
    fun flush(uid: String?, succ: Callback<String>?, fail: Callback<String>?): EventQueue {
        if (uid != null) {
            Log.i(TAG, "trying to flush:$uid")
            val topost = getQueuedBatch(uid)

            if (topost.length() > 0) {
                flushBatch(uid, topost, succ, fail)
            } else {
                succ?.call("")
            }
        } else {
            succ?.call("")
        }
        return this
    }

    private fun flushBatch(uid: String, topost: JSONArray, succ: Callback<String>?, fail: Callback<String>?): EventQueue {
        // On success, only the acknowledged guids are deleted, then the next batch of up to
        // BATCH_LIMIT is posted, until none remain or a reply removes none. On failure the rows
        // stay queued and only fail is called.
        BHQClient.bulkUpd(uid,
            topost,
            { res ->
                Log.i(TAG, "got response: $res")
                // If the reply cannot be parsed or acknowledges nothing, zero rows are deleted and
                // the loop ends with succ, leaving any remaining rows for a later flush.
                val topost = if (deleteEvts(res) > 0) getQueuedBatch(uid) else JSONArray()
                if (topost.length() > 0) {
                    flushBatch(uid, topost, succ, fail)
                } else {
                    succ?.call("")
                }
            },
            { resCode, resBody ->
                Log.i(TAG, "FAILED CALL! " + resCode)
                fail?.call(resBody)
            })
        return this
    }

    /**
     * Returns the number of rows deleted.
     */
    private fun deleteEvts(rawResult: String): Int {
        try {

            return deleteEvts(JSONObject(rawResult).getJSONArray("ok"))
        } catch (e: JSONException) {
            Logs.c(TAG, e.toString())
        }
        return 0
    }

    /**
     * Returns the number of rows deleted.
     */
    fun deleteEvts(guids: JSONArray): Int {
        Logs.c(TAG, "Deleting upds:$guids")
        val num = guids.length()
        if (num == 0)
            return 0

        val sArgs = ArrayList<String>()
        val qms = ArrayList<String>()
        for (i in 0 until num) {
            var guid = ""
            try {
                guid = guids.getString(i)
            } catch (e: JSONException) {
            }

            sArgs.add(guid)
            qms.add("?")
        }

        val db = dbHelper.writableDatabase
        var deleted = 0
        // Guids are deleted in chunks to stay under the variable limit. For 2500 guids the
        // statements cover 0–999, 999–1998 and 1998–2500, binding 999, 999 and 502 placeholders.
        for (start in 0 until num step SQL_MAX_VARIABLES) {
            val end = minOf(start + SQL_MAX_VARIABLES, num)
            val sArgsStr = TextUtils.join(", ", qms.subList(start, end))
            deleted += db.delete(EventDB.TABLE_EVTS, EventDB.COL_GID + " IN (" + sArgsStr + ")",
                    sArgs.subList(start, end).toTypedArray())
        }
        return deleted
    }


    /**
     * The query has no ORDER BY, so rows come back in whatever order SQLite returns them. A row
     * whose dat fails to parse as JSON is skipped here and left in the table.
     */
    private fun queued(uid: String, limit: Int=BATCH_LIMIT): ArrayList<EventQueue.Evt> {

        Log.i(TAG, "checking queued:")
        val queued = ArrayList<Evt>()

        val projection = arrayOf(
                EventDB.COL_MOD,
                EventDB.COL_OP, EventDB.COL_DAT,
                EventDB.COL_GID)
        var sqlLimit: String? = null
        if (limit != NO_LIMIT) {
            sqlLimit = limit.toString()
        }
        val db = dbHelper.readableDatabase
        val c = db.query(EventDB.TABLE_EVTS,
                projection,
                EventDB.COL_UID + " = ?", arrayOf(uid), null, null, null, sqlLimit)

        if (c.moveToFirst()) {
            do {
                val mod: String
                val op: String
                val dat: JSONObject
                val guid: String
                try {
                    mod = c.getString(c.getColumnIndexOrThrow(EventDB.COL_MOD))
                    op = c.getString(c.getColumnIndexOrThrow(EventDB.COL_OP))
                    dat = JSONObject(c.getString(c.getColumnIndexOrThrow(EventDB.COL_DAT)))
                    guid = c.getString(c.getColumnIndexOrThrow(EventDB.COL_GID))

                    queued.add(Evt(uid, mod, op, dat, guid))

                } catch (e: JSONException) {
                    Logs.c(TAG, e.toString())
                }

            } while (c.moveToNext())
        }

        c.close()
        Log.i(TAG, "got queued: " + queued.size)
        return queued
    }

    /**
     * Evt writes into its payload as it is built. When it is rebuilt from a stored row, the stored
     * guid is passed back in, so the id stays stable across reads.
     */
    class Evt(
        val uid: String,
        val mod: String,
        val op: String,
        pDat: JSONObject?,
        pGuid: String) {

        val guid: String = if (pGuid == "") EventQueue.guid() else pGuid
        val dat: JSONObject = pDat ?: JSONObject()

        init {
            try {
                // local_date is added only if absent, so an event re-read from the database keeps
                // the date from when it was first queued.
                if (!this.dat.has(LOCAL_DATE)) {
                    this.dat.put(LOCAL_DATE, Time.mmddyy())
                }
                // The guid is copied into the payload because the server identifies events by
                // data.guid and returns those guids for deletion.
                this.dat.put("guid", this.guid)
            } catch (e: JSONException) {
                Logs.c("bhq:EventQueue", e.toString())
            }

        }

        fun toJSON(): JSONObject {
            val json = JSONObject()
            try {
                json.put("mod", mod).put("op", op).put("data", dat)
            } catch (e: JSONException) {
                Logs.c("bhq:EventQueue", e.toString())
            }

            return json
        }
    }

    /**
     * Holds a single table, evts, keyed by an autoincrement _id; dat stores the payload's JSON
     * text in a blob column and gid stores its guid.
     */
    class EventDB(c: Context) : SQLiteOpenHelper(c, DB_NAME, null, VERSION) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                    "create table " + EventDB.TABLE_EVTS
                            + "(_id integer primary key autoincrement, "
                            + "uid varchar(100), "
                            + "gid varchar(100), "
                            + "mod varchar(100), "
                            + "op varchar(100), "
                            + "dat blob)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            // do nothing
        }

        companion object {

            const val DB_NAME = "eventqueue.sqlite"
            const val VERSION = 1

            const val TABLE_EVTS = "evts"
            const val COL_UID = "uid"
            const val COL_GID = "gid"
            const val COL_MOD = "mod"
            const val COL_OP = "op"
            const val COL_DAT = "dat"
        }
    }
}
