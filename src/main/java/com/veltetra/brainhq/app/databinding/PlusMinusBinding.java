/*
 * Binds the plus_minus layout: two TextViews, levNum and levTxt, and two MaterialButtons, minus
 * and plus, under a ConstraintLayout root. inflate builds the views, and bind finds the four in a
 * fixed order, returning the binding only when none is missing.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltetra.brainhq.app.R;

@SuppressWarnings("all")
public final class PlusMinusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView levNum;

  @NonNull
  public final TextView levTxt;

  @NonNull
  public final MaterialButton minus;

  @NonNull
  public final MaterialButton plus;

  private PlusMinusBinding(@NonNull ConstraintLayout rootView, @NonNull TextView levNum,
      @NonNull TextView levTxt, @NonNull MaterialButton minus, @NonNull MaterialButton plus) {
    this.rootView = rootView;
    this.levNum = levNum;
    this.levTxt = levTxt;
    this.minus = minus;
    this.plus = plus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlusMinusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlusMinusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.plus_minus, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlusMinusBinding bind(@NonNull View rootView) {
    int id;
    // On any failed lookup, control leaves this block with id set to that view's id.
    missingId: {
      id = R.id.levNum;
      TextView levNum = ViewBindings.findChildViewById(rootView, id);
      if (levNum == null) {
        break missingId;
      }

      id = R.id.levTxt;
      TextView levTxt = ViewBindings.findChildViewById(rootView, id);
      if (levTxt == null) {
        break missingId;
      }

      id = R.id.minus;
      // Only reached once both TextViews were found. A missing minus is reported even if plus is
      // missing too.
      MaterialButton minus = ViewBindings.findChildViewById(rootView, id);
      if (minus == null) {
        break missingId;
      }

      id = R.id.plus;
      MaterialButton plus = ViewBindings.findChildViewById(rootView, id);
      if (plus == null) {
        break missingId;
      }

      // Fails with a ClassCastException when the root is not a ConstraintLayout.
      return new PlusMinusBinding((ConstraintLayout) rootView, levNum, levTxt, minus, plus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: without plus, the message ends with id/plus.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
