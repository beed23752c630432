/*
 * Binds the help settings screen: help and feedback text, a feedback EditText, a send button, a
 * ScrollView, a container, four Guidelines and the nested top navigation binding. inflate passes
 * the inflated root to bind, which looks up each child in field order and throws a
 * NullPointerException naming the first one missing. topNav is wrapped with
 * SettingsTopnavBinding.bind before userFeedback is checked, so a nested failure surfaces ahead of
 * a missing userFeedback. Every field of a returned instance is non-null.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltetra.brainhq.app.R;

public final class SettingsHelpFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView customHelp;

  @NonNull
  public final EditText editTextFeedback;

  @NonNull
  public final TextView feedback;

  @NonNull
  public final ConstraintLayout feedbackCtr;

  /**
   * The four Guidelines are ConstraintLayout positioning references that draw nothing. Moving one,
   * for example with setGuidelinePercent, moves the views constrained to it.
   */
  @NonNull
  public final Guideline guideB;

  @NonNull
  public final Guideline guideL;

  @NonNull
  public final Guideline guideR;

  @NonNull
  public final Guideline guideT;

  /**
   * Typed as MaterialButton, not Button, so callers can use its Material-specific API without a
   * cast.
   */
  @NonNull
  public final MaterialButton sendFeedback;

  /**
   * A binding object for the nested top navigation views, not a View.
   */
  @NonNull
  public final SettingsTopnavBinding topNav;

  @NonNull
  public final ScrollView userFeedback;

  /**
   * Arguments are positional and several share a type: four Guidelines and two TextViews.
   * Reordering bind's call would still compile but would store views in the wrong fields.
   */
  private SettingsHelpFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView customHelp, @NonNull EditText editTextFeedback, @NonNull TextView feedback,
      @NonNull ConstraintLayout feedbackCtr, @NonNull Guideline guideB, @NonNull Guideline guideL,
      @NonNull Guideline guideR, @NonNull Guideline guideT, @NonNull MaterialButton sendFeedback,
      @NonNull SettingsTopnavBinding topNav, @NonNull ScrollView userFeedback) {
    this.rootView = rootView;
    this.customHelp = customHelp;
    this.editTextFeedback = editTextFeedback;
    this.feedback = feedback;
    this.feedbackCtr = feedbackCtr;
    this.guideB = guideB;
    this.guideL = guideL;
    this.guideR = guideR;
    this.guideT = guideT;
    this.sendFeedback = sendFeedback;
    this.topNav = topNav;
    this.userFeedback = userFeedback;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsHelpFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsHelpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The addView below attaches the view and fails if
    // attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.settings_help_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsHelpFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each lookup sets id before searching, so a break leaves the missing view's id for the throw
    // after the block.
    missingId: {
      id = R.id.customHelp;
      TextView customHelp = ViewBindings.findChildViewById(rootView, id);
      if (customHelp == null) {
        break missingId;
      }

      id = R.id.editTextFeedback;
      EditText editTextFeedback = ViewBindings.findChildViewById(rootView, id);
      if (editTextFeedback == null) {
        break missingId;
      }

      id = R.id.feedback;
      TextView feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.feedbackCtr;
      ConstraintLayout feedbackCtr = ViewBindings.findChildViewById(rootView, id);
      if (feedbackCtr == null) {
        break missingId;
      }

      id = R.id.guideB;
      Guideline guideB = ViewBindings.findChildViewById(rootView, id);
      if (guideB == null) {
        break missingId;
      }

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

      id = R.id.guideT;
      Guideline guideT = ViewBindings.findChildViewById(rootView, id);
      if (guideT == null) {
        break missingId;
      }

      id = R.id.sendFeedback;
      MaterialButton sendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (sendFeedback == null) {
        break missingId;
      }

      id = R.id.topNav;
      View topNav = ViewBindings.findChildViewById(rootView, id);
      if (topNav == null) {
        break missingId;
      }
      // Binding the nested layout here means any exception from SettingsTopnavBinding.bind
      // propagates before userFeedback is even looked up.
      SettingsTopnavBinding binding_topNav = SettingsTopnavBinding.bind(topNav);

      id = R.id.userFeedback;
      ScrollView userFeedback = ViewBindings.findChildViewById(rootView, id);
      if (userFeedback == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root type ends in a
      // ClassCastException.
      return new SettingsHelpFragmentBinding((ConstraintLayout) rootView, customHelp, editTextFeedback,
          feedback, feedbackCtr, guideB, guideL, guideR, guideT, sendFeedback, binding_topNav,
          userFeedback);
    }
    // The resource name, in package:type/entry form, makes the message name the missing view, for
    // example ending in id/userFeedback.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
