/*
 * Declares empty generic inner classes that carry no fields or behaviour.
 */
package com.veltetra.brainhq.utils

@Suppress("unused")
class Tup {

    inner class Two<T, U>

    inner class Three<T, U, V>

    inner class Four<T, U, V, W>
}
