package start

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.veltetra.brainhq.services.BHQClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import server.BackendServer
import java.io.File
import java.io.FileOutputStream
import java.io.PrintStream
import java.time.Duration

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
        ShadowLog.stream = PrintStream(FileOutputStream(File("target/start").apply { mkdirs() }.resolve("log.txt")))
        val server = startHost()
        try {
            var intent: Intent? = launchIntent()
            var n = 0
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
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
            val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
            @Suppress("UNCHECKED_CAST")
            info.providers?.forEach { Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority) }
            val server = BackendServer.start(0)
            BHQClient.setRoot(server.root())
            return server
        }

        fun launchIntent(): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

        @Suppress("UNCHECKED_CAST")
        fun open(intent: Intent): Activity =
            Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

        /** Runs the main looper until the activity (or the app) starts another one; null after waitMs. */
        fun nextStarted(a: Activity, waitMs: Long): Intent? {
            val end = System.currentTimeMillis() + waitMs
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                val i = shadowOf(a).nextStartedActivity ?: shadowOf(app).nextStartedActivity
                if (i != null) return i
                Thread.sleep(10)
            }
            return null
        }

        /** The texts of the shown TextViews (hints of empty fields too), in layout order. */
        fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
            if (!v.isShown) return out
            if (v is TextView) {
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
