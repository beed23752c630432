/*
 * Keeps per-account settings and progress in a SQLite key/value store, with one table per cleaned
 * uid, and builds typed views from the stored strings. procBootstrap sets the current uid, creates
 * its table and writes each bootstrap field; every later read and write goes through currentUid(),
 * which is cached in currUID and in Prefs, so a uid must be set before getString or put can reach
 * a table. Values are always stored as strings, and getString falls back to a default when the
 * uid, the row or the value is absent or equals NOT_SET. Training results, focus changes,
 * notification lists and phone data are written locally and then sent on through EventQueue or
 * BHQClient. UTM fields are held only in memory for the life of the process.
 */
package com.veltetra.brainhq.models

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.veltetra.brainhq.app.BrainHQApp
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.models.meterModels.WeeklyChallenge
import com.veltetra.brainhq.services.BHQClient
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.services.Callback2
import com.veltetra.brainhq.services.EventQueue
import com.veltetra.brainhq.timegarden.Timegarden
import com.veltetra.brainhq.utils.DButils
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.Prefs
import com.veltetra.brainhq.utils.Time

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import kotlin.jvm.JvmStatic
import kotlin.math.pow

object U {

    //K/V Table
    const val COL_K = "k"
    const val COL_V = "v"

    const val COUNTRY = "country"
    const val ACCESS_TYPE = "access_type"
    const val FTUX_SUITE = "ftux_suite"
    const val FTUX_REASON = "ftux_reason"
    private const val CURRENT_UID = "curr-uid"
    const val FIRST_NAME = "first_name"
    const val LAST_NAME = "last_name"
    const val LOCALE = "locale"
    const val STUDY = "study"
    const val UID = "uid"
    const val TS = "last_ts"
    const val TOT_STARS = "tot_stars"
    const val FCM_TOKEN = "devids"
    private const val TGSPEC = "tg_spec"
    const val TAG = "bhq:U"
    const val DB_NAME = "usr.db"
    const val VERSION = 1
    const val GOAL_AVATAR = "goal_avatar"
    private const val NOTIFICATIONS = "notifs"
    const val FOCUS = "foc"
    const val DEFAULT_LOCALE = "en-us"
    const val REQ_TC = "require_tc"
    private const val DATESTRAINED = "dates_trained"
    private const val PHONE_NUMBER = "phone"
    private const val COUNTRY_CODE = "country_code"
    private const val FTUX_REASON_EDGE_KEY = "edge"
    private const val FTUX_REASON_INJURY_KEY = "injury"
    private const val FTUX_REASON_RETURN_KEY = "return"
    private const val FTUX_REASON_DECLINE_KEY = "decline"
    /**
     * Meter onboarding stages are cumulative sums: incrementMeterOnboarding steps 0 → 2 → 6 → 22 →
     * 23, and meterBits returns 2, 6 or 22 for one, two or three training dates.
     */
    const val ONBOARDING_INT_NONE = 0
    const val ONBOARDING_INT_LEVELS = 2
    const val ONBOARDING_INT_MOMENTS = 6
    const val ONBOARDING_INT_STARS = 22
    const val ONBOARDING_INT_FINISHED = 23
    const val LEVS = "levs"
    const val METERS_ONBOARDING = "meter_onboarding"
    const val REQ_PII = "require_pii"
    private const val ACCESS_SPECIAL = "special"
    private const val ACCESS_PERSONAL = "personal"
    private const val ACCESS_GIFT = "gift"
    private const val ACCESS_PLAYSTORE = "play_store"
    private const val WCHALL = "wchall"
    private const val APP = "app"
    const val STUDY_BHQ = "bhq"
    const val STUDY_MA = "ma"
    private const val MISSING = "missing"
    const val NOT_SET = "not_set"
    const val EMAIL = "email"
    const val PARTNER = "partner"
    const val RECENT = "recent"
    const val DAILY = "daily"
    const val WEEKS_BLOCKS_ARRAY_KEY = "goal_cal"

    /**
     * Opened once, when the object is first touched. DbHelper creates no tables, so each uid's
     * table comes only from ensureUsrTable.
     */
    private val db: SQLiteDatabase = DbHelper(BrainHQApp.getBrainHQContext()).writableDatabase
    /**
     * A uid is used as a table name only if it is one or more word characters, because it is
     * pasted into SQL; the empty string fails this check.
     */
    private val TABLE_NAME = "^\\w+\$".toRegex()
    /**
     * Cache for currentUid(); the empty string means it has not been loaded from Prefs yet.
     */
    private var currUID = ""

