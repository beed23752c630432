/*
 * Holds typed references to the views of the session wrap-up fragment layout, so callers need no
 * lookups of their own. Either inflate overload inflates R.layout.session_wrapup_fragment and
 * hands the root to bind. bind looks up eight required children by id, in field order, and stops
 * at the first one that is absent by throwing with that id's resource name. An instance exists
 * only after every lookup has succeeded, so each public field is non-null and getRoot returns the
 * bound ConstraintLayout.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.veltetra.brainhq.app.R;

/**
 * All fields are final and the only constructor is private, so bind is the one way to obtain an
 * instance.
 */
public final class SessionWrapupFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView detailPagerContainer;

  @NonNull
  public final Guideline detailPagerTop;

  @NonNull
  public final ImageView headerBG;

  @NonNull
  public final Guideline meterPagerBottom;

  @NonNull
  public final ViewPager2 meterScrollPager;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button skipButton;

  @NonNull
  public final Button subscribeBtn;

  /**
   * Stores the views exactly as bind found them and does no checks of its own.
   */
  private SessionWrapupFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView detailPagerContainer, @NonNull Guideline detailPagerTop,
      @NonNull ImageView headerBG, @NonNull Guideline meterPagerBottom,
      @NonNull ViewPager2 meterScrollPager, @NonNull RecyclerView recyclerView,
      @NonNull Button skipButton, @NonNull Button subscribeBtn) {
    this.rootView = rootView;
    this.detailPagerContainer = detailPagerContainer;
    this.detailPagerTop = detailPagerTop;
    this.headerBG = headerBG;
    this.meterPagerBottom = meterPagerBottom;
    this.meterScrollPager = meterScrollPager;
    this.recyclerView = recyclerView;
    this.skipButton = skipButton;
    this.subscribeBtn = subscribeBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionWrapupFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionWrapupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params. The addView below does the attaching, and with attachToParent true a null parent
    // fails there.
    View root = inflater.inflate(R.layout.session_wrapup_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionWrapupFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each failed lookup leaves id holding the view it was looking for and jumps past the return
    // to the throw. If recyclerView and skipButton were both absent, id would stop at
    // R.id.recyclerView, because the checks run in field order.
    missingId: {
      id = R.id.detailPagerContainer;
      FragmentContainerView detailPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailPagerContainer == null) {
        break missingId;
      }

      id = R.id.detailPagerTop;
      Guideline detailPagerTop = ViewBindings.findChildViewById(rootView, id);
      if (detailPagerTop == null) {
        break missingId;
      }

      id = R.id.headerBG;
      ImageView headerBG = ViewBindings.findChildViewById(rootView, id);
      if (headerBG == null) {
        break missingId;
      }

      id = R.id.meterPagerBottom;
      Guideline meterPagerBottom = ViewBindings.findChildViewById(rootView, id);
      if (meterPagerBottom == null) {
        break missingId;
      }

      id = R.id.meterScrollPager;
      ViewPager2 meterScrollPager = ViewBindings.findChildViewById(rootView, id);
      if (meterScrollPager == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.skipButton;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.subscribeBtn;
      Button subscribeBtn = ViewBindings.findChildViewById(rootView, id);
      if (subscribeBtn == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type ends in a
      // ClassCastException instead of the message below.
      return new SessionWrapupFragmentBinding((ConstraintLayout) rootView, detailPagerContainer,
          detailPagerTop, headerBG, meterPagerBottom, meterScrollPager, recyclerView, skipButton,
          subscribeBtn);
    }
    // Reached only after a failed lookup. getResourceName turns the int id into its
    // package:type/entry name, so the message ends in, for example, id/skipButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
