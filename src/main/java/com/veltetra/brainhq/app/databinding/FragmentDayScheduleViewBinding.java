/*
 * Binds R.layout.fragment_day_schedule_view. It exposes ImageViews line1 and line2, TextViews
 * wsDay and wsLevels, and ImageView wsProgressDot, all under a ConstraintLayout root. Both inflate
 * overloads end in bind, which resolves the five children in that order and constructs the binding
 * only when all five exist. Otherwise it throws a NullPointerException whose message carries the
 * resource name of the first missing id.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltetra.brainhq.app.R;

public final class FragmentDayScheduleViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView line1;

  @NonNull
  public final ImageView line2;

  @NonNull
  public final TextView wsDay;

  @NonNull
  public final TextView wsLevels;

  @NonNull
  public final ImageView wsProgressDot;

  /**
   * Private, so the only way in is bind, which passes five views it has already null-checked.
   */
  private FragmentDayScheduleViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView line1, @NonNull ImageView line2, @NonNull TextView wsDay,
      @NonNull TextView wsLevels, @NonNull ImageView wsProgressDot) {
    this.rootView = rootView;
    this.line1 = line1;
    this.line2 = line2;
    this.wsDay = wsDay;
    this.wsLevels = wsLevels;
    this.wsProgressDot = wsProgressDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is inflated without container-derived LayoutParams and stays
   * detached.
   */
  @NonNull
  public static FragmentDayScheduleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDayScheduleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to inflate only so it can derive LayoutParams, with attach set to false;
    // the explicit addView below is the only place the view gets attached.
    View root = inflater.inflate(R.layout.fragment_day_schedule_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup writes its id into id before searching, so when a search returns null, id still
   * names that view when the labeled block is left.
   */
  @NonNull
  public static FragmentDayScheduleViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.line1;
      ImageView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      ImageView line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.wsDay;
      TextView wsDay = ViewBindings.findChildViewById(rootView, id);
      if (wsDay == null) {
        break missingId;
      }

      id = R.id.wsLevels;
      TextView wsLevels = ViewBindings.findChildViewById(rootView, id);
      if (wsLevels == null) {
        break missingId;
      }

      // wsProgressDot is the last required lookup; passing it is the only way to reach the
      // constructor call.
      id = R.id.wsProgressDot;
      ImageView wsProgressDot = ViewBindings.findChildViewById(rootView, id);
      if (wsProgressDot == null) {
        break missingId;
      }

      // Casting here throws ClassCastException if the layout's root view is not a
      // ConstraintLayout.
      return new FragmentDayScheduleViewBinding((ConstraintLayout) rootView, line1, line2, wsDay,
          wsLevels, wsProgressDot);
    }
    // Example: if wsLevels is absent, line1, line2 and wsDay succeed, id is left at R.id.wsLevels,
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
