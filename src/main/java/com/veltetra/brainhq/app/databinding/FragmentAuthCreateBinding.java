/*
 * Wraps the view tree of the fragment_auth_create layout so callers reach the sign-up screen's
 * widgets through typed fields instead of repeated id lookups. Either inflate overload builds the
 * tree and passes its root to bind. bind resolves each child id in turn, hands the sign-up form
 * container to SignupFormBinding, and calls the private constructor only once every required view
 * is found. The finished object just holds references, and getRoot returns the ConstraintLayout
 * that callers attach or set as content.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltetra.brainhq.app.R;

public final class FragmentAuthCreateBinding implements ViewBinding {
  /**
   * Kept private so the root is reached only through getRoot, which returns it typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final Guideline guideAuthSignup;

  @Nullable
  public final Guideline hline1;

  @Nullable
  public final Guideline middle;

  @NonNull
  public final TextView onboardFragmentName;

  /**
   * Holds a nested binding rather than a View; the form's widgets are reached through its fields,
   * and the container view itself is not stored on this class.
   */
  @NonNull
  public final SignupFormBinding registrationFormLayout;

  @NonNull
  public final MaterialButton ssoButton;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final MaterialButton toLoginButton;

  @NonNull
  public final TextView tosText;

  private FragmentAuthCreateBinding(@NonNull ConstraintLayout rootView,
      @Nullable Guideline guideAuthSignup, @Nullable Guideline hline1, @Nullable Guideline middle,
      @NonNull TextView onboardFragmentName, @NonNull SignupFormBinding registrationFormLayout,
      @NonNull MaterialButton ssoButton, @NonNull MaterialButton submitButton,
      @NonNull MaterialButton toLoginButton, @NonNull TextView tosText) {
    this.rootView = rootView;
    this.guideAuthSignup = guideAuthSignup;
    this.hline1 = hline1;
    this.middle = middle;
    this.onboardFragmentName = onboardFragmentName;
    this.registrationFormLayout = registrationFormLayout;
    this.ssoButton = ssoButton;
    this.submitButton = submitButton;
    this.toLoginButton = toLoginButton;
    this.tosText = tosText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout parameters while
    // attaching stays under this method's control; when attachToParent is true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.fragment_auth_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthCreateBinding bind(@NonNull View rootView) {
    // Guidelines are optional; any other missing view breaks out to report its id.
    int id;
    // The labeled block gives every failed lookup one exit: a break skips the constructor call and
    // falls through to the error code below, with id still holding the id that was just searched.
    missingId: {
      id = R.id.guideAuthSignup;
      Guideline guideAuthSignup = ViewBindings.findChildViewById(rootView, id);

      id = R.id.hline1;
      Guideline hline1 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.middle;
      Guideline middle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.onboardFragmentName;
      TextView onboardFragmentName = ViewBindings.findChildViewById(rootView, id);
      if (onboardFragmentName == null) {
        break missingId;
      }

      id = R.id.registrationFormLayout;
      View registrationFormLayout = ViewBindings.findChildViewById(rootView, id);
      if (registrationFormLayout == null) {
        break missingId;
      }
      // Reached only after the container's null check, so SignupFormBinding.bind is always handed
      // a real view.
      SignupFormBinding binding_registrationFormLayout = SignupFormBinding.bind(registrationFormLayout);

      id = R.id.ssoButton;
      MaterialButton ssoButton = ViewBindings.findChildViewById(rootView, id);
      if (ssoButton == null) {
        break missingId;
      }

      id = R.id.submitButton;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.toLoginButton;
      MaterialButton toLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (toLoginButton == null) {
        break missingId;
      }

      id = R.id.tosText;
      TextView tosText = ViewBindings.findChildViewById(rootView, id);
      if (tosText == null) {
        break missingId;
      }

      return new FragmentAuthCreateBinding((ConstraintLayout) rootView, guideAuthSignup, hline1,
          middle, onboardFragmentName, binding_registrationFormLayout, ssoButton, submitButton,
          toLoginButton, tosText);
    }
    // For example, if tosText is absent, id still holds R.id.tosText, and the exception message
    // ends with its resource name in package:id/tosText form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
