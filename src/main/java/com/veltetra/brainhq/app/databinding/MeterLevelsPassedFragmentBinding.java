/*
 * Gives typed, non-null access to the six views of the meter_levels_passed_fragment layout under
 * its ConstraintLayout root: a card, two guidelines, two text views and a ViewPager2. Both inflate
 * overloads end in bind. bind checks the ids in a fixed order, stops at the first one not found,
 * and otherwise passes all six views to the private constructor, which stores them in final
 * fields.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.veltetra.brainhq.app.R;

public final class MeterLevelsPassedFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final Guideline innerL;

  @NonNull
  public final Guideline innerR;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  /**
   * Only the pager itself is bound here; its adapter and pages must be supplied by the code that
   * owns this binding.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private MeterLevelsPassedFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView card, @NonNull Guideline innerL, @NonNull Guideline innerR,
      @NonNull TextView primaryText, @NonNull TextView secondaryText,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.card = card;
    this.innerL = innerL;
    this.innerR = innerR;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeterLevelsPassedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterLevelsPassedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is always the layout's own root. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.meter_levels_passed_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeterLevelsPassedFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id naming the missing view. Because card
    // is checked first, a tree with no card reports card even if other views are also absent.
    missingId: {
      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.innerL;
      Guideline innerL = ViewBindings.findChildViewById(rootView, id);
      if (innerL == null) {
        break missingId;
      }

      id = R.id.innerR;
      Guideline innerR = ViewBindings.findChildViewById(rootView, id);
      if (innerR == null) {
        break missingId;
      }

      id = R.id.primaryText;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.secondaryText;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast makes the layout's root class part of the contract: a non-ConstraintLayout root
      // throws ClassCastException.
      return new MeterLevelsPassedFragmentBinding((ConstraintLayout) rootView, card, innerL, innerR,
          primaryText, secondaryText, viewPager);
    }
    // Only reached through a break; the resource name gives the id in readable package:id/name
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
