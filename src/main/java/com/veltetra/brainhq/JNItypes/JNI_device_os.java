/*
 * Device OS kinds; getValue codes match ordinals: iOS 0, android 1.
 */
package com.veltetra.brainhq.JNItypes;

public enum JNI_device_os {

  iOS(0),
  android(1);

  private final int value;

  JNI_device_os(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
