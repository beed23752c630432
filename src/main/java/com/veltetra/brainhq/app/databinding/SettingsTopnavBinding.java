/*
 * Binds the settings_topnav layout. It is nested in the reminders screen through
 * SettingsRemindersFragmentBinding.topNav, and it can also be inflated on its own. bind finds a
 * guideline, two image views, a button and a title by id. It then passes them to the private
 * constructor, and the first missing one ends the search with a NullPointerException.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltetra.brainhq.app.R;

public final class SettingsTopnavBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Guideline draws nothing itself, yet bind still requires it and fails if its
   * id is absent.
   */
  @NonNull
  public final Guideline TextCenterGuide;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final MaterialButton navBackBtn;

  @NonNull
  public final ImageView navBar;

  @NonNull
  public final TextView navTitle;

  private SettingsTopnavBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline TextCenterGuide, @NonNull ImageView backButton,
      @NonNull MaterialButton navBackBtn, @NonNull ImageView navBar, @NonNull TextView navTitle) {
    this.rootView = rootView;
    this.TextCenterGuide = TextCenterGuide;
    this.backButton = backButton;
    this.navBackBtn = navBackBtn;
    this.navBar = navBar;
    this.navTitle = navTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsTopnavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsTopnavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so a given parent only supplies layout params for the root.
    View root = inflater.inflate(R.layout.settings_topnav, parent, false);
    // Needs a non-null parent when true; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsTopnavBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // TextCenterGuide is checked first because an upper-case T sorts before the lower-case names.
    // If it and navBar are both missing, the message names TextCenterGuide.
    missingId: {
      id = R.id.TextCenterGuide;
      Guideline TextCenterGuide = ViewBindings.findChildViewById(rootView, id);
      if (TextCenterGuide == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.navBackBtn;
      MaterialButton navBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (navBackBtn == null) {
        break missingId;
      }

      id = R.id.navBar;
      ImageView navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.navTitle;
      TextView navTitle = ViewBindings.findChildViewById(rootView, id);
      if (navTitle == null) {
        break missingId;
      }

      return new SettingsTopnavBinding((ConstraintLayout) rootView, TextCenterGuide, backButton,
          navBackBtn, navBar, navTitle);
    }
    // id is the one whose lookup returned null, since the labeled block was left by a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
