/*
 * Wraps a view tree inflated from R.layout.signup_form, whose root must be a TableLayout, and
 * holds a typed reference to each of its fourteen named child views. Both inflate overloads end in
 * bind, which is also the entry point when the tree already exists. bind is the only caller of the
 * private constructor, so every instance has all fields set. The lookups run in a fixed order, and
 * the first absent id aborts construction with a NullPointerException naming that id. A layout
 * edit that drops or renames one of these ids therefore fails at bind time rather than on later
 * field access.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.veltetra.brainhq.app.R;

public final class SignupFormBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, which narrows the ViewBinding return
   * type to TableLayout so callers need no cast.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final TableRow emailRow;

  @NonNull
  public final TableRow firstNameSubRow;

  @NonNull
  public final ImageView iconEmail;

  @NonNull
  public final ImageView iconLock;

  @NonNull
  public final ImageView iconPerson;

  @NonNull
  public final TableRow lastNameSubRow;

  @NonNull
  public final TextInputEditText loginEmail;

  @NonNull
  public final TableLayout namesLayout;

  @NonNull
  public final TableRow passwordRow;

  @NonNull
  public final TableRow personRow;

  @NonNull
  public final TextInputEditText regFirstName;

  @NonNull
  public final TextInputEditText regLastName;

  @NonNull
  public final TextInputEditText regPassword;

  @NonNull
  public final ImageView showHideIcon;

  /**
   * Only stores its arguments; all checking happens in bind before this is reached.
   */
  private SignupFormBinding(@NonNull TableLayout rootView, @NonNull TableRow emailRow,
      @NonNull TableRow firstNameSubRow, @NonNull ImageView iconEmail,
      @NonNull ImageView iconLock, @NonNull ImageView iconPerson,
      @NonNull TableRow lastNameSubRow, @NonNull TextInputEditText loginEmail,
      @NonNull TableLayout namesLayout, @NonNull TableRow passwordRow,
      @NonNull TableRow personRow, @NonNull TextInputEditText regFirstName,
      @NonNull TextInputEditText regLastName, @NonNull TextInputEditText regPassword,
      @NonNull ImageView showHideIcon) {
    this.rootView = rootView;
    this.emailRow = emailRow;
    this.firstNameSubRow = firstNameSubRow;
    this.iconEmail = iconEmail;
    this.iconLock = iconLock;
    this.iconPerson = iconPerson;
    this.lastNameSubRow = lastNameSubRow;
    this.loginEmail = loginEmail;
    this.namesLayout = namesLayout;
    this.passwordRow = passwordRow;
    this.personRow = personRow;
    this.regFirstName = regFirstName;
    this.regLastName = regLastName;
    this.regPassword = regPassword;
    this.showHideIcon = showHideIcon;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root gets no layout params from a container and is not attached, so the
   * caller must place getRoot() into a hierarchy itself.
   */
  @NonNull
  public static SignupFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignupFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so LayoutInflater returns the inflated root rather than
    // parent, which bind needs for its TableLayout cast. parent still supplies layout params.
    // Attachment is done by hand below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.signup_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same checks as a direct bind call, so an inflated layout missing an id throws here.
    return bind(root);
  }

  @NonNull
  public static SignupFormBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.emailRow;
      TableRow emailRow = ViewBindings.findChildViewById(rootView, id);
      if (emailRow == null) {
        break missingId;
      }

      // Example: if emailRow is found but firstNameSubRow is not, id holds R.id.firstNameSubRow at
      // the break, and the message names firstNameSubRow, not emailRow.
      id = R.id.firstNameSubRow;
      TableRow firstNameSubRow = ViewBindings.findChildViewById(rootView, id);
      if (firstNameSubRow == null) {
        break missingId;
      }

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

      id = R.id.iconPerson;
      ImageView iconPerson = ViewBindings.findChildViewById(rootView, id);
      if (iconPerson == null) {
        break missingId;
      }

      id = R.id.lastNameSubRow;
      TableRow lastNameSubRow = ViewBindings.findChildViewById(rootView, id);
      if (lastNameSubRow == null) {
        break missingId;
      }

      id = R.id.loginEmail;
      TextInputEditText loginEmail = ViewBindings.findChildViewById(rootView, id);
      if (loginEmail == null) {
        break missingId;
      }

      id = R.id.namesLayout;
      TableLayout namesLayout = ViewBindings.findChildViewById(rootView, id);
      if (namesLayout == null) {
        break missingId;
      }

      id = R.id.passwordRow;
      TableRow passwordRow = ViewBindings.findChildViewById(rootView, id);
      if (passwordRow == null) {
        break missingId;
      }

      id = R.id.personRow;
      TableRow personRow = ViewBindings.findChildViewById(rootView, id);
      if (personRow == null) {
        break missingId;
      }

      id = R.id.regFirstName;
      TextInputEditText regFirstName = ViewBindings.findChildViewById(rootView, id);
      if (regFirstName == null) {
        break missingId;
      }

      id = R.id.regLastName;
      TextInputEditText regLastName = ViewBindings.findChildViewById(rootView, id);
      if (regLastName == null) {
        break missingId;
      }

      id = R.id.regPassword;
      TextInputEditText regPassword = ViewBindings.findChildViewById(rootView, id);
      if (regPassword == null) {
        break missingId;
      }

      // showHideIcon is the last check; only when it passes is the binding built.
      id = R.id.showHideIcon;
      ImageView showHideIcon = ViewBindings.findChildViewById(rootView, id);
      if (showHideIcon == null) {
        break missingId;
      }

      // The cast assumes the given view is the layout's TableLayout root. A root of another type
      // throws ClassCastException here, after every lookup has already passed.
      return new SignupFormBinding((TableLayout) rootView, emailRow, firstNameSubRow, iconEmail,
          iconLock, iconPerson, lastNameSubRow, loginEmail, namesLayout, passwordRow, personRow,
          regFirstName, regLastName, regPassword, showHideIcon);
    }
    // Reached only through a break. getResourceName turns the int id back into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