    fun ensureUsrTable(uid: String) {
        // The unique k column lets put's CONFLICT_REPLACE overwrite a key's row instead of adding
        // a duplicate.
        db.execSQL("create table if not exists ${cleanKey(uid)} (_id integer primary key autoincrement, $COL_K varchar(100) unique, $COL_V blob)")
    }

    fun procBootstrap(usr: JSONObject, uid: String, ts: Int) {
        try {
            // The uid must be set before the table is created and before the final put(TS, ts),
            // which finds its table through currentUid().
            currentUid(uid)
            var cuid = currentUid()
            ensureUsrTable(cuid)
            // A JSONException here ends the loop, leaving the keys already written in place and
            // skipping the timestamp.
            for (k in usr.keys()) {
                val v = usr.get(k) // this may not be a string so get without toString
                put(cuid, k, v)
            }
            // Written last, so lastTS() shows ts only when every bootstrap field was written.
            put(TS, ts)
        } catch (e: JSONException) {
            Logs.c(TAG, "problem processing bootstrap usr" + e.message)
        }
    }

    fun put(k: String, v: Any): Boolean {
        val cuid = currentUid()
        return put(cuid, k, v)
    }

    private fun put(cuid: String, k: String, v: Any): Boolean {
        // Returns false without writing when no valid uid is set, for example while currUID is
        // still empty.
        if (!cuid.matches(TABLE_NAME)) return false

        try {
            var cv = ContentValues()

            // When Custom.filterPII() returns true, a single space is stored in place of the
            // value.
            val value = if (Custom.filterPII()) " " else v.toString()

            cv.put(COL_K, k)
            cv.put(COL_V, value) // always saved as string

            // Replacing a row deletes the old one and inserts a new one, so its _id changes.
            db.insertWithOnConflict(cuid, null, cv, SQLiteDatabase.CONFLICT_REPLACE)
            return true

        } catch (e: Exception) {
            return false
        }
    }

    fun getInt(k: String): Int {
        // Unlike getInt(k, dflt), a stored value that is not a number throws NumberFormatException
        // to the caller.
        val v = getString(k, "0")

        return Integer.parseInt(v)
    }

    fun getStrings(k: String): List<String> {
        // An absent key yields "[]" and so an empty list. A parse failure part way through returns
        // the elements read before it.
        val sList = getString(k, "[]")

        val list = ArrayList<String>()

        try {
            val array = JSONArray(sList)
            for (i in 0 until array.length()) {
                list.add(array.getString(i))
            }
        } catch (e: Exception) {

        }

        return list
    }

    fun getString(k: String): String {
        // The default is the key itself, so callers such as shouldFTUXQaire and todaysProgress
        // compare the result with the key to detect a missing value.
        return getString(k, k)
    }

    fun getString(k: String, dflt: String): String {
        var cuid = currentUid()
        try {
            // The MISSING uid and uids that are not valid table names never reach SQL.
            if (cuid == MISSING || !cuid.matches(TABLE_NAME))
                return dflt
            var res = db.query(cuid, arrayOf(COL_V), "${COL_K} = ?", arrayOf(k), null, null, null)

            // No row for this key: return the default.
            if (!res.moveToFirst()) {
                res.close()
                return dflt
            }

            val value = res.getString(0)
            res.close()

            // The NOT_SET marker counts as absent; for example, getString(EMAIL, "x") returns "x"
            // when the stored value is "not_set".
            if (value == NOT_SET)
                return dflt
            return value
        } catch (e: Exception) {

            Logs.c(TAG, "can't get key: $k")
        }

        return dflt
    }

    fun getInt(k: String, dflt: Int): Int {

        try {
            // A stored "abc" logs the NumberFormatException and returns dflt; an absent key parses
            // dflt itself.
            return Integer.parseInt(getString(k, dflt.toString()))
        } catch (ne: NumberFormatException) {

            Logs.c(TAG, "Value of $k throws $ne")
        }

        return dflt
    }

    fun dbPath(): String {
        return DButils.dbPath(DB_NAME)
    }

