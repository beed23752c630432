/*
 * Serves localized UI text from a SQLite database with one key/value table per locale, plus
 * helpers that turn the looked-up templates into display strings. On first use, the init block
 * deletes the database file if a clear flag was stored in Prefs, copies it from the app assets if
 * it is missing or has no tables, and then opens it. Nearly every read goes through getKey, which
 * queries the table for the current locale and falls back to a default when the key is absent. The
 * formatting helpers (plurals, thresholds, ordinals, weekly-challenge meter text) build on those
 * lookups. procBootstrap writes server-supplied rows into the current table, and localeSummary
 * reports which locale tables exist and when each was last fetched.
 */
package com.veltetra.brainhq.app

import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.Color
import android.util.Log
import androidx.core.os.ConfigurationCompat
import com.veltetra.brainhq.dashboard.meterFragments.WeeklyChallengeFragment
import com.veltetra.brainhq.models.Custom
import com.veltetra.brainhq.models.Goals
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.models.meterModels.MeterConfiguration
import com.veltetra.brainhq.models.meterModels.WeeklyChallenge
import com.veltetra.brainhq.utils.DButils
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.Prefs
import org.json.JSONArray
import java.util.HashMap
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

object Txt2 {
    const val TAG = "bhq:Txt2"
    const val DB_NAME = "txt.db"
    /**
     * Only word characters are allowed, because table names are interpolated directly into SQL in
     * getTable and localeSummary rather than bound as parameters.
     */
    private val TABLE_NAME = Regex("^\\w+$")
    /**
     * Stays null if opening failed; every use goes through ?., so lookups then return their
     * defaults and queries return empty results.
     */
    private var db : SQLiteDatabase? = null

    /**
     * When true, getKey returns the key itself, so callers that compare a lookup with its key
     * (printThresh, focusNameFromFocus) treat every key as missing.
     */
    var dbgShowKeys : Boolean = false

    const val LEGAL_URL_PRIVACY = 0
    const val LEGAL_URL_TERMS = 1

    const val ERROR_EXERCISE = "unknown exercise"

    /**
     * Key pieces combine as prefix + phase + measurement, e.g. "wch-" + "inc-" + the challenge
     * measurement, to pick the weekly-challenge template.
     */
    const val INCOMPLETE_KEY_PIECE = "inc-"
    const val NEW_KEY_PIECE = "new-"
    const val TITLE_KEY_PIECE = "title."

    const val WCH_KEY_PREFIX = "wch-"
    const val INFO_TITLE_KEY = "weekly-challenge"
    const val MAX_STARS_KEY = "wch-inc-max_stars"

    const val SUITE_PLACEHOLDER = "{{suitenam}}"
    const val EXERCISE_PLACEHOLDER = "{{ex}}"

    /**
     * onCreate and onUpgrade do nothing at version 1, so the tables exist only because init copies
     * the database file from assets before this helper opens it.
     */
    class DbHelper(c: Context?): SQLiteOpenHelper(c, DB_NAME, null, VERSION) {
        override fun onCreate(db: SQLiteDatabase) {

        }
        override fun onUpgrade(sqlDB: SQLiteDatabase, old: Int, newVersion: Int) {
        }
        companion object {
            const val DB_NAME = "txt.db"
            const val VERSION = 1

            const val COL_K = "k"
            const val COL_V = "v"
        }
    }

    /**
     * Chainable placeholder filler: with curr "{{thresh}} ms", subs("thresh", "250") gives "250
     * ms"; value() returns the result so far.
     */
    class TxtReplace(private var curr: String) {
        fun subs(from: String, to: String): TxtReplace {
            curr = curr.replace("{{${from}}}", to)
            return this
        }
        fun value(): String {
            return curr
        }
    }

    /**
     * A locale "en-us" becomes "en_us_mobile"; any result with a non-word character fails
     * TABLE_NAME and falls back to "en_us_mobile".
     */
    fun getTable() : String {
        val table_name = "${U.locale().replace('-','_')}_mobile"
        if (table_name.matches(TABLE_NAME)) return table_name
        return ("en-us").replace('-','_') + "_mobile"
    }

