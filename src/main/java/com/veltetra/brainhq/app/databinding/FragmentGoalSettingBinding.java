/*
 * Binds the fragment_goal_setting layout, combining two text views and an optional guideline with
 * three nested bindings: GoalSetupRingBinding, PlusMinusBinding and SettingsTopnavBinding. bind
 * looks up each id in order and wraps each included container in its own binding class once it is
 * found. It throws naming the first required view that is missing. Callers reach the ring, the
 * plus/minus control and the top navigation through those nested bindings rather than through
 * views on this class.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltetra.brainhq.app.R;

public final class FragmentGoalSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView expl;

  /**
   * Nested binding; only the binding is stored, not the ring container itself.
   */
  @NonNull
  public final GoalSetupRingBinding goalSetupRing;

  @NonNull
  public final TextView intensity;

  @Nullable
  public final Guideline middle;

  @NonNull
  public final PlusMinusBinding plusMinus;

  @NonNull
  public final SettingsTopnavBinding topNav;

  private FragmentGoalSettingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView expl,
      @NonNull GoalSetupRingBinding goalSetupRing, @NonNull TextView intensity,
      @Nullable Guideline middle, @NonNull PlusMinusBinding plusMinus,
      @NonNull SettingsTopnavBinding topNav) {
    this.rootView = rootView;
    this.expl = expl;
    this.goalSetupRing = goalSetupRing;
    this.intensity = intensity;
    this.middle = middle;
    this.plusMinus = plusMinus;
    this.topNav = topNav;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoalSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoalSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_goal_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoalSettingBinding bind(@NonNull View rootView) {
    // The guideline is optional; any other missing view breaks out to report its id.
    int id;
    missingId: {
      id = R.id.expl;
      TextView expl = ViewBindings.findChildViewById(rootView, id);
      if (expl == null) {
        break missingId;
      }

      id = R.id.goalSetupRing;
      // Fetched as a plain View and passed to GoalSetupRingBinding.bind once found; a null here
      // breaks out before that call.
      View goalSetupRing = ViewBindings.findChildViewById(rootView, id);
      if (goalSetupRing == null) {
        break missingId;
      }
      GoalSetupRingBinding binding_goalSetupRing = GoalSetupRingBinding.bind(goalSetupRing);

      id = R.id.intensity;
      TextView intensity = ViewBindings.findChildViewById(rootView, id);
      if (intensity == null) {
        break missingId;
      }

      id = R.id.middle;
      // Sits between required lookups without a null check, so a missing guideline leaves middle
      // null and the binding still completes.
      Guideline middle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.plusMinus;
      View plusMinus = ViewBindings.findChildViewById(rootView, id);
      if (plusMinus == null) {
        break missingId;
      }
      PlusMinusBinding binding_plusMinus = PlusMinusBinding.bind(plusMinus);

      id = R.id.topNav;
      View topNav = ViewBindings.findChildViewById(rootView, id);
      if (topNav == null) {
        break missingId;
      }
      // This is the last lookup, so once topNav is found all three nested bindings exist and
      // nothing further can break out.
      SettingsTopnavBinding binding_topNav = SettingsTopnavBinding.bind(topNav);

      return new FragmentGoalSettingBinding((ConstraintLayout) rootView, expl,
          binding_goalSetupRing, intensity, middle, binding_plusMinus, binding_topNav);
    }
    // For example, if plusMinus is absent, id holds R.id.plusMinus, and topNav is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
