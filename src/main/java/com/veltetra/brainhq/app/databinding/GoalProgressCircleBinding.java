/*
 * Gives typed, non-null access to the views of the goal_progress_circle layout. Either inflate
 * overload builds the tree from that layout and passes its root to bind. bind looks up every
 * required child by id and stops with a NullPointerException at the first one that is absent;
 * otherwise it hands them all to the private constructor. The object keeps the root and the child
 * views in final fields, so one lookup pass serves every later read through the public fields and
 * getRoot.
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

import com.veltetra.brainhq.app.R;

public final class GoalProgressCircleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  /**
   * bind looks up the eight Guideline fields, guideBI through guideTO, like every other view, so
   * it fails if any one of them is missing.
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
  public final TextView minsText;

  /**
   * progressArc and progressBar are both ProgressBar and are told apart only by their ids;
   * swapping the ids would swap the fields without any error.
   */
  @NonNull
  public final ProgressBar progressArc;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressNum;

  @NonNull
  public final TextView progressTxt;

  @NonNull
  public final ConstraintLayout totalGoal;

  @NonNull
  public final ConstraintLayout weeklyGoal;

  @NonNull
  public final TextView weeklyNum;

  @NonNull
  public final TextView weeklyText;

  private GoalProgressCircleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
      @NonNull Guideline guideBI, @NonNull Guideline guideBO, @NonNull Guideline guideLI,
      @NonNull Guideline guideLO, @NonNull Guideline guideRI, @NonNull Guideline guideRO,
      @NonNull Guideline guideTI, @NonNull Guideline guideTO, @NonNull TextView minsText,
      @NonNull ProgressBar progressArc, @NonNull ProgressBar progressBar,
      @NonNull TextView progressNum, @NonNull TextView progressTxt,
      @NonNull ConstraintLayout totalGoal, @NonNull ConstraintLayout weeklyGoal,
      @NonNull TextView weeklyNum, @NonNull TextView weeklyText) {
    // Only stores the references; all lookups and checks happen in bind, which is the one place in
    // this class that calls this private constructor.
    this.rootView = rootView;
    this.bg = bg;
    this.guideBI = guideBI;
    this.guideBO = guideBO;
    this.guideLI = guideLI;
    this.guideLO = guideLO;
    this.guideRI = guideRI;
    this.guideRO = guideRO;
    this.guideTI = guideTI;
    this.guideTO = guideTO;
    this.minsText = minsText;
    this.progressArc = progressArc;
    this.progressBar = progressBar;
    this.progressNum = progressNum;
    this.progressTxt = progressTxt;
    this.totalGoal = totalGoal;
    this.weeklyGoal = weeklyGoal;
    this.weeklyNum = weeklyNum;
    this.weeklyText = weeklyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoalProgressCircleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated with no layout params taken from a
    // parent and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoalProgressCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only so it can build matching layout params for the root, and
    // attaching is left to the next step. With attachToParent true, parent must not be null,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.goal_progress_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoalProgressCircleBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id naming it.
    int id;
    missingId: {
      // The lookups run in this fixed order, so when several views are missing only the first in
      // this order is reported. For example, if bg is found but guideBI and minsText are both
      // absent, id holds R.id.guideBI at the break and the message names guideBI.
      id = R.id.bg;
      // findChildViewById searches the children of rootView, so the root carrying this id would
      // not count. A match of the wrong class fails here with ClassCastException instead of
      // reaching the null check.
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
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

      id = R.id.minsText;
      TextView minsText = ViewBindings.findChildViewById(rootView, id);
      if (minsText == null) {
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

      id = R.id.progressNum;
      TextView progressNum = ViewBindings.findChildViewById(rootView, id);
      if (progressNum == null) {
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

      id = R.id.weeklyGoal;
      ConstraintLayout weeklyGoal = ViewBindings.findChildViewById(rootView, id);
      if (weeklyGoal == null) {
        break missingId;
      }

      id = R.id.weeklyNum;
      TextView weeklyNum = ViewBindings.findChildViewById(rootView, id);
      if (weeklyNum == null) {
        break missingId;
      }

      id = R.id.weeklyText;
      TextView weeklyText = ViewBindings.findChildViewById(rootView, id);
      if (weeklyText == null) {
        break missingId;
      }

      // Reached only when all lookups succeed; the cast throws ClassCastException if the layout
      // root is not a ConstraintLayout.
      return new GoalProgressCircleBinding((ConstraintLayout) rootView, bg, guideBI, guideBO,
          guideLI, guideLO, guideRI, guideRO, guideTI, guideTO, minsText, progressArc, progressBar,
          progressNum, progressTxt, totalGoal, weeklyGoal, weeklyNum, weeklyText);
    }
    // Only a break reaches this line, so id is the missing view's id; getResourceName turns it
    // into the package:type/name form for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
