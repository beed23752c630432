/*
 * Holds typed references to the views of the fragment_auth_modal_credentials layout. inflate
 * builds the layout and passes its root to bind, which looks up every required child by ID, wraps
 * the included form in a CredentialsFormBinding and returns an immutable holder. If any view is
 * absent, bind throws, naming the first missing ID.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
 * All fields are final and set once by the private constructor, so instances come only from bind
 * or inflate.
 */
@SuppressWarnings({"ALL", "deprecation"})
public final class FragmentAuthModalCredentialsBinding implements ViewBinding {
  // Returned by getRoot; bind casts the passed view to ConstraintLayout, so a root of another type
  // fails with ClassCastException.
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundLarge;

  @NonNull
  public final TextView bottomTxt;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView expl;

  @NonNull
  public final Guideline middle;

  @NonNull
  public final TextView optinExpl;

  @NonNull
  public final TextView optinTxt;

  // A nested binding over the included form view rather than the raw view, giving direct access to
  // the form's own children.
  @NonNull
  public final CredentialsFormBinding registrationFormLayout;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final TextView title;

  private FragmentAuthModalCredentialsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundLarge, @NonNull TextView bottomTxt, @NonNull CheckBox checkbox,
      @NonNull TextView expl, @NonNull Guideline middle, @NonNull TextView optinExpl,
      @NonNull TextView optinTxt, @NonNull CredentialsFormBinding registrationFormLayout,
      @NonNull MaterialButton submitButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.backgroundLarge = backgroundLarge;
    this.bottomTxt = bottomTxt;
    this.checkbox = checkbox;
    this.expl = expl;
    this.middle = middle;
    this.optinExpl = optinExpl;
    this.optinTxt = optinTxt;
    this.registrationFormLayout = registrationFormLayout;
    this.submitButton = submitButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthModalCredentialsBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached view, with no parent for layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthModalCredentialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so this method decides attachment itself; the parent is
    // still passed so its layout params apply. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_auth_modal_credentials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthModalCredentialsBinding bind(@NonNull View rootView) {
    // The body of this method is generated.
    int id;
    // Each failed lookup breaks out of this block with id holding the failing ID. Success returns
    // from inside, so the code after the block runs only for a missing view.
    missingId: {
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

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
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

      id = R.id.optinExpl;
      TextView optinExpl = ViewBindings.findChildViewById(rootView, id);
      if (optinExpl == null) {
        break missingId;
      }

      id = R.id.optinTxt;
      TextView optinTxt = ViewBindings.findChildViewById(rootView, id);
      if (optinTxt == null) {
        break missingId;
      }

      id = R.id.registrationFormLayout;
      View registrationFormLayout = ViewBindings.findChildViewById(rootView, id);
      if (registrationFormLayout == null) {
        break missingId;
      }
      // Delegates to the nested binding, which can itself throw if the included form lacks one of
      // its views.
      CredentialsFormBinding binding_registrationFormLayout = CredentialsFormBinding.bind(registrationFormLayout);

      id = R.id.submitButton;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Argument order follows the constructor, with the nested binding in place of the raw form
      // view.
      return new FragmentAuthModalCredentialsBinding((ConstraintLayout) rootView, backgroundLarge,
          bottomTxt, checkbox, expl, middle, optinExpl, optinTxt, binding_registrationFormLayout,
          submitButton, title);
    }
    // The resource ID is turned into its full resource name so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
