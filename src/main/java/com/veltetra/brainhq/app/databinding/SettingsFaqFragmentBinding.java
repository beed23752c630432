/*
 * Binds the FAQ settings screen: a RecyclerView of questions and the shared top navigation
 * binding. inflate inflates R.layout.settings_faq_fragment and passes the root to bind. bind
 * checks faqQuestions first, then finds topNav and wraps it with SettingsTopnavBinding.bind. The
 * first absent id ends in a NullPointerException naming it, so both fields are non-null on any
 * instance.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltetra.brainhq.app.R;

public final class SettingsFaqFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView faqQuestions;

  /**
   * A binding object for the top navigation views, not a View. Its root view is topNav.getRoot().
   */
  @NonNull
  public final SettingsTopnavBinding topNav;

  private SettingsFaqFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView faqQuestions, @NonNull SettingsTopnavBinding topNav) {
    this.rootView = rootView;
    this.faqQuestions = faqQuestions;
    this.topNav = topNav;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFaqFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsFaqFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. The addView below attaches the view and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.settings_faq_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsFaqFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // If both views are missing, only faqQuestions is reported, because it is checked first.
    missingId: {
      id = R.id.faqQuestions;
      RecyclerView faqQuestions = ViewBindings.findChildViewById(rootView, id);
      if (faqQuestions == null) {
        break missingId;
      }

      id = R.id.topNav;
      View topNav = ViewBindings.findChildViewById(rootView, id);
      if (topNav == null) {
        break missingId;
      }
      SettingsTopnavBinding binding_topNav = SettingsTopnavBinding.bind(topNav);

      // Assumes the layout root is a ConstraintLayout, otherwise this throws a ClassCastException.
      return new SettingsFaqFragmentBinding((ConstraintLayout) rootView, faqQuestions,
          binding_topNav);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
