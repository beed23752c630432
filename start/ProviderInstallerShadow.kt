/*
 * Lets app code that calls the Play services provider installer run under Robolectric: the
 * shadow's static method takes the place of the library's and returns at once, doing nothing.
 */
package start

import android.content.Context
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * What Google Play services, which can't be had here, does on a device where it is installed and current:
 * ProviderInstaller.installIfNeeded finds the security provider up to date and returns. Set in robolectric.properties.
 */
@Implements(className = "com.google.android.gms.security.ProviderInstaller", isInAndroidSdk = false)
class ProviderInstallerShadow {
    companion object {
        @JvmStatic @Implementation
        fun installIfNeeded(context: Context) {}
    }
}
