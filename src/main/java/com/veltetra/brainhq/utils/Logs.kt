/*
 * Gathers debugging helpers around one shared timer and a tagged logger. The timer instance,
 * reached through get, collects every register call into one sequence of named intervals that
 * print writes to Logcat. c writes to Logcat and, once DataBridge reports its libraries loaded, to
 * DataBridge as well; other helpers build on it. The remaining helpers dump a view's geometry and
 * state, wrap the click listeners in a view tree so clicks get logged, report whether the current
 * thread is the main one, and add Firebase Crashlytics breadcrumbs.
 */
package com.veltetra.brainhq.utils

import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.veltetra.brainhq.bridge.DataBridge

class Logs {
    /**
     * times and evts are parallel lists: entry i of each comes from the same register call, which
     * print relies on when it pairs them by index.
     */
    private val times = ArrayList<Long>()
    private val evts = ArrayList<String>()
    @Volatile
    private var t0 = System.currentTimeMillis()

    /**
     * Stores the milliseconds since the previous register, or since the instance was made for the
     * first call. For example, calls at 100 ms and 250 ms store 150 for the second event. Returns
     * this so calls can be chained.
     */
    fun register(evt: String):Logs {
        val t1 = System.currentTimeMillis()
        val dt = t1 - t0
        t0 = t1
        times.add(dt)
        evts.add(evt)
        return this
    }

    fun print() {
        val count : Int = times.size
        for (i in 0..count-1) {
            Log.i("bhq:time: \t\t","${evts.get(i)}:\t${times.get(i)}")
        }
    }

