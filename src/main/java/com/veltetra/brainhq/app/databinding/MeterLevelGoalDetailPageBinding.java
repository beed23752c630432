/*
 * Binds the meter_level_goal_detail_page layout: a LevelGoalCalendarView, a MaterialCardView and a
 * TextView under a ConstraintLayout root. inflate builds the tree from that layout and hands the
 * root to bind. bind finds the three children by id and stops at the first absent one with a
 * NullPointerException; otherwise it stores them.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.veltetra.brainhq.app.R;
import com.veltetra.brainhq.dashboard.meterFragments.detailFragments.customViews.LevelGoalCalendarView;

public final class MeterLevelGoalDetailPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LevelGoalCalendarView calendar;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView monthTitle;

  private MeterLevelGoalDetailPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LevelGoalCalendarView calendar, @NonNull MaterialCardView card,
      @NonNull TextView monthTitle) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.card = card;
    this.monthTitle = monthTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeterLevelGoalDetailPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterLevelGoalDetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here; addView runs only when attachToParent is
    // true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.meter_level_goal_detail_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeterLevelGoalDetailPageBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id naming it.
    int id;
    missingId: {
      id = R.id.calendar;
      LevelGoalCalendarView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      // The id is month_title while the field is monthTitle, so searching the resources for
      // monthTitle will not find this id.
      id = R.id.month_title;
      TextView monthTitle = ViewBindings.findChildViewById(rootView, id);
      if (monthTitle == null) {
        break missingId;
      }

      // All three views were found; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new MeterLevelGoalDetailPageBinding((ConstraintLayout) rootView, calendar, card,
          monthTitle);
    }
    // Only a break reaches this line, leaving id at the absent view, for example R.id.card when
    // calendar exists but card does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
