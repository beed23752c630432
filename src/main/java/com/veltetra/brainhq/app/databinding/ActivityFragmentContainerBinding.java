/*
 * Wraps the activity_fragment_container layout, whose root is itself the ConstraintLayout that
 * serves as the fragment container, so no child lookup is needed. inflate builds the layout and
 * passes its root to bind, which casts the root and stores it in both fields.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veltetra.brainhq.app.R;

public final class ActivityFragmentContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout fragmentContainer;

  private ActivityFragmentContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFragmentContainerBinding bind(@NonNull View rootView) {
    // This check gives a NullPointerException with the message rootView before the cast is
    // reached; a root of another type then fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // fragmentContainer and rootView refer to the same object, the layout's top view.
    ConstraintLayout fragmentContainer = (ConstraintLayout) rootView;

    return new ActivityFragmentContainerBinding((ConstraintLayout) rootView, fragmentContainer);
  }
}
