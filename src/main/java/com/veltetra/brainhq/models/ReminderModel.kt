/*
 * Models a reminder stored as a type:hour:minute:mask string, where hour and minute are in UTC and
 * the hex mask marks active weekdays. Parsing converts the time and the mask to the device's local
 * zone, and setReminderID converts them back to UTC. After parsing, reminderID keeps the raw
 * string while time and schedule hold local values, so edits to time or schedule reach reminderID
 * only after setReminderID is called. The companion object reads raw strings from U.notifs, skips
 * any that fail to parse, filters them, merges reminders with equal time and type, and sorts them
 * for display. Type A reminders become weekly millisecond offsets that are saved to Prefs as one
 * comma-separated string.
 */
package com.veltetra.brainhq.models

import android.content.Context
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.services.AlarmReceiver
import com.veltetra.brainhq.utils.Prefs
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Each instance keeps reminderID in UTC form and time and schedule in local form. Ordering
 * compares hour24 and then minuteInt, so the natural order is time of day, ignoring days and type.
 */
class ReminderModel : Comparable<ReminderModel> {
    /**
     * Only parseRawReminder and setReminderID assign this, so after changing time, type or
     * schedule, call setReminderID to rebuild it.
     */
    var reminderID: String = ""
        private set //format: type:time:bits, ex: A:09:30:7f

    /**
     * Compared against the companion constants; saveMobileTimes only turns ANDROID_REMINDER
     * entries into stored times.
     */
    var type: String = "" //N - new, A - android (or ios), T - text, E - email
    //note: ios not used

    var schedule: String = ""
    // bit index: 6th => sunday, 0th => monday, 1st => tuesday, and so on

    //The UI code isn't meant to be elegant here.  We just need a holding mechanism to organize and chunk data together.

    var time: String = ""
        /**
         * Holds local hour:minute; after hour24 is assigned, the hour may lack a leading zero,
         * e.g. 9:30, because the setter writes the raw Int.
         */
        private set // 24-hour format

    /**
     * Set to true by sortAndSetBorders when this reminder shares its hour with the one before it
     * in sorted order.
     */
    var isHidingBorder = false


    /**
     * A string with fewer than four colon-separated parts throws IndexOutOfBoundsException, and a
     * non-hex schedule that must be shifted throws NumberFormatException; the companion's loops
     * catch both and skip that string.
     */
    constructor(rawReminder: String) {
        parseRawReminder(rawReminder)
    }

    private fun parseRawReminder(rawReminder: String) {
        // The sentinel gets three marker values and leaves time empty, so hour24 and minute cannot
        // be read on it.
        if (rawReminder == DO_NOT_MATCH_REMINDER) {
            this.reminderID = "DO_NOT_MATCH"
            this.type = "NO_MOT_DTACH"
            this.schedule = "MO_DOT_NATCH"
        } else {
            this.reminderID = rawReminder
            // Example: A:09:30:7f splits into type A, UTC hour 09, minute 30 and schedule 7f,
            // while reminderID keeps the whole raw string.
            val parsedReminder =
                rawReminder.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            this.type = parsedReminder[0]
            this.schedule = parsedReminder[3]
            setTimeToLocal(parsedReminder[1],parsedReminder[2])
        }
    }

    private fun isDoNotMatch(): Boolean {
        // Any one marker field is enough to recognise the sentinel.
        return reminderID == "DO_NOT_MATCH" || type == "NO_MOT_DTACH" || schedule == "MO_DOT_NATCH"
    }

    // -- Time/Schedule Formatting -- //

