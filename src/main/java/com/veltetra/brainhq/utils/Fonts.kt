/*
 * Supplies the app's bundled typefaces, helpers that fill TextViews and EditText hints with
 * strings looked up through Txt2, and a check of the system high-contrast-text setting. The
 * default-text helpers treat the text or hint a view already holds as the lookup key and replace
 * it with the result. They apply a typeface unless null is passed.
 */
package com.veltetra.brainhq.utils

import android.content.Context
import android.graphics.Typeface
import android.provider.Settings
import android.widget.EditText
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.veltetra.brainhq.app.BrainHQApp
import com.veltetra.brainhq.app.Txt2

object Fonts {

    /**
     * These load when the Fonts object is first used, so BrainHQApp must already provide its
     * context then; each line reads its font file from the app's assets.
     */
    val MUSEO_100 = Typeface.createFromAsset(BrainHQApp.getBrainHQContext()?.assets,  "fonts/MuseoSans_100.otf")
    val MUSEO_300 = Typeface.createFromAsset(BrainHQApp.getBrainHQContext()?.assets,  "fonts/MuseoSans_300.otf")
    val MUSEO_500 = Typeface.createFromAsset(BrainHQApp.getBrainHQContext()?.assets,  "fonts/MuseoSans_500.otf")
    val MUSEO_700 = Typeface.createFromAsset(BrainHQApp.getBrainHQContext()?.assets,  "fonts/MuseoSans_700.otf")
    val MUSEO_900 = Typeface.createFromAsset(BrainHQApp.getBrainHQContext()?.assets,  "fonts/MuseoSans_900.otf")

    val MORGANITE_BOLD = Typeface.createFromAsset(BrainHQApp.getBrainHQContext()?.assets,   "fonts/Morganite-Bold.ttf")

    /**
     * Default title, message and button label for a high-contrast-text warning; they are vars so
     * other code can replace them.
     */
    var androidHCTWarnDefTitle = "Warning"
    var androidHCTWarnDefMsg =  "You have the \"Display size and text -> High contrast text\" setting turned on. This setting can result in BrainHQ exercises not functioning properly. We recommend that you turn this setting off."
    var androidHCTWarnDefHelp = "Open settings"

    private const val TAG = "bhq:Fonts"

    @JvmOverloads
    @Suppress("NAME_SHADOWING")
    fun setTextFromString(tv: TextView, sz: String, tf: Typeface? = MUSEO_300) {
        tv.text = sz
        // A null typeface leaves the view's current one in place.
        if(tf!=null)
            tv.typeface = tf
    }

    @JvmOverloads
    @Suppress("NAME_SHADOWING")
    fun setTextFromKey(tv: TextView, key: String, tf: Typeface? = MUSEO_300, html: Boolean = false) {
        val sz = Txt2.get(key)
        // With html true, the string is parsed by HtmlCompat in legacy mode, so tags become styled
        // spans.
        tv.text = if(html) HtmlCompat.fromHtml(sz, HtmlCompat.FROM_HTML_MODE_LEGACY) else sz
        if(tf!=null)
            tv.typeface = tf
    }

    // set text to global default parameters for array of views (tvs)
    @JvmOverloads
    @Suppress("NAME_SHADOWING")
    fun setTextFromDefault(a: Array<TextView>, tf: Typeface? = MUSEO_300, html: Boolean = false) {
        for (tv in a) {
            setTextFromDefault(tv, tf, html)
        }
    }

    /**
     * The vararg form compiles to the same TextView[] parameter as the array overload, so it needs
     * a different JVM name to avoid a signature clash.
     */
    @JvmName("setTextFromDefaults")
    fun setTextFromDefault(vararg a: TextView) = setTextFromDefault(arrayOf(*a))

    @JvmOverloads
    @Suppress("NAME_SHADOWING")
    fun setTextFromDefault(tv: TextView, tf: Typeface? = MUSEO_300, html: Boolean = false) {
        // The current text is used as the key, so calling this again on the same view looks up the
        // already replaced text.
        setTextFromKey(tv, tv.text.toString(), tf, html)
    }

    private fun setHintFromDefault(et: EditText, key: String) {
        et.hint = Txt2.get(key)
    }

    fun setHintFromDefault(et: EditText) {
        setHintFromDefault(et, et.hint.toString())
    }

    fun isHighContrastTextEnabled(context: Context): Boolean {
        // if the setting can't be read, return false
        return try {
            // Reads the secure setting by its raw key name; a missing value falls back to 0, so
            // only a stored 1 counts as enabled.
            Settings.Secure.getInt(context.contentResolver, "high_text_contrast_enabled", 0) == 1
        } catch (e: java.lang.Exception) {
            Logs.c(TAG, e.toString())
            false
        }
    }
}
