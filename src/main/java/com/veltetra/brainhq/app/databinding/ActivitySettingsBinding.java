/*
 * Binds the activity_settings layout, whose root FrameLayout is also the only exposed view, the
 * settings fragment container. bind needs no id lookups: it checks the root for null and casts it.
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

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout settingsFragmentContainer;

  private ActivitySettingsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout settingsFragmentContainer) {
    this.rootView = rootView;
    this.settingsFragmentContainer = settingsFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // A null root yields a NullPointerException with the message rootView; a root that is not a
    // FrameLayout then fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout settingsFragmentContainer = (FrameLayout) rootView;

    // The root and settingsFragmentContainer are one object, so getRoot and the field return the
    // same view.
    return new ActivitySettingsBinding((FrameLayout) rootView, settingsFragmentContainer);
  }
}
