/*
 * Turns names of exercises, focuses, badges, medals, avatars, researchers and meter types into
 * Android resource ids. It builds a resource name and looks it up through the app-wide context,
 * trying a fallback name when the first lookup gives 0. Most lookups go through getRidFromNameDef,
 * which throws when the context is null, while getDrawableFromRid and resolveColorRes return null
 * or white instead. It also loads drawables from assets, builds filled polygon drawables from
 * points, and forwards display metrics to DeprUtils.
 */
package com.veltetra.brainhq.utils

import android.app.Activity
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.PathShape
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Pair
import com.veltetra.brainhq.app.BrainHQApp
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.models.Perf
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.models.meterModels.MeterConfiguration
import com.veltetra.brainhq.models.meterModels.WeeklyChallenge
import java.io.IOException
import java.io.InputStream

object Drawables {
    fun initDisplayMetrics(a: Activity) {
        DeprUtils.initDisplayMetrics(a)
    }

    fun getPixelDensity(): Int {
        // Callers always get a density of at least 1, even if DeprUtils reports 0 or less.
        return maxOf(DeprUtils.getPixelDensity(), 1)
    }

    fun getScreenSize(): Pair<Int, Int> {
        return DeprUtils.getScreenSize()
    }

    /*
     * getDrawableFromAssets
     * If drawable not found, it returns null
     */
    fun getDrawableFromAssets(file: String): Drawable? {
        val packageContext = BrainHQApp.brainHQContext
        // The !! throws a NullPointerException when the app context is not set, unlike
        // getDrawableFromRid, which returns null in that case.
        val resources = packageContext!!.resources
        val assetManager = resources.assets
        // Both start as null, so a failed open leaves the result null and the finally block has no
        // stream to close.
        var inputStream: InputStream? = null
        var drawable: Drawable? = null
        try {
            inputStream = assetManager.open(file)
            drawable = Drawable.createFromResourceStream(resources, TypedValue(), inputStream, null)
        } catch (ioerr: IOException) {
            ioerr.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (x: IOException) {
                x.printStackTrace()
            }
        }
        return drawable
    }

