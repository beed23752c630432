/*
 * Binds the credentials_form layout, whose root is a TableLayout, to typed fields: inflate builds
 * the view tree and passes its root to bind, which finds each of the ten required children by id
 * and then constructs the binding. The three EditText fields give access to the text inputs, and
 * the rows, icons and nested namesLayout table around them are reachable too. A missing child
 * aborts bind with an exception naming it, so a half-filled binding is never produced.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltetra.brainhq.app.R;

public final class CredentialsFormBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final TableRow emailRow;

  @NonNull
  public final TableRow firstNameSubRow;

  @NonNull
  public final ImageView iconEmail;

  @NonNull
  public final ImageView iconPerson;

  @NonNull
  public final TableRow lastNameSubRow;

  @NonNull
  public final EditText loginEmail;

  /**
   * A TableLayout nested under the root, distinct from rootView even though both have the same
   * type.
   */
  @NonNull
  public final TableLayout namesLayout;

  @NonNull
  public final TableRow personRow;

  @NonNull
  public final EditText regFirstName;

  @NonNull
  public final EditText regLastName;

  /**
   * Only bind calls this; four TableRow and three EditText parameters share types, so a reordered
   * argument would still compile and bind the wrong view.
   */
  private CredentialsFormBinding(@NonNull TableLayout rootView, @NonNull TableRow emailRow,
      @NonNull TableRow firstNameSubRow, @NonNull ImageView iconEmail,
      @NonNull ImageView iconPerson, @NonNull TableRow lastNameSubRow,
      @NonNull EditText loginEmail, @NonNull TableLayout namesLayout, @NonNull TableRow personRow,
      @NonNull EditText regFirstName, @NonNull EditText regLastName) {
    this.rootView = rootView;
    this.emailRow = emailRow;
    this.firstNameSubRow = firstNameSubRow;
    this.iconEmail = iconEmail;
    this.iconPerson = iconPerson;
    this.lastNameSubRow = lastNameSubRow;
    this.loginEmail = loginEmail;
    this.namesLayout = namesLayout;
    this.personRow = personRow;
    this.regFirstName = regFirstName;
    this.regLastName = regLastName;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CredentialsFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CredentialsFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent while
    // inflate still returns the form's own TableLayout.
    View root = inflater.inflate(R.layout.credentials_form, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; the view is added before bind checks
      // its children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CredentialsFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.emailRow;
      TableRow emailRow = ViewBindings.findChildViewById(rootView, id);
      if (emailRow == null) {
        break missingId;
      }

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
      // A view with this id that is not an EditText throws ClassCastException on assignment rather
      // than being treated as missing.
      EditText loginEmail = ViewBindings.findChildViewById(rootView, id);
      if (loginEmail == null) {
        break missingId;
      }

      id = R.id.namesLayout;
      TableLayout namesLayout = ViewBindings.findChildViewById(rootView, id);
      if (namesLayout == null) {
        break missingId;
      }

      id = R.id.personRow;
      TableRow personRow = ViewBindings.findChildViewById(rootView, id);
      if (personRow == null) {
        break missingId;
      }

      id = R.id.regFirstName;
      EditText regFirstName = ViewBindings.findChildViewById(rootView, id);
      if (regFirstName == null) {
        break missingId;
      }

      id = R.id.regLastName;
      EditText regLastName = ViewBindings.findChildViewById(rootView, id);
      if (regLastName == null) {
        break missingId;
      }

      // The root is cast only after all ten children were found, so a missing child is reported
      // ahead of a wrong root type.
      return new CredentialsFormBinding((TableLayout) rootView, emailRow, firstNameSubRow,
          iconEmail, iconPerson, lastNameSubRow, loginEmail, namesLayout, personRow, regFirstName,
          regLastName);
    }
    // The full resource name, e.g. com.veltetra.brainhq.app:id/loginEmail, identifies which
    // view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
