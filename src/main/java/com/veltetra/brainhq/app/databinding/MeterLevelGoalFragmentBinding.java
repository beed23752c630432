/*
 * Gives typed, non-null access to the seven views of the meter_level_goal_fragment layout under
 * its ConstraintLayout root: a card, an image, two guidelines, two text views and a progress bar.
 * Callers either inflate the layout through one of the two inflate overloads, which both end in
 * bind, or call bind on a view tree they already hold. bind resolves each id in a fixed order and
 * builds an instance only when all seven are found, so every field of a binding points into the
 * same tree.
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

/**
 * Each field is final and is set once by the private constructor, and only bind calls that
 * constructor.
 */
public final class MeterLevelGoalFragmentBinding implements ViewBinding {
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

  @NonNull
  public final ProgressBar progressArc;

  @NonNull
  public final TextView secondaryText;

  private MeterLevelGoalFragmentBinding(@NonNull ConstraintLayout rootView,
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
  public static MeterLevelGoalFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is attached
    // nowhere; the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterLevelGoalFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params that fit its type.
    // Attachment is always false here and done by hand below, so bind gets the layout's own root,
    // not the parent. A true attachToParent needs a non-null parent, because addView is called on
    // it.
    View root = inflater.inflate(R.layout.meter_level_goal_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeterLevelGoalFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block at the first view that is not found. At that point id still holds
    // the id being looked up, so the message names exactly that view. Lookups run in field order:
    // if both image and progressArc were missing, the error would name image.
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

      // The layout's root must be a ConstraintLayout; any other root class makes this cast throw
      // ClassCastException.
      return new MeterLevelGoalFragmentBinding((ConstraintLayout) rootView, card, image, innerL,
          innerR, primaryText, progressArc, secondaryText);
    }
    // Reached only through a break. getResourceName turns the int id into its qualified name of
    // the form package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
