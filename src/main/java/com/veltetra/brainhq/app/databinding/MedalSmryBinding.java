/*
 * Binds the medal_smry layout: inflate creates the tree from that layout, and bind looks up four
 * ImageView children and one TextView by id. bind fails on the first child that is absent;
 * otherwise the private constructor stores them with the ConstraintLayout root. Callers then work
 * through the public fields instead of searching the tree.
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

import com.veltetra.brainhq.app.R;

public final class MedalSmryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final ImageView circle;

  @NonNull
  public final ImageView highlight;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  private MedalSmryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
      @NonNull ImageView circle, @NonNull ImageView highlight, @NonNull ImageView icon,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.bg = bg;
    this.circle = circle;
    this.highlight = highlight;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MedalSmryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MedalSmryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false applies layout params based on parent without attaching the root.
    // Attaching happens only on request, through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.medal_smry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MedalSmryBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id naming it.
    int id;
    missingId: {
      // The lookup order bg, circle, highlight, icon, label fixes which id a failure reports; with
      // circle and label both absent, the message names circle.
      id = R.id.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.circle;
      ImageView circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.highlight;
      ImageView highlight = ViewBindings.findChildViewById(rootView, id);
      if (highlight == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new MedalSmryBinding((ConstraintLayout) rootView, bg, circle, highlight, icon, label);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into a resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