    /*
     * From UTC to Local
     */
    private fun setTimeToLocal(utcHourString: String, utcMinuteString:String){
        // The UTC string is parsed as a time on 1 January 1970 UTC, so formatting it in the
        // default zone shows whether the local date fell back to the 31st or moved on to the 2nd.
        val df = SimpleDateFormat("HH:mm", Locale.US)
        df.timeZone = TimeZone.getTimeZone("UTC")

        val writeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

        val dayFormatNumber = SimpleDateFormat("d", Locale.getDefault())

        var date: Date?
        try {
            date = df.parse("$utcHourString:$utcMinuteString")
        } catch (e: ParseException) {
            date = Date(0)
        }

        // Day 31 means local time is a day behind UTC, so each active day moves back one; day 2
        // means a day ahead. Example: UTC 23:00 on Sunday in UTC+2 is 01:00 on day 2, so the mask
        // rotates from Sunday to Monday.
        val formattedDay = if (date != null) dayFormatNumber.format(date) else null
        if(formattedDay == "31"){
            this.moveDaysDown()
        }else if(formattedDay =="2"){
            this.moveDaysUp()
        }
        val checkTime = if (date != null) writeFormat.format(date) else ""
        this.time = checkTime
        // The 1970 date falls in standard time, so an hour is added by hand when daylight time is
        // in effect now; an hour of 24 then wraps to 0 and the days move up once more.
        if (TimeZone.getDefault().inDaylightTime(Date())) {
            this.hour24 = this.hour24 + 1
        }
        if (this.hour24 > 23){
            this.hour24 = 0
            this.moveDaysUp()
        }
    }


    /**
     * Rotates the mask so every active day becomes the next day, Saturday to Sunday and Sunday to
     * Monday. Example: 1 (Monday) becomes 2 (Tuesday), and 40 (Sunday) becomes 1.
     */
    private fun moveDaysUp() {
        //Saturday moved to Sunday
        val newDaysActive = BooleanArray(this.bitsActive.size)
        System.arraycopy(this.bitsActive, 1, newDaysActive, 0, this.bitsActive.size - 1)
        newDaysActive[this.bitsActive.size - 1] = this.bitsActive[0]
        setScheduleFromBits(newDaysActive)
    }

    /**
     * The reverse of moveDaysUp, so every active day becomes the previous day. Example: 1 (Monday)
     * becomes 40 (Sunday), and 2 (Tuesday) becomes 1.
     */
    private fun moveDaysDown() {
        //Sunday moved to Saturday
        val newDaysActive = BooleanArray(this.bitsActive.size)
        System.arraycopy(this.bitsActive, 0, newDaysActive, 1, this.bitsActive.size - 1)
        newDaysActive[0] = this.bitsActive[this.bitsActive.size - 1]
        setScheduleFromBits(newDaysActive)
    }

    // Returns booleans with Sunday as index 0 and Saturday as index 6
    val daysActive: BooleanArray
        get() {
            // The schedule is parsed as hex on every read, so a non-hex value throws
            // NumberFormatException. Example: 41 sets Sunday (bit 6) and Monday (bit 0).
            val s = schedule

            //retrieve reminder bit mask:
            val i = s.toInt(16)
            //translate to active days:
            val daysActive = BooleanArray(7)
            daysActive[0] =
                (i shr 6 and 0x01) == 1 // Sunday, not Monday is the first day of the week
            daysActive[1] = (i and 0x01) == 1 // Monday
            daysActive[2] = (i shr 1 and 0x01) == 1
            daysActive[3] = (i shr 2 and 0x01) == 1
            daysActive[4] = (i shr 3 and 0x01) == 1
            daysActive[5] = (i shr 4 and 0x01) == 1
            daysActive[6] = (i shr 5 and 0x01) == 1
            return daysActive
        }

    // Booleans, should be passed in with Sunday as index 0 and Saturday as index 6
    fun setScheduleFromDays(daysActive: BooleanArray) {
        //assemble reminder mask:
        var i = 0
        // Indexes 1 to 6 map to bits 0 to 5 and index 0 maps to bit 6, the inverse of daysActive.
        // The hex has no padding, so Tuesday alone gives 2, not 02.
        for (counter in 1 until daysActive.size) {
            i = i or (if (daysActive[counter]) (1 shl (counter - 1)) else 0)
        }
        i = i or (if (daysActive[0]) 1 shl 6 else 0)
        schedule = Integer.toHexString(i)
    }


