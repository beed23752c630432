/*
 * Binds the dash_join_nav_bar layout: inflate creates the views and bind fetches five required
 * children by id, namely a background image, two MaterialButtons and two text views, before
 * building the binding. Fields are final and set once, so a binding always refers to the views of
 * the tree it was bound from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltetra.brainhq.app.R;

public final class DashJoinNavBarBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * Uses the same R.id.backgroundLarge as other layouts but is typed ImageView here; each binding
   * fixes the type for its own layout.
   */
  @NonNull
  public final ImageView backgroundLarge;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final TextView deleteLabel;

  @NonNull
  public final MaterialButton goButton;

  @NonNull
  public final TextView joinText;

  private DashJoinNavBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundLarge, @NonNull MaterialButton deleteButton,
      @NonNull TextView deleteLabel, @NonNull MaterialButton goButton,
      @NonNull TextView joinText) {
    this.rootView = rootView;
    this.backgroundLarge = backgroundLarge;
    this.deleteButton = deleteButton;
    this.deleteLabel = deleteLabel;
    this.goButton = goButton;
    this.joinText = joinText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashJoinNavBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashJoinNavBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is this layout's root and not parent.
    View root = inflater.inflate(R.layout.dash_join_nav_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashJoinNavBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.backgroundLarge;
      ImageView backgroundLarge = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLarge == null) {
        break missingId;
      }

      // Ids with underscores, such as delete_button, become camelCase fields such as deleteButton;
      // the lookup uses the id constant.
      id = R.id.delete_button;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.delete_label;
      TextView deleteLabel = ViewBindings.findChildViewById(rootView, id);
      if (deleteLabel == null) {
        break missingId;
      }

      id = R.id.go_button;
      MaterialButton goButton = ViewBindings.findChildViewById(rootView, id);
      if (goButton == null) {
        break missingId;
      }

      id = R.id.joinText;
      TextView joinText = ViewBindings.findChildViewById(rootView, id);
      if (joinText == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after the five lookups, so a missing child is reported
      // before a wrong root type.
      return new DashJoinNavBarBinding((ConstraintLayout) rootView, backgroundLarge, deleteButton,
          deleteLabel, goButton, joinText);
    }
    // Reached only via break, with id holding the first lookup that came back null, for example
    // R.id.go_button when the first three were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
