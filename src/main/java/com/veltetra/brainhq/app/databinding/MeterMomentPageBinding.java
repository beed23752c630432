/*
 * Wraps the meter_moment_page layout, exposing an exercise icon, a main image with a background
 * image, and top and bottom guidelines. inflate builds the tree and delegates to bind. bind either
 * returns a binding with all five children filled or throws naming the first one that is absent.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltetra.brainhq.app.R;

public final class MeterMomentPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * exerciseIcon, image and imageBG are all plain ImageView, so any of them accepts an ImageView
   * subclass at its id.
   */
  @NonNull
  public final ImageView exerciseIcon;

  @NonNull
  public final Guideline guideB;

  @NonNull
  public final Guideline guideT;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageBG;

  /**
   * Only bind creates instances, after every child lookup has returned non-null.
   */
  private MeterMomentPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView exerciseIcon, @NonNull Guideline guideB, @NonNull Guideline guideT,
      @NonNull ImageView image, @NonNull ImageView imageBG) {
    this.rootView = rootView;
    this.exerciseIcon = exerciseIcon;
    this.guideB = guideB;
    this.guideT = guideT;
    this.image = image;
    this.imageBG = imageBG;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeterMomentPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterMomentPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout parameters of the inflated root. It is attached afterwards
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.meter_moment_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeterMomentPageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go exerciseIcon, guideB, guideT, image, imageBG. The first missing one breaks out
    // with id still naming it. For example, if guideT is absent, two searches succeed and the
    // third reports guideT.
    missingId: {
      id = R.id.exerciseIcon;
      ImageView exerciseIcon = ViewBindings.findChildViewById(rootView, id);
      if (exerciseIcon == null) {
        break missingId;
      }

      id = R.id.guideB;
      Guideline guideB = ViewBindings.findChildViewById(rootView, id);
      if (guideB == null) {
        break missingId;
      }

      id = R.id.guideT;
      Guideline guideT = ViewBindings.findChildViewById(rootView, id);
      if (guideT == null) {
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

      // The cast throws ClassCastException if the root of the tree is not a ConstraintLayout.
      return new MeterMomentPageBinding((ConstraintLayout) rootView, exerciseIcon, guideB, guideT,
          image, imageBG);
    }
    // Reached only after a break. The message carries the resource name of the first required view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
