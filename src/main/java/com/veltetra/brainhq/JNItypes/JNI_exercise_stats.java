/*
 * Serializable holder pairing a block state with user-facing original and best values, their
 * units, and a functional area decoded from an int code; only the block state has a getter.
 */
package com.veltetra.brainhq.JNItypes;

import java.io.Serializable;

public class JNI_exercise_stats implements Serializable {

  public JNI_exercise_stats(JNI_block_state block, String userfacing_orig, String userfacing_best, String units, int exercise_area) {
    _block = block;
    _userfacing_orig = userfacing_orig;
    _userfacing_best = userfacing_best;
    _units = units;
    // Maps codes 1 to 6 onto areas in the same order as JNI_functional_area.getAreaFromInt; 0 and
    // any other code, such as 9, give unknown, so bad input never throws.
    switch(exercise_area) {
      case 1: {
        _exercise_area = JNI_functional_area.attention;
        break;
      }
      case 2: {
        _exercise_area = JNI_functional_area.bainspeed;
        break;
      }
      case 3: {
        _exercise_area = JNI_functional_area.memory;
        break;
      }
      case 4: {
        _exercise_area = JNI_functional_area.peopleskills;
        break;
      }
      case 5: {
        _exercise_area = JNI_functional_area.intelligence;
        break;
      }
      case 6: {
        _exercise_area = JNI_functional_area.navigation;
        break;
      }

      case 0:
      default: {
        _exercise_area = JNI_functional_area.unknown;
        break;
      }

    }
  }


  public JNI_block_state get_block() { return _block; }

  private JNI_block_state _block;
  private String _userfacing_orig;
  private String _userfacing_best;
  private String _units;
  private JNI_functional_area _exercise_area;


}
