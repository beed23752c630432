/*
 * Stores app-wide string settings under the fixed id global and personal settings under the id
 * U.uid() returns, both through LocalStorage.
 */
package com.veltetra.brainhq.utils

import com.veltetra.brainhq.models.U

object Prefs {
    const val MISSING = "missing"
    const val X_ON_LOGOUT = "logout-exit"
    const val DETAILED_LOGS = "detailed-logs"

    private const val GLOBAL = "global"

    operator fun get(k: String) : String {
        return get(k, MISSING)
    }

    operator fun get(k: String, dflt: String) : String {
        val r : String = LocalStorage.inst().get(GLOBAL, k, dflt)
        // remove stores the sentinel MISSING instead of deleting the row, so a stored MISSING
        // reads back as the default.
        return if (r == MISSING) dflt else r
    }

    @JvmStatic
    fun has(k: String) : Boolean {
        val v = get(k)
        // True only when the stored value is something other than MISSING.
        return v != MISSING
    }

    @JvmStatic operator fun set(k: String, v: String?) {
        LocalStorage.inst().put(GLOBAL, k, v)
    }

    @JvmStatic fun remove(k: String) {
        set(k, MISSING)
    }

    /**
     * Returns the value, or MISSING when there is none, and then marks the key removed.
     */
    fun pop(k: String) : String{
        val r : String?
        r = get(k)
        remove(k)
        return  r
    }

    fun getPersonal(k: String) : String {
        return getPersonal(k, MISSING)
    }

    fun getPersonal(k: String, dflt: String) : String {
        // Unlike get, a stored MISSING is returned as it is rather than mapped to dflt.
        return LocalStorage.inst().get(U.uid(), k, dflt)
    }

    fun setPersonal(k: String?, v: String?) {
        if (k == null) {
            return;
        }
        LocalStorage.inst().put(U.uid(), k, v)
    }

    fun hasPersonal(k: String) : Boolean {
        val r : String = getPersonal(k)
        return (r != MISSING)
    }
}
