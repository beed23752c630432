/*
 * Checks sign-in and sign-up input and returns null when it passes. On failure it returns a Tuple
 * of a title key and a message key. Email format is checked with Android's Patterns.EMAIL_ADDRESS
 * regex.
 */
package com.veltetra.brainhq.utils

import android.util.Patterns

object Validate {

    private val MIN_PW_LEN = 8

    fun isEmailValid(email: String?): Boolean {
        // Null or empty input returns false before the regex runs.
        return email?.isNotEmpty() == true &&
                Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun validateEmail(login: String): Tuple<String, String>? {
        val ret = Tuple<String, String>("", "")
        // Null here means the email is acceptable; only a failure fills the Tuple.
        if (isEmailValid(login)) return null
        ret.left = "err-email-title"
        ret.right = "err-email-invalid-message"
        return ret
    }

    fun validateSignUp(fName: String, lName: String, login: String, pw: String): Tuple<String, String>? {
        if (fName.isNotEmpty() && lName.isNotEmpty() && isEmailValid(login) &&
            pw.length >= MIN_PW_LEN) return null
        var title = ""
        var msg = ""
        val ret = Tuple<String, String>("", "")
        // Later checks overwrite earlier ones, so only the last failing field is reported. For
        // example, an empty first name plus a short password returns the first-name keys.
        if (pw.length < MIN_PW_LEN) {
            title = "err-pw-title"
            msg = "err-pw-invalid-message"
        }
        if (!isEmailValid(login)) {
            title = "err-email-title"
            msg = "err-email-invalid-message"
        }
        if (lName.isEmpty()) {
            title = "err-last-name-title"
            msg = "err-invalid-message"
        }
        if (fName.isEmpty()) {
            title = "err-first-name-title"
            msg = "err-invalid-message"
        }
        ret.left = title
        ret.right = msg
        return ret
    }
}
