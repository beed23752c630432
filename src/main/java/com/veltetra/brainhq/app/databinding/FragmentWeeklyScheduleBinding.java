/*
 * Binds R.layout.fragment_weekly_schedule. It mixes required views, an included layout wrapped in
 * its own GoalProgressCircleBinding, and two guidelines that may be null. bind resolves ids in
 * field order, and a missing required view stops the search with a NullPointerException naming it.
 * guideline22 and guideline23 are looked up without that check and stored as found, so callers
 * must null-check those two fields.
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

import com.google.android.material.button.MaterialButton;
import com.veltetra.brainhq.app.R;

public final class FragmentWeeklyScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final ImageView bg;

  /**
   * The ConstraintLayout type comes from the generic return of findChildViewById; if the view with
   * this id is of another type, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout dayViewContainer;

  @NonNull
  public final TextView expl;

  /**
   * Holds a nested binding object, not a View, built from the view with id goalCircle.
   */
  @NonNull
  public final GoalProgressCircleBinding goalCircle;

  @NonNull
  public final ImageView goalCircleBtn;

  @NonNull
  public final Guideline guideBO;

  @NonNull
  public final Guideline guideLO;

  @NonNull
  public final Guideline guideRO;

  @NonNull
  public final Guideline guideTO;

  @NonNull
  public final Guideline guideline21;

  /**
   * May be null; unlike the required fields, bind never rejects a layout that lacks this view.
   */
  @Nullable
  public final Guideline guideline22;

  @Nullable
  public final Guideline guideline23;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView today;

  private FragmentWeeklyScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton backButton, @NonNull ImageView bg,
      @NonNull ConstraintLayout dayViewContainer, @NonNull TextView expl,
      @NonNull GoalProgressCircleBinding goalCircle, @NonNull ImageView goalCircleBtn,
      @NonNull Guideline guideBO, @NonNull Guideline guideLO, @NonNull Guideline guideRO,
      @NonNull Guideline guideTO, @NonNull Guideline guideline21, @Nullable Guideline guideline22,
      @Nullable Guideline guideline23, @NonNull TextView title, @NonNull ImageView today) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bg = bg;
    this.dayViewContainer = dayViewContainer;
    this.expl = expl;
    this.goalCircle = goalCircle;
    this.goalCircleBtn = goalCircleBtn;
    this.guideBO = guideBO;
    this.guideLO = guideLO;
    this.guideRO = guideRO;
    this.guideTO = guideTO;
    this.guideline21 = guideline21;
    this.guideline22 = guideline22;
    this.guideline23 = guideline23;
    this.title = title;
    this.today = today;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeeklyScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeeklyScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is set to false here, so a non-null parent only shapes LayoutParams until addView
    // runs.
    View root = inflater.inflate(R.layout.fragment_weekly_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Required ids are checked in field order, and the first missing one wins. A layout missing both
   * expl and today reports expl.
   */
  @NonNull
  public static FragmentWeeklyScheduleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.dayViewContainer;
      ConstraintLayout dayViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (dayViewContainer == null) {
        break missingId;
      }

      id = R.id.expl;
      TextView expl = ViewBindings.findChildViewById(rootView, id);
      if (expl == null) {
        break missingId;
      }

      id = R.id.goalCircle;
      // Fetched as a plain View and handed to GoalProgressCircleBinding.bind, instead of being
      // stored directly.
      View goalCircle = ViewBindings.findChildViewById(rootView, id);
      if (goalCircle == null) {
        break missingId;
      }
      // The nested bind runs immediately, before guideBO and later ids are checked, so any
      // exception it throws surfaces ahead of a missing-id error for those later views.
      GoalProgressCircleBinding binding_goalCircle = GoalProgressCircleBinding.bind(goalCircle);

      id = R.id.goalCircleBtn;
      ImageView goalCircleBtn = ViewBindings.findChildViewById(rootView, id);
      if (goalCircleBtn == null) {
        break missingId;
      }

      id = R.id.guideBO;
      Guideline guideBO = ViewBindings.findChildViewById(rootView, id);
      if (guideBO == null) {
        break missingId;
      }

      id = R.id.guideLO;
      Guideline guideLO = ViewBindings.findChildViewById(rootView, id);
      if (guideLO == null) {
        break missingId;
      }

      id = R.id.guideRO;
      Guideline guideRO = ViewBindings.findChildViewById(rootView, id);
      if (guideRO == null) {
        break missingId;
      }

      id = R.id.guideTO;
      Guideline guideTO = ViewBindings.findChildViewById(rootView, id);
      if (guideTO == null) {
        break missingId;
      }

      id = R.id.guideline21;
      Guideline guideline21 = ViewBindings.findChildViewById(rootView, id);
      if (guideline21 == null) {
        break missingId;
      }

      // Optional views: not present in every layout variant
      Guideline guideline22 = ViewBindings.findChildViewById(rootView, R.id.guideline22);

      // Neither optional lookup assigns id, so id still holds R.id.guideline21, and a missing
      // guideline here never reaches the error message.
      Guideline guideline23 = ViewBindings.findChildViewById(rootView, R.id.guideline23);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.today;
      ImageView today = ViewBindings.findChildViewById(rootView, id);
      if (today == null) {
        break missingId;
      }

      // Reached only after all thirteen required lookups succeed; the root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentWeeklyScheduleBinding((ConstraintLayout) rootView, backButton, bg,
          dayViewContainer, expl, binding_goalCircle, goalCircleBtn, guideBO, guideLO, guideRO,
          guideTO, guideline21, guideline22, guideline23, title, today);
    }
    // Turns the last id tried into its resource name. For example, a missing today gives a message
    // ending in id/today.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
