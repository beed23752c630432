/*
 * Binds the dash_soc_check_invite layout to typed fields: inflate builds the views and bind
 * resolves eight required children in a fixed order, then passes them with the root to the private
 * constructor. The children are three MaterialButtons, a MaterialCardView, an image, a ScrollView
 * and two text views. Any id not found stops bind and throws, so a constructed binding has all
 * fields non-null.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.veltetra.brainhq.app.R;

public final class DashSocCheckInviteBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final MaterialButton backBtn;

  /**
   * Same R.id.backgroundLarge as in the nav bar and badge layouts, but bound as a MaterialCardView
   * here; a view with this id of another type fails the cast in bind.
   */
  @NonNull
  public final MaterialCardView backgroundLarge;

  @NonNull
  public final MaterialButton goButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialButton privacy;

  @NonNull
  public final ScrollView scrollable;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView title;

  /**
   * Three MaterialButton and two TextView parameters sit side by side, so the argument order in
   * bind must match this list; a swap would still compile.
   */
  private DashSocCheckInviteBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton backBtn, @NonNull MaterialCardView backgroundLarge,
      @NonNull MaterialButton goButton, @NonNull ImageView image, @NonNull MaterialButton privacy,
      @NonNull ScrollView scrollable, @NonNull TextView text1, @NonNull TextView title) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.backgroundLarge = backgroundLarge;
    this.goButton = goButton;
    this.image = image;
    this.privacy = privacy;
    this.scrollable = scrollable;
    this.text1 = text1;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashSocCheckInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashSocCheckInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching, if requested, happens next and needs
    // parent non-null.
    View root = inflater.inflate(R.layout.dash_soc_check_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashSocCheckInviteBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Lookups follow this order, so if both image and title were missing, the block exits at image
    // and only that id is reported.
    missingId: {
      id = R.id.backBtn;
      MaterialButton backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.backgroundLarge;
      MaterialCardView backgroundLarge = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLarge == null) {
        break missingId;
      }

      id = R.id.go_button;
      MaterialButton goButton = ViewBindings.findChildViewById(rootView, id);
      if (goButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.privacy;
      MaterialButton privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      // Children are found anywhere beneath the root, so views nested inside this ScrollView would
      // be reachable by the same lookup.
      id = R.id.scrollable;
      ScrollView scrollable = ViewBindings.findChildViewById(rootView, id);
      if (scrollable == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout is the last check; a different root type throws
      // ClassCastException here even with all children found.
      return new DashSocCheckInviteBinding((ConstraintLayout) rootView, backBtn, backgroundLarge,
          goButton, image, privacy, scrollable, text1, title);
    }
    // Reports the missing view by resource name, such as com.veltetra.brainhq.app:id/privacy,
    // instead of its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