    fun blockComplete(
        smry: Perf.LevSmry,
        timeInExercise: Int,
        peakThresh: Float,
        peakStars: Int,
        trialsComplete: Int,
        correctTrials: Int,
        startGuess: Float,
        ctx: String,
        hexTBT: String,
        tbt: String
    ): Perf.LevSmry {
        // Records the date, the goal progress, the totals and today's progress before the context
        // is added, then queues the event with the summary that carries the context, which is also
        // returned.
        incrDatesTrainedToday()
        Goals.registerBlockComplete()

        incrInt(TOT_STARS, peakStars)
        incrInt(LEVS, 1)

        updateTodaysProgress(smry, peakStars, ctx)

        Log.i(TAG, "should have set levs and stars:" + getString(LEVS) + ", " + getString(TOT_STARS))
        // Stars per suite are kept under "<suite>_stars"; for example, suite "brain_speed" uses
        // the key "brain_speed_stars".
        incrInt(smry.suite + "_stars", peakStars)

        var smry1 = Perf.addCtx(ctx, smry)

        Logs.c(
            TAG, "blockComplete() smry1 " +
                    "task: " + smry1.task +
                    " grid: " + smry1.grid +
                    " x: " + smry1.x +
                    " y: " + smry1.y +
                    " + timesCompleted: " + smry1.timesCompleted +
                    " bestThresh: " + smry1.bestThresh +
                    " lastThresh: " + smry1.lastThresh
        )


        EventQueue.blockComplete(
            smry1,
            timeInExercise,
            peakThresh,
            peakStars,
            trialsComplete,
            correctTrials,
            startGuess,
            hexTBT,
            tbt
        )

        return smry1
    }

    private fun updateTodaysProgress(smry: Perf.LevSmry, peakStars: Int, ctx: String) {
        val todaysProgress = U.todaysProgress
        // The first block of the day, when played from the "a_la_carte" context, also advances
        // meter onboarding.
        if (todaysProgress.exercises.isEmpty() && ctx == "a_la_carte")
            incrementMeterOnboarding()

        val starMap = todaysProgress.stars
        val exercises = todaysProgress.exercises
        val bestPercentiles = todaysProgress.bestPercentiles

        // Suite stars add up through the day; for example, 3 stored plus peakStars 2 gives 5.
        val curStars = todaysProgress.stars[smry.suite]

        val newStars = if (curStars == null) peakStars else curStars + peakStars
        starMap[smry.suite] = newStars

        // The first flag is true only when this level has been completed exactly once, that is, on
        // its first completion.
        val dailyLevel = Daily.DailyLevel(smry.timesCompleted == 1, smry.grid, smry.x, smry.y)
        val levelList = ArrayList<Daily.DailyLevel>()

        // The task's level list is copied into a new list, the new level is appended, and the
        // result replaces the entry in the map.
        if (todaysProgress.exercises[smry.task] == null) {
            levelList.add(dailyLevel)
            exercises[smry.task] = levelList
        } else {
            levelList.addAll(todaysProgress.exercises[smry.task]!!)
            levelList.add(dailyLevel)
            exercises[smry.task] = levelList
        }

        val newPercentile = Perf.percentile(smry)
        // Only the best percentile of the day is kept for each task.
        if (smry.task in todaysProgress.bestPercentiles)
            bestPercentiles[smry.task] =
                Math.max(todaysProgress.bestPercentiles[smry.task]!!, newPercentile)
        else
            bestPercentiles[smry.task] = newPercentile

        val updatedProgress = Daily(
            todaysProgress.era,
            starMap,
            exercises,
            bestPercentiles
        )

        // Writes the whole day back as JSON under DAILY, keeping today's era.
        this.setTodaysProgress(updatedProgress)
    }

    private fun incrInt(k: String, by: Int = 1) {

        // This reads and then writes with no lock. A missing key counts as 0, so the first call
        // stores just `by`.
        put(k, getInt(k) + by)
    }

    fun lastTS(): Int {
        return getInt(TS, 0)
    }

    @JvmStatic
    fun subscribed(): Boolean {

        return !(getString(ACCESS_TYPE) == "none" && false)
    }

    fun hasPlayStoreLicense(): Boolean {
        // An absent ACCESS_TYPE returns the key name itself and so compares false.
        return getString(ACCESS_TYPE) == ACCESS_PLAYSTORE
    }

    fun accessType(): String {
        // Unlike the raw getString(ACCESS_TYPE), an absent value reads as "none".
        return getString(ACCESS_TYPE, "none")
    }

    @JvmStatic fun uid(): String {
        return getString(UID, "")
    }

    @JvmStatic fun email(): String {
        return getString(EMAIL)
    }

    fun fullName(): String {
        // With no names stored, this returns "first_name last_name", because each lookup falls
        // back to its key.
        return "${getString(FIRST_NAME)} ${getString(LAST_NAME)}"
    }

    @JvmStatic fun firstName(): String {
        return getString(FIRST_NAME)
    }

