/*
 * Binds R.layout.store_focus_info_fragment, which has a ConstraintLayout root, to typed fields for
 * its buttons, icon, header, container, toggle group and spacer. It also holds a nested
 * SettingsTopnavBinding built from the view under R.id.topNav. inflate creates the tree and passes
 * it to bind. bind resolves nine ids in order and throws a NullPointerException naming the first
 * one absent; otherwise it hands everything to the private constructor.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.veltetra.brainhq.app.R;

public final class StoreFocusInfoFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button descButton;

  @NonNull
  public final FrameLayout descriptionScienceContainer;

  @NonNull
  public final ImageView focusIcon;

  @NonNull
  public final TextView focusInfoHeader;

  @NonNull
  public final MaterialButtonToggleGroup infoBtnGrp;

  @NonNull
  public final Button scienceButton;

  @NonNull
  public final Button setFocusButton;

  @NonNull
  public final ImageView spacer;

  /**
   * Stores the binding produced from the R.id.topNav view rather than the view itself.
   */
  @NonNull
  public final SettingsTopnavBinding topNav;

  private StoreFocusInfoFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button descButton, @NonNull FrameLayout descriptionScienceContainer,
      @NonNull ImageView focusIcon, @NonNull TextView focusInfoHeader,
      @NonNull MaterialButtonToggleGroup infoBtnGrp, @NonNull Button scienceButton,
      @NonNull Button setFocusButton, @NonNull ImageView spacer,
      @NonNull SettingsTopnavBinding topNav) {
    this.rootView = rootView;
    this.descButton = descButton;
    this.descriptionScienceContainer = descriptionScienceContainer;
    this.focusIcon = focusIcon;
    this.focusInfoHeader = focusInfoHeader;
    this.infoBtnGrp = infoBtnGrp;
    this.scienceButton = scienceButton;
    this.setFocusButton = setFocusButton;
    this.spacer = spacer;
    this.topNav = topNav;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreFocusInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreFocusInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the ConstraintLayout root that bind casts, not parent. addView
    // below then attaches it, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.store_focus_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreFocusInfoFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.descButton;
      Button descButton = ViewBindings.findChildViewById(rootView, id);
      if (descButton == null) {
        break missingId;
      }

      id = R.id.descriptionScienceContainer;
      FrameLayout descriptionScienceContainer = ViewBindings.findChildViewById(rootView, id);
      if (descriptionScienceContainer == null) {
        break missingId;
      }

      // Example: if descButton and descriptionScienceContainer are found but focusIcon is absent,
      // id is R.id.focusIcon at the break, and that name appears in the message.
      id = R.id.focusIcon;
      ImageView focusIcon = ViewBindings.findChildViewById(rootView, id);
      if (focusIcon == null) {
        break missingId;
      }

      id = R.id.focusInfoHeader;
      TextView focusInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (focusInfoHeader == null) {
        break missingId;
      }

      id = R.id.infoBtnGrp;
      MaterialButtonToggleGroup infoBtnGrp = ViewBindings.findChildViewById(rootView, id);
      if (infoBtnGrp == null) {
        break missingId;
      }

      id = R.id.scienceButton;
      Button scienceButton = ViewBindings.findChildViewById(rootView, id);
      if (scienceButton == null) {
        break missingId;
      }

      id = R.id.setFocusButton;
      Button setFocusButton = ViewBindings.findChildViewById(rootView, id);
      if (setFocusButton == null) {
        break missingId;
      }

      id = R.id.spacer;
      ImageView spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.topNav;
      // Fetched as a plain View because it is only passed on to SettingsTopnavBinding.bind.
      View topNav = ViewBindings.findChildViewById(rootView, id);
      if (topNav == null) {
        break missingId;
      }
      // topNav is checked last, so the nested bind runs only after the eight other views are
      // found. Any exception it throws propagates out of this method unchanged.
      SettingsTopnavBinding binding_topNav = SettingsTopnavBinding.bind(topNav);

      // The cast requires a ConstraintLayout root and throws ClassCastException for any other
      // type, after all lookups succeed.
      return new StoreFocusInfoFragmentBinding((ConstraintLayout) rootView, descButton,
          descriptionScienceContainer, focusIcon, focusInfoHeader, infoBtnGrp, scienceButton,
          setFocusButton, spacer, binding_topNav);
    }
    // Reached only by a break, with id naming the view that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
