// A plain host-side stand-in for a partner (GreatCall) device: its launcher and its credential provider.
package start

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * What such a device has and a plain phone lacks: the partner's launcher (com.greatcall.launcher's home.LauncherActivity),
 * by which the app knows the device, and the content provider com.greatcall.lively.brainhq that answers the device's
 * numbers, its MDN at /mdn and its IMEI at /imei, each as one row with a "value" column. A test installs it.
 */
object GreatCallHost {
    /**
     * The provider answers /mdn with this value; it is public so tests can compare it with what
     * the app reads.
     */
    const val MDN = "2065550142"
    /**
     * The provider answers /imei with this value.
     */
    const val IMEI = "356938035643809"

    fun install() {
        // The launcher component becomes resolvable in the package manager, although no code
        // stands behind it.
        shadowOf(StartApp.app.packageManager).addActivityIfNotPresent(ComponentName("com.greatcall.launcher", "com.greatcall.launcher.home.LauncherActivity"))
        // setupContentProvider creates the provider and registers it under the authority the app
        // queries.
        Robolectric.setupContentProvider(Credentials::class.java, "com.greatcall.lively.brainhq")
    }

    /**
     * Only query answers; insert and getType give null, and delete and update give 0.
     */
    class Credentials : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor? {
            // Any other last path segment returns null instead of a cursor; projection, selection
            // and sort are ignored.
            val value = when (uri.lastPathSegment) { "mdn" -> MDN; "imei" -> IMEI; else -> return null }
            // The result is one row in the single value column, so a query ending in /imei reads
            // the IMEI constant from row 0.
            return MatrixCursor(arrayOf("value")).apply { addRow(arrayOf(value)) }
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }
}
