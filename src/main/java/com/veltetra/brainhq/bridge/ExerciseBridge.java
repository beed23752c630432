/*
 * Gives Java code one shared bridge to a native exercise engine. The native methods pass settings,
 * lifecycle events and touches to it, while the plain Java methods forward exercise results and
 * exit queries to a single delegate. setDelegate installs that delegate and releaseDelegate clears
 * it; while none is set, each forwarding method does nothing beyond any logging and returns
 * nothing or 0. renderText stands apart: it finds the largest font size at which trimmed text fits
 * a padded box, draws the text vertically centered into an ARGB bitmap, and returns the bitmap's
 * pixels.
 */
package com.veltetra.brainhq.bridge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.veltetra.brainhq.JNItypes.ExerciseLevelData;
import com.veltetra.brainhq.JNItypes.JNI_touch;
import com.veltetra.brainhq.app.Txt2;
import com.veltetra.brainhq.utils.DeprUtils;
import com.veltetra.brainhq.utils.Fonts;
import com.veltetra.brainhq.utils.Logs;

public class ExerciseBridge {

    private static final String TAG = "bhq:ExerciseBridge";
    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    private static final ExerciseBridge ourInstance = new ExerciseBridge();

    /**
     * Shared by every forwarding method below; each checks it for null before use, so calls made
     * with no delegate are dropped.
     */
    private ExerciseBridgeCommunicator _communicator = null;

    public static ExerciseBridge getInstance() {
        return ourInstance;
    }




    /**
     * Native methods: each call needs a loaded native library that provides it, or the JVM throws
     * UnsatisfiedLinkError.
     */
    public native void setBundlePath(String pathObj);
    public native void setScale(int scale);
    public native void setContextSize(int width, int height);
    public native void setEffectsVolume(float val);
    public native void renderView();
    public native boolean updateView();
    public native void setShellCallback();
    public native boolean startExercise(ExerciseLevelData exerciseLevelData);
    public native void endExercise();
    public native boolean setupSoundManager();
    public native void destroySoundManager();
    public native void touchStart(JNI_touch touch);
    public native void touchMove(JNI_touch touch);
    public native void touchRelease(JNI_touch touch);
    public native void touchCanceled(JNI_touch touch);
    /**
     * Array overloads carry several touches in one call, beside the single-touch versions above.
     */
    public native void touchStart(JNI_touch[] touch);
    public native void touchMove(JNI_touch[] touch);
    public native void touchRelease(JNI_touch[] touch);
    public native void touchCanceled(JNI_touch[] touch);
    public native boolean validFile(String file);
    public native void didBecomeActive();
    public native void willResignActive();
    public native void notifyButtonEvent(String sFired, int type);

    public void notifyTrainingViewOfBlockComplete(String task,
                                                  int grid, int x, int y, int secs,
                                                  float peakThresh, int peakStars, int trials, int correctTrials,
                                                  float startGuess, String hexTBT, String serializedTBT) {
        Logs.c(TAG, "notifyTrainingViewOfBlockComplete");
        if(_communicator != null)
            _communicator.processBlockComplete(task, grid, x, y, secs,
                    peakThresh, peakStars, trials, correctTrials,
                    startGuess, hexTBT, serializedTBT);
    }

    public void maybeFlushTerminatedProgression(String name, String timeStr) {
        Logs.c(TAG, "maybeFlushTerminatedProgression called.");
        if(_communicator != null) _communicator.cacheTBT(name, timeStr);
    }

    public void exerciseComplete() {
        Log.i(TAG, "exerciseComplete called.");
        if(_communicator != null) _communicator.exerciseComplete();
    }

    public void exerciseTerminated() {
        Log.i(TAG, "exerciseTerminated called.");
        if(_communicator != null) _communicator.exerciseTerminated();
    }

    public int maybeExitEx(String task, int grid, int x, int y) {
        // Stays 0 when no delegate is set, so the caller then sees 0.
        int stimsForSchedFile = 0;
        Log.i(TAG, "maybeExitEx called.");
        if(_communicator != null) {
            stimsForSchedFile = _communicator.maybeExitEx(task, grid, x, y);
        }
        return stimsForSchedFile;
    }

    public int exitCriteriaForScheduledCfg(String task, int grid, int x, int y) {
        int stimsForSchedFile = 0;
        if(_communicator != null) {
            stimsForSchedFile = _communicator.exitCriteriaForScheduledCfg(task, grid, x, y);
        }
        return stimsForSchedFile;
    }

    public void chooseButtonWithDelay(String class_name, String btn_img,
                                      boolean spawnSparks) {
        if(_communicator != null)
            _communicator.chooseButtonWithDelay(class_name, btn_img, spawnSparks);
    }

    /**
     * Replaces any earlier delegate; only one is held at a time.
     */
    public void setDelegate(final ExerciseBridgeCommunicator delegate) {
        _communicator = delegate;
    }

