package com.veltetra.brainhq.utils;

/**
 * Declares a single no-argument back-press callback for classes to implement.
 */
public interface OnBackPressed {
    void onBackPressed();
}
