/*
 * Binds the exstore_list_top layout: a ConstraintLayout root with a RecyclerView, two Guidelines,
 * three ImageViews on each side and three TextViews. Both inflate overloads build the view tree
 * and delegate to bind. bind resolves the twelve children by id in a fixed order and builds the
 * binding only when every one is found. A failed lookup leaves the binding unbuilt and raises a
 * NullPointerException naming the first absent id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltetra.brainhq.app.R;

/**
 * @noinspection ClassEscapesDefinedScope
 */
public final class ExstoreListTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView RecyclerView;

  @NonNull
  public final Guideline guideL;

  @NonNull
  public final Guideline guideR;

  @NonNull
  public final ImageView left1;

  @NonNull
  public final ImageView left2;

  @NonNull
  public final ImageView left3;

  @NonNull
  public final ImageView right1;

  @NonNull
  public final ImageView right2;

  @NonNull
  public final ImageView right3;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView title;

  private ExstoreListTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView RecyclerView, @NonNull Guideline guideL, @NonNull Guideline guideR,
      @NonNull ImageView left1, @NonNull ImageView left2, @NonNull ImageView left3,
      @NonNull ImageView right1, @NonNull ImageView right2, @NonNull ImageView right3,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView title) {
    this.rootView = rootView;
    this.RecyclerView = RecyclerView;
    this.guideL = guideL;
    this.guideR = guideR;
    this.left1 = left1;
    this.left2 = left2;
    this.left3 = left3;
    this.right1 = right1;
    this.right2 = right2;
    this.right3 = right3;
    this.text1 = text1;
    this.text2 = text2;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExstoreListTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExstoreListTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root, and
    // attachment is a separate step. Asking to attach with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.exstore_list_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExstoreListTopBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in the shared id variable and breaks out of this labeled
    // block on a null result. That way the code after the block knows which id was missing without
    // a separate flag.
    missingId: {
      id = R.id.RecyclerView;
      RecyclerView RecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (RecyclerView == null) {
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

      // The resource ids here contain underscores, as in left_1, while the fields drop them, as in
      // left1. The lookup follows the R.id constant, not the field name.
      id = R.id.left_1;
      ImageView left1 = ViewBindings.findChildViewById(rootView, id);
      if (left1 == null) {
        break missingId;
      }

      id = R.id.left_2;
      ImageView left2 = ViewBindings.findChildViewById(rootView, id);
      if (left2 == null) {
        break missingId;
      }

      id = R.id.left_3;
      ImageView left3 = ViewBindings.findChildViewById(rootView, id);
      if (left3 == null) {
        break missingId;
      }

      id = R.id.right_1;
      ImageView right1 = ViewBindings.findChildViewById(rootView, id);
      if (right1 == null) {
        break missingId;
      }

      id = R.id.right_2;
      ImageView right2 = ViewBindings.findChildViewById(rootView, id);
      if (right2 == null) {
        break missingId;
      }

      id = R.id.right_3;
      ImageView right3 = ViewBindings.findChildViewById(rootView, id);
      if (right3 == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast assumes the layout root is a
      // ConstraintLayout and throws ClassCastException for a root of another type.
      return new ExstoreListTopBinding((ConstraintLayout) rootView, RecyclerView, guideL, guideR,
          left1, left2, left3, right1, right2, right3, text1, text2, title);
    }
    // Turns the integer id into its full resource name, such as package:id/title when title is
    // absent, so the exception message points at the layout entry that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
