/*
 * Wraps the settings menu layout in an object that holds typed references to its views, so callers
 * reach each widget through a field instead of repeating id lookups. Callers either inflate, which
 * builds the view tree and passes its root to bind, or call bind directly on a tree they already
 * hold. bind looks up every view by id and stops at the first required one that is absent. Only
 * when all required views are found does it build the instance through the private constructor.
 * Four guideline fields may be null; every other field holds a view found in the tree.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltetra.brainhq.app.R;

/**
 * All fields are final and set once, so a binding keeps pointing at the views that existed when
 * bind ran; views added or replaced in the tree later are not reflected.
 */
public final class SettingsMenuFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the same object bind received,
   * typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final TextView changeImageTxt;

  /**
   * bind looks this guideline up without a null check, so the field is null whenever the inflated
   * tree has no view with this id; check it before use.
   */
  @Nullable
  public final Guideline guideSplitB;

  @NonNull
  public final Guideline guideSplitL;

  @NonNull
  public final Guideline guideSplitR;

  /**
   * Nullable for the same reason as guideSplitB: its lookup never breaks out of bind.
   */
  @Nullable
  public final Guideline guideSplitT;

  @NonNull
  public final ConstraintLayout items;

  @NonNull
  public final Button logOutBtn;

  @NonNull
  public final RecyclerView menuItems;

  /**
   * Nullable like the other unchecked guidelines; reading it without a check can throw
   * NullPointerException.
   */
  @Nullable
  public final Guideline middle;

  @NonNull
  public final ImageView profileBack;

  @NonNull
  public final ImageButton profileImage;

  @NonNull
  public final ImageView profileShadow;

  @Nullable
  public final Guideline screenTitleGuide;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView settingsBackground;

  @NonNull
  public final TextView userEmailTxt;

  @NonNull
  public final TextView userNameTxt;

  @NonNull
  public final TextView versionTxt;

  private SettingsMenuFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton backButton, @NonNull TextView changeImageTxt,
      @Nullable Guideline guideSplitB, @NonNull Guideline guideSplitL,
      @NonNull Guideline guideSplitR, @Nullable Guideline guideSplitT,
      @NonNull ConstraintLayout items, @NonNull Button logOutBtn,
      @NonNull RecyclerView menuItems, @Nullable Guideline middle, @NonNull ImageView profileBack,
      @NonNull ImageButton profileImage, @NonNull ImageView profileShadow,
      @Nullable Guideline screenTitleGuide, @NonNull NestedScrollView scrollView,
      @NonNull ImageView settingsBackground, @NonNull TextView userEmailTxt,
      @NonNull TextView userNameTxt, @NonNull TextView versionTxt) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.changeImageTxt = changeImageTxt;
    this.guideSplitB = guideSplitB;
    this.guideSplitL = guideSplitL;
    this.guideSplitR = guideSplitR;
    this.guideSplitT = guideSplitT;
    this.items = items;
    this.logOutBtn = logOutBtn;
    this.menuItems = menuItems;
    this.middle = middle;
    this.profileBack = profileBack;
    this.profileImage = profileImage;
    this.profileShadow = profileShadow;
    this.screenTitleGuide = screenTitleGuide;
    this.scrollView = scrollView;
    this.settingsBackground = settingsBackground;
    this.userEmailTxt = userEmailTxt;
    this.userNameTxt = userNameTxt;
    this.versionTxt = versionTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater does not create layout params for the root, so the layout_width
   * and layout_height set on the root element are dropped until the view is added somewhere.
   */
  @NonNull
  public static SettingsMenuFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsMenuFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root get layout params of the parent's type, while false keeps
    // inflate returning the inflated root itself rather than parent; attaching is done by hand
    // below so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.settings_menu_fragment, parent, false);
    // attachToParent set to true requires a non-null parent, otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsMenuFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each required lookup breaks out of this block on null; the success path returns from inside
    // it, so the code after the block runs only on failure. Before each required lookup, id is set
    // to the id being searched, so on a break it names that view. Example: if both backButton and
    // versionTxt are missing, the break happens at backButton with id still R.id.backButton, and
    // only backButton is named.
    missingId: {
      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.changeImageTxt;
      TextView changeImageTxt = ViewBindings.findChildViewById(rootView, id);
      if (changeImageTxt == null) {
        break missingId;
      }

      // Optional lookups pass the id directly and leave the id variable untouched, so a missing
      // guideline neither stops bind nor shows up in the error message.
      Guideline guideSplitB = ViewBindings.findChildViewById(rootView, R.id.guideSplitB);

      id = R.id.guideSplitL;
      Guideline guideSplitL = ViewBindings.findChildViewById(rootView, id);
      if (guideSplitL == null) {
        break missingId;
      }

      id = R.id.guideSplitR;
      Guideline guideSplitR = ViewBindings.findChildViewById(rootView, id);
      if (guideSplitR == null) {
        break missingId;
      }

      Guideline guideSplitT = ViewBindings.findChildViewById(rootView, R.id.guideSplitT);

      id = R.id.items;
      ConstraintLayout items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.logOutBtn;
      Button logOutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logOutBtn == null) {
        break missingId;
      }

      id = R.id.menuItems;
      RecyclerView menuItems = ViewBindings.findChildViewById(rootView, id);
      if (menuItems == null) {
        break missingId;
      }

      Guideline middle = ViewBindings.findChildViewById(rootView, R.id.middle);

      id = R.id.profileBack;
      ImageView profileBack = ViewBindings.findChildViewById(rootView, id);
      if (profileBack == null) {
        break missingId;
      }

      id = R.id.profileImage;
      ImageButton profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileShadow;
      ImageView profileShadow = ViewBindings.findChildViewById(rootView, id);
      if (profileShadow == null) {
        break missingId;
      }

      Guideline screenTitleGuide = ViewBindings.findChildViewById(rootView, R.id.screenTitleGuide);

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.settingsBackground;
      ImageView settingsBackground = ViewBindings.findChildViewById(rootView, id);
      if (settingsBackground == null) {
        break missingId;
      }

      id = R.id.userEmailTxt;
      TextView userEmailTxt = ViewBindings.findChildViewById(rootView, id);
      if (userEmailTxt == null) {
        break missingId;
      }

      id = R.id.userNameTxt;
      TextView userNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (userNameTxt == null) {
        break missingId;
      }

      id = R.id.versionTxt;
      TextView versionTxt = ViewBindings.findChildViewById(rootView, id);
      if (versionTxt == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, for example when
      // bind is handed a child view rather than the layout's root.
      return new SettingsMenuFragmentBinding((ConstraintLayout) rootView, backButton,
          changeImageTxt, guideSplitB, guideSplitL, guideSplitR, guideSplitT, items, logOutBtn,
          menuItems, middle, profileBack, profileImage, profileShadow, screenTitleGuide, scrollView,
          settingsBackground, userEmailTxt, userNameTxt, versionTxt);
    }
    // Reached only through a break. The message uses the full resource name, for example
    // "com.veltetra.brainhq.app:id/backButton", rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets an exception instead of a half-filled binding, so no instance ever exists
    // with a required field set to null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