    fun lastName(): String {
        return getString(LAST_NAME)
    }

    fun weekBlockArray(): IntArray {
        // An absent key yields "goal_cal", which parses to the one-element array [0].
        val weeksProgressString = getString(WEEKS_BLOCKS_ARRAY_KEY)
        val trimmed = weeksProgressString.replace("[", "").replace("]", "")
        // Entries are parsed exactly as split, so "[1,0,3]" gives [1, 0, 3], and an entry such as
        // " 2" with a space, or any non-number, becomes 0.
        val progress = trimmed.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val weekCalendar = IntArray(progress.size)
        for (i in weekCalendar.indices) {
            var tmp: Int
            try {
                tmp = Integer.parseInt(progress[i])
            } catch (e: NumberFormatException) {
                tmp = 0
            }

            weekCalendar[i] = tmp
        }
        return weekCalendar
    }

    fun ftuxReason(): String {
        return getString("ftux_reason", "edge")
    }

    fun ftuxReasonFiltered(): String {
        val ftuxReason = ftuxReason()
        // "injury" is reported as "return"; every other reason passes through unchanged.
        return if (ftuxReason == FTUX_REASON_INJURY_KEY) FTUX_REASON_RETURN_KEY else ftuxReason
    }

    fun ftuxSuite(): String {
        return getString("ftux_suite", "brain_speed")
    }

    // suffix for the ftux reason: -return, -edge, -decline or empty
    @JvmStatic fun socCheckInviteFtuxSuffix(): String {
        // "injury" also maps to "-return", and because ftuxReason() defaults to "edge", an absent
        // reason gives "-edge".
        if (ftuxReason() == FTUX_REASON_INJURY_KEY || ftuxReason() == FTUX_REASON_RETURN_KEY)
            return "-$FTUX_REASON_RETURN_KEY"
        else if (ftuxReason() == FTUX_REASON_EDGE_KEY)
            return "-$FTUX_REASON_EDGE_KEY"
        else if (ftuxReason() == FTUX_REASON_DECLINE_KEY)
            return "-$FTUX_REASON_DECLINE_KEY"
        else
            return ""
    }

    @JvmStatic fun locale(): String {
        // With no stored locale, the device locale from Txt2 is used.
        return getString(LOCALE, Txt2.deviceLocale())
    }

    fun era(): String {
        val bhqEra = Time.bhqEra()
        // A missing "reg" counts as 0, so the result is the raw bhqEra; for example, bhqEra 500
        // with reg "480" gives "20". A value that is not a number throws.
        val regEra = Integer.parseInt(getString("reg", "0"))
        return (bhqEra - regEra).toString()
    }

    fun prefers24Time(): Boolean {
        // The match is exact, so a stored locale such as "de-de" does not count.
        val nonAmericanLocales = arrayOf("jp", "de", "ru")
        return locale() in nonAmericanLocales
    }

    fun hasCustomLocale(): Boolean {
        return locale() != DEFAULT_LOCALE
    }

    fun partner(): String {

        return getString(PARTNER, "free_bhq")
    }

    fun app(): String {
        return getString(APP, STUDY_BHQ)
    }

    fun goalAvatar(): String {
        return getString(GOAL_AVATAR, "default")
    }

    @JvmStatic fun study(): String {
        return getString(STUDY, STUDY_BHQ)
    }

    fun tgspec(): String {
        return getString(TGSPEC, "")
    }

    private fun getFocus(): String {
        // Without a stored focus, focus() returns "default" and customFocuses() returns an empty
        // list.
        return getString(FOCUS, "{'which':'default'}")
    }

    fun focus(): String {
        val fData = getFocus()
        try {
            // The default string uses single quotes, which org.json accepts, so with no stored
            // focus this returns "default".
            val j = JSONObject(fData)
            return j.getString("which")
        } catch (e: JSONException) {
            Logs.c(TAG, e.toString())
        }

        return "default"
    }

    fun customFocuses(): List<String> {
        val fData = getFocus()
        val cNames = ArrayList<String>()

        try {
            // A missing "cust" array or a malformed entry logs the error and returns the names
            // collected so far.
            val j = JSONObject(fData)
            val arr = j.getJSONArray("cust")
            val count = arr.length()
            for (i in 0 until count) {
                val cName = arr.getJSONObject(i)
                val presetName = cName.getString("name")
                cNames.add(presetName)
            }
        } catch (e: JSONException) {
            Logs.c(TAG, e.toString())
        }

        return cNames

    }

