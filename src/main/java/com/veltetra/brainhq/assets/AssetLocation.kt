/*
 * Resolves an asset key to the variant listed in the asset manifest and turns keys into source and
 * destination paths. The resolved key is chosen once, at construction, by asking ExAssetManager
 * about each candidate, and srcPath is built from it. dstPath is built from the unresolved key, so
 * a locale- or density-specific file is placed at the generic location.
 */
package com.veltetra.brainhq.assets

import android.text.TextUtils
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.utils.Drawables

class AssetLocation(val key: String) {
    /**
     * Fixed at construction and empty when no variant has a remote etag; later manifest updates
     * leave it unchanged.
     */
    val uniqKey = calcAssetPath(key)

    // Filesystem path for this specific asset
    val srcPath: String
        get() = keyToSrcPath(uniqKey)

    val dstPath: String
        get() = keyToDestPath(key)

    companion object {
        // we have to account for a few dimensions.
        //  - pixel density (a.k.a. @2x, @3, etc.)
        //  - locale
        private fun calcAssetPath(key: String): String {
            val localeExts: MutableList<String> = ArrayList()
            val resolutionExts: MutableList<String> = ArrayList()

            if (U.hasCustomLocale()) {
                localeExts.add("_" + U.locale())
            }

            localeExts.add("")

            if (Drawables.getPixelDensity() >= 3) {
                resolutionExts.add("@3x")
            }

            if (Drawables.getPixelDensity() >= 2) {
                resolutionExts.add("@2x")
            }

            resolutionExts.add("")

            val xaMgr = ExAssetManager.inst()

            // Locale outranks density: with locale fr and density 3, key "a" tries a_fr@3x,
            // a_fr@2x, a_fr, a@3x, a@2x, then a.
            for (localeExt in localeExts) {
                for (resolutionExt in resolutionExts) {
                    val variantKey = key + localeExt + resolutionExt

                    if (xaMgr!!.hasPath(variantKey)) {
                        return variantKey
                    }
                }
            }

            return ""
        }


        // Splits on colons, drops trailing empty parts and joins with slashes, so "ex1:grid_2@2x"
        // becomes exercise_assets/ex1/grid_2@2x; an empty key yields just the prefix.
        fun keyToSrcPath(key: String): String {
            val parts = key.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val lastIdx = parts.indexOfLast { it.isNotEmpty() }

            return "exercise_assets/" + TextUtils.join("/", parts.take(lastIdx + 1).toTypedArray())
        }

        // Location on the filesystem whether the app expects to see it
        fun keyToDestPath(key: String): String {
            val parts = key.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val lastIdx = parts.indexOfLast { it.isNotEmpty() }

            return "ExerciseAssets/" + TextUtils.join("/", parts.take(lastIdx + 1).toTypedArray())
        }
    }
}
