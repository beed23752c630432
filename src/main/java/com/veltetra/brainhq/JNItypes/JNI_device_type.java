/*
 * Device kinds; getValue codes match ordinals: phone 0, tablet 1, greatcall 2.
 */
package com.veltetra.brainhq.JNItypes;

public enum JNI_device_type {

  phone(0),
  tablet(1),
  greatcall(2);

  private final int value;

  JNI_device_type(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
