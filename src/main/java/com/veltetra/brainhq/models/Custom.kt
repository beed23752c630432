/*
 * Reads per-account feature switches ("mixins") from the stored MIXINS strings and answers flag,
 * list, JSON and text-override queries from them. Every accessor calls mixins(), which re-parses
 * all stored entries into a fresh map, so results follow the current U state and nothing is
 * cached. Most flags test only for the key's presence, while list and object mixins decode their
 * stored value as JSON and fall back to empty results on parse errors. It also shows the dialog
 * for accounts where payment is switched off.
 */
package com.veltetra.brainhq.models

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.dashboard.DashWebView
import com.veltetra.brainhq.services.BHQClient
import com.veltetra.brainhq.utils.Logs

import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object Custom {
    private const val TAG = "bhq:Custom"
    private const val PREFS = "prefs"
    private const val MIXINS = "mixins"
    private const val TBT_DATA = "tbt_data"
    private const val FORCE_LICENSE = "force_license"
    private const val NO_TRAINER_CONFIGURATION = "no_trainer_configuration"
    private const val FORCE_REPLAY = "force_replay"
    const val NO_PAYMENT = "no_payment"
    private const val HIDE_NAV_GOAL = "hide_nav_goal"
    private const val NO_REPORT_EVENTS = "no_report_events"
    private const val CUSTOM_HELP = "custom_help"
    private const val NO_A_LA_CARTE = "no_a_la_carte"
    private const val CUSTOM_TXT = "custom_txt"
    const val HIDE_SKIP = "hide_skip"
    const val SETTINGS_LOGIN = "bhq"

    /**
     * Stored values are never null, so this is a presence check and the value is ignored: the
     * entry ["hide_skip","false"] still makes hideSkip() true.
     */
    private fun getBoolMixin(k: String): Boolean = mixins()[k] != null

    private fun getStringMixin(k: String): String? = mixins()[k]

    // Entries are lowercased unless allowUpperCase is set
    private fun getStringListMixin(k: String, allowUpperCase: Boolean = false): List<String> {
        // A missing key becomes "", which JSONArray rejects, so the error is logged and the list
        // is empty.
        val jsonArr = mixins()[k] ?: ""
        val retList = mutableListOf<String>()
        try {
            val decoded = JSONArray(jsonArr)
            for (i in 0 until decoded.length()) {
                retList.add(if (!allowUpperCase) decoded.getString(i).lowercase(Locale.getDefault()) else decoded.getString(i))
            }
        } catch (e: Exception) {
            Logs.c(TAG, "Error decoding mixin: $k")
        }
        return retList
    }

    private fun getJSONMixin(k: String): JSONObject {
        val data = mixins()
        try {
            val jsonMixin = data[k]
            if (jsonMixin != null) return JSONObject(jsonMixin)
        } catch (e: JSONException) {
            Logs.c(TAG, e.toString())
        }
        return JSONObject()
    }

    fun hasMixin(k: String): Boolean = mixins().containsKey(k)

    fun getAltLanding(): Class<*>? {
        // A missing mixin turns into the string "null", which takes the else branch and returns
        // null.
        return when (getStringMixin("alt_entry").toString()) {
            "android_webview" -> DashWebView::class.java
            else -> null
        }
    }

    // Custom text sets listed later take precedence over earlier ones
    @JvmOverloads
    fun overrideableKey(k: String, def: String? = null): String {
        // With custom_txt ["a","b"], "b-override-k" is tried before "a-override-k". An empty
        // result counts as not found, so the lookup moves on to the next set and finally to the
        // base key.
        for (x in getStringListMixin(CUSTOM_TXT).asReversed()) {
            val txt = Txt2.get("$x-override-$k", "")
            if (txt != "") return txt
        }
        return if (def != null) Txt2.get(k, def) else Txt2.get(k)
    }

    fun flipNames(): Boolean = matchesLocale("jp") || matchesLocale("ko")

    fun hideSkip(): Boolean = getBoolMixin(HIDE_SKIP)

    private fun matchesLocale(loc: String): Boolean {
        // Uses the account's locale once logged in, otherwise the device locale.
        val l = if (BHQClient.loggedIn()) U.locale() else Txt2.deviceLocale()
        return l == loc
    }

    fun inSettingsMenu(key: String): Boolean {
        val allowed = getStringListMixin("settings_menu", true)
        // No settings_menu mixin shows every item. With ["all","-logout"], "logout" is hidden and
        // every other key is shown.
        if (allowed.isEmpty()) return true
        if (allowed.contains(key.lowercase(Locale.getDefault()))) return true
        if (allowed.contains("all") && !allowed.contains("-${key.lowercase(Locale.getDefault())}")) return true
        return false
    }

    fun hideNavGoal(): Boolean = getBoolMixin(HIDE_NAV_GOAL)

    fun tbtData(): Boolean = hasMixin(TBT_DATA)

    fun forceLicense(): Boolean = getBoolMixin(FORCE_LICENSE)

    fun noTrainerConfiguration(): Boolean = hasMixin(NO_TRAINER_CONFIGURATION)

    fun forceReplay(): Boolean = getBoolMixin(FORCE_REPLAY)

    private fun getAllowALACarte(): Boolean {
        return try {
            // A missing flag or unparsable prefs JSON throws JSONException and yields false.
            val prefs = JSONObject(U.getString(PREFS))
            prefs.getBoolean("allow_focus_a_la_carte")
        } catch (e: JSONException) {
            false
        }
    }

    fun noALACarteDoFilterEx(): Boolean = if (!hasMixin(NO_A_LA_CARTE)) false else getAllowALACarte()

    fun noALACarteHideBtn(): Boolean {
        if (!hasMixin(NO_A_LA_CARTE)) return false
        val mixin = getJSONMixin(NO_A_LA_CARTE)
        // An explicit showexbtn value takes precedence over the stored a-la-carte preference.
        return if (mixin.has("showexbtn")) {
            !mixin.optBoolean("showexbtn", false)
        } else {
            !getAllowALACarte()
        }
    }

    fun customHelp(): String? {
        try {
            val jsonMixin = getStringMixin(CUSTOM_HELP)
            if (jsonMixin != null) {
                val d = JSONObject(jsonMixin)
                // A missing "msg" throws JSONException, which is logged, and the method returns
                // null.
                return d.getString("msg")
            }
        } catch (e: JSONException) {
            Logs.c(TAG, e.toString())
        }
        return null
    }

    fun noPayment(): Boolean = hasMixin(NO_PAYMENT)

    fun handleNoPaymentSubscribe(a: Activity) {
        // Posted to the UI thread because the dialog must be built there, so callers may run on
        // any thread.
        a.runOnUiThread {
            MaterialAlertDialogBuilder(a, R.style.BHQMaterialAlertDialogStyle)
                .setTitle(Txt2.get("custom-access-details.title"))
                .setMessage(Txt2.get("custom-access-details.msg"))
                .setNegativeButton(Txt2.getSC("dialog-cancel"), null)
                .setPositiveButton(Txt2.getSC("custom-access-details.cta")) { _, _ ->
                    a.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(Txt2.get("custom-access-details.link"))))
                }
                .show()
        }
    }

    // Each stored mixin is either a JSON [key, value] pair or a bare key meaning "true"
    private fun mixins(): Map<String, String> {
        val m = HashMap<String, String>()
        for (mix in U.getStrings(MIXINS)) {
            try {
                val mixKV = JSONArray(mix)
                // Later entries with the same key overwrite earlier ones.
                m[mixKV.getString(0)] = mixKV.getString(1)
            } catch (e: Exception) {
                // Anything that is not a JSON array with two entries, such as hide_skip or a
                // one-item array, is stored whole as the key with the value "true".
                m[mix] = "true"
            }
        }
        return m
    }

    fun noReportEvents(): Boolean = getBoolMixin(NO_REPORT_EVENTS)

    fun allowEvts(): List<String> = getStringListMixin("allow_evts")

    fun overrideEvts(): Boolean = hasMixin("override_evts")

    fun filterPII(): Boolean = false

    fun partnerSite(): String? = null
}
