/*
 * Cluster kinds with explicit codes; a_la_carte has ordinal 1 but getValue 2.
 */
package com.veltetra.brainhq.JNItypes;

public enum JNI_cluster_type {

  unknown(0),
  a_la_carte(2),
  trainer(3),
  spark(4);

  private final int value;

  JNI_cluster_type(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
