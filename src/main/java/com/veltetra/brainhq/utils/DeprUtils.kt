/*
 * Wraps Android APIs whose signatures or availability differ across versions, choosing the call by
 * Build.VERSION.SDK_INT so callers use one method everywhere. Most methods keep no state. The
 * display helpers share config, metricsNew and metricsOld, which initDisplayMetrics must fill from
 * an Activity first; before that, getPixelDensity returns 1 and getScreenSize returns 0 by 0. Edge
 * glows are coloured directly on Q and later, through reflection on older ScrollViews, and through
 * the inner RecyclerView of a ViewPager2.
 */
package com.veltetra.brainhq.utils

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.text.LineBreaker
import android.net.ConnectivityManager
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.DisplayMetrics
import android.view.Surface
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowMetrics
import android.widget.EdgeEffect
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.base.R

object DeprUtils {

    /**
     * Written only by initDisplayMetrics; which of these fields is set depends on the API level at
     * that call.
     */
    private var config:Configuration? = null
    private var metricsNew:WindowMetrics? = null
    private var metricsOld:DisplayMetrics? = null
    /*  DownloadManager.Request.setVisibleInDownloadsUi is deprecated; the flag is only
     *  set on versions before Q.
    */
    @Suppress("DEPRECATION")
    fun setVisibleInDownloadsUi(request: DownloadManager.Request){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
           request.setVisibleInDownloadsUi(false)
        }
    }
    @Suppress("DEPRECATION")
    fun isOnline(cm: ConnectivityManager): Boolean {

        var isConnected = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // From Q on, having any active network counts as online; the older path also requires
            // it to be connected or connecting.
            isConnected = cm.activeNetwork != null
        } else {
            val activeNetwork = cm.activeNetworkInfo
            isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting
        }
        return(isConnected)
    }
    fun createStaticLayout(source:CharSequence,
                           paint: TextPaint,
                           width:Int,
                           align : Layout.Alignment,
                           spacingmult : Float,
                           spacingadd : Float,
                           includepad : Boolean,
                           singleLine: Boolean) : StaticLayout {
        // The builder covers the whole text. Note that setLineSpacing takes (add, mult), the
        // reverse of this method's parameter order.
        val builder=StaticLayout.Builder.obtain(source, 0, source.length, paint, width)
            .setAlignment(align)
            .setLineSpacing(spacingadd, spacingmult)

            .setIncludePad(includepad)
        // singleLine limits the layout to one line of the text.
        if(singleLine) builder.setMaxLines(1)
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.Q)
            // Both branches ask for simple line breaking; the LineBreaker constant exists only
            // from Q.
            builder.setBreakStrategy(LineBreaker.BREAK_STRATEGY_SIMPLE)
        else builder.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE)
        return(builder.build())
    }
    fun setEdgeEffectColor(scrollableView: ScrollView, color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            scrollableView.setEdgeEffectColor(color)
        } else {
            // Older ScrollViews only expose their edge glows through private fields
            val edgeGlows = arrayOf("mEdgeGlowTop",
                                    "mEdgeGlowBottom",
                                    "mEdgeGlowLeft",
                                    "mEdgeGlowRight")
            // Each field name is looked up from the view's own class up through its superclasses
            // until it is found. The first match gets the colour and ends that search. Any lookup,
            // access or cast failure moves on to the superclass, and a name found nowhere is
            // skipped.
            for (fieldName in edgeGlows) {
                var clazz: Class<*>? = scrollableView.javaClass
                while (clazz != null) {
                    try {
                        val edgeGlowField = clazz.getDeclaredField(fieldName)
                        edgeGlowField.isAccessible = true
                        val edgeGlow = edgeGlowField.get(scrollableView) as EdgeEffect

                        edgeGlow.color = color
                        break
                    } catch (ignored: Exception) {
                    }
                    clazz = clazz.superclass
                }
            }
        }
    }
    fun setEdgeEffectColor(recyclerView: RecyclerView, color: Int) {
        // Replacing the factory makes every edge effect the RecyclerView creates from now on carry
        // the colour.
        recyclerView.edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
            override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
                return EdgeEffect(view.context).apply { setColor(color) }
            }
        }
    }
    fun setEdgeEffectColor(pager: ViewPager2, color: Int) {
        // ViewPager2 shows its pages in an inner RecyclerView child; the first one found gets the
        // colour and the loop stops.
        for (i in 0 until pager.childCount) {
            if (pager.getChildAt(i) is RecyclerView) {
                this.setEdgeEffectColor((pager.getChildAt(i) as RecyclerView), color )
                return
            }
        }
    }
    /*  initDisplayMetrics() captures the display information used by the other methods
     *  in this class: before R it populates 'metricsOld', from R on it stores the
     *  configuration and the current WindowMetrics in 'metricsNew'.
     */
    fun initDisplayMetrics(a: Activity) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            metricsOld = DisplayMetrics()
            @Suppress("DEPRECATION")
            a.windowManager.defaultDisplay.getMetrics(metricsOld)

        } else {
            config = a.resources.configuration
            // WindowMetrics is a snapshot taken at this call, so the method must be called again
            // after the window changes size.
            metricsNew = a.windowManager.currentWindowMetrics
        }
    }
    /*  getPixelDensity() returns the density from whichever metrics initDisplayMetrics()
     *  captured for the current API level.
    */
    fun getPixelDensity():Int {
        // Density is cut down to a whole number. A density of 1.5 before R gives 1; on R and
        // later, densityDpi 420 / 160 gives 2 by integer division.
        var density:Int = 1

        if (metricsOld!= null){
            density = metricsOld!!.density.toInt()
        }
        // On R and later the configuration value wins; metricsOld is never set on those versions
        // anyway.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (config != null){
                config!!.let {
                    density  = (it.densityDpi)/DisplayMetrics.DENSITY_DEFAULT
                }
            }
        }
        return(density)
    }
    /*  getScreenSize() returns the Pair<Int, Int> w,h values from whichever metrics
    *  initDisplayMetrics() captured for the current API level.
    */
    fun getScreenSize():Pair<Int,Int>{
        var w = 0
        var h = 0
        if(metricsOld !=null){
            w = metricsOld!!.widthPixels
            h = metricsOld!!.heightPixels
        }
        if (metricsNew!= null){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
           // System bar insets are subtracted even while the bars are hidden, so the size does not
           // jump when they toggle. Example: bounds of 1080x2400 with insets top 63 and bottom 126
           // give 1080x2211.
           val   insets = metricsNew!!.windowInsets
              .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            w = (metricsNew!!.bounds.width() - insets.left - insets.right)
            h = (metricsNew!!.bounds.height()- insets.top - insets.bottom)
            }
        }
        return (Pair(w,h))
    }
    fun getRotation(a: Activity):Int{
        val display  = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            @Suppress("DEPRECATION")
            a.windowManager.defaultDisplay }
         else a.display
        // A missing display falls back to ROTATION_0.
        return(display?.rotation ?:Surface.ROTATION_0)
    }
    fun getRotation(view: View): Int{
        // From R the view's own display is used; it is null while the view is detached, which
        // gives ROTATION_0.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
        {
            @Suppress("DEPRECATION")
            (view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay?.rotation ?: Surface.ROTATION_0}
            else{view.display?.rotation ?: Surface.ROTATION_0}
    }
    /*  getActivityInfo() using PackageManager returns an ActivityInfo instance or null if the
     *  activity is not found.
     */
    fun getActivityInfo(pm: PackageManager, activityName: ComponentName, flags:Int): ActivityInfo? {
        try{
            // TIRAMISU added overloads that take a flags object, so the Int flags are widened to
            // Long and wrapped.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                return (pm.getActivityInfo(activityName, flags))
            } else return (pm.getActivityInfo(activityName, PackageManager.ComponentInfoFlags.of(flags.toLong())))
        }
        catch (nnf: PackageManager.NameNotFoundException) {
            // An unknown component is logged, and the method falls through to return null.
            Logs.c("bhq:DeprUtils","getActivityInfo - Theme not found:$activityName")
        }
        return(null)
    }
    fun resolveActivity(pm:PackageManager,  intent:Intent, flags:Int): ResolveInfo? {
        // Same version split as getActivityInfo; null comes back when no activity matches the
        // intent.
        return (if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            pm.resolveActivity(intent, flags)
        }
        else {
            pm.resolveActivity(intent, PackageManager.ResolveInfoFlags.of(flags.toLong()))
        })
    }
    /*  Registers the receiver as not exported, through ContextCompat before TIRAMISU.
     */
    fun registerBroadcastReceiver(context:Context, receiver:BroadcastReceiver?, intentFilter:IntentFilter):Intent?{
        var i:Intent? = null
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                // Both branches register the receiver as not exported. The returned Intent is any
                // matching sticky broadcast, or null.
                i = ContextCompat.registerReceiver(context,
                    receiver,
                    intentFilter,
                    ContextCompat.RECEIVER_NOT_EXPORTED
                )
            }
            else{
                i = context.registerReceiver(
                    receiver,
                    intentFilter,
                    Context.RECEIVER_NOT_EXPORTED
                )
            }
        return (i)
    }
     fun setStatusBarColor(window:Window, resources:Resources) {
        // The colour comes from the Google Play services base library's resources (the imported
        // R), not from the app's own resources.
        this.setStatusBarColor(window, resources.getColor(R.color.common_google_signin_btn_text_light_pressed,null))
    }
    private fun setStatusBarColor(window:Window, color:Int) {
        // From API 35 on, nothing is set and the method does nothing.
        if (Build.VERSION.SDK_INT < 35) {
            @Suppress("DEPRECATION")
            window.setStatusBarColor(color)
        }
    }
}
