/*
 * Binds the dashboard layout's child views to typed, final fields, so callers don't have to look
 * each one up by id. Both inflate overloads build R.layout.activity_dashmain and pass the root to
 * bind. bind resolves every required child by id and only then calls the private constructor. A
 * caller therefore gets either a binding with all thirteen child fields set, or a
 * NullPointerException naming the first id that could not be found.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.veltetra.brainhq.app.R;

public final class ActivityDashmainBinding implements ViewBinding {
  /**
   * Same view object that bind received, cast to ConstraintLayout; kept private and reached only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bottomImage;

  @NonNull
  public final ImageView bottomLayerBack;

  @NonNull
  public final ImageView bottomLayerFront;

  @NonNull
  public final ViewPager2 detailPager;

  /**
   * A Guideline draws nothing; holding it lets code adjust the anchor position that other views in
   * the ConstraintLayout are constrained to.
   */
  @NonNull
  public final Guideline detailPagerTop;

  @NonNull
  public final MaterialButton exBtn;

  @NonNull
  public final Guideline meterPagerBottom;

  @NonNull
  public final ViewPager2 meterScrollPager;

  @NonNull
  public final MaterialButton metersButton;

  @NonNull
  public final MaterialButton settingsBtn;

  @NonNull
  public final ViewPager2 topScrollPager;

  @NonNull
  public final TextView topTxt;

  @NonNull
  public final MaterialButton trainBtn;

  /**
   * Private, so instances come only from bind, which has already confirmed every argument is
   * non-null.
   */
  private ActivityDashmainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bottomImage,
      @NonNull ImageView bottomLayerBack, @NonNull ImageView bottomLayerFront,
      @NonNull ViewPager2 detailPager, @NonNull Guideline detailPagerTop,
      @NonNull MaterialButton exBtn, @NonNull Guideline meterPagerBottom,
      @NonNull ViewPager2 meterScrollPager, @NonNull MaterialButton metersButton,
      @NonNull MaterialButton settingsBtn, @NonNull ViewPager2 topScrollPager,
      @NonNull TextView topTxt, @NonNull MaterialButton trainBtn) {
    this.rootView = rootView;
    this.bottomImage = bottomImage;
    this.bottomLayerBack = bottomLayerBack;
    this.bottomLayerFront = bottomLayerFront;
    this.detailPager = detailPager;
    this.detailPagerTop = detailPagerTop;
    this.exBtn = exBtn;
    this.meterPagerBottom = meterPagerBottom;
    this.meterScrollPager = meterScrollPager;
    this.metersButton = metersButton;
    this.settingsBtn = settingsBtn;
    this.topScrollPager = topScrollPager;
    this.topTxt = topTxt;
    this.trainBtn = trainBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the inflated root gets no
   * container-derived LayoutParams and is not attached anywhere.
   */
  @NonNull
  public static ActivityDashmainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to inflate with attach set to false, so it only supplies LayoutParams;
   * attaching is a separate step done by addView.
   */
  @NonNull
  public static ActivityDashmainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dashmain, parent, false);
    // Calling this with attachToParent true and a null parent makes addView throw
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be the root of this layout; children are checked one by one in a fixed
   * order, and the first absent id ends the search.
   */
  @NonNull
  public static ActivityDashmainBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.bottomImage;
      // findChildViewById searches below rootView and returns null instead of throwing when the id
      // is absent, which is what lets each null check pick the error path.
      ImageView bottomImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomImage == null) {
        break missingId;
      }

      id = R.id.bottomLayerBack;
      ImageView bottomLayerBack = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayerBack == null) {
        break missingId;
      }

      id = R.id.bottomLayerFront;
      ImageView bottomLayerFront = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayerFront == null) {
        // Example: if bottomLayerFront is missing, id remains R.id.bottomLayerFront, the ten later
        // lookups are skipped, and control jumps past the return.
        break missingId;
      }

      id = R.id.detailPager;
      ViewPager2 detailPager = ViewBindings.findChildViewById(rootView, id);
      if (detailPager == null) {
        break missingId;
      }

      id = R.id.detailPagerTop;
      Guideline detailPagerTop = ViewBindings.findChildViewById(rootView, id);
      if (detailPagerTop == null) {
        break missingId;
      }

      id = R.id.exBtn;
      MaterialButton exBtn = ViewBindings.findChildViewById(rootView, id);
      if (exBtn == null) {
        break missingId;
      }

      id = R.id.meterPagerBottom;
      Guideline meterPagerBottom = ViewBindings.findChildViewById(rootView, id);
      if (meterPagerBottom == null) {
        break missingId;
      }

      id = R.id.meterScrollPager;
      ViewPager2 meterScrollPager = ViewBindings.findChildViewById(rootView, id);
      if (meterScrollPager == null) {
        break missingId;
      }

      id = R.id.metersButton;
      MaterialButton metersButton = ViewBindings.findChildViewById(rootView, id);
      if (metersButton == null) {
        break missingId;
      }

      id = R.id.settingsBtn;
      MaterialButton settingsBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsBtn == null) {
        break missingId;
      }

      id = R.id.topScrollPager;
      ViewPager2 topScrollPager = ViewBindings.findChildViewById(rootView, id);
      if (topScrollPager == null) {
        break missingId;
      }

      id = R.id.topTxt;
      TextView topTxt = ViewBindings.findChildViewById(rootView, id);
      if (topTxt == null) {
        break missingId;
      }

      id = R.id.trainBtn;
      MaterialButton trainBtn = ViewBindings.findChildViewById(rootView, id);
      if (trainBtn == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned views; the cast throws ClassCastException
      // if the layout root is not a ConstraintLayout.
      return new ActivityDashmainBinding((ConstraintLayout) rootView, bottomImage,
          bottomLayerBack, bottomLayerFront, detailPager, detailPagerTop, exBtn,
          meterPagerBottom, meterScrollPager, metersButton, settingsBtn, topScrollPager,
          topTxt, trainBtn);
    }
    // Turns the numeric id into its readable resource name, in the form package:id/name, so the
    // message names the missing view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
