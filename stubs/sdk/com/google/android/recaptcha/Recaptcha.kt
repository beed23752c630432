// Plain stand-in for the reCAPTCHA Enterprise SDK, which no registry serves: only the members the app
// calls. It asks no service; a client answers each action with a token made of the site key, the
// action and a count.
package com.google.android.recaptcha

import android.app.Application

object Recaptcha {
    suspend fun fetchClient(application: Application, siteKey: String): RecaptchaClient {
        if (siteKey.isEmpty()) throw RecaptchaException("no site key")
        return StandInClient(siteKey)
    }

    private class StandInClient(private val siteKey: String) : RecaptchaClient {
        private var count = 0

        override suspend fun execute(recaptchaAction: RecaptchaAction): Result<String> =
            Result.success("stand-in.$siteKey.${recaptchaAction.action}.${synchronized(this) { ++count }}")
    }
}

interface RecaptchaClient {
    suspend fun execute(recaptchaAction: RecaptchaAction): Result<String>
}

class RecaptchaAction private constructor(val action: String) {
    companion object {
        val LOGIN = RecaptchaAction("login")
        val SIGNUP = RecaptchaAction("signup")
        fun custom(customAction: String) = RecaptchaAction(customAction)
    }
}

class RecaptchaException(message: String) : Exception(message)