    // Returns booleans with Sunday as index 0, then Saturday down to Monday as index 6
    val bitsActive: BooleanArray
        get() {
            // Reads the same bits as daysActive, but from bit 6 down to bit 0, so moveDaysUp and
            // moveDaysDown can shift days by array position.
            val s = schedule

            //retrieve reminder bit mask:
            val i = s.toInt(16)
            //translate to active days:
            val bitsActive = BooleanArray(7)
            bitsActive[0] = (i shr 6 and 0x01) == 1 // Sunday! 7th bit.  Now 1st index in UI
            bitsActive[1] = (i shr 5 and 0x01) == 1 // Saturday
            bitsActive[2] = (i shr 4 and 0x01) == 1
            bitsActive[3] = (i shr 3 and 0x01) == 1
            bitsActive[4] = (i shr 2 and 0x01) == 1
            bitsActive[5] = (i shr 1 and 0x01) == 1
            bitsActive[6] = (i and 0x01) == 1 // Monday! 1st bit.  Now 7th index in UI
            return bitsActive
        }

    fun setScheduleFromBits(bitActive: BooleanArray){
        //assemble reminder mask:
        var i = 0
        for (count in 0 until bitActive.size)
            // Array position k sets bit 6-k, so a seven-entry array puts Sunday on bit 6. Example:
            // only index 6 true gives 1, and only index 0 true gives 40.
            i = i or (if (bitActive[bitActive.size - 1 - count]) (1 shl count) else 0)
        schedule = Integer.toHexString(i)
    }

    val hour12: String get() {
        //Display string.  Not adding zero sometimes.
        val dateFormat: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        var date: Date
        try {
            date = dateFormat.parse(this.time) ?: Date()
        } catch (e: ParseException) {
            date = Date()
        }

        val formatterHour = SimpleDateFormat("h", Locale.getDefault())
        return formatterHour.format(date)
    }

    var hour24: Int
        get() {
            // Reads the part before the first colon, so 09:30 and 9:30 both give 9. The sentinel's
            // empty time leaves no parts and throws IndexOutOfBoundsException.
            return time.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toInt()
        }
        set(hour) {
            // Keeps the current minute string; setReminderID pads a four-character result back to
            // five.
            this.time = "$hour:${this.minute}"
        }

    val minute: String
        get() {
            return time.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
        }

