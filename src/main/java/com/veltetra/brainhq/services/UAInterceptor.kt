/*
 * Replaces any User-Agent header on each outgoing request with ua, then passes the request on down
 * the chain.
 */
package com.veltetra.brainhq.services

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends every request with ua as its User-Agent.
 */
class UAInterceptor(private val ua: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", ua).build())
}
