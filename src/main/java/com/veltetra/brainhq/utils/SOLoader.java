/*
 * Loads the native library named core and checks, through the DataBridge singleton, whether
 * libraries are loaded, restarting the activity when not.
 */
package com.veltetra.brainhq.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.veltetra.brainhq.app.ActivityUtils;
import com.veltetra.brainhq.bridge.DataBridge;

public class SOLoader {
  /**
   * Returns true only if loadLibrary completes; each caught failure type is logged and yields
   * false instead of propagating.
   */
  public static boolean load(Context context) {
    try {
      System.loadLibrary("core");
      return true;
    } catch(SecurityException se) {
      Log.e("bhq:SOLoader", "Could not load core library");
    } catch (Exception e) {
      Log.e("bhq:SOLoader", e.toString());
    } catch (UnsatisfiedLinkError ule) {
      Log.e("bhq:SOLoader", ule.toString());
    }
    return false;
  }

  public static boolean verifyLoaded(Activity me) {
    if(!DataBridge.getInstance().libsLoaded()) {
      ActivityUtils.restart(me);
      return false;
    } else {
      return true;
    }
  }
}
