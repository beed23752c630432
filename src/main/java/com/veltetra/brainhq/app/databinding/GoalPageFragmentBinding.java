/*
 * Wraps the views of the goal_page_fragment layout in one object whose public fields give typed
 * access to 21 child views plus the root ConstraintLayout. Callers either inflate the layout
 * through one of the two inflate methods or pass an already inflated root to bind. Both routes end
 * in bind, which finds every child by id and only then calls the private constructor. Because
 * construction is reachable only through bind, every field of a returned instance is non-null. A
 * layout lacking any required id fails at bind time with an exception naming that id, instead of
 * producing a half-filled object.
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

import com.google.android.material.button.MaterialButton;
import com.veltetra.brainhq.app.R;

public final class GoalPageFragmentBinding implements ViewBinding {
  /**
   * The inflated or bound root; kept private and exposed only through getRoot, which the
   * ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton avatarBtn;

  @NonNull
  public final ImageView avatarGfx;

  @NonNull
  public final ConstraintLayout completeGroup;

  @NonNull
  public final TextView completeMsg;

  @NonNull
  public final TextView completeTitle;

  @NonNull
  public final TextView completeUpgradeBtn;

  @NonNull
  public final ImageView goalRing;

  @NonNull
  public final TextView goalText;

  /**
   * The eight Guideline fields are looked up and null-checked like every other child, so removing
   * any one of them from the layout makes bind throw even if no caller reads that field.
   */
  @NonNull
  public final Guideline guideBI;

  @NonNull
  public final Guideline guideBO;

  @NonNull
  public final Guideline guideLI;

  @NonNull
  public final Guideline guideLO;

  @NonNull
  public final Guideline guideRI;

  @NonNull
  public final Guideline guideRO;

  @NonNull
  public final Guideline guideTI;

  @NonNull
  public final Guideline guideTO;

  @NonNull
  public final ProgressBar progressArc;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressTxt;

  @NonNull
  public final ConstraintLayout totalGoal;

  @NonNull
  public final ConstraintLayout usrAvatar;

  /**
   * Private, so instances come only from bind after all lookups succeeded; it stores the found
   * views and does no checking of its own.
   */
  private GoalPageFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton avatarBtn, @NonNull ImageView avatarGfx,
      @NonNull ConstraintLayout completeGroup, @NonNull TextView completeMsg,
      @NonNull TextView completeTitle, @NonNull TextView completeUpgradeBtn,
      @NonNull ImageView goalRing, @NonNull TextView goalText, @NonNull Guideline guideBI,
      @NonNull Guideline guideBO, @NonNull Guideline guideLI, @NonNull Guideline guideLO,
      @NonNull Guideline guideRI, @NonNull Guideline guideRO, @NonNull Guideline guideTI,
      @NonNull Guideline guideTO, @NonNull ProgressBar progressArc, @NonNull ProgressBar progressBar,
      @NonNull TextView progressTxt, @NonNull ConstraintLayout totalGoal,
      @NonNull ConstraintLayout usrAvatar) {
    this.rootView = rootView;
    this.avatarBtn = avatarBtn;
    this.avatarGfx = avatarGfx;
    this.completeGroup = completeGroup;
    this.completeMsg = completeMsg;
    this.completeTitle = completeTitle;
    this.completeUpgradeBtn = completeUpgradeBtn;
    this.goalRing = goalRing;
    this.goalText = goalText;
    this.guideBI = guideBI;
    this.guideBO = guideBO;
    this.guideLI = guideLI;
    this.guideLO = guideLO;
    this.guideRI = guideRI;
    this.guideRO = guideRO;
    this.guideTI = guideTI;
    this.guideTO = guideTO;
    this.progressArc = progressArc;
    this.progressBar = progressBar;
    this.progressTxt = progressTxt;
    this.totalGoal = totalGoal;
    this.usrAvatar = usrAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoalPageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until it is
    // added to one later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoalPageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching so the inflater returns the layout's own root rather than the
    // parent; the parent is still passed so the inflater can generate layout params for the root
    // from it.
    View root = inflater.inflate(R.layout.goal_page_fragment, parent, false);
    // Attaching is done by hand after inflation; a true flag with a null parent fails here with a
    // NullPointerException, so callers that attach must supply the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate routes funnel into bind, so a layout missing an id fails here the same way as a
    // direct bind call.
    return bind(root);
  }

  @NonNull
  public static GoalPageFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Every null check breaks out of this labeled block, skipping the return and falling through
    // to the error path below with id still holding the id that was not found.
    missingId: {
      // Lookups search beneath rootView in the listed order, and the first miss ends the search,
      // so later ids are not checked; for example, if avatarGfx is absent, avatarBtn is found, id
      // is left at R.id.avatarGfx and the exception names it.
      id = R.id.avatarBtn;
      MaterialButton avatarBtn = ViewBindings.findChildViewById(rootView, id);
      if (avatarBtn == null) {
        break missingId;
      }

      id = R.id.avatarGfx;
      ImageView avatarGfx = ViewBindings.findChildViewById(rootView, id);
      if (avatarGfx == null) {
        break missingId;
      }

      id = R.id.completeGroup;
      ConstraintLayout completeGroup = ViewBindings.findChildViewById(rootView, id);
      if (completeGroup == null) {
        break missingId;
      }

      id = R.id.completeMsg;
      TextView completeMsg = ViewBindings.findChildViewById(rootView, id);
      if (completeMsg == null) {
        break missingId;
      }

      id = R.id.completeTitle;
      TextView completeTitle = ViewBindings.findChildViewById(rootView, id);
      if (completeTitle == null) {
        break missingId;
      }

      id = R.id.completeUpgradeBtn;
      TextView completeUpgradeBtn = ViewBindings.findChildViewById(rootView, id);
      if (completeUpgradeBtn == null) {
        break missingId;
      }

      id = R.id.goalRing;
      ImageView goalRing = ViewBindings.findChildViewById(rootView, id);
      if (goalRing == null) {
        break missingId;
      }

      id = R.id.goalText;
      TextView goalText = ViewBindings.findChildViewById(rootView, id);
      if (goalText == null) {
        break missingId;
      }

      id = R.id.guideBI;
      Guideline guideBI = ViewBindings.findChildViewById(rootView, id);
      if (guideBI == null) {
        break missingId;
      }

      id = R.id.guideBO;
      Guideline guideBO = ViewBindings.findChildViewById(rootView, id);
      if (guideBO == null) {
        break missingId;
      }

      id = R.id.guideLI;
      Guideline guideLI = ViewBindings.findChildViewById(rootView, id);
      if (guideLI == null) {
        break missingId;
      }

      id = R.id.guideLO;
      Guideline guideLO = ViewBindings.findChildViewById(rootView, id);
      if (guideLO == null) {
        break missingId;
      }

      id = R.id.guideRI;
      Guideline guideRI = ViewBindings.findChildViewById(rootView, id);
      if (guideRI == null) {
        break missingId;
      }

      id = R.id.guideRO;
      Guideline guideRO = ViewBindings.findChildViewById(rootView, id);
      if (guideRO == null) {
        break missingId;
      }

      id = R.id.guideTI;
      Guideline guideTI = ViewBindings.findChildViewById(rootView, id);
      if (guideTI == null) {
        break missingId;
      }

      id = R.id.guideTO;
      Guideline guideTO = ViewBindings.findChildViewById(rootView, id);
      if (guideTO == null) {
        break missingId;
      }

      id = R.id.progressArc;
      ProgressBar progressArc = ViewBindings.findChildViewById(rootView, id);
      if (progressArc == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressTxt;
      TextView progressTxt = ViewBindings.findChildViewById(rootView, id);
      if (progressTxt == null) {
        break missingId;
      }

      id = R.id.totalGoal;
      ConstraintLayout totalGoal = ViewBindings.findChildViewById(rootView, id);
      if (totalGoal == null) {
        break missingId;
      }

      id = R.id.usrAvatar;
      ConstraintLayout usrAvatar = ViewBindings.findChildViewById(rootView, id);
      if (usrAvatar == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a ConstraintLayout fails
      // here with a ClassCastException rather than the missing-view message.
      return new GoalPageFragmentBinding((ConstraintLayout) rootView, avatarBtn, avatarGfx,
          completeGroup, completeMsg, completeTitle, completeUpgradeBtn, goalRing, goalText,
          guideBI, guideBO, guideLI, guideLO, guideRI, guideRO, guideTI, guideTO, progressArc,
          progressBar, progressTxt, totalGoal, usrAvatar);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message ends
    // in something like id/goalRing rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers that want to catch a missing layout view must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
