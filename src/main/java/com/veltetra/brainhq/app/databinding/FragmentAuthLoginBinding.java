/*
 * Binds the fragment_auth_login layout, giving typed access to the login screen's email and
 * password rows, their icons and text inputs, the show/hide icon and four MaterialButtons. Both
 * inflate overloads lead into bind, which looks up every id below the root in a fixed order and
 * stops at the first required view that is absent. Unlike the sign-up binding, the form here is a
 * plain TableLayout, and its rows and fields are bound directly on this class rather than through
 * a nested binding. Callers read the public fields and place getRoot in their view hierarchy.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.veltetra.brainhq.app.R;

public final class FragmentAuthLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot; holds the root that bind cast to ConstraintLayout before calling the
   * constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TableRow emailRow;

  @Nullable
  public final Guideline guideAuthLogin;

  @Nullable
  public final Guideline hline1;

  @NonNull
  public final ImageView iconEmail;

  @NonNull
  public final ImageView iconLock;

  /**
   * bind requires this view, so the field is never null on a built instance.
   */
  @NonNull
  public final TextInputEditText loginEmail;

  @Nullable
  public final Guideline middle;

  @NonNull
  public final TextView onboardFragmentName;

  @NonNull
  public final TableRow passwordRow;

  @NonNull
  public final TextInputEditText regPassword;

  /**
   * Bound as the TableLayout container itself, so the rows and inputs inside it appear as separate
   * fields rather than as members of a nested binding.
   */
  @NonNull
  public final TableLayout registrationFormLayout;

  @NonNull
  public final ImageView showHideIcon;

  @NonNull
  public final MaterialButton ssoButton;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final MaterialButton toPwButton;

  @NonNull
  public final MaterialButton toRegButton;

  @NonNull
  public final TextView tosText;

  /**
   * Takes the views that bind has already resolved; only the three Guideline arguments may be
   * null, and every other argument was null-checked before this call.
   */
  private FragmentAuthLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TableRow emailRow,
      @Nullable Guideline guideAuthLogin, @Nullable Guideline hline1, @NonNull ImageView iconEmail,
      @NonNull ImageView iconLock, @NonNull TextInputEditText loginEmail,
      @Nullable Guideline middle, @NonNull TextView onboardFragmentName,
      @NonNull TableRow passwordRow, @NonNull TextInputEditText regPassword,
      @NonNull TableLayout registrationFormLayout, @NonNull ImageView showHideIcon,
      @NonNull MaterialButton ssoButton, @NonNull MaterialButton submitButton,
      @NonNull MaterialButton toPwButton, @NonNull MaterialButton toRegButton,
      @NonNull TextView tosText) {
    this.rootView = rootView;
    this.emailRow = emailRow;
    this.guideAuthLogin = guideAuthLogin;
    this.hline1 = hline1;
    this.iconEmail = iconEmail;
    this.iconLock = iconLock;
    this.loginEmail = loginEmail;
    this.middle = middle;
    this.onboardFragmentName = onboardFragmentName;
    this.passwordRow = passwordRow;
    this.regPassword = regPassword;
    this.registrationFormLayout = registrationFormLayout;
    this.showHideIcon = showHideIcon;
    this.ssoButton = ssoButton;
    this.submitButton = submitButton;
    this.toPwButton = toPwButton;
    this.toRegButton = toRegButton;
    this.tosText = tosText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root gets no parent layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView below does that only when asked, and it then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_auth_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthLoginBinding bind(@NonNull View rootView) {
    // Guidelines are optional; any other missing view breaks out to report its id.
    int id;
    // The lookups run in alphabetical order of id name, and the first required view found missing
    // decides the message; once a break occurs, no later id is searched.
    missingId: {
      id = R.id.emailRow;
      TableRow emailRow = ViewBindings.findChildViewById(rootView, id);
      if (emailRow == null) {
        break missingId;
      }

      // No null check here: a missing guideline leaves the field null, and because the next lookup
      // overwrites id, the guideline never appears in an error message.
      id = R.id.guideAuthLogin;
      Guideline guideAuthLogin = ViewBindings.findChildViewById(rootView, id);

      id = R.id.hline1;
      Guideline hline1 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iconEmail;
      ImageView iconEmail = ViewBindings.findChildViewById(rootView, id);
      if (iconEmail == null) {
        break missingId;
      }

      id = R.id.iconLock;
      ImageView iconLock = ViewBindings.findChildViewById(rootView, id);
      if (iconLock == null) {
        break missingId;
      }

      id = R.id.loginEmail;
      TextInputEditText loginEmail = ViewBindings.findChildViewById(rootView, id);
      if (loginEmail == null) {
        break missingId;
      }

      id = R.id.middle;
      Guideline middle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.onboardFragmentName;
      TextView onboardFragmentName = ViewBindings.findChildViewById(rootView, id);
      if (onboardFragmentName == null) {
        break missingId;
      }

      id = R.id.passwordRow;
      TableRow passwordRow = ViewBindings.findChildViewById(rootView, id);
      if (passwordRow == null) {
        break missingId;
      }

      id = R.id.regPassword;
      TextInputEditText regPassword = ViewBindings.findChildViewById(rootView, id);
      if (regPassword == null) {
        break missingId;
      }

      id = R.id.registrationFormLayout;
      TableLayout registrationFormLayout = ViewBindings.findChildViewById(rootView, id);
      if (registrationFormLayout == null) {
        break missingId;
      }

      id = R.id.showHideIcon;
      ImageView showHideIcon = ViewBindings.findChildViewById(rootView, id);
      if (showHideIcon == null) {
        break missingId;
      }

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

      id = R.id.toPwButton;
      MaterialButton toPwButton = ViewBindings.findChildViewById(rootView, id);
      if (toPwButton == null) {
        break missingId;
      }

      id = R.id.toRegButton;
      MaterialButton toRegButton = ViewBindings.findChildViewById(rootView, id);
      if (toRegButton == null) {
        break missingId;
      }

      id = R.id.tosText;
      TextView tosText = ViewBindings.findChildViewById(rootView, id);
      if (tosText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type would throw
      // ClassCastException here, after all lookups have succeeded.
      return new FragmentAuthLoginBinding((ConstraintLayout) rootView, emailRow, guideAuthLogin,
          hline1, iconEmail, iconLock, loginEmail, middle, onboardFragmentName, passwordRow,
          regPassword, registrationFormLayout, showHideIcon, ssoButton, submitButton, toPwButton,
          toRegButton, tosText);
    }
    // Runs only after a break. For example, if passwordRow and tosText are both missing, the
    // lookups stop at passwordRow, so the message names passwordRow only.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