    /**
     * Each key such as "focus_memory.short_name" yields the id "memory" once the prefix and suffix
     * are stripped; an empty list comes back when db is null.
     */
    fun getAllFocusIds() : List<String> {
        val resultsList = mutableListOf<String>()
        val cursor: android.database.Cursor? =
            db?.rawQuery("SELECT k FROM ${getTable()} WHERE k like 'focus_%.short_name' ", null)
        while (cursor?.moveToNext() == true) {
            val iterString = cursor.getString(0)
            resultsList.add(iterString.replace("focus_", "").replace(".short_name", ""))
        }
        cursor?.close()
        return resultsList
    }

    /**
     * The open handle is closed before copyFile deletes and replaces the file, then a fresh handle
     * is opened on the new copy.
     */
    private fun resyncDatabase() {
        db?.close()
        db = null
        copyFile()
        db =  DbHelper(BrainHQApp.brainHQContext).readableDatabase
    }

    fun updateDB() {
        resyncDatabase()
    }

    /**
     * Only sets a Prefs flag; the file is deleted by maybeClearFile in init the next time the
     * process starts.
     */
    fun clear() {
        Logs.c(TAG, "Set text db to clear on next relaunch...")
        Prefs.set(clearKey(), "TRUE")
    }

    private fun getKey(k: String) : String {
        return getKey(k, k)
    }

    /**
     * The key is escaped and quoted by sqlEscapeString before it goes into the WHERE clause. dflt
     * is returned when there is no row, when db is null, or when the query throws.
     */
    private fun getKey(k: String, dflt: String) : String {
        if (dbgShowKeys) {
            return k
        }
        val cols = arrayOf("v")
        var retVal = dflt
        try {
            val colMatch = DatabaseUtils.sqlEscapeString(k)
            db?.query(getTable(), cols, "${DbHelper.COL_K}=$colMatch", null, null, null, null).use {
                if (it != null) {
                    if (it.moveToFirst()) {
                        retVal = it.getString(0)
                    }
                }
            }
        } catch (e: Exception) {
            Logs.c(TAG, "UNEXPECTED ERROR TRYING TO GET KEY $k")
            Logs.c(TAG, e.toString())
        }
        return retVal
    }

    /**
     * The one-argument forms use the key as their own default, so a missing key comes back
     * unchanged; several helpers detect missing text by comparing the result with the key.
     */
    @JvmStatic
    operator fun get(k: String) : String {
        return get(k, k)
    }

    @JvmStatic
    operator fun get(k: String, dflt: String) : String {
        return getKey(k, dflt)
    }

    @JvmStatic
    fun getSC(k: String) : String {
        return getSC(k, k)
    }

    /**
     * Lowercases the whole value and then capitalizes the first character, so "WEEKLY GOAL"
     * becomes "Weekly goal"; an empty value is returned as is.
     */
    @JvmStatic
    fun getSC(k: String, dflt: String) : String {
        var retVal = getKey(k, dflt).lowercase()
        if (retVal.isNotEmpty()) {
            retVal = retVal[0].toString().uppercase() + retVal.substring(1)
        }
        return retVal
    }

    @JvmStatic
    fun suiteName(suite: String) : String {
        return getKey("$suite-suite-txt.title", "unknown suite")
    }

    @JvmStatic
    fun exName(ex: String) : String {
        return getKey("name-$ex", ERROR_EXERCISE)
    }


    /**
     * The stored value is hex without "#". A missing key returns the key itself, parseColor
     * throws, and the light gray fallback is used.
     */
    @JvmStatic
    fun suiteColor(suite: String): Int {
        try {
            return Color.parseColor("#${getKey("$suite-suite-txt.color")}")
        } catch (e: Exception) {
            return Color.parseColor("#ebebeb")
        }
    }

    @JvmStatic
    fun exDescription(ex: String): String {
        return getKey("$ex-description")
    }

    fun getReplace(k: String) : TxtReplace {
        return(TxtReplace(get(k)))
    }

    /**
     * A missing or non-numeric value makes toInt throw, so the exercise sorts with order 0.
     */
    fun exOrder(ex: String, suite: String): Int {
        return try {
            getKey("alac-menu.${suite}.${ex}").toInt()
        } catch (e: Exception) {
            0
        }
    }

    fun exResearchExpl(ex: String): String {
        return getKey("$ex-research-info.expl")
    }

    fun exResearchPersons(ex: String): String {
        return getKey("$ex-research-info.persons")
    }

