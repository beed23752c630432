/*
 * Serializable value holder for one block's state: the constructor sets every field once and only
 * getters follow, so an instance does not change after creation.
 */
package com.veltetra.brainhq.JNItypes;

import java.io.Serializable;

public class JNI_block_state implements Serializable {

  public static final int MAX_COMPLETED_BEFORE_UNLOCK = 3;

  /**
   * Arguments are stored as given; the thresholds are not checked against each other, so
   * best_thresh may exceed or trail thresh.
   */
  public JNI_block_state(boolean isValid, float thresh, float best_thresh, float orig_thresh, int times_completed, boolean orig_beat) {
    _isValid = isValid;
    _thresh = thresh;
    _best_thresh = best_thresh;
    _orig_thresh = orig_thresh;
    _times_completed = times_completed;
    _orig_beat = orig_beat;
  }

  public float get_best_thresh() {
    return _best_thresh;
  }

  public float get_orig_thresh() {
    return _orig_thresh;
  }

  public float get_thresh() {
    return _thresh;
  }


  public int get_times_completed() {
    return _times_completed;
  }

  public boolean isValid() {
    return _isValid;
  }

  public boolean orig_beat() {
    return _orig_beat;
  }



  private boolean _isValid;
  private float _thresh;
  private float _best_thresh;
  private float _orig_thresh;
  private int _times_completed;
  private boolean _orig_beat;

}
