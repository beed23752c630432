/*
 * Binds the activity_weekly_schedule layout, whose binding has no child views, only its
 * FrameLayout root. inflate creates the layout, and bind wraps whatever root it is given.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veltetra.brainhq.app.R;

@SuppressWarnings("all")
public final class ActivityWeeklyScheduleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityWeeklyScheduleBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeeklyScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeeklyScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_weekly_schedule, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeeklyScheduleBinding bind(@NonNull View rootView) {
    // With no children to look up, a null root is the only case rejected here. A root that is not
    // a FrameLayout fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityWeeklyScheduleBinding((FrameLayout) rootView);
  }
}
