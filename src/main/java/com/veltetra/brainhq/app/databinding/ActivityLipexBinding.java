/*
 * Holds references to the views of the activity_lipex layout: two nested ConstraintLayouts, two
 * background images, two guidelines and a Material linear progress indicator. inflate creates the
 * tree from resources and passes the root to bind. bind finds each view by id under the root in
 * field order and throws a NullPointerException naming the first id it cannot find. The root is
 * cast to ConstraintLayout only once every lookup has succeeded.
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

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.veltetra.brainhq.app.R;

public final class ActivityLipexBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Ctr is a separate ConstraintLayout found by the lookup of R.id.Ctr; it is not the root.
   */
  @NonNull
  public final ConstraintLayout Ctr;

  @NonNull
  public final ImageView bgBtm;

  @NonNull
  public final ImageView bgTop;

  @NonNull
  public final ConstraintLayout dlg;

  /**
   * Guidelines are positioning anchors that are not drawn, but they are views in the tree, so they
   * are found and null-checked like the visible views.
   */
  @NonNull
  public final Guideline guidelineCover;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final LinearProgressIndicator progBar;

  private ActivityLipexBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout Ctr,
      @NonNull ImageView bgBtm, @NonNull ImageView bgTop, @NonNull ConstraintLayout dlg,
      @NonNull Guideline guidelineCover, @NonNull Guideline guidelineTop,
      @NonNull LinearProgressIndicator progBar) {
    this.rootView = rootView;
    this.Ctr = Ctr;
    this.bgBtm = bgBtm;
    this.bgTop = bgTop;
    this.dlg = dlg;
    this.guidelineCover = guidelineCover;
    this.guidelineTop = guidelineTop;
    this.progBar = progBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLipexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLipexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root, not parent; attachment,
    // if requested, happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_lipex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLipexBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.Ctr;
      ConstraintLayout Ctr = ViewBindings.findChildViewById(rootView, id);
      if (Ctr == null) {
        break missingId;
      }

      id = R.id.bgBtm;
      ImageView bgBtm = ViewBindings.findChildViewById(rootView, id);
      if (bgBtm == null) {
        break missingId;
      }

      id = R.id.bgTop;
      ImageView bgTop = ViewBindings.findChildViewById(rootView, id);
      if (bgTop == null) {
        break missingId;
      }

      id = R.id.dlg;
      ConstraintLayout dlg = ViewBindings.findChildViewById(rootView, id);
      if (dlg == null) {
        break missingId;
      }

      id = R.id.guidelineCover;
      Guideline guidelineCover = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCover == null) {
        break missingId;
      }

      id = R.id.guidelineTop;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      // The lookup uses the id prog_bar, not the field name, so renaming the field leaves the
      // lookup unchanged.
      id = R.id.prog_bar;
      LinearProgressIndicator progBar = ViewBindings.findChildViewById(rootView, id);
      if (progBar == null) {
        break missingId;
      }

      // Because the root is cast here, a root that is not a ConstraintLayout fails only after all
      // seven lookups have passed.
      return new ActivityLipexBinding((ConstraintLayout) rootView, Ctr, bgBtm, bgTop, dlg,
          guidelineCover, guidelineTop, progBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