    /**
     * Expects ids of the form "cust:<name>"; returns an empty object when the prefix is not "cust",
     * no name follows it, or no preset has that name.
     */
    private fun getCustomFocus(focusID: String): JSONObject {
        // Trailing empty parts are dropped, so "cust:" splits to ["cust"] and fails the size
        // check.
        val checkCustomFocus = focusID.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if ("cust" != checkCustomFocus[0] || checkCustomFocus.size < 2) {
            return JSONObject()
        }

        val cNameArray = focusID.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Only the part after the first colon is used as the preset name.
        val cName = cNameArray[1]
        val fData = getFocus()

        try {
            val j = JSONObject(fData)
            val arr = j.getJSONArray("cust")
            val count = arr.length()

            for (i in 0 until count) {
                val preset = arr.getJSONObject(i)
                val presetName = preset.getString("name")
                if (presetName == cName) {

                    return preset
                }
            }
        } catch (e: JSONException) {
            Logs.c(TAG, e.toString())
        }

        return JSONObject()

    }

    fun getFocusEx(): List<String> {

        // For a built-in focus, the exercise list comes from the text entry
        // "focus_<focus>.exercises", for example "focus_default.exercises".
        val focusExKey = "focus_" + focus() + ".exercises"
        val fExStr = Txt2.get(focusExKey)
        val exList = ArrayList<String>()
        val checkCustomFocus = focus().split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        //get custom focus exercises
        if ("cust" == checkCustomFocus[0]) {
            try {
                val presetJson = getCustomFocus(focus())
                if (presetJson != JSONObject()) {
                    val exxArr = presetJson.getJSONArray("exx")
                    for (i in 0 until exxArr.length())
                        exList.add(exxArr.getString(i))
                }

                // The boost exercises are added even when no preset matched, and a missing
                // "constex" array keeps whatever was gathered before it.
                val boostExercises = JSONObject(getFocus()).getJSONArray("constex")
                for (i in 0 until boostExercises.length()) {
                    exList.add(boostExercises.getString(i))
                }
            } catch (e: JSONException) {
                Logs.c(TAG, e.toString())
            }

            return exList
        }

        // TextUtils.split returns an empty array for an empty string, so a missing text entry
        // gives an empty list.
        return TextUtils.split(fExStr, ",").toList()
    }

    fun requireTC(): Boolean {
        return getString(REQ_TC, "false") == "true"
    }

    fun logout() {
        // Only the pointer to the current uid is cleared; the uid's table and rows stay in the
        // database.
        Prefs.remove(CURRENT_UID)
        EventQueue.setAddlData(null)
        currUID = ""
    }

    @JvmStatic fun currentUid(): String {
        // currentUid() reloads from Prefs on its next call.
        if (currUID == "") {
            currUID = Prefs.get(CURRENT_UID)
        }

        return currUID
    }

    fun currentUid(uid: String) {
        // Non-word characters are removed, so "ab-12" is stored and used as "ab12".
        var cuid = cleanKey(uid)
        Prefs.set(CURRENT_UID, cuid)

        currUID = cuid
    }

    fun numId(): Int {
        // Keeps only the digits, so "u42x7" gives 427; a uid with no digits, or more digits than
        // an Int can hold, throws NumberFormatException.
        var c = currentUid().replace("[^0-9]".toRegex(), "")
        return Integer.parseInt(c)
    }

    fun cleanKey(k: String): String {
        return k.replace("\\W".toRegex(), "")
    }

    fun notifications(): String {
        return getString(NOTIFICATIONS)
    }

