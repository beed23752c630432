/*
 * Binds the weekly challenge card layout to seven typed fields, among them a ProgressBar and two
 * Guidelines. inflate loads the layout and passes its root to bind. bind resolves the ids in
 * declaration order, throws an exception naming the first absent one, and otherwise builds the
 * binding through the private constructor. Since that constructor is reached only after every
 * lookup succeeds, no field of an instance is null, and getRoot returns the root bind received.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.veltetra.brainhq.app.R;

public final class MeterWeeklyChallengeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageView image;

  @NonNull
  public final Guideline innerL;

  @NonNull
  public final Guideline innerR;

  @NonNull
  public final TextView primaryText;

  /**
   * The view under id progressArc must be a ProgressBar or a subclass, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final ProgressBar progressArc;

  @NonNull
  public final TextView secondaryText;

  /**
   * Called only from bind, after all seven views were checked against null.
   */
  private MeterWeeklyChallengeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView card, @NonNull ImageView image, @NonNull Guideline innerL,
      @NonNull Guideline innerR, @NonNull TextView primaryText, @NonNull ProgressBar progressArc,
      @NonNull TextView secondaryText) {
    this.rootView = rootView;
    this.card = card;
    this.image = image;
    this.innerL = innerL;
    this.innerR = innerR;
    this.primaryText = primaryText;
    this.progressArc = progressArc;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeterWeeklyChallengeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, nothing is attached and the root's layout attributes are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterWeeklyChallengeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view this layout's root rather than parent; parent still
    // supplies the layout params, and attachment is done by hand below.
    View root = inflater.inflate(R.layout.meter_weekly_challenge_fragment, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeterWeeklyChallengeFragmentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // Lookups stop at the first absent view. For example, if card is absent, id stays R.id.card,
    // none of the other six views is searched for, and the exception names card.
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

      id = R.id.progressArc;
      ProgressBar progressArc = ViewBindings.findChildViewById(rootView, id);
      if (progressArc == null) {
        break missingId;
      }

      id = R.id.secondaryText;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      // All seven lookups succeeded; the root must be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new MeterWeeklyChallengeFragmentBinding((ConstraintLayout) rootView, card, image,
          innerL, innerR, primaryText, progressArc, secondaryText);
    }
    // This full resource name, "package:id/entry", is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