    fun researcherName(name: String): String {
        return getKey("res-sci-$name.name")
    }

    fun researcherTitle(name: String): String {
        return getKey("res-sci-$name.title")
    }

    /**
     * "cust:My Plan" returns the text after the colon. When "focus_<id>.name" is missing, the
     * segment after the last underscore picks the fallback key: "speed_attention" uses
     * "focus_select-attention".
     */
    fun focusNameFromFocus(focus: String): String {
        val parts = focus.split(":".toRegex()).dropLastWhile { it.isEmpty() }
        if("cust" == parts[0] && parts.size > 1) {
            return parts[1] }
        return if (focus == "cust") {
            getKey("focus_select-customize")
        } else if (focus == "custom_basic") {
            Custom.overrideableKey("focus_select-general", "")
        } else if (focus == "default") {
            getKey("dly-title-short")
        } else {
            var ret = getKey("focus_$focus.name")
            if (ret == "focus_$focus.name") {
                ret = Custom.overrideableKey("focus_select-${focus.split("_".toRegex()).dropLastWhile { it.isEmpty() }.last()}","")
            }
            ret
        }
    }

    fun getFocusKey(focus: String, attribute: String) : String {
        return getKey("focus_$focus.$attribute")
    }

    /**
     * Returns "" when there is no weekly challenge or no configuration. Remaining counts subtract
     * earned progress from the target; a positive remaining that differs from the target selects
     * the "inc-" template, otherwise "new-". For example, target 10 with 3 earned gives 7 and the
     * "wch-inc-" key. TASKS_PER_SUITE returns its template unchanged, without plural substitution
     * or uppercasing.
     */
    fun getPrimaryText(meterConfiguration: MeterConfiguration?): String {
        if (WeeklyChallengeFragment.determineAbnormality()) {
            return getAbnormalPrimaryText()
        }
        U.weeklyChallenge?.let { challenge ->
            if (meterConfiguration != null) {
                val progressAmount = ViewState.dailyProgress.getChallengeAmountEarned()

                if (ViewState.dailyProgress.isWeeklyDone()) {
                    return get(k = "$WCH_KEY_PREFIX$TITLE_KEY_PIECE${challenge.measurement}").uppercase(
                        Locale.getDefault()
                    )
                } else {
                    when (challenge.measurement) {
                        WeeklyChallenge.WeeklyType.LEVELS_IN_EXERCISE -> {
                            val exerciseId = challenge.criteria[0]
                            val remaining = meterConfiguration.target.let {
                                when {
                                    progressAmount > 0 -> it - progressAmount
                                    else -> it
                                }
                            }
                            val phase = when {
                                remaining != meterConfiguration.target -> INCOMPLETE_KEY_PIECE
                                else -> NEW_KEY_PIECE
                            }
                            return (replacePlural(
                                remaining,
                                get("$WCH_KEY_PREFIX$phase${challenge.measurement}")
                            )
                                .replace(EXERCISE_PLACEHOLDER, exName(exerciseId)))
                                .uppercase(Locale.getDefault())

                        }

                        WeeklyChallenge.WeeklyType.ALL_EXERCISES_IN_SUITE -> {
                            val suiteId = challenge.criteria[0]
                            return (replacePlural(
                                progressAmount,
                                get("$WCH_KEY_PREFIX${NEW_KEY_PIECE}${challenge.measurement}")
                            )
                                .replace(SUITE_PLACEHOLDER, suiteName(suiteId)))
                                .uppercase(Locale.getDefault())
                        }

                        WeeklyChallenge.WeeklyType.TASKS_PER_SUITE -> {
                            return get("$WCH_KEY_PREFIX${NEW_KEY_PIECE}${challenge.measurement}")
                        }

                         WeeklyChallenge.WeeklyType.MAX_STARS-> {
                             val remaining = meterConfiguration.target
                             return (replacePlural(
                                 remaining,
                                 (get(k = MAX_STARS_KEY))
                             )).uppercase(
                                 Locale.getDefault()
                             )
                         }
                        else -> {
                            val phase = when {
                                progressAmount > 0 -> INCOMPLETE_KEY_PIECE
                                else -> NEW_KEY_PIECE
                            }
                            val remaining = meterConfiguration.target.let {
                                when {
                                    progressAmount > 0 -> it - progressAmount
                                    else -> it
                                }
                            }
                            return (replacePlural(
                                remaining,
                                get("$WCH_KEY_PREFIX$phase${challenge.measurement}")
                            )).uppercase(
                                Locale.getDefault()
                            )
                        }
                    }
                }
            }
        }
        return ""
    }