    fun getDrawableFromRid(rid: Int): Drawable? {
        val packageContext = BrainHQApp.brainHQContext
        if (packageContext != null) {
            val resources = packageContext.resources
            // A rid of 0 is what the name lookups return on a miss, so it is shown as the unknown
            // icon instead of failing.
            if (rid == 0) {
                return ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.bigicon_unknown,
                    packageContext.theme
                )
            } else {
                return ResourcesCompat.getDrawable(resources, rid, packageContext.theme)
            }
        } else {
            return null
        }
    }

    /*
 	 * getRidFromNameDef
	 * def should be one of [ string, drawable, raw ... ]
	 * If missing is to be used as fallback, set "" for no fallback.
     */
    fun getRidFromNameDef(
        name: String,
        def: String,
        missing: String
    ): Int {
        val packageContext = BrainHQApp.brainHQContext
        val resources = packageContext!!.resources
        val packageName = packageContext.packageName
        // getIdentifier returns 0 when no resource of this name and type exists in the app
        // package.
        val rid = resources.getIdentifier(name, def, packageName)
        // The fallback is tried only when the first lookup gave 0 and missing is non-empty, and it
        // can itself give 0. For example, getMedalIconRidFromName("gold") tries "medal_gold_sm"
        // and, if that is absent, "medal_bronze_sm".
        return if (rid != 0 || missing == "") rid else resources.getIdentifier(
            missing,
            def,
            packageName
        )
    }

    fun getFocusLottieRidFromFocus(focus: String): Int {
        return getRidFromNameDef(focusToFocusIm(focus), "raw", "")
    }

    fun getRidFromDrawableName(name: String): Int {
        return getRidFromNameDef(name, "drawable", "")
    }

    private fun getRidFromDrawableName(name: String, fallback: String): Int {
        return getRidFromNameDef(name, "drawable", fallback)
    }

    fun getExIconRidFromEx(ex: String): Int {
        // The first lookup has no fallback, so a miss moves on to the mapped exercise. Only that
        // second lookup ends at bigicon_unknown.
        val rid1 = getRidFromDrawableName("bigicon_$ex", "")
        return if (rid1 != 0) rid1 else getRidFromDrawableName(
            "bigicon_" + Perf.execForEx(ex),
            "bigicon_unknown"
        ) // fall back to the exercise that Perf.execForEx maps this one to
    }

    fun getExAnimRidFromEx(ex: String): Int {
        // No fallback name is given at either step, so this can return 0, and callers must treat 0
        // as no animation.
        val rid1 = getRidFromNameDef("ex_$ex", "raw", "")
        return if (rid1 != 0) rid1 else getRidFromNameDef(
            "ex_" + Perf.execForEx(ex),
            "raw",
            ""
        ) // fall back to the exercise that Perf.execForEx maps this one to
    }

    fun getBenefitAnimRidFromEx(suite: String): Int {
        // Any suite without its own raw resource gets the suite_attention animation.
        return getRidFromNameDef("suite_$suite", "raw", "suite_attention")
    }

    fun getBadgeIconRidFromName(name: String): Int {
        return getRidFromDrawableName("badge_icon_$name", "bigicon_unknown")
    }

    fun getMedalIconRidFromName(name: String): Int {
        return getRidFromDrawableName("medal_" + name + "_sm", "medal_bronze_sm")
    }

    fun getMedalCalloutRidFromName(name: String): Int {
        return getRidFromDrawableName("medal_$name", "medal_none")
    }

    fun getIconRidFromFocus(which: String): Int {
        return getIconRidFromFocusIm(focusToFocusIm(which))
    }

    fun getIconRidFromFocusIm(focusIm: String): Int {
        return getRidFromDrawableName(focusIm, "bigicon_unknown")
    }

    fun getIconRidFromAvatar(avatar: String): Int {
        // The name is "dash_benifit_" + avatar + "2x", with no separator before the 2x suffix.
        return getRidFromDrawableName("dash_benifit_$avatar" + "2x", "dash_benifits_default2x")
    }

    fun getResearcherRidFromName(name: String): Int {
        return getRidFromDrawableName("researcher_$name", "researcher_merzenich")
    }

    fun getMeterWchallIconForSuite(suite: String): Int {
        return getRidFromDrawableName(
            "meter_wchall_all_ex_in_suite_$suite",
            "meter_wchall_tasks_per_suite"
        )
    }

    private fun focusToFocusIm(Focus: String): String {
        // Only the part before the first ":" selects the image name.
        val parts = Focus.split(":".toRegex()).dropLastWhile { it.isEmpty() }
        // Splitting "" gives a single empty string, which dropLastWhile removes; the guard avoids
        // indexing that empty list, and the result becomes "focus_". With "cust:abc", part0 is
        // "cust" and the image is "focus_custom"; with "speed:x", the image is "focus_speed".
        val part0 = if (Focus != "") parts.toTypedArray()[0] else ""
        val part0Mapped = when (part0) {
            "default" -> {
                // the "default" focus uses the personal spark image
                "focus_personal_spark"
            }

            "custom_basic" -> {
                "focus_trainer"
            }

            "cust" -> {
                // custom focuses share one image
                "focus_custom"
            }

            else -> "focus_$part0"
        }
        return part0Mapped
    }

    fun getWchallImageID(meterConfiguration: MeterConfiguration): Int {
        // Computed first from subType and used when there is no weekly challenge or its
        // measurement matches none of the three cases below.
        val cycledImageID = getMeterIconForWchall(meterConfiguration.subType)
        if (U.weeklyChallenge != null) {
            // The measurement decides how subCriteria is read. For ALL_EXERCISES_IN_SUITE it is a
            // suite name; for LEVELS_IN_EXERCISE it is an exercise, mapped to its suite.
            val weeklychallengeType = U.weeklyChallenge!!.measurement
            if (weeklychallengeType == WeeklyChallenge.WeeklyType.ALL_EXERCISES_IN_SUITE) {
                return getMeterWchallIconForSuite(meterConfiguration.subCriteria)
            } else if (weeklychallengeType == WeeklyChallenge.WeeklyType.LEVELS_IN_EXERCISE) {
                val suite: String = Perf.suiteForEx(meterConfiguration.subCriteria)
                return getMeterWchallIconForSuite(suite)
            } else if (weeklychallengeType == WeeklyChallenge.WeeklyType.PROGRAM_TOTAL_LEVELS) {
                return R.drawable.meter_wchall_tasks_per_suite
            }
        }
        return cycledImageID
    }

    fun getMeterIconForWchall(wchallType: String?): Int {
        // A null wchallType becomes the text "null" in the name, which then resolves only if such
        // a resource exists, otherwise to the fallback.
        return getRidFromDrawableName("meter_wchall_$wchallType", "meter_wchall_tasks_per_suite");
    }

    fun getMeterIconForMoment(momentType: String): Int {
        return getRidFromDrawableName("meter_moments_$momentType", "meter_lock");
    }

    fun createPolyDrawable(vertices: List<PointF>, color: Int): ShapeDrawable? {
        // Fewer than two points cannot form an outline, so no drawable is made.
        if (vertices.size < 2) return null

        val pPath = Path()
        // The bounds start at the first vertex and widen in the loop. Their width and height
        // become the PathShape standard size, which the path is scaled from when drawn; for
        // example (0,0), (10,0), (10,5) gives 10 by 5.
        val pMin = PointF(vertices[0].x, vertices[0].y)
        val pMax = PointF(vertices[0].x, vertices[0].y)
        for (i in vertices) {
            // The identity check (===) means only the list's first element starts the path;
            // another point equal in value still adds a line.
            if (i === vertices[0]) pPath.moveTo(i.x, i.y) else pPath.lineTo(i.x, i.y)
            if (i.x > pMax.x) pMax.x = i.x
            if (i.y > pMax.y) pMax.y = i.y
            if (i.x < pMin.x) pMin.x = i.x
            if (i.y < pMin.y) pMin.y = i.y
        }
        // Closes the outline back to the first vertex before filling.
        pPath.lineTo(vertices[0].x, vertices[0].y)

        val drawable = ShapeDrawable(
            PathShape(
                pPath,
                pMax.x - pMin.x,
                pMax.y - pMin.y
            )
        )
        // Stroking as well as filling, with a 1-pixel width, also paints the edge pixels of the
        // shape.
        drawable.paint.style = Paint.Style.FILL_AND_STROKE
        drawable.paint.strokeWidth = 1f;
        drawable.paint.color = color
        return drawable
    }

    fun getMeterBackForMoment(momentType: String): Int {
        return getRidFromDrawableName("meter_moments_" + momentType + "_back", "meter_lock_back");
    }

    fun resolveColorRes(res: Int): Int {
        val ctx = BrainHQApp.brainHQContext
        if (ctx != null) {
            return ContextCompat.getColor(ctx, res)
        }
        // Without a context, the colour resource cannot be read, so white is returned.
        return Color.WHITE;
    }
}
