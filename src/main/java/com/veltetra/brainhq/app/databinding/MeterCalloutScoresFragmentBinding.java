/*
 * Binds the meter_callout_scores_fragment layout, whose one required child is a
 * CalloutScoreHistoryView with id scoreGraph. inflate builds the tree and passes its root to bind,
 * which checks for that child and wraps it together with the ConstraintLayout root.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltetra.brainhq.app.R;
import com.veltetra.brainhq.trainer.CalloutScoreHistoryView;

public final class MeterCalloutScoresFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CalloutScoreHistoryView scoreGraph;

  private MeterCalloutScoresFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CalloutScoreHistoryView scoreGraph) {
    this.rootView = rootView;
    this.scoreGraph = scoreGraph;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeterCalloutScoresFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterCalloutScoresFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; addView attaches the root when asked, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.meter_callout_scores_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeterCalloutScoresFragmentBinding bind(@NonNull View rootView) {
    // With a single view there is no labelled block: the failure path sits directly inside the
    // null check and names the id through getResourceName.
    int id = R.id.scoreGraph;
    CalloutScoreHistoryView scoreGraph = ViewBindings.findChildViewById(rootView, id);
    if (scoreGraph == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a ConstraintLayout, or the cast throws ClassCastException.
    return new MeterCalloutScoresFragmentBinding((ConstraintLayout) rootView, scoreGraph);
  }
}