    /**
     * Uses an empty value, so only the unit wording of the threshold template remains.
     */
    fun prettyUnits(units: String) : String {
        return printThresh("", units)
    }

    /**
     * The "pp-thresh-" template is used when it exists, i.e. when the lookup does not just echo
     * the key; otherwise "p-thresh-" is used.
     */
    fun printThresh(value: String, units: String) : String {
        val suffix= shortUnits(units)
        if (get("pp-thresh-${suffix}") == "pp-thresh-${suffix}") {
            return printThresh("p-thresh-", value, suffix)
        } else {
            return printThresh("pp-thresh-", value, suffix)
        }
    }

    /**
     * Any units starting with "ms", and exactly "slog10", map to "ms"; all other units pass
     * through unchanged.
     */
    fun shortUnits(units: String): String {
        try {
            if (units.matches(Regex("ms.*")) || units.matches(Regex("slog10"))) return "ms"
        } catch (_: Exception) {}
        return units
    }

    /**
     * Fills "{{thresh}}" in the template for key+units; if anything throws, the plain value
     * followed by the units is returned.
     */
    fun printThresh(key: String, value: String, units: String) : String {
        try {
            return getReplace("$key$units").subs("thresh", value).value()
        } catch (e:Exception) {
            return "$value$units"
        }
    }

    /**
     * Embedded pages use the root stored under "legal-urlroot" plus the locale and ".html";
     * otherwise a fixed web root plus the locale is used. Unknown type values give "".
     */
    fun legalUrl(type: Int, embed: Boolean) : String {
        val urlRoot = if (embed) getKey("legal-urlroot") + U.locale() else "https://site.example/" + U.locale()
        val suffix = if (embed) ".html" else ""
        return when(type) {
            LEGAL_URL_PRIVACY -> urlRoot + "/privacy" + suffix
            LEGAL_URL_TERMS -> urlRoot + "/terms" + suffix
            else -> ""
        }
    }

    /**
     * Replaces "{{n}}" with the count and then resolves a plural form written in the template.
     */
    fun replacePlural(count: Int, placeholder: String): String {
        return replacePlural(count, placeholder, "{{n}}")
    }

    /**
     * Two template forms are handled. With "word(s)", count 1 keeps the part before "(" and other
     * counts drop the parentheses: "{{n}} level(s)" gives "1 level" or "3 levels". With "a/b",
     * count 1 keeps a and other counts keep b: "child/children" with 2 gives "children". The last
     * such phrase in the template is the one chosen, and every occurrence of it is replaced.
     */
    fun replacePlural(count: Int, stringPlaceholder: String, countPlaceholder: String): String {
        var str = stringPlaceholder.replace(countPlaceholder, count.toString())
        if (str.matches(Regex("(.*?)\\d+(.*?)[A-zÀ-úΆΈ-ώ]+[(][A-zÀ-úΆΈ-ώ]+[)](.*?)"))) {
            var phrases = ""
            val p: Pattern = Pattern.compile("[A-zÀ-úΆΈ-ώ]+[(][A-zÀ-úΆΈ-ώ]+[)]")
            val m: Matcher = p.matcher(stringPlaceholder)
            while (m.find()) {
                phrases = m.group()
            }

            val modString = when (count) {
                1 -> phrases.split("(").dropLastWhile { it.isEmpty() }[0]
                else -> phrases.replace("(", "").replace(")", "")
            }
            str = str.replace(phrases, modString)
        } else if (str.matches(Regex("(.*?)\\d+(.*?)[A-zÀ-úΆΈ-ώ]+[/][A-zÀ-úΆΈ-ώ]+(.*?)"))) {
            var phrases = ""
            val p: Pattern = Pattern.compile("[A-zÀ-úΆΈ-ώ]+/[A-zÀ-úΆΈ-ώ]+")
            val m: Matcher = p.matcher(stringPlaceholder)
            while (m.find()) {
                phrases = m.group()
            }

            val modString = when (count) {
                1 -> phrases.split("/".toRegex()).dropLastWhile { it.isEmpty() }[0]
                else -> phrases.split("/".toRegex()).dropLastWhile { it.isEmpty() }[1]
            }
            str = str.replace(phrases, modString)
        }
        return str
    }

