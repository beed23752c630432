/*
 * Binds the meter_level_goal_detail_fragment layout. It covers sixteen required children: a
 * MaterialCardView, a ViewPager2, three image buttons, seven text views, a ScrollView and three
 * plain views. inflate builds the tree and passes its root to bind, which requires each child by
 * id and stops at the first absent one. The private constructor then stores them with the
 * ConstraintLayout root for reading through the public fields.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.veltetra.brainhq.app.R;

public final class MeterLevelGoalDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Here bg is a MaterialCardView, unlike the ImageView fields named bg in the other bindings of
   * this package, so code using one cannot be moved to another unchanged.
   */
  @NonNull
  public final MaterialCardView bg;

  /**
   * bottomBorder, infoBackground and topBorder are typed as plain View, so any view class with
   * these ids satisfies bind; only their presence is checked.
   */
  @NonNull
  public final View bottomBorder;

  @NonNull
  public final ViewPager2 calendarPager;

  @NonNull
  public final ImageButton exit;

  @NonNull
  public final ImageButton info;

  @NonNull
  public final View infoBackground;

  @NonNull
  public final TextView infoBody;

  @NonNull
  public final ImageButton infoExit;

  @NonNull
  public final ScrollView infoScrollBox;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final TextView primaryNumber;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryNumber;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topBorder;

  private MeterLevelGoalDetailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView bg, @NonNull View bottomBorder, @NonNull ViewPager2 calendarPager,
      @NonNull ImageButton exit, @NonNull ImageButton info, @NonNull View infoBackground,
      @NonNull TextView infoBody, @NonNull ImageButton infoExit, @NonNull ScrollView infoScrollBox,
      @NonNull TextView infoTitle, @NonNull TextView primaryNumber, @NonNull TextView primaryText,
      @NonNull TextView secondaryNumber, @NonNull TextView secondaryText, @NonNull TextView title,
      @NonNull View topBorder) {
    // Stores the references unchanged; the null checks that back the @NonNull annotations happen
    // in bind before this runs.
    this.rootView = rootView;
    this.bg = bg;
    this.bottomBorder = bottomBorder;
    this.calendarPager = calendarPager;
    this.exit = exit;
    this.info = info;
    this.infoBackground = infoBackground;
    this.infoBody = infoBody;
    this.infoExit = infoExit;
    this.infoScrollBox = infoScrollBox;
    this.infoTitle = infoTitle;
    this.primaryNumber = primaryNumber;
    this.primaryText = primaryText;
    this.secondaryNumber = secondaryNumber;
    this.secondaryText = secondaryText;
    this.title = title;
    this.topBorder = topBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeterLevelGoalDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterLevelGoalDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lets the inflater give the root matching layout params without attaching it; addView
    // attaches only when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.meter_level_goal_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeterLevelGoalDetailFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id naming it.
    int id;
    missingId: {
      // The sixteen lookups follow this order, so it decides which id a failure reports. For
      // example, if both info and title are missing, id is R.id.info at the break and title is
      // never searched for.
      id = R.id.bg;
      MaterialCardView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bottomBorder;
      View bottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorder == null) {
        break missingId;
      }

      id = R.id.calendarPager;
      ViewPager2 calendarPager = ViewBindings.findChildViewById(rootView, id);
      if (calendarPager == null) {
        break missingId;
      }

      id = R.id.exit;
      // exit, info and infoExit must each be an ImageButton; a view of another class under one of
      // these ids throws ClassCastException at its assignment instead of reaching the null check.
      ImageButton exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.info;
      ImageButton info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.infoBackground;
      View infoBackground = ViewBindings.findChildViewById(rootView, id);
      if (infoBackground == null) {
        break missingId;
      }

      id = R.id.infoBody;
      TextView infoBody = ViewBindings.findChildViewById(rootView, id);
      if (infoBody == null) {
        break missingId;
      }

      id = R.id.infoExit;
      ImageButton infoExit = ViewBindings.findChildViewById(rootView, id);
      if (infoExit == null) {
        break missingId;
      }

      id = R.id.infoScrollBox;
      ScrollView infoScrollBox = ViewBindings.findChildViewById(rootView, id);
      if (infoScrollBox == null) {
        break missingId;
      }

      id = R.id.infoTitle;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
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

      id = R.id.secondaryNumber;
      TextView secondaryNumber = ViewBindings.findChildViewById(rootView, id);
      if (secondaryNumber == null) {
        break missingId;
      }

      id = R.id.secondaryText;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topBorder;
      View topBorder = ViewBindings.findChildViewById(rootView, id);
      if (topBorder == null) {
        break missingId;
      }

      // Reached only when all sixteen views exist; the root must be a ConstraintLayout, or the
      // cast throws ClassCastException.
      return new MeterLevelGoalDetailFragmentBinding((ConstraintLayout) rootView, bg, bottomBorder,
          calendarPager, exit, info, infoBackground, infoBody, infoExit, infoScrollBox, infoTitle,
          primaryNumber, primaryText, secondaryNumber, secondaryText, title, topBorder);
    }
    // id names the view that was missing, and getResourceName gives it in package:type/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
