/*
 * Date helpers for formats, day counts since Jan 1 2012, week checks, time-zone offset and "time
 * ago" labels. Dates go to text through two shared SimpleDateFormat instances, and text comes back
 * through the "MM-dd-yy" one. The day-count overloads funnel into the Calendar version. The
 * relative-label method takes epoch seconds from tsSecs and picks a unit bucket by elapsed
 * seconds. All calls use the device's default time zone.
 */
package com.veltetra.brainhq.utils

import com.veltetra.brainhq.app.Txt2
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object Time {
    private const val DAYS_AGO_KEY = "feed-days-ago"
    private const val WEEKS_AGO_KEY = "feed-week-ago"
    private const val MONTHS_AGO_KEY = "feed-month-ago"
    private const val HRS_AGO_KEY = "feed-hr-ago"
    private const val MINS_AGO_KEY = "feed-min-ago"
    private const val JUST_NOW_KEY = "feed-just-now"
    private const val TIME_AGO_COUNT_PLACEHOLDER = "{{x}}"

    /**
     * Used both to format and to parse, with a two-digit year, so parseDate must get text in this
     * exact form.
     */
    private val sdf = SimpleDateFormat("MM-dd-yy", Locale.US)
    /**
     * Formats dates as abbreviated month, day and four-digit year, in the device locale.
     */
    private val wordDF = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
    private const val MILLIS_PER_DAY = 1000L * 60 * 60 * 24

    @JvmOverloads
    fun mmddyy(d: Date = Date()): String {
        return sdf.format(d)
    }

    /** The BHQ era returns a date as the number of days since Jan 1, 2012
     * @param d
     * @return The number of days as an int
     */
    @JvmOverloads
    fun bhqEra(d: Date = Date()): Int {
        val c = Calendar.getInstance().apply { time = d }
        return bhqEra(c)
    }

    /** The BHQ era returns a date as the number of days since Jan 1, 2012
     * @param c calendar
     * @return The number of days as an int
     */
    fun bhqEra(c: Calendar): Int {
        // set changes only the date fields, so this keeps the current time of day, which the day
        // truncation below discards.
        val zero = Calendar.getInstance().apply { set(2012, 0, 1) }
        // Whole local days: each instant is moved by its zone's offset before truncating, so any
        // time on Jan 3, 2012 gives 2.
        val nc = (c.timeInMillis + c.timeZone.getOffset(c.timeInMillis)) / MILLIS_PER_DAY
        val oc = (zero.timeInMillis + zero.timeZone.getOffset(zero.timeInMillis)) / MILLIS_PER_DAY
        return (nc - oc).toInt()
    }

    /**
     * Unparseable text gives 0, the same value Jan 1, 2012 itself yields.
     */
    fun bhqEra(strDate: String): Int {
        try {
            val d = parseDate(strDate)
            return bhqEra(d!!)
        } catch (e: ParseException) {
            //
        }
        return 0
    }

    /**
     * Steps back at most six days and keeps the time of day; a Sunday input comes back unchanged.
     */
    fun lastSunday(date: Date): Date {
        val c = Calendar.getInstance()
        c.time = date
        while (c[Calendar.DAY_OF_WEEK] != Calendar.SUNDAY) {
            c.add(Calendar.DAY_OF_MONTH, -1) // Subtract 1 day at a time
        }
        return c.time
    }

    /**
     * The reference Sunday keeps the current clock time, so an earlier hour that Sunday fails
     * after() and is caught by the same-day check. Any future date also counts.
     */
    fun isThisWeek(date: Date?): Boolean {
        if (date == null) return false
        val lSunday = Calendar.getInstance()
        val statusT = Calendar.getInstance()
        lSunday.time = lastSunday(Date())
        statusT.time = date
        if(statusT.after(lSunday)) return true
        return statusT[Calendar.DAY_OF_YEAR] == lSunday[Calendar.DAY_OF_YEAR] &&
                statusT[Calendar.YEAR] == lSunday[Calendar.YEAR]
    }

    @Throws(ParseException::class)
    fun parseDate(s: String): Date? {
        return sdf.parse(s)
    }

    fun currentDayOfWeek(): Int {
        val c = Calendar.getInstance()
        val day = c[Calendar.DAY_OF_WEEK] // SUN is 1
        return day - 1  // 0 is SUN, Sat is 6
    }

    /**
     * Secs since Jan 1,1970
     */
    @JvmStatic fun tsSecs(): Int {
        // Truncated to whole seconds and narrowed to Int.
        return (Date().time / 1000).toInt()
    }

    /**
     * Minutes with the sign flipped, DST included: a zone at UTC-5 returns 300 and one at UTC+1
     * returns -60.
     */
    @JvmStatic fun getTimeZoneOffset() : Int {
        val tz: TimeZone = GregorianCalendar().timeZone
        val offsetMillis: Long = tz.rawOffset.toLong() + if (tz.inDaylightTime(Date())) tz.dstSavings else 0
        val offsetMinus = TimeUnit.MINUTES.convert(offsetMillis, TimeUnit.MILLISECONDS)
        return offsetMinus.toInt() * -1
    }

    /**
     * Elapsed seconds fall into buckets under 1 minute, hour, day, 7 days, 30 days and 180 days.
     * Each count is truncated by integer division, so 5400 s gives 1 hour. A timestamp in the
     * future gives a negative span and shows "Just now".
     */
    fun getRelativeTimeSince(secs: Int): String {
        val s = tsSecs() - secs
        return when {
            s < 60 -> {
                Txt2[JUST_NOW_KEY, "Just now"]
            }
            s < 3600 -> {
                // Each bucket hands replacePlural the count, a template with the {{x}} token and
                // that token.
                Txt2.replacePlural(s / 60,
                        Txt2[MINS_AGO_KEY, "$TIME_AGO_COUNT_PLACEHOLDER minute(s) ago"],
                        TIME_AGO_COUNT_PLACEHOLDER)
            }
            s < 86400 -> {
                Txt2.replacePlural(s / 3600,
                        Txt2[HRS_AGO_KEY, "$TIME_AGO_COUNT_PLACEHOLDER hour(s) ago"],
                        TIME_AGO_COUNT_PLACEHOLDER)
            }
            s < 604800 -> {
                Txt2.replacePlural(s / 86400,
                        Txt2[DAYS_AGO_KEY, "$TIME_AGO_COUNT_PLACEHOLDER day(s) ago"],
                        TIME_AGO_COUNT_PLACEHOLDER)
            }
            s < 2592000 -> {
                Txt2.replacePlural(s / 604800,
                        Txt2[WEEKS_AGO_KEY, "$TIME_AGO_COUNT_PLACEHOLDER week(s) ago"],
                        TIME_AGO_COUNT_PLACEHOLDER)
            }
            s < 15552000 -> {
                Txt2.replacePlural(s / 2592000,
                        Txt2[MONTHS_AGO_KEY, "$TIME_AGO_COUNT_PLACEHOLDER month(s) ago"],
                        TIME_AGO_COUNT_PLACEHOLDER)
            }
            else -> {
                // Anything 180 days or older is shown as a calendar date instead of a relative
                // label.
                wordDF.format(Date(secs.toLong() * 1000))
            }
        }
    }

    /**
     * Converts a millisecond span to fractional hours without reference to now, e.g. 5,400,000
     * gives 1.5.
     */
    fun hoursAgo(ts :Long) : Double { // 1 Hr = 3,600,000 ms
        return ts * 1.0 / 3_600_000
    }
}