    public void releaseDelegate() {
        _communicator = null;
    }


    public String findText(String key) {
        return Txt2.get(key);
    }

    /**
     * Returns text_width*text_height ARGB ints, row by row. font picks one of three typefaces (0,
     * 1, anything else), and justification 0, 1 or any other value maps to normal, opposite or
     * center alignment. wrap_text is passed to the layout helper as a flag only when it equals 1.
     */
    public int[] renderText(int text_width, int text_height, int font, int color, String txt,
                            int starting_sz, int background, int left_pad, int right_pad, int top_pad,
                            int bottom_pad, int justification, int wrap_text) {
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        // Bitmap.createBitmap throws IllegalArgumentException if either dimension is 0 or less.
        Bitmap newBitmap = Bitmap.createBitmap(text_width, text_height, conf);
        newBitmap.eraseColor(background);
        Canvas canvas = new Canvas(newBitmap);
        String txtTrim = txt.trim();

        Layout.Alignment lj = null;
        if(justification == 0) {
            lj = Layout.Alignment.ALIGN_NORMAL;
        }
        else if(justification == 1) {
            lj = Layout.Alignment.ALIGN_OPPOSITE;
        }
        else {
            lj = Layout.Alignment.ALIGN_CENTER;
        }

        // binary search for the largest font size that fits, starting at the requested size
        int sz_ceiling = starting_sz;
        int cur_sz = starting_sz;
        // With starting_sz at least 10, the search never goes below 10, and if the text does not
        // fit even there, 10 is still used.
        int sz_floor = 10;





        TextPaint paint = new TextPaint();
        paint.setColor(color);
        paint.setAntiAlias(true);

        if(font==0)
            paint.setTypeface(Fonts.INSTANCE.getMUSEO_100());
        else if(font==1)
            paint.setTypeface(Fonts.INSTANCE.getMUSEO_300());
        else
            paint.setTypeface(Fonts.INSTANCE.getMUSEO_500());

        int text_area_width = text_width - left_pad - right_pad;
        int text_height_avail = text_height - top_pad - bottom_pad;

        // Each pass lays out at cur_sz, lowers the ceiling or raises the floor, then takes the
        // midpoint. Trace with starting_sz 40 where 29 is the largest fit: 40 too big gives 25, 25
        // fits gives 32, 32 too big gives 28, 28 fits gives 30, 30 too big gives 29, 29 fits and
        // leaves floor and cur at 29 below ceiling 30, so the loop ends at 29. If starting_sz fits
        // at once, cur stays equal to the ceiling and the loop ends on the first pass.
        while(true) {
            paint.setTextSize(cur_sz);
            StaticLayout sl = DeprUtils.INSTANCE.createStaticLayout(
                    txtTrim.subSequence(0, txtTrim.length()),
                    paint,
                    text_area_width,
                    lj, //alignment
                    1,//spacingmult
                    0,//spacingadd
                    false,
                    wrap_text == 1
            );

            int rendered_txt_height = sl.getHeight();
            int lines_in_string = sl.getLineCount();

            // When wrap_text is nonzero, more than one line also counts as too big, so the size is
            // chosen to keep the text on one line.
            if(rendered_txt_height > text_height_avail
                    || (lines_in_string > 1 && wrap_text != 0)) {
                //font size is too big...
                sz_ceiling = cur_sz;
                cur_sz = (sz_ceiling + sz_floor) / 2;
            }
            else {
                //font size is too small...
                sz_floor = cur_sz;
                cur_sz = (sz_ceiling + sz_floor) / 2;
            }
            if(cur_sz < sz_ceiling) {
                if(cur_sz == sz_floor) {
                    break;
                }
            }
            else {
                break;
            }
        }

        // The last layout in the loop may have been made at a different size, so it is rebuilt at
        // the final cur_sz before drawing.
        paint.setTextSize(cur_sz);
        StaticLayout sl = DeprUtils.INSTANCE.createStaticLayout(
                txtTrim.subSequence(0, txtTrim.length()),
                paint,
                text_area_width,
                lj, //alignment
                1,//spacingmult
                0,//spacingadd
                false,
                wrap_text == 1
        );
        int rendered_txt_height = sl.getHeight();
        // Centers the text block vertically in the padded area. For example, with text_height 100,
        // pads 10 and 10 and rendered height 30, the offset is 10 + 40 - 15 = 35. Horizontal
        // placement is left to the layout's alignment within text_area_width.
        canvas.translate(left_pad, top_pad + text_height_avail/2.0F - rendered_txt_height/2.0F);
        sl.draw(canvas);

        int[] pixels = new int[text_width*text_height];
        // A stride of text_width packs the rows back to back with no gap.
        newBitmap.getPixels(pixels, 0, text_width, 0, 0, text_width, text_height);

        Log.i(TAG, "about to return pixels...");
        return pixels;
    }

}
