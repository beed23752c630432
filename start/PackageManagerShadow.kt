/*
 * Adds the ComponentInfoFlags overload of getActivityInfo to the shadowed package manager and
 * answers it by calling the int-flags overload.
 */
package start

import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplicationPackageManager

/**
 * As Android does and Robolectric 4.18 doesn't: PackageManager.getActivityInfo with ComponentInfoFlags (API 33+), the
 * form the app calls there, answers like the int-flags form. Set in robolectric.properties.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
class PackageManagerShadow : ShadowApplicationPackageManager() {
    /**
     * This only applies from API 33; flags.value is a long, and toInt keeps its low 32 bits for
     * the int-flags call.
     */
    @Implementation(minSdk = Build.VERSION_CODES.TIRAMISU)
    fun getActivityInfo(component: ComponentName, flags: PackageManager.ComponentInfoFlags): ActivityInfo =
        getActivityInfo(component, flags.value.toInt())
}
