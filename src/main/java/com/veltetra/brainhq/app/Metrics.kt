/*
 * Sends the app's analytics events to up to three destinations: EventQueue, Mixpanel and Firebase
 * Analytics. The purchase, signup and check-in reports write to EventQueue unconditionally and
 * reach the two SDKs only when Custom.noReportEvents() is false. The SDK handles stay null until
 * init runs, so earlier calls pass through the safe-call operator and do nothing. Each Mixpanel
 * event merges the caller's data with evtProps, and identify sends pplProps as the profile. Both
 * property sets are built on sharedProps.
 */
package com.veltetra.brainhq.app

import android.os.Bundle
import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.veltetra.brainhq.models.Custom
import com.veltetra.brainhq.models.Perf
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.services.BHQClient
import com.veltetra.brainhq.services.EventQueue
import com.veltetra.brainhq.utils.Logs
import org.json.JSONException
import org.json.JSONObject
import java.net.URL

object Metrics {
    private const val TAG = "bhq:Metrics"

    /**
     * Null until init assigns it, which makes every Firebase call before then a no-op.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null

    private const val MP_REG = "client_registration"
    private const val MP_START = "app-started"
    private const val MP_PURCH = "account-signup-success"

    private const val MP_EVENT_INVITE = "event-invite"
    private const val MP_EVENT_UNENROLL = "event-unenroll"
    private const val MP_EVENT_ENROLL = "event-enroll"
    private const val MP_EVENT_OPEN_ACTIVITY = "event-open-activity"
    private const val MP_EVENT_SIGNUP = "event-signup"
    private const val MP_EVENT_DM = "event-dm"
    private const val MP_EVENT_PRIVACY = "event-privacy"

    const val MP_PURCH_FLOW = "account-android-"

    private const val MIX_PANEL_TOKEN = "YOUR_MIXPANEL_TOKEN"

    /* mixpanel may be accessed from more than one thread, so it is marked @Volatile. */
    @Volatile
    private var mixpanel: MixpanelAPI? = null

    /**
     * Must run before events can reach Mixpanel or Firebase; until then both handles are null.
     */
    fun init() {
        mixpanel =
            MixpanelAPI.getInstance(BrainHQApp.brainHQContext, MIX_PANEL_TOKEN, false)

        firebaseAnalytics = Firebase.analytics
    }

    /**
     * Clears the identity and stored data in both SDKs so a later identify starts a fresh user.
     */
    fun logout() {
        mixpanel?.reset()
        firebaseAnalytics?.resetAnalyticsData()
    }

    fun identify() {
        // Crashlytics gets the user id even when event reporting is switched off, because this
        // line runs before the early return.
        FirebaseCrashlytics.getInstance().setUserId(U.uid())
        if (Custom.noReportEvents()) return
        try {
            if (mixpanel != null) {
                val env = BHQClient.envName()
                // Drops the first character of the uid, so env "e" and uid "x42" give the id
                // "e_42". An empty uid makes substring throw, and the catch below then skips every
                // remaining step.
                val sessionID = U.uid().substring(1)
                mixpanel?.identify("${env}_$sessionID")
                mpPeopleSet()
            }
            val props = JSONObject()
            props.put("logged_in", true)
            logMixPanel(MP_START, props)
            firebaseAnalytics?.setUserId(U.uid())
            logFirebase(FirebaseAnalytics.Event.APP_OPEN)
        } catch (e: Exception) {
        }
    }

    fun wrapup() {
        // Pushes queued Mixpanel events out instead of waiting for the SDK's own batching.
        if (!Custom.noReportEvents()) mixpanel?.flush()
    }