    val notifs: ArrayList<String> get() {
        // The stored form is a string joined with ", " (see putNotifs), split on commas with all
        // whitespace removed from each entry.
        var notificationsList = ArrayList<String>()
        if (notifications().length == 0) return notificationsList

        notificationsList = ArrayList(
            listOf(*notifications().split(",".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()))


        //remove whitespace from each element
        for (i in notificationsList.indices) {
            notificationsList[i] = notificationsList[i].replace("\\s".toRegex(), "")
        }
        return notificationsList
    }

    fun removeNotif(notifID: String) {
        var notifArray = ArrayList<String>()
        // Each access to notifs reads and parses the stored string again.
        for (i in 0 until notifs.size) {
            notifArray.add(notifs.get(i))
        }

        // Nothing is stored or queued when the id is absent, so repeated removals send no events.
        if (!notifArray.contains(notifID)) return

        notifArray.remove(notifID)
        putNotifs(notifArray)
        EventQueue.removeNotif(notifID)
    }

    fun addNotif(notifID: String) {
        var notifArray = ArrayList<String>()
        for (i in 0 until notifs.size) {
            notifArray.add(notifs.get(i))
        }

        // Duplicates are ignored, so each id appears at most once and is queued only when it is
        // new.
        if (notifArray.contains(notifID)) return

        notifArray.add(notifID)
        putNotifs(notifArray)
        EventQueue.addNotif(notifID)
    }

    private fun putNotifs(notifs: List<String>) {
        //make string
        if (notifs.isEmpty()) {
            put(NOTIFICATIONS, "")
            return
        }

        // For example, ["a", "b"] builds "a, b, ", and the two deleteCharAt calls cut the trailing
        // ", " to give "a, b".
        val notifString = StringBuilder()
        for (i in notifs) {
            notifString.append(i)
            notifString.append(", ")
        }

        notifString.deleteCharAt(notifString.length - 1)
        notifString.deleteCharAt(notifString.length - 1)

        put(NOTIFICATIONS, notifString.toString())
    }

    fun getPhoneNumber(): String {
        var phoneNumber = getString(PHONE_NUMBER)
        // The placeholder values "undefined" and "invalid" read as no number.
        if (phoneNumber == "undefined" || phoneNumber == "invalid") phoneNumber = ""
        return phoneNumber
    }

    fun savePhoneNumber(countryCode: String, phoneNumber: String) {
        // Nothing is saved or sent unless both parts are non-empty.
        if (countryCode == "" || phoneNumber == "") return
        put(COUNTRY_CODE, countryCode)
        put(PHONE_NUMBER, phoneNumber)
        EventQueue.updatePhoneNumber(countryCode, phoneNumber)
    }

    val countryCode: String get() {
        val code = getString(COUNTRY_CODE)
        return if (code == "undefined") "" else code
    }

    fun maybeSaveFTUXResult(resultJSON: JSONObject) {
        // The reason and the questionnaire log are handled only when a suite is present in the
        // result.
        if (resultJSON.has("ftux_suite")) {
            var suite = resultJSON.optString("ftux_suite")
            put("ftux_suite", suite)
            // Updating the server with the ftux_suite that the user selected.
            EventQueue.updateFTUXSuite(resultJSON.optString("ftux_suite"))
            if (resultJSON.has("ftux_reason")) {
                var reason = resultJSON.optString("ftux_reason")
                put("ftux_reason", reason)
                EventQueue.updateFTUXReason(resultJSON.optString("ftux_reason"))
            }

            EventQueue.logOnboardQaire(resultJSON)

        }
    }

    fun shouldFTUXQaire(): Boolean {
        val con = Prefs.hasPersonal("ftuxQaireAsk") ||
                !Custom.hasMixin("onboarding") ||
                locale() != "en-us" ||
                getString(TGSPEC).contains("ASM") ||
                (focus() != "default" && focus() != "custom_basic")
        // True only when no suite is stored yet (getString returned its own key), no levels have
        // been played, and none of the exclusions above holds.
        return if (getString(FTUX_SUITE) == FTUX_SUITE && Perf.totLevs() == 0 && !con)
            true
        else
            false
    }

    fun setFocus(focusID: String, succ: Callback<String>, fail: Callback2<String, String>) {
        var dat = JSONObject()
        try {
            // A built-in focus sends just {"which": id}; a custom one sends a copy of its preset
            // with "which" set to "cust".
            if (!focusID.startsWith("cust:")) {
                dat.put("which", focusID)
            } else {
                dat = getCustomFocus(focusID)
                dat.put("which", "cust")
            }
        } catch (e: JSONException) {
            Logs.c(TAG, "Error creating the set_focus object data")
            fail.call("400", e.toString())
        }

        BHQClient.setFocus(dat, { resText ->

            try {
                val responseJSON = JSONObject(resText)
                // On success the local focus JSON keeps its custom presets and only "which"
                // changes, to the full id such as "cust:name". The cached Timegarden data for the
                // uid and the trainer view state are then reset before succ is called.
                if (responseJSON.getBoolean("ok") == true) {
                    Logs.c(TAG, "successfully set focus: $focusID")
                    val focus = JSONObject(getFocus())
                    focus.put("which", focusID)
                    put(FOCUS, focus.toString())

                    Timegarden.clear(currentUid())
                    ViewState.trainer = null

                    succ.call("")
                } else {
                    // An ok of false, or a response that cannot be parsed, reports failure with
                    // code "400".
                    fail.call("400", "")
                }
            } catch (j: JSONException) {
                Logs.c(TAG, "uninterpretable set_focus response from server")
                fail.call("400", j.toString())
            }
        }, fail)
    }

    var reqTc: Boolean get() = requireTC()
        set(value) {
        // The new value is stored locally first and then sent as a profile update.
        put(REQ_TC, value)
        updateProfile(REQ_TC, value)
    }

    fun levsComplete(): Int {
        return getInt(LEVS, 0)
    }

    fun datesTrained(): JSONObject {
        val datesTrainedStr = getString(DATESTRAINED)
        try {
            return JSONObject(datesTrainedStr)
        } catch (e: JSONException) {
            Logs.c(TAG, e.toString())
        }

        return JSONObject()
    }

    fun incrementMeterOnboarding() {
        // A stored literal "null", as a bootstrap JSON null is stored, is reset to "0" before the
        // stage is read.
        if (getString(METERS_ONBOARDING) == "null") put(METERS_ONBOARDING, "0")

        var onboardingInt = meterOnboarding

        // Each known stage moves to the next: 0 + 2 = 2, 2 + 4 = 6, 6 + 16 = 22, 22 + 1 = 23.
        var newAmount = when (onboardingInt) {
            ONBOARDING_INT_NONE -> ONBOARDING_INT_LEVELS
            ONBOARDING_INT_LEVELS -> 4
            ONBOARDING_INT_STARS -> 1
            ONBOARDING_INT_MOMENTS -> 16
            else -> 0
        }

        // At stage 23 or any unknown value nothing is written, but the current value is still sent
        // to EventQueue.
        if (newAmount != 0)
            put(METERS_ONBOARDING, onboardingInt + newAmount)

        EventQueue.updateMeterOnboarding(onboardingInt + newAmount)
    }

    val meterOnboarding: Int get() {
        // When nothing numeric is stored, the stage is derived from the number of distinct
        // training dates.
        return getInt(METERS_ONBOARDING, meterBits(numDatesTrained()))
    }

    //if greater then 3 dates trained, set as complete
    private fun meterBits(pDays: Int): Int {
        // The loop adds 2^(2^d) for d from days-1 down to 0: one date gives 2, two give 2 + 4 = 6,
        // and three give 6 + 16 = 22.
        if (pDays > 3) return ONBOARDING_INT_FINISHED
        var days = pDays
        var result = 0
        while (days > 0) {
            --days
            result += 2.0.pow(2.0.pow(days.toDouble())).toInt()
        }
        return result
    }

    fun numDatesTrained(): Int {
        // Counts distinct dates, not sessions, because each date is a single key.
        return datesTrained().length()
    }

    fun incrDatesTrainedToday() {
        var dates = datesTrained()
        var cts = Time.mmddyy()
        try {
            // Counts sessions per date under Time.mmddyy(); for example, the second block on one
            // date stores 2 under that date's key.
            dates.put(cts, if (!dates.isNull(cts)) dates.getInt(cts) + 1 else 1)
            put(DATESTRAINED, dates.toString())
        } catch (e: JSONException) {
            Logs.c(TAG, e.toString())
        }

    }

    fun incrWeeklyChallengeState(amount: Int) {
        // weeklyChallenge builds a new object on each access, so the change persists only through
        // the put below.
        val challenge = weeklyChallenge
        if (challenge != null) {
            // add to state and json string and store
            challenge.state = challenge.state + amount
            put(WCHALL, challenge.toJSON())
        }
    }

    fun setWeeklyChallengeState(amount: Int) {
        val challenge = weeklyChallenge
        if (challenge != null) {
            // set state and store as json string
            challenge.state = amount
            put(WCHALL, challenge.toJSON())
        }
    }

    private fun updateProfile(k: String, v: Any) {
        val x = JSONObject()

        try {
            // Wraps a single property as {k: v} for the profile update.
            x.put(k, v)
        } catch (e: JSONException) {
            Logs.c(TAG, e.toString())
        }

        updateProfile(x)
    }

    fun updateProfile(dat: JSONObject) {
        var currUID = currentUid()
        // The update is pushed and flushed immediately for the current uid.
        EventQueue.get()
            .push(currUID, "prof", "update_props", dat)
            .flush(currUID)
    }

    fun isValidCountryCode(countryCode: String): Boolean {
        if (countryCode == "") {
            // This has a side effect: an empty code with a stored phone number saves "1" as the
            // country code and counts as valid.
            if (getPhoneNumber() != "") {
                this.savePhoneNumber("1", getPhoneNumber())
                return true
            }

            return false
        }

        // Otherwise the code must match an entry of the comma-separated list in the country-codes
        // text, with all whitespace removed.
        val countryCodesString =
            Txt2.get("form-data-country-codes.text1")
                .replace("\\s".toRegex(), "")
        for (i in countryCodesString.split(",".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()) {
            if (countryCode == i) return true
        }

        return false
    }

    val todaysProgress: Daily get() {
        // Stored days from another era, and unparsable JSON, give a fresh empty Daily for the
        // current era.
        val dailyString = getString(DAILY)

        if (dailyString == DAILY) return Daily(Time.bhqEra()) // has to do this, else the string is defaulted to just "daily"

        try {
            val dailyJSON = JSONObject(dailyString)
            val progress = Daily.availableProgressFrom(Daily(dailyJSON))
            // only today's progress counts
            if (progress.era == Time.bhqEra()) return progress
        } catch (ex: JSONException) {
            ex.printStackTrace()
            Logs.c(TAG, "Something went wrong with your JSON")
        }

        return Daily(Time.bhqEra())
    }

    private fun setTodaysProgress(today: Daily) {
        put(DAILY, today.toJSONObject())
    }

    fun totStars(): Int {
        return getInt(TOT_STARS, 0)
    }

    val weeklyChallenge: WeeklyChallenge? get() {
        // A total-levels goal takes precedence over any stored challenge; its window is [bhqEra,
        // bhqEra + 1000].
        if (Goals.hasTotGoal()) {
            val contents = ArrayList<String>()
            contents.add(Goals.totGoal().toString() + "")
            return WeeklyChallenge(
                WeeklyChallenge.WeeklyType.PROGRAM_TOTAL_LEVELS,
                contents.toTypedArray(),
                intArrayOf(Time.bhqEra(), Time.bhqEra() + 1000)
            )
        }

        val challengeStr = getString(WCHALL)
        var js: JSONObject
        try {
            // An absent WCHALL reads as the key "wchall", which fails to parse and yields null.
            js = JSONObject(challengeStr)
        } catch (e: JSONException) {
            return null
        }

        val challenge = WeeklyChallenge(challengeStr)

        // The window check is inclusive of its first and last entries.
        val challenged =
            challenge.window[0] <= Time.bhqEra() && Time.bhqEra() <= challenge.window[challenge.window.size - 1]

        if (challenged) {
            return challenge
        }

        // return if user likely to be recipient (even if server does not agree)
        if (likelyChallengeRecipient())
            return WeeklyChallenge()
        else
            return null
    }

    private fun likelyChallengeRecipient(): Boolean {
        val accessType = getString(ACCESS_TYPE)
        // Requires the default locale, a special, personal or gift access type, and the bhq study.
        return locale() == DEFAULT_LOCALE &&
                (accessType == ACCESS_SPECIAL || accessType == ACCESS_PERSONAL || accessType == ACCESS_GIFT) &&
                study() == STUDY_BHQ
    }

    private val KEYS = arrayOf("source", "medium", "campaign")

    /**
     * Held in memory only, so it is lost when the process ends.
     */
    private val currUtm = HashMap<String, String>()

    @JvmStatic fun maybeSaveUtm(utm: Bundle) {
        // The first bundle that carries any UTM value wins; later bundles are ignored while the
        // map is non-empty.
        if (currUtm.isEmpty()) {
            for (k in KEYS) {
                val v = utm.getString("utm_$k", null)
                if (v != null)
                    currUtm[k] = v
            }
        }
    }

    val lead: String
        get() {
            var campaignString = ""
            var count = 0
            // Joins source::medium::campaign with "missing" for gaps; for example, source "g" and
            // campaign "c" give "g::missing::c".
            for (k in KEYS) {
                var v: String? = currUtm[k]
                if (v == null)
                    v = MISSING
                else
                    count++

                if (campaignString == "")
                    campaignString = v
                else
                    campaignString += "::$v"
            }

            // At least two of the three values must be present, otherwise the result is empty.
            if (count >= 2) {
                return campaignString
            }

            return ""
        }

    fun getMPUtm(): Map<String, String> {
        val res = HashMap<String, String>()
        for (k in KEYS) {
            val v = currUtm[k]
            if (v != null)
                // Keys are given a "t_" prefix, so "source" becomes "t_source"; absent values are
                // left out.
                res["t_$k"] = v
        }

        return res
    }

    /**
     * Creates no schema at open; tables are added per uid by ensureUsrTable.
     */
    private class DbHelper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, VERSION) {


        override fun onCreate(db: SQLiteDatabase) {
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }
}
