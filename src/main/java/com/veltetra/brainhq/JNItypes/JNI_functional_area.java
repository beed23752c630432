/*
 * Functional areas with int codes 0 to 6, plus a reverse lookup from code, a display label and an
 * opaque display color per area; unknown yields an empty label and color 0.
 */
package com.veltetra.brainhq.JNItypes;

import android.graphics.Color;

public enum JNI_functional_area {

  unknown(0),
  attention(1),
  bainspeed(2),
  memory(3),
  peopleskills(4),
  intelligence(5),
  navigation(6);

  private final int value;
  JNI_functional_area(int value) {
    this.value = value;
  }

  /**
   * Inverse of getValue for 0 to 6; for example 5 gives intelligence, while negative or larger
   * codes give unknown.
   */
  public static JNI_functional_area getAreaFromInt(int area) {
    switch(area) {
      case 1: {
        return attention;
      }
      case 2: {
        return bainspeed;
      }
      case 3: {
        return memory;
      }
      case 4: {
        return peopleskills;
      }
      case 5: {
        return intelligence;
      }
      case 6: {
        return navigation;
      }

      case 0:
      default: {
        return unknown;
      }
    }
  }

  public int getValue() {
    return value;
  }

  public String getDescription() {
    switch(this)
    {
      case bainspeed: { return "BRAIN SPEED";}
      case memory: { return "MEMORY";}
      case attention: { return "ATTENTION";}
      case peopleskills: { return "PEOPLE SKILLS";}
      case intelligence: { return "INTELLIGENCE";}
      case navigation: { return "NAVIGATION";}

      // unknown falls out of the switch to the empty string below.
      case unknown:
    }
    return "";
  }

  public int getRGBColor() {
    switch(this)
    {
      // Color.argb packs alpha, red, green and blue into one int, so this is 0xFF52A2D5.
      case bainspeed: { return Color.argb(255, 82, 162, 213);}
      case memory: { return Color.argb(255, 171, 128, 77);}
      case attention: { return Color.argb(255, 132, 180, 42);}
      case peopleskills: { return Color.argb(255, 238, 112, 10);}
      case intelligence: { return Color.argb(255, 154, 91, 163);}
      case navigation: { return Color.argb(255, 244, 193, 16);}

      case unknown:
    }
    return 0;
  }

}