    /**
     * "perc-suffixes" holds four comma-separated suffixes for endings 1, 2, 3 and all others. A
     * remainder mod 100 of 4..20 forces the fourth, so 12 takes the fourth suffix while 22 takes
     * the second and 101 the first. A missing key does not split into four parts, so "" is
     * returned.
     */
    fun ordinalJustSuffix(number: Int): String {
        val suffixes = get("perc-suffixes")
        if (suffixes != ",,,") {
            val splitty = suffixes.split(",".toRegex()).dropLastWhile { it.isEmpty() }
            if (splitty.size == 4) {
                if ((number % 100 in 4..20)) return(splitty[3])
                return(when (number % 10) {
                    1 -> splitty[0]
                    2 -> splitty[1]
                    3 -> splitty[2]
                    else -> splitty[3]
                })
            }
        }
        return ""
    }

    fun ordinalWithSuffix(number: Int):String {
        return("$number${ordinalJustSuffix(number)}")
    }

    /**
     * Subscribed: the character just before "<" and everything through ">" are removed, so "Train
     * now <for free>" becomes "Train now". Not subscribed: only the angle brackets are stripped,
     * giving "Train now for free". Input that does not fit is logged and returned unchanged.
     */
    fun maybeFixFreemiumSensitiveText(string: String, subscribed: Boolean): String {
        return try {
            if (subscribed) {
                val str1 = string.split("<".toRegex(), 2).toTypedArray()
                val str2 = str1[0].substring(0, str1[0].length - 1)
                str2 + str1[1].split(">".toRegex(), 2).toTypedArray()[1]
            } else {
                string.replace("<", "").replace(">", "")
            }
        } catch (e: Exception) {
            Logs.c(TAG, "maybeFixFreemiumSensitiveText was fed something that it could not digest.  Maybe fix this? $e")
            string
        }
    }

    /**
     * Table locale "jp" is matched as the standard language tag "ja" against the device locale
     * list and mapped back on return. Only the language part of the best match is compared, as a
     * prefix of each available locale.
     */
    fun deviceLocale(): String {
        if(db == null) return ("en-us")
        val deviceLocales = BrainHQApp.brainHQContext?.resources?.let { ConfigurationCompat.getLocales(it.configuration) }
        val locales = localeSummary().keys.toTypedArray()
        locales.forEachIndexed { index, _ ->
            if(locales[index] == "jp") locales[index] = "ja"
        }
        val bestMatch = deviceLocales?.getFirstMatch(locales)
        val pref = bestMatch?.toLanguageTag()?.split("[-_]".toRegex())?.dropLastWhile { it.isEmpty() }?.get(0) ?: ""
        locales.forEach {
            if(it.startsWith(pref)) return if(it == "ja") "jp" else it
        }
        return("en-us")
    }

    /**
     * k is the primary key, so INSERT OR REPLACE in procBootstrap overwrites an existing key
     * instead of adding a duplicate.
     */
    private fun ensureTable() {
        db?.execSQL("create table if not exists ${getTable()} (${DbHelper.COL_K} TEXT PRIMARY KEY, ${DbHelper.COL_V} TEXT)")
    }

    /**
     * Table "en_us_mobile" maps to locale "en-us", and its value comes from the row
     * "last-req-en-us-mobile", or 0 if that row is absent. A table whose name fails TABLE_NAME is
     * rejected before being put into SQL, then logged and skipped.
     */
    fun localeSummary(): Map<String, Int> {
        val res: MutableMap<String, Int> = HashMap()
        val table = db?.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name!='android_metadata'", null)
        if (table != null && table.moveToFirst()) {
            while (!table.isAfterLast) {
                try {
                    val name = table.getString(0)
                    val dashedName = name.replace('_', '-')
                    val localeName = dashedName.replace(Regex("-mobile"), "")
                    if (!name.matches(TABLE_NAME)) {
                        throw IllegalArgumentException("invalid table name")
                    }
                    var lastRun = 0
                    val lastRunCursor = db?.rawQuery("SELECT ${DbHelper.COL_V} FROM $name WHERE ${DbHelper.COL_K} = ?", arrayOf("last-req-$dashedName"))
                    if (lastRunCursor?.moveToFirst() == true) {
                        lastRun = lastRunCursor.getInt(0)
                    }
                    res[localeName] = lastRun
                    lastRunCursor?.close()
                } catch (e: java.lang.Exception) {
                    Logs.c(TAG, "Error in localeSummary$e")
                }
                table.moveToNext()
            }
        }
        table?.close()
        return res
    }

