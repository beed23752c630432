/*
 * Runs the app screen by screen under Robolectric. startHost readies the environment and the
 * backend. start then opens the launcher activity and runs the looper and started services until
 * the screen asks for another activity or five seconds pass. It prints and pictures that screen
 * and opens the requested one. open records each activity's controller in a weak map, which front,
 * backTo and returnResult use to move activities between lifecycle stages.
 */
package start

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.opengl.GLSurfaceView
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import com.veltetra.brainhq.services.AssetClient
import com.veltetra.brainhq.services.BHQClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import server.AssetRoutes
import server.BackendServer
import java.io.File
import java.io.FileOutputStream
import java.io.PrintStream
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.WeakHashMap
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * The README's start command: starts the backend replacement, then the app under Robolectric from the
 * manifest's launcher activity, follows each activity it starts, and for each screen prints the activity
 * and its visible texts and saves a PNG of it under target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // Robolectric's log goes to target/start/log.txt; the mkdirs also makes the folder the
        // pictures are saved in.
        ShadowLog.stream = PrintStream(FileOutputStream(File("target/start").apply { mkdirs() }.resolve("log.txt")))
        val server = startHost()
        // The server stops in finally, so a failing screen still frees its port.
        try {
            var intent: Intent? = launchIntent()
            var n = 0
            // Ends when a screen starts nothing within five seconds (null) or after ten screens,
            // so an endless chain of activities is cut off.
            while (intent != null && n < 10) {
                val a = open(intent)
                val next = nextStarted(a, 5000)
                show(a, ++n)
                intent = next
            }
        } finally {
            server.stop()
        }
    }

    companion object {
        val app: Application get() = RuntimeEnvironment.getApplication()

        /**
         * What Android does when the app's process starts and Robolectric leaves out: creates the content providers
         * of the manifest (Firebase's start-up). Then starts the backend replacement and points the app at it.
         */
        fun startHost(): BackendServer {
            // Frames come when the clock moves, as on a device, so a screen that redraws until it is ready
            // (the splash's keep-on-screen condition) doesn't hold the main looper forever.
            ShadowChoreographer.setPaused(true)
            // With frames paused, a frame comes each time the looper clock passes another 16 ms,
            // as the idleFor in nextStarted moves it.
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
            // Each activity gets its own context, as on a device (receivers registered by it get it back).
            System.setProperty("robolectric.createActivityContexts", "true")
            // The app's own services bind as on a device (Robolectric otherwise connects binds to nothing).
            System.setProperty("robolectric.bindRealServices", "true")
            PlayServicesHost.install()
            // providers is null when the manifest declares none, hence the safe call.
            val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
            // Each provider is created with its authority, in manifest order, before any activity
            // opens; a class name that doesn't load makes startHost throw.
            @Suppress("UNCHECKED_CAST")
            info.providers?.forEach { Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority) }
            // The Play Store's BILLING permission is a normal one: Android grants it at install.
            shadowOf(app).grantPermissions("com.android.vending.BILLING")
            // Port 0 lets the system pick a free port, which root() then reports.
            val server = BackendServer.start(0)
            BHQClient.setRoot(server.root())
            AssetClient.setEnv(server.root() + AssetRoutes.PATH)
            return server
        }

        fun launchIntent(): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

        /**
         * The controller is stored before setup runs create, start, postCreate, resume and
         * visible; then any GLSurfaceView gets its surface. The !! needs an intent with an
         * explicit component.
         */
        @Suppress("UNCHECKED_CAST")
        fun open(intent: Intent): Activity =
            Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
                .also { controllers[it.get()] = it }.setup().get().also { glSurface(it) }

        private val controllers = WeakHashMap<Activity, ActivityController<*>>()

        /**
         * Under Robolectric a GLSurfaceView's GL thread runs its queued events (touches) but never gets an EGL surface;
         * so, as the host, gives the renderer of a shown GLSurfaceView its surface (created, sized) and a frame.
         */
        fun glSurface(a: Activity) {
            // Searches depth first from the content view: the view itself if it is a
            // GLSurfaceView, else the first match among its children in index order, else null.
            fun find(g: View?): GLSurfaceView? = g as? GLSurfaceView ?: (g as? ViewGroup)?.let { p -> (0 until p.childCount).firstNotNullOfOrNull { find(p.getChildAt(it)) } }
            val v = find(a.findViewById(android.R.id.content)) ?: return
            // The renderer comes from GLSurfaceView's private field by reflection; the cast throws
            // if none was set.
            val r = GLSurfaceView::class.java.getDeclaredField("mRenderer").apply { isAccessible = true }.get(v) as GLSurfaceView.Renderer
            // Every method of this GL10 proxy does nothing and answers null.
            val gl = Proxy.newProxyInstance(GL10::class.java.classLoader, arrayOf(GL10::class.java)) { _, _, _ -> null } as GL10
            val dm = a.resources.displayMetrics
            r.onSurfaceCreated(gl, object : EGLConfig() {})
            // Before layout the view is 0 by 0, so the display size is used: a width of 0 on a
            // 1080-pixel-wide display passes 1080.
            r.onSurfaceChanged(gl, if (v.width > 0) v.width else dm.widthPixels, if (v.height > 0) v.height else dm.heightPixels)
            r.onDrawFrame(gl)
        }

        /**
         * What Android does when [top] comes to the front: the other resumed activities are paused and stopped, and
         * those that have finished are destroyed (Robolectric leaves them all resumed).
         */
        fun front(top: Activity) {
            val m = ActivityLifecycleMonitorRegistry.getInstance()
            // Each stage's list is copied with toList and fetched afresh for each stage; top is
            // compared by identity. So a resumed activity is paused, stopped, and destroyed if
            // finishing. A paused one is stopped, and destroyed if finishing. A stopped one is
            // destroyed only if finishing.
            for (s in listOf(Stage.RESUMED, Stage.PAUSED, Stage.STOPPED)) for (a in m.getActivitiesInStage(s).toList()) if (a !== top) {
                // Activities not built by open, or already collected, have no controller and keep
                // their stage.
                val c = controllers[a] ?: continue
                if (s == Stage.RESUMED) c.pause()
                if (s != Stage.STOPPED) c.stop()
                if (a.isFinishing) c.destroy()
            }
        }

        /** What Android does when the activity above [a] has finished: [a] (stopped) comes back to the front. */
        fun backTo(a: Activity) {
            if (!a.isFinishing) controllers[a]?.restart()?.resume() // one that finished meanwhile is not resumed
            front(a)
        }

        /** What Android does when an activity started for a result finishes: hands its result to the one that started it. */
        fun returnResult(child: Activity, parent: Activity) {
            // child.intent serves as the request intent, by which the parent's shadow finds the
            // request code it started the child with; the child's result code and data then go to
            // the parent's onActivityResult.
            shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
            backTo(parent)
        }

        /** Runs the main looper until the activity (or the app) starts another one; null after waitMs. */
        fun nextStarted(a: Activity, waitMs: Long): Intent? {
            // Each round sleeps 10 ms, so 5000 ms allows at most 500 rounds. Each round moves the
            // looper 20 ms, giving at most 10 s of looper time.
            val end = System.currentTimeMillis() + waitMs
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                runServices()
                // Starts made through the activity are checked before those from the application
                // context; each call removes the intent it returns.
                val i = shadowOf(a).nextStartedActivity ?: shadowOf(app).nextStartedActivity
                if (i != null) return i
                Thread.sleep(10)
            }
            return null
        }

        /** Runs the services the app started (Robolectric only records them, and its binds by action too), as Android would. */
        @Suppress("UNCHECKED_CAST")
        fun runServices() {
            while (true) {
                // Loops until nothing is recorded, so services started by services run here also
                // run.
                val i = shadowOf(app).nextStartedService ?: return
                // Intents without an explicit component are dropped. Any other builds a fresh
                // service and runs onCreate and onStartCommand (flags 0, start id 1), without ever
                // destroying it.
                if (i.component != null) Robolectric.buildService(Class.forName(i.component!!.className) as Class<Service>, i).create().startCommand(0, 1)
            }
        }

        /** The texts of the shown TextViews (hints of empty fields too), in layout order. */
        fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
            // A hidden view, or one under a hidden ancestor, is skipped together with its
            // children.
            if (!v.isShown) return out
            if (v is TextView) {
                // An empty EditText gives its hint: an empty field hinted Email adds Email.
                val t = if (v.text.isNullOrEmpty() && v is EditText) v.hint else v.text
                if (!t.isNullOrBlank()) out.add(t.toString())
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
            return out
        }

        fun show(a: Activity, n: Int) {
            val root = a.window.decorView
            println("== screen $n: ${a.javaClass.name}")
            texts(root).forEach { println("   $it") }
            // A decor view not yet laid out is 0 by 0, and createBitmap rejects a zero size, so
            // such a screen gets its texts only.
            if (root.width > 0 && root.height > 0) {
                val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bmp))
                val f = File("target/start/$n-${a.javaClass.simpleName}.png")
                f.parentFile.mkdirs()
                FileOutputStream(f).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("   (picture: $f)")
            }
        }
    }
}
