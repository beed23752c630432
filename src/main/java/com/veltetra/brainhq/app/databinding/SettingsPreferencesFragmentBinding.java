/*
 * Binds the preferences screen, which pairs a seek bar and its decorative images with a nested top
 * navigation bar. inflate builds the view tree and passes its root to bind. bind looks up each
 * required view in a fixed order and throws on the first one missing. The top navigation is found
 * as a plain view and wrapped in its own SettingsTopnavBinding, so the finished binding contains a
 * second binding instead of a raw view. All fields are non-null once construction succeeds.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltetra.brainhq.app.R;

public final class SettingsPreferencesFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideL;

  @NonNull
  public final Guideline guideR;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ImageView seekBarEnd;

  @NonNull
  public final ImageView seekBarStart;

  @NonNull
  public final ImageView seekbarBG;

  @NonNull
  public final TextView soundEffects;

  /**
   * Holds a binding rather than a view: the navigation bar's widgets are reached through topNav's
   * own fields, and its root through topNav.getRoot().
   */
  @NonNull
  public final SettingsTopnavBinding topNav;

  /**
   * Private so that an instance can only come out of bind, after every required lookup has
   * succeeded.
   */
  private SettingsPreferencesFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideL, @NonNull Guideline guideR, @NonNull SeekBar seekBar,
      @NonNull ImageView seekBarEnd, @NonNull ImageView seekBarStart, @NonNull ImageView seekbarBG,
      @NonNull TextView soundEffects, @NonNull SettingsTopnavBinding topNav) {
    this.rootView = rootView;
    this.guideL = guideL;
    this.guideR = guideR;
    this.seekBar = seekBar;
    this.seekBarEnd = seekBarEnd;
    this.seekBarStart = seekBarStart;
    this.seekbarBG = seekbarBG;
    this.soundEffects = soundEffects;
    this.topNav = topNav;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsPreferencesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsPreferencesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params of the parent's type while inflate
    // still returns the root itself; this lets bind receive the same view whether or not it is
    // attached.
    View root = inflater.inflate(R.layout.settings_preferences_fragment, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsPreferencesFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On each null lookup the block is left with id still set to that view's id, so the exception
    // names the first required view found missing in field order.
    missingId: {
      id = R.id.guideL;
      Guideline guideL = ViewBindings.findChildViewById(rootView, id);
      if (guideL == null) {
        break missingId;
      }

      id = R.id.guideR;
      Guideline guideR = ViewBindings.findChildViewById(rootView, id);
      if (guideR == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seekBarEnd;
      ImageView seekBarEnd = ViewBindings.findChildViewById(rootView, id);
      if (seekBarEnd == null) {
        break missingId;
      }

      id = R.id.seekBarStart;
      ImageView seekBarStart = ViewBindings.findChildViewById(rootView, id);
      if (seekBarStart == null) {
        break missingId;
      }

      id = R.id.seekbarBG;
      ImageView seekbarBG = ViewBindings.findChildViewById(rootView, id);
      if (seekbarBG == null) {
        break missingId;
      }

      id = R.id.soundEffects;
      TextView soundEffects = ViewBindings.findChildViewById(rootView, id);
      if (soundEffects == null) {
        break missingId;
      }

      id = R.id.topNav;
      // Typed as View because the nested binding does its own typing; the null check here only
      // confirms that a view with this id exists.
      View topNav = ViewBindings.findChildViewById(rootView, id);
      if (topNav == null) {
        break missingId;
      }
      // Runs only after the topNav view is known to exist, and before the instance is built, so a
      // failure inside the nested bind stops this binding from being created.
      SettingsTopnavBinding binding_topNav = SettingsTopnavBinding.bind(topNav);

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new SettingsPreferencesFragmentBinding((ConstraintLayout) rootView, guideL, guideR,
          seekBar, seekBarEnd, seekBarStart, seekbarBG, soundEffects, binding_topNav);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
