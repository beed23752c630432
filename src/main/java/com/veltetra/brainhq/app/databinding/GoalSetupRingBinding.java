/*
 * Binds the goal_setup_ring layout: inflate builds the view tree, and bind resolves its seven
 * required children by id into final fields. If a child is absent, bind fails with a
 * NullPointerException that names the first missing id. Callers then read the root and the
 * children through getRoot and the public fields.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltetra.brainhq.app.R;

public final class GoalSetupRingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView hrsNum;

  @NonNull
  public final TextView hrsTxt;

  @NonNull
  public final TextView intensityLevel;

  @NonNull
  public final TextView minsNum;

  @NonNull
  public final TextView minsTxt;

  @NonNull
  public final ProgressBar progressArc;

  @NonNull
  public final TextView weeklyText;

  private GoalSetupRingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView hrsNum,
      @NonNull TextView hrsTxt, @NonNull TextView intensityLevel, @NonNull TextView minsNum,
      @NonNull TextView minsTxt, @NonNull ProgressBar progressArc, @NonNull TextView weeklyText) {
    this.rootView = rootView;
    this.hrsNum = hrsNum;
    this.hrsTxt = hrsTxt;
    this.intensityLevel = intensityLevel;
    this.minsNum = minsNum;
    this.minsTxt = minsTxt;
    this.progressArc = progressArc;
    this.weeklyText = weeklyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoalSetupRingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoalSetupRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent, and the
    // separate addView keeps attaching optional. A true attachToParent with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.goal_setup_ring, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoalSetupRingBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id naming it.
    int id;
    missingId: {
      // The order decides what is reported: if hrsTxt and weeklyText are both missing, the break
      // happens at hrsTxt and weeklyText is never searched for.
      id = R.id.hrsNum;
      TextView hrsNum = ViewBindings.findChildViewById(rootView, id);
      if (hrsNum == null) {
        break missingId;
      }

      id = R.id.hrsTxt;
      TextView hrsTxt = ViewBindings.findChildViewById(rootView, id);
      if (hrsTxt == null) {
        break missingId;
      }

      id = R.id.intensityLevel;
      TextView intensityLevel = ViewBindings.findChildViewById(rootView, id);
      if (intensityLevel == null) {
        break missingId;
      }

      id = R.id.minsNum;
      TextView minsNum = ViewBindings.findChildViewById(rootView, id);
      if (minsNum == null) {
        break missingId;
      }

      id = R.id.minsTxt;
      TextView minsTxt = ViewBindings.findChildViewById(rootView, id);
      if (minsTxt == null) {
        break missingId;
      }

      id = R.id.progressArc;
      // This is the one view here that must be a ProgressBar; a TextView or any other view
      // carrying this id throws ClassCastException at this assignment.
      ProgressBar progressArc = ViewBindings.findChildViewById(rootView, id);
      if (progressArc == null) {
        break missingId;
      }

      id = R.id.weeklyText;
      TextView weeklyText = ViewBindings.findChildViewById(rootView, id);
      if (weeklyText == null) {
        break missingId;
      }

      // All seven views were found; the root itself must be a ConstraintLayout, or the cast throws
      // ClassCastException.
      return new GoalSetupRingBinding((ConstraintLayout) rootView, hrsNum, hrsTxt, intensityLevel,
          minsNum, minsTxt, progressArc, weeklyText);
    }
    // Only a break reaches here, so id names the missing view; getResourceName renders it as
    // package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
