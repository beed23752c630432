package com.veltetra.brainhq.utils

/**
 * A mutable pair.
 */
class Tuple<L, R>(var left: L, var right: R)
