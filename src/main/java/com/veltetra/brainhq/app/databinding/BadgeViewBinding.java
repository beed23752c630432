/*
 * Wraps the badge_view layout: inflate turns the layout into views and hands the root to bind,
 * which looks up each required child by id and then stores them in final fields through the
 * private constructor. Callers get typed access to the background images, the nested badgeCtr
 * container, four guidelines, the icon, imageBG and sixteen star images without calling
 * findViewById again. bind stops at the first id it cannot find and throws, so an instance only
 * exists with every field set. The binding holds no other state, and getRoot returns the same root
 * view that bind was given.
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

public final class BadgeViewBinding implements ViewBinding {
  /**
   * The layout's root, cast from the View passed to bind; a root that is not a ConstraintLayout
   * fails that cast with ClassCastException.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundL;

  @NonNull
  public final ImageView backgroundLarge;

  @NonNull
  public final ImageView backgroundR;

  /**
   * A ConstraintLayout nested under the root, separate from rootView; it is looked up and required
   * like any other child.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout badgeCtr;

  /**
   * Guidelines are views too, so they are bound and required like the images even though
   * ConstraintLayout uses them only as positioning anchors.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Guideline guideB;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline guideL;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline guideR;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline guideT;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView imageBG;

  /**
   * starBase1 to starBase5 map to ids star_base_1 to star_base_5; the Lft and Rgt groups hold
   * three images each and the Lrg group five, numbered the same way.
   */
  @NonNull
  public final ImageView starBase1;

  @NonNull
  public final ImageView starBase2;

  @NonNull
  public final ImageView starBase3;

  @NonNull
  public final ImageView starBase4;

  @NonNull
  public final ImageView starBase5;

  @NonNull
  public final ImageView starLftGrp1;

  @NonNull
  public final ImageView starLftGrp2;

  @NonNull
  public final ImageView starLftGrp3;

  @NonNull
  public final ImageView starLrgGrp1;

  @NonNull
  public final ImageView starLrgGrp2;

  @NonNull
  public final ImageView starLrgGrp3;

  @NonNull
  public final ImageView starLrgGrp4;

  @NonNull
  public final ImageView starLrgGrp5;

  @NonNull
  public final ImageView starRgtGrp1;

  @NonNull
  public final ImageView starRgtGrp2;

  @NonNull
  public final ImageView starRgtGrp3;

  private BadgeViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backgroundL,
      @NonNull ImageView backgroundLarge, @NonNull ImageView backgroundR,
      @NonNull ConstraintLayout badgeCtr, @NonNull Guideline guideB, @NonNull Guideline guideL,
      @NonNull Guideline guideR, @NonNull Guideline guideT, @NonNull ImageView icon,
      @NonNull ImageView imageBG, @NonNull ImageView starBase1, @NonNull ImageView starBase2,
      @NonNull ImageView starBase3, @NonNull ImageView starBase4, @NonNull ImageView starBase5,
      @NonNull ImageView starLftGrp1, @NonNull ImageView starLftGrp2, @NonNull ImageView starLftGrp3,
      @NonNull ImageView starLrgGrp1, @NonNull ImageView starLrgGrp2, @NonNull ImageView starLrgGrp3,
      @NonNull ImageView starLrgGrp4, @NonNull ImageView starLrgGrp5, @NonNull ImageView starRgtGrp1,
      @NonNull ImageView starRgtGrp2, @NonNull ImageView starRgtGrp3) {
    this.rootView = rootView;
    this.backgroundL = backgroundL;
    this.backgroundLarge = backgroundLarge;
    this.backgroundR = backgroundR;
    this.badgeCtr = badgeCtr;
    this.guideB = guideB;
    this.guideL = guideL;
    this.guideR = guideR;
    this.guideT = guideT;
    this.icon = icon;
    this.imageBG = imageBG;
    this.starBase1 = starBase1;
    this.starBase2 = starBase2;
    this.starBase3 = starBase3;
    this.starBase4 = starBase4;
    this.starBase5 = starBase5;
    this.starLftGrp1 = starLftGrp1;
    this.starLftGrp2 = starLftGrp2;
    this.starLftGrp3 = starLftGrp3;
    this.starLrgGrp1 = starLrgGrp1;
    this.starLrgGrp2 = starLrgGrp2;
    this.starLrgGrp3 = starLrgGrp3;
    this.starLrgGrp4 = starLrgGrp4;
    this.starLrgGrp5 = starLrgGrp5;
    this.starRgtGrp1 = starRgtGrp1;
    this.starRgtGrp2 = starRgtGrp2;
    this.starRgtGrp3 = starRgtGrp3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object on every call, with no lookup involved.
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and stays detached; the caller
   * must add getRoot() to a view tree itself.
   */
  @NonNull
  public static BadgeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from parent
    // without adding it, and inflate then returns the layout's own root rather than parent, which
    // is what bind needs.
    View root = inflater.inflate(R.layout.badge_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view tree inflated elsewhere, as long as its root is a ConstraintLayout that
   * contains every id below; lookups run in the order written and the first miss ends the search.
   */
  @NonNull
  public static BadgeViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.backgroundL;
      // findChildViewById is generic, so its result is cast to ImageView on assignment; a view
      // with this id but another type throws ClassCastException instead of reaching the null
      // check.
      ImageView backgroundL = ViewBindings.findChildViewById(rootView, id);
      if (backgroundL == null) {
        break missingId;
      }

      id = R.id.backgroundLarge;
      ImageView backgroundLarge = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLarge == null) {
        break missingId;
      }

      id = R.id.backgroundR;
      ImageView backgroundR = ViewBindings.findChildViewById(rootView, id);
      if (backgroundR == null) {
        break missingId;
      }

      id = R.id.badgeCtr;
      ConstraintLayout badgeCtr = ViewBindings.findChildViewById(rootView, id);
      if (badgeCtr == null) {
        break missingId;
      }

      id = R.id.guideB;
      Guideline guideB = ViewBindings.findChildViewById(rootView, id);
      if (guideB == null) {
        break missingId;
      }

      id = R.id.guideL;
      Guideline guideL = ViewBindings.findChildViewById(rootView, id);
      if (guideL == null) {
        break missingId;
      }

      id = R.id.guideR;
      Guideline guideR = ViewBindings.findChildViewById(rootView, id);
      if (guideR == null) {
        break missingId;
      }

      id = R.id.guideT;
      Guideline guideT = ViewBindings.findChildViewById(rootView, id);
      if (guideT == null) {
        break missingId;
      }

      // Order decides the message: if both icon and star_base_3 were absent, icon is reached
      // first, the block exits with id still equal to R.id.icon, and only icon is reported.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.imageBG;
      ImageView imageBG = ViewBindings.findChildViewById(rootView, id);
      if (imageBG == null) {
        break missingId;
      }

      id = R.id.star_base_1;
      ImageView starBase1 = ViewBindings.findChildViewById(rootView, id);
      if (starBase1 == null) {
        break missingId;
      }

      id = R.id.star_base_2;
      ImageView starBase2 = ViewBindings.findChildViewById(rootView, id);
      if (starBase2 == null) {
        break missingId;
      }

      id = R.id.star_base_3;
      ImageView starBase3 = ViewBindings.findChildViewById(rootView, id);
      if (starBase3 == null) {
        break missingId;
      }

      id = R.id.star_base_4;
      ImageView starBase4 = ViewBindings.findChildViewById(rootView, id);
      if (starBase4 == null) {
        break missingId;
      }

      id = R.id.star_base_5;
      ImageView starBase5 = ViewBindings.findChildViewById(rootView, id);
      if (starBase5 == null) {
        break missingId;
      }

      id = R.id.star_lft_grp_1;
      ImageView starLftGrp1 = ViewBindings.findChildViewById(rootView, id);
      if (starLftGrp1 == null) {
        break missingId;
      }

      id = R.id.star_lft_grp_2;
      ImageView starLftGrp2 = ViewBindings.findChildViewById(rootView, id);
      if (starLftGrp2 == null) {
        break missingId;
      }

      id = R.id.star_lft_grp_3;
      ImageView starLftGrp3 = ViewBindings.findChildViewById(rootView, id);
      if (starLftGrp3 == null) {
        break missingId;
      }

      // Field starLrgGrp1 binds to R.id.star_Lrg_grp_1, whose name keeps a capital L; the lookup
      // depends on that exact id constant, not on the field name.
      id = R.id.star_Lrg_grp_1;
      ImageView starLrgGrp1 = ViewBindings.findChildViewById(rootView, id);
      if (starLrgGrp1 == null) {
        break missingId;
      }

      id = R.id.star_Lrg_grp_2;
      ImageView starLrgGrp2 = ViewBindings.findChildViewById(rootView, id);
      if (starLrgGrp2 == null) {
        break missingId;
      }

      id = R.id.star_Lrg_grp_3;
      ImageView starLrgGrp3 = ViewBindings.findChildViewById(rootView, id);
      if (starLrgGrp3 == null) {
        break missingId;
      }

      id = R.id.star_Lrg_grp_4;
      ImageView starLrgGrp4 = ViewBindings.findChildViewById(rootView, id);
      if (starLrgGrp4 == null) {
        break missingId;
      }

      id = R.id.star_Lrg_grp_5;
      ImageView starLrgGrp5 = ViewBindings.findChildViewById(rootView, id);
      if (starLrgGrp5 == null) {
        break missingId;
      }

      id = R.id.star_rgt_grp_1;
      ImageView starRgtGrp1 = ViewBindings.findChildViewById(rootView, id);
      if (starRgtGrp1 == null) {
        break missingId;
      }

      id = R.id.star_rgt_grp_2;
      ImageView starRgtGrp2 = ViewBindings.findChildViewById(rootView, id);
      if (starRgtGrp2 == null) {
        break missingId;
      }

      id = R.id.star_rgt_grp_3;
      ImageView starRgtGrp3 = ViewBindings.findChildViewById(rootView, id);
      if (starRgtGrp3 == null) {
        break missingId;
      }

      // Reached only when all 26 lookups succeed; the cast of rootView comes after them, so a
      // wrong root type surfaces only for a tree whose children are all present.
      return new BadgeViewBinding((ConstraintLayout) rootView, backgroundL, backgroundLarge,
          backgroundR, badgeCtr, guideB, guideL, guideR, guideT, icon, imageBG, starBase1,
          starBase2, starBase3, starBase4, starBase5, starLftGrp1, starLftGrp2, starLftGrp3,
          starLrgGrp1, starLrgGrp2, starLrgGrp3, starLrgGrp4, starLrgGrp5, starRgtGrp1,
          starRgtGrp2, starRgtGrp3);
    }
    // Reports the id by its full resource name rather than a bare integer, e.g.
    // com.veltetra.brainhq.app:id/star_base_3.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException for any missing child, and no partial binding is
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
