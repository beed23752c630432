/*
 * Holds typed references to the three children of the dash_title_sub_img layout: an icon and two
 * text views. inflate builds the tree and attaches it to parent only on request. bind then
 * resolves each child by ID in a fixed order before constructing the instance.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltetra.brainhq.app.R;

/**
 * Contains references to child views identified by ID in the corresponding layout file.
 */
@SuppressWarnings("all")
public final class DashTitleSubImgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView fallingIcon;

  @NonNull
  public final TextView subTitle1;

  @NonNull
  public final TextView topTxt;

  private DashTitleSubImgBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView fallingIcon,
      @NonNull TextView subTitle1, @NonNull TextView topTxt) {
    this.rootView = rootView;
    this.fallingIcon = fallingIcon;
    this.subTitle1 = subTitle1;
    this.topTxt = topTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashTitleSubImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashTitleSubImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view the layout root; parent only contributes layout
    // params, and attaching happens on the next lines.
    View root = inflater.inflate(R.layout.dash_title_sub_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashTitleSubImgBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so the failure path below can report exactly which view was
    // absent, e.g. R.id.subTitle1 when fallingIcon is found but subTitle1 is not.
    missingId: {
      id = R.id.fallingIcon;
      ImageView fallingIcon = ViewBindings.findChildViewById(rootView, id);
      if (fallingIcon == null) {
        break missingId;
      }

      id = R.id.subTitle1;
      TextView subTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (subTitle1 == null) {
        break missingId;
      }

      id = R.id.topTxt;
      TextView topTxt = ViewBindings.findChildViewById(rootView, id);
      if (topTxt == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root cast requires a ConstraintLayout.
      return new DashTitleSubImgBinding((ConstraintLayout) rootView, fallingIcon, subTitle1,
          topTxt);
    }
    // The integer ID is converted to its resource name so the exception message says which of the
    // three views is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
