/*
 * Wraps the meter_moment_detail_milestone_page layout: a guideline, an image, a number text and
 * two further text views. The inflate overloads produce the tree and delegate to bind. bind
 * returns a binding only when all five required children are present, and otherwise throws naming
 * the first missing one. The instance only holds references, with getRoot returning the top
 * ConstraintLayout.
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

import com.veltetra.brainhq.app.R;

public final class MeterMomentDetailMilestonePageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout guideline is an invisible positioning reference. It is exposed so callers
   * can move it at run time, for example by changing its percent.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView primaryNumber;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  /**
   * Private. Instances come only from bind, which passes children already checked for null.
   */
  private MeterMomentDetailMilestonePageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ImageView image, @NonNull TextView primaryNumber,
      @NonNull TextView primaryText, @NonNull TextView secondaryText) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.image = image;
    this.primaryNumber = primaryNumber;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeterMomentDetailMilestonePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterMomentDetailMilestonePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. Attaching happens separately so that bind
    // always runs on the layout's own root, not on parent. With attachToParent true and parent
    // null, addView throws.
    View root = inflater.inflate(R.layout.meter_moment_detail_milestone_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeterMomentDetailMilestonePageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Searches go guideline, image, primaryNumber, primaryText, secondaryText, and stop at the
    // first null. For example, if only primaryNumber is absent, the third check breaks out and the
    // message names primaryNumber.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.primaryNumber;
      TextView primaryNumber = ViewBindings.findChildViewById(rootView, id);
      if (primaryNumber == null) {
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

      // All five children were found. The root must itself be a ConstraintLayout for this cast to
      // succeed.
      return new MeterMomentDetailMilestonePageBinding((ConstraintLayout) rootView, guideline, image,
          primaryNumber, primaryText, secondaryText);
    }
    // id still holds the last id assigned, which is the one whose search failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
