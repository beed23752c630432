/*
 * Binds the privacy screen layout: a tab strip, a paging view, images, two guidelines and a nested
 * top navigation bar. inflate builds the view tree and passes its root to bind. bind checks each
 * required view in turn and turns the included navigation view into its own SettingsTopnavBinding.
 * An instance exists only when every lookup has succeeded, so all fields are non-null.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.veltetra.brainhq.app.R;

public final class SettingsPrivacyFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView brainImage;

  @NonNull
  public final Guideline guideL;

  @NonNull
  public final Guideline guideR;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ImageView topLayout;

  /**
   * A nested binding rather than a view; reach the navigation bar's root through topNav.getRoot().
   */
  @NonNull
  public final SettingsTopnavBinding topNav;

  @NonNull
  public final ViewPager2 viewPager;

  private SettingsPrivacyFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView brainImage, @NonNull Guideline guideL, @NonNull Guideline guideR,
      @NonNull TabLayout tabLayout, @NonNull ImageView topLayout,
      @NonNull SettingsTopnavBinding topNav, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.brainImage = brainImage;
    this.guideL = guideL;
    this.guideR = guideR;
    this.tabLayout = tabLayout;
    this.topLayout = topLayout;
    this.topNav = topNav;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsPrivacyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsPrivacyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while false keeps inflate returning the inflated root; the
    // manual addView below does the attaching.
    View root = inflater.inflate(R.layout.settings_privacy_fragment, parent, false);
    // A true attachToParent with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsPrivacyFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order; the id variable records the current one, so a break leaves it
    // naming the first missing view.
    missingId: {
      id = R.id.brainImage;
      ImageView brainImage = ViewBindings.findChildViewById(rootView, id);
      if (brainImage == null) {
        break missingId;
      }

      id = R.id.guideL;
      Guideline guideL = ViewBindings.findChildViewById(rootView, id);
      if (guideL == null) {
        break missingId;
      }

      id = R.id.guideR;
      Guideline guideR = ViewBindings.findChildViewById(rootView, id);
      if (guideR == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ImageView topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.topNav;
      // Only existence is checked here; typing the navigation bar's children is left to the nested
      // bind.
      View topNav = ViewBindings.findChildViewById(rootView, id);
      if (topNav == null) {
        break missingId;
      }
      // The nested bind runs before viewPager is looked up, so any failure inside it surfaces
      // first, even when viewPager is missing too.
      SettingsTopnavBinding binding_topNav = SettingsTopnavBinding.bind(topNav);

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new SettingsPrivacyFragmentBinding((ConstraintLayout) rootView, brainImage, guideL,
          guideR, tabLayout, topLayout, binding_topNav, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
