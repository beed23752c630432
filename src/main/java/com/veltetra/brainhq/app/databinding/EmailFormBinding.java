/*
 * Holds typed references to the email_form layout, whose root is a TableLayout containing an email
 * row with an icon and an editable email field. bind checks the row, icon and field in that order
 * and throws if any is missing, so a returned binding always has all three non-null.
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

/**
 * Contains references to child views identified by ID in the corresponding layout file.
 */
@SuppressWarnings("all")
public final class EmailFormBinding implements ViewBinding {
  /**
   * Typed as TableLayout, so getRoot returns TableLayout and bind casts the root to that type.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final TableRow emailRow;

  @NonNull
  public final ImageView iconEmail;

  @NonNull
  public final EditText loginEmail;

  private EmailFormBinding(@NonNull TableLayout rootView, @NonNull TableRow emailRow,
      @NonNull ImageView iconEmail, @NonNull EditText loginEmail) {
    this.rootView = rootView;
    this.emailRow = emailRow;
    this.iconEmail = iconEmail;
    this.loginEmail = loginEmail;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.email_form, parent, false);
    // attachToParent true needs a non-null parent, since the root is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailFormBinding bind(@NonNull View rootView) {
    int id;
    // All three lookups search from rootView, so iconEmail and loginEmail are found whether or not
    // they sit inside emailRow.
    missingId: {
      id = R.id.emailRow;
      TableRow emailRow = ViewBindings.findChildViewById(rootView, id);
      if (emailRow == null) {
        break missingId;
      }

      id = R.id.iconEmail;
      ImageView iconEmail = ViewBindings.findChildViewById(rootView, id);
      if (iconEmail == null) {
        break missingId;
      }

      id = R.id.loginEmail;
      EditText loginEmail = ViewBindings.findChildViewById(rootView, id);
      if (loginEmail == null) {
        break missingId;
      }

      return new EmailFormBinding((TableLayout) rootView, emailRow, iconEmail, loginEmail);
    }
    // The ID that failed is turned into its resource name so the exception message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