    /**
     * Each element must be a two-item array of key and value. All inserts share one transaction,
     * so any failure leaves setTransactionSuccessful uncalled and endTransaction rolls back the
     * whole batch.
     */
    fun procBootstrap(txt: JSONArray) {
        try {
            ensureTable()
            Logs.c(TAG, "processing ${txt.length()} txt")
            db?.beginTransaction()
            val stmt =
                db?.compileStatement("Insert or Replace into ${getTable()} (${DbHelper.COL_K}, ${DbHelper.COL_V}) values(?,?)")
            for (i in 0 until txt.length()) {
                val rowArray = txt.getJSONArray(i)
                stmt?.clearBindings()
                stmt?.bindString(1, rowArray.getString(0))
                stmt?.bindString(2, rowArray.getString(1))
                stmt?.executeInsert()
            }
            db?.setTransactionSuccessful()
            Logs.c(TAG, "completed bootstrap processing")
        } catch (e: Exception) {
            Logs.c(TAG, "error. exception")
            Logs.c(TAG, e.message.toString())
            Logs.c(TAG, "unable to parse bootstrap data")

        } finally {
            db?.endTransaction()
        }
    }

    private fun clearKey(): String {
        return("clear-${DB_NAME}")
    }

    /**
     * Runs in init before maybeCopyFile, so a cleared database is re-copied from assets within the
     * same startup.
     */
    private fun maybeClearFile() {
        Logs.c(TAG, "Maybe clear database")
        if (Prefs.has(clearKey())) {
            Logs.c(TAG, "CLEARING DATABASE: " + clearKey())
            val b = BrainHQApp.brainHQContext?.deleteDatabase(DButils.dbPath(DB_NAME))
            Prefs.remove(clearKey())
            Logs.c(TAG,"Returns$b")
        } else {
            Logs.c(TAG, "Flag is not set.")
        }
    }

    private fun maybeCopyFile() {
        if (!DButils.dbExistsAndHasTables(DB_NAME)) {
            copyFile()
        }
    }

    /**
     * The existing file is deleted before the copy. A failed copy is logged and reported as the
     * "err-db-copy" metric, leaving no database file behind.
     */
    private fun copyFile() {
        val context = BrainHQApp.brainHQContext
        context?.deleteDatabase(DButils.dbPath(DB_NAME))
        if (context?.let { DButils.copyDatabaseFromAssets(it, DB_NAME, true) } == true) return
        Logs.c(TAG,"Can't copy database:" + DButils.dbPath(DB_NAME))
        Metrics.logMixPanel("err-db-copy")
    }

    /**
     * Builds the weekly-challenge text from the overall level goal instead: a goal of 20 with 5
     * levels done gives 15 and the "inc-" LEVELS template.
     */
    private fun getAbnormalPrimaryText(): String {
        val goalAmount = Goals.totGoal()
        val progressAmount = U.levsComplete()

        val remaining = progressAmount.let {
            when {
                progressAmount > 0 -> goalAmount - progressAmount
                else -> goalAmount
            }
        }
        val phase = when {
            progressAmount > 0 -> INCOMPLETE_KEY_PIECE
            else -> NEW_KEY_PIECE
        }

        return (replacePlural(
            remaining,
            get("$WCH_KEY_PREFIX$phase${WeeklyChallenge.WeeklyType.LEVELS}")
        )).uppercase(
            Locale.getDefault()
        )

    }

    fun toggleDebugKeys(): Boolean {
        dbgShowKeys = !dbgShowKeys
        return dbgShowKeys
    }

    /**
     * Runs when Txt2 is first accessed. The clear, copy and open steps must run in this order,
     * because the helper's onCreate creates no tables.
     */
    init {
        val fileName = DButils.dbPath(DB_NAME)
        Log.i(TAG, "location: $fileName")
        maybeClearFile()
        maybeCopyFile()
        db =  DbHelper(BrainHQApp.brainHQContext).readableDatabase
    }

}
