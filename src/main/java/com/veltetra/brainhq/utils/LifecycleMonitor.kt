/*
 * Logs activity and fragment lifecycle events, tracks whether any activity is started, and
 * restarts the last resumed activity after a long absence. BHQActivityObserver counts starts minus
 * stops into activityCount, which isForeground reads. It also keeps a weak reference to the latest
 * resumed activity and attaches a fragment logger to each FragmentActivity it sees created.
 * BHQLifecycleOwnerObserver records the time on pause and, on a later resume more than 30 minutes
 * on, restarts the activity that BHQActivityObserver stored. Neither observer registers itself, so
 * something else must register both, with the activity observer in place before the first resume.
 */
package com.veltetra.brainhq.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.veltetra.brainhq.app.ActivityUtils
import java.lang.ref.WeakReference
import java.util.Date

object LifecycleMonitor {

    /**
     * Each callback calls super first and then logs the fragment's toString with a fixed event
     * name.
     */
    private class BHQFragmentObserver : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
            super.onFragmentCreated(fm, f, savedInstanceState)
            val id = f.toString()
            Logs.logLifecycleEvent( id, "FragmentCreated")
        }

        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState)
            val id = f.toString()
            Logs.logLifecycleEvent( id, "FragmentViewCreated")
        }

        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
            super.onFragmentStarted(fm, f)
            val id = f.toString()
            Logs.logLifecycleEvent( id, "FragmentStarted")
        }

        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            super.onFragmentResumed(fm, f)
            val id = f.toString()
            Logs.logLifecycleEvent( id, "FragmentResumed")
        }

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            super.onFragmentPaused(fm, f)
            val id = f.toString()
            Logs.logLifecycleEvent( id, "FragmentPaused")
        }

        override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
            super.onFragmentStopped(fm, f)
            val id = f.toString()
            Logs.logLifecycleEvent( id, "FragmentStopped")
        }

        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            super.onFragmentViewDestroyed(fm, f)
            val id = f.toString()
            Logs.logLifecycleEvent( id, "FragmentViewDestroyed")
        }

        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            super.onFragmentDestroyed(fm, f)
            val id = f.toString()
            Logs.logLifecycleEvent( id, "FragmentDestroyed")
        }

    }

    /**
     * When activity A opens B, B starts before A stops, so the count goes 1 to 2 to 1 and
     * isForeground stays true. The var is public, so outside code can change it too.
     */
    var activityCount = 0
    val isForeground:Boolean get() = activityCount > 0
    /**
     * Shared with BHQLifecycleOwnerObserver. The weak reference lets a finished activity be
     * collected, after which get() returns null.
     */
    private var _lastResumed: WeakReference<Activity>? = null

    class BHQActivityObserver : Application.ActivityLifecycleCallbacks {

        override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            Logs.logLifecycleEvent( activity.toString(), "ActivityCreated")
            // Passing false registers a new observer for fragments in this manager only, not for
            // fragments nested inside them.
            if (activity is FragmentActivity) {
                (activity).supportFragmentManager.registerFragmentLifecycleCallbacks( BHQFragmentObserver(), false )
            }
        }

        override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityPreStarted(activity: Activity) {
        }

        override fun onActivityStarted(activity: Activity) {
            LifecycleMonitor.activityCount++
            Logs.logLifecycleEvent( activity.toString(), "ActivityStarted")
        }

        override fun onActivityPostStarted(activity: Activity) {
        }

        override fun onActivityPreResumed(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
            Logs.logLifecycleEvent( activity.toString(), "ActivityResumed")
            // Overwritten on every resume, so it always holds the most recently resumed activity.
            _lastResumed = WeakReference(activity)
        }

        override fun onActivityPostResumed(activity: Activity) {
        }

        override fun onActivityPreSaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityPostSaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityPrePaused(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
            Logs.logLifecycleEvent( activity.toString(), "ActivityPaused")
        }

        override fun onActivityPostPaused(activity: Activity) {
        }

        override fun onActivityPreStopped(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
            LifecycleMonitor.activityCount--
            Logs.logLifecycleEvent( activity.toString(), "ActivityStopped")
        }

        override fun onActivityPostStopped(activity: Activity) {
        }

        override fun onActivityPreDestroyed(activity: Activity) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            Logs.logLifecycleEvent( activity.toString(), "ActivityDestroyed")
        }

        override fun onActivityPostDestroyed(activity: Activity) {
        }

    }

    class BHQLifecycleOwnerObserver : DefaultLifecycleObserver {

        companion object {
            /**
             * 1000 × 60 × 30 = 1,800,000 ms, which is 30 minutes.
             */
            private const val RESET_TIME = (1000 * 60 * 30).toLong()
        }

        /**
         * Null until the first pause, so the first resume never triggers a restart.
         */
        private var lastStop: Date? = null

        // We want to detect when the user has been gone for a long time and then restart.
        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            if (lastStop != null) {
                val nowMs = Date().time
                val diffMs = nowMs - lastStop!!.time
                // A pause at 10:00 and a resume at 10:45 give 2,700,000 ms, which is over the
                // limit, so the activity restarts. A gap of exactly 30 minutes does not restart
                // it.
                if ( diffMs > RESET_TIME) {
                    // hours rounded to two decimals
                    val hours = Math.round(Time.hoursAgo(diffMs) * 100.0) / 100.0
                    Logs.logLifecycleEvent( "LifecycleOwner", "Resetting: ${hours}h since app went to the background.")
                    // Requires that a resume has already been recorded, because a null reference
                    // throws here. A collected activity skips the restart silently.
                    _lastResumed!!.get()?.let {
                        activity -> ActivityUtils.restart(activity)
                    }
                }
            }
        }
        /**
         * The time is taken on pause, not stop, and every pause overwrites it, so the gap is
         * always measured from the latest pause.
         */
        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            lastStop = Date()
        }
    }
}
