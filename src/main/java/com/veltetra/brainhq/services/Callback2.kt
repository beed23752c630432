/*
 * A single-method callback that takes two values of types A and B; a lambda can implement it.
 */
package com.veltetra.brainhq.services

fun interface Callback2<A, B> {
    fun call(a: A, b: B)
}
