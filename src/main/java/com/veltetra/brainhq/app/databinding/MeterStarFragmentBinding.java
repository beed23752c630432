/*
 * Binds the meter star card layout to typed fields: a MaterialCardView, two ImageViews, two
 * Guidelines and two TextViews. inflate passes the inflated root to bind, which resolves the seven
 * ids in declaration order. bind either throws, naming the first one that is absent, or hands all
 * seven to the private constructor. getRoot then returns that same root as a ConstraintLayout.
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

import com.google.android.material.card.MaterialCardView;
import com.veltetra.brainhq.app.R;

public final class MeterStarFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageBG;

  /**
   * innerL and innerR are ConstraintLayout guidelines that hold no content, but bind still fails
   * if either id is absent from the layout.
   */
  @NonNull
  public final Guideline innerL;

  @NonNull
  public final Guideline innerR;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  /**
   * Only bind calls this, after every argument was checked against null, so the fields need no
   * null checks.
   */
  private MeterStarFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView card, @NonNull ImageView image, @NonNull ImageView imageBG,
      @NonNull Guideline innerL, @NonNull Guideline innerR, @NonNull TextView primaryText,
      @NonNull TextView secondaryText) {
    this.rootView = rootView;
    this.card = card;
    this.image = image;
    this.imageBG = imageBG;
    this.innerL = innerL;
    this.innerR = innerR;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeterStarFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the view is left detached and the root's layout attributes are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterStarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root and not parent; the
    // addView below gives the attach behaviour when it is requested.
    View root = inflater.inflate(R.layout.meter_star_fragment, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeterStarFragmentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // For example, if innerR is absent, the first four lookups succeed, id ends at R.id.innerR,
    // and primaryText and secondaryText are never looked up.
    missingId: {
      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageBG;
      ImageView imageBG = ViewBindings.findChildViewById(rootView, id);
      if (imageBG == null) {
        break missingId;
      }

      id = R.id.innerL;
      Guideline innerL = ViewBindings.findChildViewById(rootView, id);
      if (innerL == null) {
        break missingId;
      }

      id = R.id.innerR;
      Guideline innerR = ViewBindings.findChildViewById(rootView, id);
      if (innerR == null) {
        break missingId;
      }

      id = R.id.primaryText;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.secondaryText;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root must be a ConstraintLayout, or
      // this cast throws ClassCastException.
      return new MeterStarFragmentBinding((ConstraintLayout) rootView, card, image, imageBG, innerL,
          innerR, primaryText, secondaryText);
    }
    // This full resource name, "package:id/entry", becomes the suffix of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
