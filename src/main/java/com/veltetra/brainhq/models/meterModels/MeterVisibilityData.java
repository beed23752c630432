/*
 * Pairs a meter type with a locked flag; the constructor sets both and nothing here changes them
 * afterwards.
 */
package com.veltetra.brainhq.models.MeterModels;

public class MeterVisibilityData {

  MeterConfiguration.MeterType type;
  boolean locked;

  public MeterVisibilityData(MeterConfiguration.MeterType type, boolean locked) {
    this.type = type;
    this.locked = locked;
  }

  public MeterConfiguration.MeterType getType() {
    return type;
  }

  public boolean isLocked() {
    return locked;
  }

}
