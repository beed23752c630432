/*
 * Gives typed access to the settings about screen: containers, text and buttons for deleting the
 * account and for the manageSub, recoverSub and sendLog rows, plus a nested top navigation
 * binding. inflate hands the inflated root to bind. bind checks twelve children in order, takes
 * the root itself as settingsAboutLayout, then finds topNav and wraps it with
 * SettingsTopnavBinding.bind. An absent child ends in a NullPointerException naming its id, so
 * every field of a returned instance is non-null.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltetra.brainhq.app.R;

/**
 * The private constructor leaves bind as the only way to create an instance.
 */
public final class SettingsAboutFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by R.id.delete_Account, and the two delete fields below use delete_button and
   * delete_desc. When editing the layout, search for those ids rather than the camel-case field
   * names.
   */
  @NonNull
  public final ConstraintLayout deleteAccount;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final TextView deleteDesc;

  @NonNull
  public final Button manageSubBtn;

  @NonNull
  public final ConstraintLayout manageSubCtr;

  @NonNull
  public final TextView manageSubExpl;

  @NonNull
  public final Button recoverSubBtn;

  @NonNull
  public final ConstraintLayout recoverSubCtr;

  @NonNull
  public final TextView recoverSubExpl;

  @NonNull
  public final Button sendLogBtn;

  @NonNull
  public final ConstraintLayout sendLogCtr;

  @NonNull
  public final TextView sendLogExpl;

  /**
   * Not a separate view: bind assigns the root itself here, so this field and getRoot() return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout settingsAboutLayout;

  /**
   * A binding object, not a View. The nested views are reached through it, and its root view
   * through topNav.getRoot().
   */
  @NonNull
  public final SettingsTopnavBinding topNav;

  /**
   * Parameters are positional and many share a type (four ConstraintLayouts, four TextViews, four
   * Buttons). Swapping two of them in bind's call would still compile but would bind views to the
   * wrong fields.
   */
  private SettingsAboutFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout deleteAccount, @NonNull Button deleteButton,
      @NonNull TextView deleteDesc, @NonNull Button manageSubBtn,
      @NonNull ConstraintLayout manageSubCtr, @NonNull TextView manageSubExpl,
      @NonNull Button recoverSubBtn, @NonNull ConstraintLayout recoverSubCtr,
      @NonNull TextView recoverSubExpl, @NonNull Button sendLogBtn,
      @NonNull ConstraintLayout sendLogCtr, @NonNull TextView sendLogExpl,
      @NonNull ConstraintLayout settingsAboutLayout, @NonNull SettingsTopnavBinding topNav) {
    this.rootView = rootView;
    this.deleteAccount = deleteAccount;
    this.deleteButton = deleteButton;
    this.deleteDesc = deleteDesc;
    this.manageSubBtn = manageSubBtn;
    this.manageSubCtr = manageSubCtr;
    this.manageSubExpl = manageSubExpl;
    this.recoverSubBtn = recoverSubBtn;
    this.recoverSubCtr = recoverSubCtr;
    this.recoverSubExpl = recoverSubExpl;
    this.sendLogBtn = sendLogBtn;
    this.sendLogCtr = sendLogCtr;
    this.sendLogExpl = sendLogExpl;
    this.settingsAboutLayout = settingsAboutLayout;
    this.topNav = topNav;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsAboutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsAboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens through the addView below, which
    // fails when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.settings_about_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsAboutFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups run in field order, and the first null leaves its id in id for the throw after the
    // block.
    missingId: {
      id = R.id.delete_Account;
      ConstraintLayout deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.delete_button;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.delete_desc;
      TextView deleteDesc = ViewBindings.findChildViewById(rootView, id);
      if (deleteDesc == null) {
        break missingId;
      }

      id = R.id.manageSubBtn;
      Button manageSubBtn = ViewBindings.findChildViewById(rootView, id);
      if (manageSubBtn == null) {
        break missingId;
      }

      id = R.id.manageSubCtr;
      ConstraintLayout manageSubCtr = ViewBindings.findChildViewById(rootView, id);
      if (manageSubCtr == null) {
        break missingId;
      }

      id = R.id.manageSubExpl;
      TextView manageSubExpl = ViewBindings.findChildViewById(rootView, id);
      if (manageSubExpl == null) {
        break missingId;
      }

      id = R.id.recoverSubBtn;
      Button recoverSubBtn = ViewBindings.findChildViewById(rootView, id);
      if (recoverSubBtn == null) {
        break missingId;
      }

      id = R.id.recoverSubCtr;
      ConstraintLayout recoverSubCtr = ViewBindings.findChildViewById(rootView, id);
      if (recoverSubCtr == null) {
        break missingId;
      }

      id = R.id.recoverSubExpl;
      TextView recoverSubExpl = ViewBindings.findChildViewById(rootView, id);
      if (recoverSubExpl == null) {
        break missingId;
      }

      id = R.id.sendLogBtn;
      Button sendLogBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendLogBtn == null) {
        break missingId;
      }

      id = R.id.sendLogCtr;
      ConstraintLayout sendLogCtr = ViewBindings.findChildViewById(rootView, id);
      if (sendLogCtr == null) {
        break missingId;
      }

      id = R.id.sendLogExpl;
      TextView sendLogExpl = ViewBindings.findChildViewById(rootView, id);
      if (sendLogExpl == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only below the
      // view it is given.
      ConstraintLayout settingsAboutLayout = (ConstraintLayout) rootView;

      id = R.id.topNav;
      // Found as a plain View because it is the root of a layout that gets its own binding on the
      // next line.
      View topNav = ViewBindings.findChildViewById(rootView, id);
      if (topNav == null) {
        break missingId;
      }
      // Runs only after the twelve lookups above have succeeded. Whatever
      // SettingsTopnavBinding.bind throws passes straight out, skipping the message below.
      SettingsTopnavBinding binding_topNav = SettingsTopnavBinding.bind(topNav);

      return new SettingsAboutFragmentBinding((ConstraintLayout) rootView, deleteAccount,
          deleteButton, deleteDesc, manageSubBtn, manageSubCtr, manageSubExpl, recoverSubBtn,
          recoverSubCtr, recoverSubExpl, sendLogBtn, sendLogCtr, sendLogExpl, settingsAboutLayout,
          binding_topNav);
    }
    // getResourceName gives the package:type/entry form of the missing id, for example ending in
    // id/topNav.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
