/*
 * Wraps the views of the streak_page_fragment layout: seven nested day views, each exposed through
 * its own DayViewBinding, six TextViews, several ConstraintLayout containers, and the root. Both
 * inflate methods hand the new root to bind. bind looks each child up by id and builds the object
 * only if all of them are present; otherwise it throws with the missing id's name. Unlike the
 * other children, streakLayout is not searched for: bind fills it with the root itself, so getRoot
 * and streakLayout return the same object.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltetra.brainhq.app.R;

public final class StreakPageFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The day views are held as DayViewBinding objects built from the nested layouts, not as raw
   * Views, so callers reach each day's inner views through these fields.
   */
  @NonNull
  public final DayViewBinding DayView1;

  @NonNull
  public final DayViewBinding DayView2;

  @NonNull
  public final DayViewBinding DayView3;

  @NonNull
  public final DayViewBinding DayView4;

  @NonNull
  public final DayViewBinding DayView5;

  @NonNull
  public final DayViewBinding DayView6;

  @NonNull
  public final DayViewBinding DayView7;

  @NonNull
  public final TextView bestDays1;

  @NonNull
  public final TextView bestDays2;

  @NonNull
  public final TextView bestNum;

  @NonNull
  public final TextView currentDays1;

  @NonNull
  public final TextView currentDays2;

  @NonNull
  public final TextView currentNum;

  @NonNull
  public final ConstraintLayout dayViewLayout;

  @NonNull
  public final ConstraintLayout group1;

  @NonNull
  public final ConstraintLayout group2;

  /**
   * Holds the same object as rootView; bind never looks it up by id.
   */
  @NonNull
  public final ConstraintLayout streakLayout;

  /**
   * Private and reachable only from bind, which passes the root twice, once as rootView and once
   * as streakLayout.
   */
  private StreakPageFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull DayViewBinding DayView1, @NonNull DayViewBinding DayView2,
      @NonNull DayViewBinding DayView3, @NonNull DayViewBinding DayView4,
      @NonNull DayViewBinding DayView5, @NonNull DayViewBinding DayView6,
      @NonNull DayViewBinding DayView7, @NonNull TextView bestDays1, @NonNull TextView bestDays2,
      @NonNull TextView bestNum, @NonNull TextView currentDays1, @NonNull TextView currentDays2,
      @NonNull TextView currentNum, @NonNull ConstraintLayout dayViewLayout,
      @NonNull ConstraintLayout group1, @NonNull ConstraintLayout group2,
      @NonNull ConstraintLayout streakLayout) {
    this.rootView = rootView;
    this.DayView1 = DayView1;
    this.DayView2 = DayView2;
    this.DayView3 = DayView3;
    this.DayView4 = DayView4;
    this.DayView5 = DayView5;
    this.DayView6 = DayView6;
    this.DayView7 = DayView7;
    this.bestDays1 = bestDays1;
    this.bestDays2 = bestDays2;
    this.bestNum = bestNum;
    this.currentDays1 = currentDays1;
    this.currentDays2 = currentDays2;
    this.currentNum = currentNum;
    this.dayViewLayout = dayViewLayout;
    this.group1 = group1;
    this.group2 = group2;
    this.streakLayout = streakLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StreakPageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StreakPageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned View the layout root; the parent, if any, only supplies layout
    // params at this step.
    View root = inflater.inflate(R.layout.streak_page_fragment, parent, false);
    // attachToParent true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StreakPageFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.DayView1;
      // Day views are found as plain View, since only non-null matters here before the view is
      // handed to DayViewBinding.bind.
      View DayView1 = ViewBindings.findChildViewById(rootView, id);
      if (DayView1 == null) {
        break missingId;
      }
      // Binding is interleaved with the lookups, so day 1's binding is built before DayView2 is
      // even looked up.
      DayViewBinding binding_DayView1 = DayViewBinding.bind(DayView1);

      id = R.id.DayView2;
      View DayView2 = ViewBindings.findChildViewById(rootView, id);
      if (DayView2 == null) {
        break missingId;
      }
      DayViewBinding binding_DayView2 = DayViewBinding.bind(DayView2);

      id = R.id.DayView3;
      View DayView3 = ViewBindings.findChildViewById(rootView, id);
      if (DayView3 == null) {
        break missingId;
      }
      DayViewBinding binding_DayView3 = DayViewBinding.bind(DayView3);

      id = R.id.DayView4;
      View DayView4 = ViewBindings.findChildViewById(rootView, id);
      if (DayView4 == null) {
        break missingId;
      }
      DayViewBinding binding_DayView4 = DayViewBinding.bind(DayView4);

      id = R.id.DayView5;
      View DayView5 = ViewBindings.findChildViewById(rootView, id);
      if (DayView5 == null) {
        break missingId;
      }
      DayViewBinding binding_DayView5 = DayViewBinding.bind(DayView5);

      id = R.id.DayView6;
      View DayView6 = ViewBindings.findChildViewById(rootView, id);
      if (DayView6 == null) {
        break missingId;
      }
      DayViewBinding binding_DayView6 = DayViewBinding.bind(DayView6);

      id = R.id.DayView7;
      View DayView7 = ViewBindings.findChildViewById(rootView, id);
      if (DayView7 == null) {
        break missingId;
      }
      DayViewBinding binding_DayView7 = DayViewBinding.bind(DayView7);

      // The remaining children are checked in this order after the seven day views; for example,
      // if all day views exist but currentNum is missing, id ends at R.id.currentNum and the
      // message names it.
      id = R.id.bestDays1;
      TextView bestDays1 = ViewBindings.findChildViewById(rootView, id);
      if (bestDays1 == null) {
        break missingId;
      }

      id = R.id.bestDays2;
      TextView bestDays2 = ViewBindings.findChildViewById(rootView, id);
      if (bestDays2 == null) {
        break missingId;
      }

      id = R.id.bestNum;
      TextView bestNum = ViewBindings.findChildViewById(rootView, id);
      if (bestNum == null) {
        break missingId;
      }

      id = R.id.currentDays1;
      TextView currentDays1 = ViewBindings.findChildViewById(rootView, id);
      if (currentDays1 == null) {
        break missingId;
      }

      id = R.id.currentDays2;
      TextView currentDays2 = ViewBindings.findChildViewById(rootView, id);
      if (currentDays2 == null) {
        break missingId;
      }

      id = R.id.currentNum;
      TextView currentNum = ViewBindings.findChildViewById(rootView, id);
      if (currentNum == null) {
        break missingId;
      }

      id = R.id.dayViewLayout;
      ConstraintLayout dayViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (dayViewLayout == null) {
        break missingId;
      }

      id = R.id.group1;
      ConstraintLayout group1 = ViewBindings.findChildViewById(rootView, id);
      if (group1 == null) {
        break missingId;
      }

      id = R.id.group2;
      ConstraintLayout group2 = ViewBindings.findChildViewById(rootView, id);
      if (group2 == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, since findChildViewById only looks beneath
      // rootView; a root of another type throws ClassCastException here, before the missing-view
      // path is possible.
      ConstraintLayout streakLayout = (ConstraintLayout) rootView;

      // The same cast is repeated for the rootView argument, so both fields refer to the one root
      // object.
      return new StreakPageFragmentBinding((ConstraintLayout) rootView, binding_DayView1,
          binding_DayView2, binding_DayView3, binding_DayView4, binding_DayView5, binding_DayView6,
          binding_DayView7, bestDays1, bestDays2, bestNum, currentDays1, currentDays2, currentNum,
          dayViewLayout, group1, group2, streakLayout);
    }
    // Reached only by a break; the message carries the resource name of the first id not found,
    // for example one ending in id/DayView3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