    val minuteInt: Int
        get() {
            return time.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].toInt()
        }

    /**
     * Example: setMinute(5) with hour 9 gives 9:05. The hour is reread from time, so time must
     * already hold an hour.
     */
    fun setMinute(minute: Int) {
        val minuteString: String
        if(minute < 10){
            //Force double-digit minute
            minuteString = "0"+minute.toString()
        }else{
            minuteString = minute.toString()

        }
        this.time = "${this.hour24}:$minuteString"
    }

    fun getAMPM(): String {
        //Display string.  Not adding zero sometimes.
        val dateFormat: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        var date: Date
        try {
            date = dateFormat.parse(this.time) ?: Date()
        } catch (e: ParseException) {
            date = Date()
        }

        val formatterHour = SimpleDateFormat("a", Locale.getDefault())
        return formatterHour.format(date)
    }


    /**
     * Returns the hour difference, or the minute difference when the hours tie. Example: 09:05
     * against 09:30 gives -25, so sorting places it first.
     */
    override operator fun compareTo(other: ReminderModel): Int {
        var value1 = this.hour24
        var value2 = other.hour24

        if (value1 - value2 == 0) {
            value1 = this.minuteInt
            value2 = other.minuteInt
        }
        return value1 - value2
    }


    val imageResource: Int get() {
        val resource: Int
        // Every type other than E and T, including A and N, gets the notification icon.
        if (this.type == EMAIL_REMINDER) {
            resource = R.drawable.mi_email_24_white
        } else if (this.type == TEXT_REMINDER) {
            resource = R.drawable.mi_textsms_24_white
        } else {
            resource = R.drawable.mi_notification_24_white
        }
        return resource
    }


    /**
     * Converts local time and schedule to UTC, builds type:HH:mm:mask, then reparses it so the
     * fields return to local form while reminderID stays in UTC. Example in UTC+2 without daylight
     * time: 01:00 on Monday becomes A:23:00:40, and reparsing restores 01:00 and schedule 1.
     */
    fun setReminderID(){
        val writeTimeFormat = SimpleDateFormat("HH:mm", Locale.US)
        writeTimeFormat.timeZone = TimeZone.getTimeZone("UTC")

        val formatterDayNumber = SimpleDateFormat("d", Locale.US)
        formatterDayNumber.timeZone = TimeZone.getTimeZone("UTC")

        val readFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        var dateRead: Date
        try{
            dateRead = readFormat.parse(this.time) ?: Date()
        }catch(e:ParseException){
            dateRead = Date()
        }
        // Here the day is read in UTC: 31 means UTC is a day behind local time, and 2 means a day
        // ahead.
        if(formatterDayNumber.format(dateRead) == "31"){
            this.moveDaysDown()
        }else if(formatterDayNumber.format(dateRead) =="2"){
            this.moveDaysUp()
        }
        this.time = writeTimeFormat.format(dateRead)
        // Takes off the hour that setTimeToLocal adds during daylight time; a result below 0 wraps
        // to 23 and the days move back once more.
        if (TimeZone.getDefault().inDaylightTime(Date())) {
            this.hour24 = this.hour24 - 1
        }
        if (this.hour24 < 0){
            this.hour24 = 23
            this.moveDaysDown()
        }
        // Pads a one-digit hour, e.g. 9:30 becomes 09:30, so the ID always has two hour digits.
        if (this.time.length < 5){
            this.time = "0"+this.time
        }
        this.reminderID = type+":"+time+":"+schedule
        // Reparsing puts time and schedule back into local form; without it they would stay in
        // UTC.
        parseRawReminder(reminderID)
    }



    val millisTimePoints: ArrayList<String>
        get() {
            // Gives seven entries, Sunday first, with 0 for inactive days. Each active day i
            // becomes ((i+1)*24+hour)*60+minute, times 60000, in hex, using the local hour and
            // minute. Example: Monday 09:30 gives 207000000 before hex conversion.
            val dayOfWeekTimes = ArrayList<String>()

            val daysActive = this.daysActive
            for (i in daysActive.indices) {
                if (daysActive[i]) {
                    dayOfWeekTimes
                        .add(
                            Integer
                                .toHexString((((i + 1) * 24 + this.hour24) * 60 + this.minuteInt) * 60000)
                        )
                } else {
                    dayOfWeekTimes.add("0")
                }
            }
            return dayOfWeekTimes
        }


    companion object {
        /**
         * Sentinel input string; combineReminders passes the same literal to mark slots for
         * removal.
         */
        private const val DO_NOT_MATCH_REMINDER = "DO_NOT_MATCH_REMINDER"

        const val NEW_REMINDER = "N"
        const val ANDROID_REMINDER = "A"
        private const val IOS_REMINDERS = "I"
        const val TEXT_REMINDER = "T"
        const val EMAIL_REMINDER = "E"
        /**
         * Type N at 00:00 UTC with mask 02, which is bit 1, Tuesday.
         */
        const val DEFAULT_REMINDER = "N:00:00:02"

        const val FIRST_REMINDER_ASK = "ReminderAsk"
        const val SAVED_REMINDER_TIMES_KEY = "reminderTimes"

        // Will prompt the user about coping their reminders if they have valid ones and no device ones.
        fun hasConvertibleReminders(): Boolean {
            var hasValidReminders = false
            var hasDeviceReminders = false

            // Strings that fail to parse are skipped, so they count toward neither flag.
            for (rawReminder in U.notifs) {
                try {
                    val rem = ReminderModel(rawReminder)
                    if (rem.type == ANDROID_REMINDER) {
                        hasDeviceReminders = true
                    } else if (rem.type == EMAIL_REMINDER || rem.type == TEXT_REMINDER) {
                        hasValidReminders = true
                    }
                } catch (e: NumberFormatException) {
                    // swallow the exception
                } catch (e: IndexOutOfBoundsException) {
                }

            }

            // True only when at least one E or T reminder exists and no A reminder does.
            return hasValidReminders && !hasDeviceReminders
        }

        //Saves times so that only mobile times are scheduled by the OS
        fun saveReminderTimesForLogin(context: Context) {
            val reminders = ArrayList<ReminderModel>()
            for (reminderString in U.notifs) {
                try {
                    reminders.add(ReminderModel(reminderString))
                } catch (e: NumberFormatException) {
                    // swallow the exception
                } catch (e: IndexOutOfBoundsException) {
                }

            }
            // Every parsable reminder is passed in here, not only eligible ones, but
            // saveMobileTimes keeps only type A.
            saveMobileTimes(reminders)
            AlarmReceiver.setAlarm(context.applicationContext)
        }

        //Copy all eligible reminders as mobile
        fun cloneAsMobile(){
            // The list comes back already merged and sorted, and combineReminders has already made
            // its removeNotif and addNotif calls.
            val reminders = ReminderModel.getEligibleReminders()
            val androidReminders = ArrayList<ReminderModel>()
            //Not checking for duplicates
            for(rem in reminders){
                if(rem.type != ANDROID_REMINDER){
                    // The copy is built from the stored UTC ID, so the original is left unchanged;
                    // setReminderID then rebuilds the ID with the A prefix.
                    val newRem = ReminderModel(rem.reminderID)
                    newRem.type = ANDROID_REMINDER
                    newRem.setReminderID()
                    U.addNotif(newRem.reminderID)
                    androidReminders.add(newRem)
                }
            }
            // The new A copies are appended so that saveMobileTimes includes them along with any
            // existing A reminders.
            reminders.addAll(androidReminders)
            saveMobileTimes(reminders)
        }


        fun getEligibleReminders(): ArrayList<ReminderModel> {
            val newReminders = ArrayList<ReminderModel>()
            for (rawReminder in U.notifs) {
                try {
                    val rem = ReminderModel(rawReminder)
                    if (rem.type != IOS_REMINDERS
                        && !(rem.type == TEXT_REMINDER && !U.isValidCountryCode(
                            U.countryCode
                        ))
                    ) {
                        newReminders.add(rem)
                    }
                } catch (e: NumberFormatException) {
                    // swallow the exception
                } catch (e: IndexOutOfBoundsException) {
                }

            }
            // combineReminders changes the list in place and calls U.removeNotif and U.addNotif,
            // so each call to this method performs those writes.
            combineReminders(newReminders)
            sortAndSetBorders(newReminders)
            return newReminders
        }


        /**
         * Merges each pair with equal local time and type into one reminder whose mask is the
         * union, keeping the lower index and turning the higher one into the sentinel. Example:
         * three A reminders at 09:00 on Monday, Wednesday and Friday leave one reminder at index 0
         * with all three days; the three original IDs go to removeNotifsList and one merged ID
         * goes to addNotifsList.
         */
        fun combineReminders(list: ArrayList<ReminderModel>){
            val addNotifsList = ArrayList<ReminderModel>()
            val removeNotifsList = ArrayList<ReminderModel>()

            //Iterate through each unique pair combination exactly once.  n!/(2!(n-2)!) => n(n-1)/2
            //Note that it's an unordered pair, so no permutations/duplicates
            if(list.size >= 2) {
                for (firstCounter in list.size - 1 downTo 1) {
                    for (secondCounter in firstCounter - 1 downTo 0) {
                        // If the time and the type match
                        if(!list[firstCounter].isDoNotMatch()){
                            if (list[firstCounter].time ==
                                list[secondCounter].time &&
                                list[firstCounter].type ==
                                list[secondCounter].type
                            ) {

                                // An ID produced by an earlier merge has not been written yet, so
                                // it is only dropped from addNotifsList; otherwise the stored ID
                                // is queued for removal.
                                val bitsAct = BooleanArray(list[firstCounter].bitsActive.size)


                                //Remove and Add Original Notifications
                                if (ReminderModel.containsReminderByID(
                                        addNotifsList,
                                        list[firstCounter].reminderID
                                    ) > -1
                                ) {
                                    addNotifsList.removeAt(
                                        ReminderModel.containsReminderByID(
                                            addNotifsList, list[firstCounter].reminderID
                                        )
                                    )
                                } else {
                                    removeNotifsList.add(ReminderModel(list[firstCounter].reminderID))
                                }

                                if (ReminderModel.containsReminderByID(
                                        addNotifsList,
                                        list[secondCounter].reminderID
                                    ) > -1
                                ) {
                                    addNotifsList.removeAt(
                                        ReminderModel.containsReminderByID(
                                            addNotifsList, list[secondCounter].reminderID
                                        )
                                    )
                                } else {
                                    removeNotifsList.add(ReminderModel(list[secondCounter].reminderID))
                                }


                                //Combine bits
                                for (index in 0..bitsAct.size - 1) {
                                    //Bitwise
                                    bitsAct[index] = list[firstCounter]
                                        .bitsActive[index] || list[secondCounter].bitsActive[index]
                                }
                                // The merged mask goes onto the lower-index reminder,
                                // setReminderID rebuilds its UTC ID, and a fresh copy of that ID
                                // is queued for adding.
                                list[secondCounter].setScheduleFromBits(bitsAct)
                                list[secondCounter].setReminderID()
                                addNotifsList.add(ReminderModel(list[secondCounter].reminderID))
                                // This literal equals DO_NOT_MATCH_REMINDER, so the slot becomes
                                // the sentinel and is removed after the loops.
                                list.set(firstCounter, ReminderModel("DO_NOT_MATCH_REMINDER"))
                            }
                        }
                    }
                }

                //Perform removal after loops
                for (counter in list.size - 1 downTo 1) {
                    // Walking from the end keeps the indexes still to be visited stable while
                    // removing; index 0 is never a firstCounter, so it is never a sentinel made by
                    // the merge loop.
                    if (list[counter].isDoNotMatch()) {
                        list.remove(list[counter])
                    }
                }

                //Update the stored notifs.  No need to recombine to reminders
                for (remTemp in removeNotifsList) {
                    U.removeNotif(remTemp.reminderID)
                }
                for (addTemp in addNotifsList) {
                    // All removes run before all adds, so a merged ID equal to an original stays.
                    U.addNotif(addTemp.reminderID)
                }

            } //end if 1st loop
        }

        /**
         * Linear search on the exact ID string; returns the first matching index or -1, which
         * callers test with > -1.
         */
        fun containsReminderByID(list : ArrayList<ReminderModel>, reminderID: String) : Int {
            for(counter in 0..list.size-1){
                if(list[counter].reminderID == reminderID){
                    return counter //Non negative returns
                }
            }
            return -1
        }


        /**
         * Sorts by time then hides the time & create alarm button of reminders on the same hour.
         * @param reminders
         */
        private fun sortAndSetBorders(reminders: ArrayList<ReminderModel>) {
            // Sorts with compareTo, then flags each reminder whose hour equals the previous one's.
            // Example: 09:00, 09:30 and 10:00 flag only the 09:30 entry.
            if (reminders.size > 1) {
                // need ascending order
                reminders.sort()
                for (i in 1..reminders.size-1) {
                    val currentReminder = reminders[i]
                    val previousReminder = reminders[i - 1]

                    // only air towards currentReminder for hiding the visible border or create reminder button:
                    if (currentReminder.hour24 == previousReminder.hour24) {
                        currentReminder.isHidingBorder = true
                    }
                }
            }
        }

        /**
         * Collects the nonzero offsets of every A reminder into one comma-separated string; when
         * there are none, the key is removed rather than set to an empty value.
         */
        fun saveMobileTimes(reminders: ArrayList<ReminderModel>){
            val millisBuilder = StringBuilder()

            for (rem in reminders) {
                if (rem.type == ANDROID_REMINDER) {
                    for (millis in rem.millisTimePoints) {
                        if (millis != "0") {
                            millisBuilder.append(millis)
                            millisBuilder.append(",")
                        }
                    }
                }
            }
            if (millisBuilder.length > 0) {
                // Drops the comma left after the last value.
                millisBuilder.deleteCharAt(millisBuilder.length - 1)
                Prefs.set(
                    SAVED_REMINDER_TIMES_KEY,
                    millisBuilder.toString()
                )
            } else {
                Prefs.remove( SAVED_REMINDER_TIMES_KEY )
            }
        }


    }


}