    companion object {
        private val inst: Logs = Logs()
        const val ANDROID_RUNTIME_TAG :String = "AndroidRuntime"

        fun get() : Logs {
            return inst
        }



        fun c(msg: String) {
            // Delegates with the default tag bhq:log.
            return c("bhq:log",msg)
        }
        @JvmStatic
        fun c(pTag: String, pMsg: String) {

            val tag : String
            var msg : String

            // An empty tag or message is replaced, so the Logcat line always has both a tag and
            // some text.
            when (pTag){
                "" -> tag = "bhq:log"
                else -> tag = pTag
            }

            when (pMsg){
                "" -> msg = "..."
                else -> msg = pMsg
            }

            Log.i(tag, msg)

            // Forwarding happens only after DataBridge reports its libraries loaded. Any exception
            // from the bridge is logged locally and not passed to the caller.
            try {
                val bridge = DataBridge.getInstance()
                if(bridge.libsLoaded()) {
                    bridge.logInfo(tag, msg)
                }
            } catch (e:Exception) {
                Log.i("bhq:Logs",e.toString())
            }

        }

        fun visibility(tag: String?, view: View?){

            val s1 = StringBuilder()
            if (view == null) {
                s1.append("Your view is null, which kinda explains things.")
            } else {
                s1.append("The Top is ")
                s1.append(view.top)
                s1.append("\n")
                s1.append("The Left is ")
                s1.append(view.left)
                s1.append("\n")
                s1.append("The Right is ")
                s1.append(view.right)
                s1.append("\n")
                s1.append("The Bottom is ")
                s1.append(view.bottom)
                s1.append("\n")
                s1.append("The Height is ")
                s1.append(view.height)
                s1.append("\n")
                s1.append("The Width is ")
                s1.append(view.width)
                s1.append("\n")
                val intVisibility = view.visibility
                s1.append("The Visibility is ")
                s1.append(intVisibility)
                s1.append(" which corresponds to ")
                // At most one of the three checks matches, so one visibility name or none follows
                // the number.
                s1.append(if (intVisibility == View.VISIBLE) "visible" else "")
                s1.append(if (intVisibility == View.INVISIBLE) "invisible" else "")
                s1.append(if (intVisibility == View.GONE) "gone" else "")
                s1.append("\n")
                s1.append("The Alpha is ")
                s1.append(view.alpha)
                s1.append("\n")
                if (view is ImageView) {
                    s1.append("This is an image view and the Drawable is ")
                    s1.append(view.drawable)
                    s1.append("\n")
                } else {
                    s1.append("I don't think this is an ImageView \n")
                }

                if (view is TextView) {
                    s1.append("This is a TextView and the text is ")
                    s1.append(view.text)
                    s1.append("\n")
                    s1.append("The text color is ")
                    s1.append(view.currentTextColor)
                    s1.append("\n")
                } else {
                    s1.append("I don't think this is a TextView \n")
                }
                if (view is CircularProgressIndicator) {
                    s1.append("This is a ProgressBar and is")
                    if (!view.isAnimating) {
                        s1.append(" not")
                    } else {
                        s1.append(" ")
                    }
                    s1.append("currently animating \n")
                }
            }

            val logy = s1.toString()
            Log.i(tag, logy)
        }

        /**
         * Walks the tree depth first, children before their parent, and gives each view a listener
         * that first calls the listener it had and then logs the clicked view under tag. Under
         * standard View behaviour, setting a click listener also makes a view clickable, so views
         * that ignored taps begin to receive them.
         */
        fun giveEverythingClickListener(tag: String, rootView: View?) {

            if (rootView != null) {

                if (rootView is ViewGroup)
                {
                    val len = rootView.childCount
                    for (i in 0..len-1) {
                        giveEverythingClickListener(tag,rootView.getChildAt(i))
                    }
                }

                // The existing listener has to be read before setOnClickListener replaces it, or
                // the wrapper would have nothing to forward to.
                val original : View.OnClickListener? = getOnClickListenerV14(rootView)

                // keep the view's existing click behaviour and log the click
                val other = View.OnClickListener(
                        fun(v: View){
                            if (original != null) {
                                // The earlier listener receives the view it was registered on.
                                original.onClick(rootView)
                            }
                            c(tag, "I'm $v")
                        })
                rootView.setOnClickListener(other)
            }
        }

        /**
         * View has no public getter for its click listener, so this reads the private
         * mListenerInfo field and then its mOnClickListener field by reflection. Returns null when
         * the view has no listener info or when a field or class lookup fails.
         */
        private fun getOnClickListenerV14(view: View): View.OnClickListener? {
            var listener: View.OnClickListener? = null
            try {
                val viewClass = Class.forName("android.view.View")
                val field = viewClass.getDeclaredField("mListenerInfo")
                field.isAccessible = true

                // Get the ListenerInfo instance , that holds the OnClickListener
                val listenerInfo = field.get(view)

                // Get the field mOnClickListener  from the ListenerInfo instance
                val listenerField = Class.forName("android.view.View\$ListenerInfo").getDeclaredField("mOnClickListener")

                if (listenerInfo != null) {
                    listener = listenerField.get(listenerInfo) as View.OnClickListener?
                }
            } catch (ae: NoSuchFieldException) {
                Log.e("Reflection", "No Such Field.")
            } catch (ie: IllegalAccessException) {
                Log.e("Reflection", "Illegal Access.")
            } catch (ce: ClassNotFoundException) {
                Log.e("Reflection", "Class Not Found.")
            }

            return listener
        }

        fun triggerMiscFailure() {
            // Always throws a NullPointerException to the caller.
            throw NullPointerException()
        }

        fun summarizeThread() {

            Log.i("bhq:looper", "${Looper.myLooper()}")

            // myLooper is null on a thread without a looper; that is logged as null and reported
            // as not the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Log.i("bhq:looper", "we are on the main thread");
            } else {
                Log.i("bhq:looper", "we are *NOT* on the main thread");
            }
        }
        fun LogFirebaseInfo(msg: String) {
            // Adds a Crashlytics breadcrumb that goes out with a later crash report; nothing is
            // written to Logcat.
            FirebaseCrashlytics.getInstance().log("Firebase Log Info: $msg")
        }

        /**
         * Recorded both as a Crashlytics breadcrumb and through c, so the event also reaches
         * Logcat and, when loaded, DataBridge.
         */
        fun logLifecycleEvent(obj: String, event: String) {
            FirebaseCrashlytics.getInstance().log("Lifecycle Event: $obj $event")
            c("bhq:Lifecycle", "Event: $obj $event")
        }
    }
}
