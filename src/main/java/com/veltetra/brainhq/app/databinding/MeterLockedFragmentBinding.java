/*
 * Gives typed access to the views of the meter_locked_fragment layout, so callers reach each
 * required child through a final field instead of searching for it. Both inflate overloads build
 * the view tree and pass it to bind, and bind can also wrap a tree that was inflated elsewhere.
 * bind finds every required child and builds the instance; after that the object only holds
 * references, and getRoot returns the top ConstraintLayout.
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

public final class MeterLockedFragmentBinding implements ViewBinding {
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
  public final TextView secondaryText;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * every argument is non-null.
   */
  private MeterLockedFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView card, @NonNull ImageView image, @NonNull Guideline innerL,
      @NonNull Guideline innerR, @NonNull TextView primaryText, @NonNull TextView secondaryText) {
    this.rootView = rootView;
    this.card = card;
    this.image = image;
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
  public static MeterLockedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterLockedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given parent but told not to attach, so parent only supplies layout
    // parameters here and attaching is done below only when asked. If attachToParent is true,
    // parent must not be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.meter_locked_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeterLockedFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so after a break it still names the view that was not found.
    // Searches run in field order and stop at the first failure. For example, if card is present
    // but image is absent, the block exits after the second check and the exception names image.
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

      id = R.id.secondaryText;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      // All six searches succeeded to get here. The cast expects the root itself to be a
      // ConstraintLayout and throws ClassCastException if it is not.
      return new MeterLockedFragmentBinding((ConstraintLayout) rootView, card, image, innerL,
          innerR, primaryText, secondaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
