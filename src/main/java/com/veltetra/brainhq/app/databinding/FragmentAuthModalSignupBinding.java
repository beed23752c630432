/*
 * Binds the fragment_auth_modal_signup layout to a holder of typed view references. inflate
 * creates the layout and hands its root to bind, which resolves each required child by ID, wraps
 * the included form in a SignupFormBinding and returns the holder. The first missing view stops
 * the lookup and raises an exception carrying its resource name.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltetra.brainhq.app.R;

/**
 * Instances are built only through bind, via the private constructor, and every field is assigned
 * once.
 */
@SuppressWarnings({"ALL", "deprecation"})
public final class FragmentAuthModalSignupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final ImageView backgroundLarge;

  @NonNull
  public final TextView bottomTxt;

  @NonNull
  public final TextView expl;

  @NonNull
  public final Guideline middle;

  // Wraps the included form as a SignupFormBinding so its children are reachable through it.
  @NonNull
  public final SignupFormBinding registrationFormLayout;

  @NonNull
  public final MaterialButton signupButton;

  @NonNull
  public final TextView title;

  private FragmentAuthModalSignupBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton backButton, @NonNull ImageView backgroundLarge,
      @NonNull TextView bottomTxt, @NonNull TextView expl, @NonNull Guideline middle,
      @NonNull SignupFormBinding registrationFormLayout, @NonNull MaterialButton signupButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backgroundLarge = backgroundLarge;
    this.bottomTxt = bottomTxt;
    this.expl = expl;
    this.middle = middle;
    this.registrationFormLayout = registrationFormLayout;
    this.signupButton = signupButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthModalSignupBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached view with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthModalSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done here rather than by the inflater; passing the parent still lets it supply
    // layout params. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_auth_modal_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthModalSignupBinding bind(@NonNull View rootView) {
    // The body of this method is generated.
    int id;
    // The labeled block gives one exit for every missing view: id keeps the last ID tried, which
    // is the one not found.
    missingId: {
      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.backgroundLarge;
      ImageView backgroundLarge = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLarge == null) {
        break missingId;
      }

      id = R.id.bottomTxt;
      TextView bottomTxt = ViewBindings.findChildViewById(rootView, id);
      if (bottomTxt == null) {
        break missingId;
      }

      id = R.id.expl;
      TextView expl = ViewBindings.findChildViewById(rootView, id);
      if (expl == null) {
        break missingId;
      }

      id = R.id.middle;
      Guideline middle = ViewBindings.findChildViewById(rootView, id);
      if (middle == null) {
        break missingId;
      }

      id = R.id.registrationFormLayout;
      View registrationFormLayout = ViewBindings.findChildViewById(rootView, id);
      if (registrationFormLayout == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so a gap in the included form surfaces
      // from there first.
      SignupFormBinding binding_registrationFormLayout = SignupFormBinding.bind(registrationFormLayout);

      id = R.id.signupButton;
      MaterialButton signupButton = ViewBindings.findChildViewById(rootView, id);
      if (signupButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new FragmentAuthModalSignupBinding((ConstraintLayout) rootView, backButton,
          backgroundLarge, bottomTxt, expl, middle, binding_registrationFormLayout, signupButton,
          title);
    }
    // Only reached through a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
