/*
 * Builds the medal callout for one exercise grid: it reads the grid's medal stats from Perf, picks
 * the icon for the current medal, and fills the title and body with localized Txt2 strings chosen
 * by the number of stars still needed.
 */
package com.veltetra.brainhq.models

import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.utils.Drawables

import java.util.Locale

class Callout {
    var iconRid: Int = 0
    var title: String = ""
    var body: String = ""

    companion object {
        const val TAG = "bhq:Callout"

        fun medalCallout(ex: String, grid: Int): Callout {
            val c = Callout()
            val stats = Perf.gridMedalStats(ex, grid)
            c.iconRid = Drawables.getMedalCalloutRidFromName(stats.currMedal)
            when {
                // A null starsNeeded gets the no-medal title and body, whatever currMedal holds.
                stats.starsNeeded == null -> {
                    c.title = Txt2.get("no-medal-title")
                    c.body = Txt2.get("no-medal-body")
                }
                // Zero stars needed names the current medal in the title and uses the
                // earned-gold-medal text as the body.
                stats.starsNeeded == 0 -> {
                    c.title = Txt2.getReplace("medal-title")
                        .subs("medal", Txt2.get("medal-" + stats.currMedal))
                        .value()
                    c.body = Txt2.get("earned-gold-medal")
                }
                else -> {
                    c.title = if (stats.currMedal == "none")
                        Txt2.get("no-medal-title")
                    else
                        Txt2.getReplace("medal-title")
                            .subs("medal", Txt2.get("medal-" + stats.currMedal))
                            .value()
                    val t = Txt2.getReplace("stars-to-next-medal")
                    t.subs("nextmedal", Txt2.get("medal-" + stats.nextMedal).lowercase(Locale.getDefault()))
                    val nsn = stats.starsNeeded!!
                    // replacePlural gets the count and a template whose next-medal name is already
                    // filled in, and fills the {{starsneeded}} placeholder.
                    c.body = Txt2.replacePlural(nsn, t.value(), "{{starsneeded}}")
                }
            }
            return c
        }
    }
}
