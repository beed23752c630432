/*
 * Wraps the meter_moment_fragment layout, which holds a card, two guidelines, two text views and a
 * ViewPager2, and gives typed access to them. inflate produces the tree and bind turns it into a
 * binding. bind insists on all six children, so a layout change that drops or renames one of these
 * ids makes bind throw the first time it runs.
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

public final class MeterMomentFragmentBinding implements ViewBinding {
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
   * Only the pager view is held here. Its adapter and current page are managed by the owner of
   * this binding.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private. Reached only after bind has found all six children.
   */
  private MeterMomentFragmentBinding(@NonNull ConstraintLayout rootView,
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
  public static MeterMomentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterMomentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters, and attaching is handled separately.
    // Passing true for attachToParent with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.meter_moment_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeterMomentFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Searches run card, innerL, innerR, primaryText, secondaryText, viewPager. The first one that
    // returns null ends the block, with id still set to its id. For example, if innerR and
    // viewPager are both absent, innerR is reported because it is searched third.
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

      // All searches succeeded. The cast requires the layout's root element to be a
      // ConstraintLayout.
      return new MeterMomentFragmentBinding((ConstraintLayout) rootView, card, innerL, innerR,
          primaryText, secondaryText, viewPager);
    }
    // Converts the failing id into its full resource name so the exception text says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