    fun reportSale(dat: Map<String,String>) {
        // The queue entry carries only the lead data, not the sale map.
        EventQueue.log("purch", getLeadData())
        if (Custom.noReportEvents()) return
        logMixPanel(MP_PURCH, JSONObject(dat))
        // getValue throws if "term" is missing, and this happens after the Mixpanel event is sent,
        // so Firebase never gets the purchase in that case.
        val item = if (dat.getValue("term") == "12_months") "bhq_android_annual" else "bhq_android_monthly14"
        val item_type = "base"
        val itemBundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_CATEGORY, item_type)
            putString(FirebaseAnalytics.Param.ITEM_NAME, item)
        }
        // Copies the item fields and adds quantity 1. fullBundle copies this again, so the
        // top-level event carries the name, category and quantity as well as the ITEMS array.
        val eventBundle = Bundle(itemBundle).apply {
            putLong(FirebaseAnalytics.Param.QUANTITY, 1L)
        }
        val fullBundle = Bundle(eventBundle).apply {
            putParcelableArray(
                FirebaseAnalytics.Param.ITEMS,
                arrayOf(eventBundle)
            )
        }
        logFirebase(FirebaseAnalytics.Event.PURCHASE, fullBundle)
    }

    fun reportSignup() {
        EventQueue.log("reg", getLeadData())
        if (Custom.noReportEvents()) return
        logMixPanel(MP_REG, JSONObject())
        logFirebase(FirebaseAnalytics.Event.SIGN_UP)
    }

    private fun getLeadData() : JSONObject {
        val data = JSONObject()
        try {
            val lead = U.lead
            // Adds "lead" only when it is non-empty, so with no lead the object is empty.
            if (lead != "") data.put("lead", lead)
        } catch (e: JSONException) {
            Logs.c(TAG, e.toString())
        }
        return data
    }

    @JvmStatic fun reportCheckinInvite(dat: Map<String,String>) {
        // The queue and Mixpanel each get their own JSONObject built from the same map. The six
        // check-in reporters below follow this same pattern with their own event name.
        EventQueue.log(MP_EVENT_INVITE, JSONObject(dat))
        if (Custom.noReportEvents()) return
        logMixPanel(MP_EVENT_INVITE, JSONObject(dat))
    }

    @JvmStatic fun reportCheckinUnenroll(dat: Map<String,String>) {
        EventQueue.log(MP_EVENT_UNENROLL, JSONObject(dat))
        if (Custom.noReportEvents()) return
        logMixPanel(MP_EVENT_UNENROLL, JSONObject(dat))
    }

    @JvmStatic fun reportCheckinEnroll(dat: Map<String,String>) {
        EventQueue.log(MP_EVENT_ENROLL, JSONObject(dat))
        if (Custom.noReportEvents()) return
        logMixPanel(MP_EVENT_ENROLL, JSONObject(dat))
    }

    @JvmStatic fun reportCheckinOpenActivity(dat: Map<String,String>) {
        EventQueue.log(MP_EVENT_OPEN_ACTIVITY, JSONObject(dat))
        if (Custom.noReportEvents()) return
        logMixPanel(MP_EVENT_OPEN_ACTIVITY, JSONObject(dat))
    }

    @JvmStatic fun reportCheckinSignup(dat: Map<String,String>) {
        EventQueue.log(MP_EVENT_SIGNUP, JSONObject(dat))
        if (Custom.noReportEvents()) return
        logMixPanel(MP_EVENT_SIGNUP, JSONObject(dat))
    }

    @JvmStatic fun reportCheckinDM(dat: Map<String,String>) {
        EventQueue.log(MP_EVENT_DM, JSONObject(dat))
        if (Custom.noReportEvents()) return
        logMixPanel(MP_EVENT_DM, JSONObject(dat))
    }

    @JvmStatic fun reportCheckinPrivacy(dat: Map<String,String>) {
        EventQueue.log(MP_EVENT_PRIVACY, JSONObject(dat))
        if (Custom.noReportEvents()) return
        logMixPanel(MP_EVENT_PRIVACY, JSONObject(dat))
    }

    fun logMixPanel(evt: String) { logMixPanel(evt, JSONObject()) }

    fun logMixPanel(evt: String, params: JSONObject = JSONObject()) {
        if (Custom.noReportEvents()) return
        try {
            // Round-trips params through a string so the caller's object is never changed. Keys
            // from evtProps then overwrite any same-named keys the caller passed.
            val props = JSONObject(params.toString())
            // Entries with an empty key are skipped.
            for ((key, value) in evtProps()) { if (key != "") props.put(key, value) }
            mixpanel?.track(evt, props)
        } catch(e:Exception) {
            // A failure is logged and dropped so analytics never breaks the caller.
            Log.i("log:mixpanel", "failed: $evt")
        }
    }

    private fun mpPeopleSet() {
        if (Custom.noReportEvents()) return
        val props = JSONObject(pplProps())
        mixpanel?.people?.set(props)
    }

    fun logFirebase(evt: String, params: Bundle = Bundle()) {
        if (Custom.noReportEvents()) return
        try {
            firebaseAnalytics?.logEvent(evt, params)
        } catch (e: Exception) {
            Log.i("log:firebase", "failed: $evt")
        }
    }

    // user/session properties
    private fun sharedProps() : MutableMap<String,String> {
        // Stays empty if BHQClient.root() is not a parseable URL. Otherwise it holds the authority
        // followed by the path, with no scheme.
        var domainName = ""
        try {
            val url = URL(BHQClient.root())
            domainName = url.authority + url.path
        } catch (e: Exception) {
            // empty
        }
        // Starts from a copy of the UTM map; the fixed keys set below replace any UTM entry with
        // the same name.
        val props : MutableMap<String,String> = HashMap(U.getMPUtm())
        props["pltfrm"] = "android"
        props["access_source"] = U.accessType()
        props["access_type"] = if (U.subscribed()) "full" else "freemium"
        props["partner"] = U.getString("partner")
        props["study"] = U.getString("study")
        props["domain"] = domainName
        props["locale"] = U.locale()
        props["uid"] = U.uid()
        props["reg"] = U.getString("reg")
        props["app-version"] = BrainHQApp.version
        return props
    }

    private fun evtProps() : MutableMap<String,String> {
        val props = sharedProps()
        props["seg_3rd"] = segmentBy(3)
        props["seg_4th"] = segmentBy(4)
        props["dtr"] = U.numDatesTrained().toString()
        props["era"] = U.era()
        props["foc"] = U.focus()
        return props
    }

    private fun pplProps() : MutableMap<String, String> {
        val props = sharedProps()
        // The escape yields a literal "$email" key; the names below use the same dollar prefix.
        props["\$email"] = U.email()
        props["\$first_name"] = U.firstName()
        props["\$last_name"] = U.lastName()
        props["tot_levs_complete"] = Perf.totLevs().toString()
        props["days_trained"] = U.numDatesTrained().toString()
        return props
    }

    private fun segmentBy(n: Int) : String {
        val m = U.numId()
        // For a non-negative id this gives "1" to "n"; for example, numId 10 and n 3 give 10 % 3 =
        // 1, then "2". A negative id makes Kotlin's % negative, so -1 with n 3 gives "0".
        return ((m % n) + 1).toString()
    }
}
