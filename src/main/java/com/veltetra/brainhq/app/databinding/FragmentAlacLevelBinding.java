/*
 * Binds fragment_alac_level, a ConstraintLayout with a back button, two ViewPager2 instances, a
 * TabLayout and a name TextView. It also holds barrierTop, div, divV, expand and guideline, which
 * only some layout variants contain. bind enforces the five required children in declaration order
 * and fetches the optional ones without a null check. It then builds the binding or throws with
 * the first missing required id. Callers must null-check the five Nullable fields before use.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.veltetra.brainhq.app.R;

/**
 * @noinspection ClassEscapesDefinedScope
 */
public final class FragmentAlacLevelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton backButton;

  @Nullable
  public final Barrier barrierTop;

  @NonNull
  public final ViewPager2 calloutPager;

  /**
   * Nullable here, whereas FragmentAlacGridBinding requires its div. The two layouts differ in
   * which views are mandatory.
   */
  @Nullable
  public final View div;

  @Nullable
  public final View divV;

  @NonNull
  public final TextView exName;

  /**
   * expand is a MaterialButton that may be absent, so setting a listener on it needs a null check
   * first.
   */
  @Nullable
  public final MaterialButton expand;

  @Nullable
  public final Guideline guideline;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentAlacLevelBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton backButton, @Nullable Barrier barrierTop,
      @NonNull ViewPager2 calloutPager, @Nullable View div, @Nullable View divV,
      @NonNull TextView exName, @Nullable MaterialButton expand, @Nullable Guideline guideline,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.barrierTop = barrierTop;
    this.calloutPager = calloutPager;
    this.div = div;
    this.divV = divV;
    this.exName = exName;
    this.expand = expand;
    this.guideline = guideline;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlacLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlacLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself rather than the parent, and bind
    // needs that root as its rootView. Attachment follows only if requested.
    View root = inflater.inflate(R.layout.fragment_alac_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlacLevelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Not present in every layout variant, so it may be null
      Barrier barrierTop = ViewBindings.findChildViewById(rootView, R.id.barrierTop);

      id = R.id.calloutPager;
      ViewPager2 calloutPager = ViewBindings.findChildViewById(rootView, id);
      if (calloutPager == null) {
        break missingId;
      }

      // Not present in every layout variant, so these may be null
      View div = ViewBindings.findChildViewById(rootView, R.id.div);
      // Optional lookups leave id untouched, so a later failure on exName still reports exName.
      View divV = ViewBindings.findChildViewById(rootView, R.id.divV);

      id = R.id.exName;
      TextView exName = ViewBindings.findChildViewById(rootView, id);
      if (exName == null) {
        break missingId;
      }

      // Not present in every layout variant, so these may be null
      MaterialButton expand = ViewBindings.findChildViewById(rootView, R.id.expand);
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // All five required views are non-null here, and the five optional ones are passed as found.
      return new FragmentAlacLevelBinding((ConstraintLayout) rootView, backButton, barrierTop,
          calloutPager, div, divV, exName, expand, guideline, tabLayout, viewPager);
    }
    // id names the required view whose lookup broke out; optional views never reach this path. For
    // example, a missing expand never throws, but a missing tabLayout does.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
