/*
 * Binds the fragment_auth_password layout: the onboardFragmentName text, a submit button,
 * toLoginButton, an email form bound through EmailFormBinding, and two optional guidelines. The
 * inflate overloads create the view tree and pass its root to bind. bind resolves ids in order,
 * skips the null checks for the guidelines, and throws naming the first required view that is
 * missing. The modal email screen's form is bound through the same EmailFormBinding type, so both
 * screens expose the form's widgets in the same shape.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltetra.brainhq.app.R;

public final class FragmentAuthPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final Guideline hline1;

  @Nullable
  public final Guideline middle;

  @NonNull
  public final TextView onboardFragmentName;

  /**
   * Unlike the sign-up screen's field of the same name, this form is wrapped by EmailFormBinding,
   * so it exposes the email form's fields rather than the sign-up form's.
   */
  @NonNull
  public final EmailFormBinding registrationFormLayout;

  @NonNull
  public final MaterialButton submitButton;

  /**
   * A plain Button here, unlike the MaterialButton used for the field of the same name on the
   * sign-up screen.
   */
  @NonNull
  public final Button toLoginButton;

  private FragmentAuthPasswordBinding(@NonNull ConstraintLayout rootView, @Nullable Guideline hline1,
      @Nullable Guideline middle, @NonNull TextView onboardFragmentName,
      @NonNull EmailFormBinding registrationFormLayout, @NonNull MaterialButton submitButton,
      @NonNull Button toLoginButton) {
    this.rootView = rootView;
    this.hline1 = hline1;
    this.middle = middle;
    this.onboardFragmentName = onboardFragmentName;
    this.registrationFormLayout = registrationFormLayout;
    this.submitButton = submitButton;
    this.toLoginButton = toLoginButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters here; attaching is done by the explicit
    // addView below.
    View root = inflater.inflate(R.layout.fragment_auth_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthPasswordBinding bind(@NonNull View rootView) {
    // Guidelines are optional; any other missing view breaks out to report its id.
    int id;
    missingId: {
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
      // Reached only when the container exists; only the nested binding wrapping it is kept, not
      // the raw container View.
      EmailFormBinding binding_registrationFormLayout = EmailFormBinding.bind(registrationFormLayout);

      id = R.id.submitButton;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.toLoginButton;
      Button toLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (toLoginButton == null) {
        break missingId;
      }

      // The guideline arguments may be null here; all the others were null-checked above.
      return new FragmentAuthPasswordBinding((ConstraintLayout) rootView, hline1, middle,
          onboardFragmentName, binding_registrationFormLayout, submitButton, toLoginButton);
    }
    // Turns the failed id into its resource name; for example, a missing submitButton gives a
    // message ending in package:id/submitButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
