/*
 * Wraps the exercise screen's root RelativeLayout in a ViewBinding that has no child fields.
 * inflate builds R.layout.activity_exercise, bind only checks and casts the root, and getRoot is
 * the sole accessor.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veltetra.brainhq.app.R;

public final class ActivityExerciseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ActivityExerciseBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_exercise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExerciseBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this check is the only validation
    // here; a null root fails with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a RelativeLayout.
    return new ActivityExerciseBinding((RelativeLayout) rootView);
  }
}
