/*
 * Gives typed references to the child views of the store_subscriptioninfo_fragment layout, so
 * callers can reach them without repeated lookups. A caller gets an instance from inflate, which
 * inflates the layout and hands the new root to bind, or from bind alone on a view tree that is
 * already inflated. bind looks up fourteen child ids in a fixed order and throws at the first one
 * it cannot find. Because of this, every public field is non-null once an instance exists. The
 * instance holds nothing beyond these final references.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.veltetra.brainhq.app.R;

/**
 * Each public field points at one view under rootView. The fields are assigned once, so an
 * instance stays tied to the single view tree it was bound to.
 */
public final class StoreSubscriptioninfoFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it is given to ConstraintLayout only after all child
   * lookups pass, so a root of another type fails with ClassCastException at that point.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView overlay;

  @NonNull
  public final RecyclerView payGroup;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView subDetail1;

  @NonNull
  public final TextView subDetail2;

  @NonNull
  public final TextView subDetail3;

  @NonNull
  public final ImageView subImage1;

  @NonNull
  public final ImageView subImage2;

  @NonNull
  public final ImageView subImage3;

  @NonNull
  public final TextView subPayInfo;

  @NonNull
  public final TextView subTitle1;

  @NonNull
  public final TextView subTitle2;

  @NonNull
  public final TextView subTitle3;

  /**
   * Private, so bind is the only caller, and every argument has already been checked to be
   * non-null.
   */
  private StoreSubscriptioninfoFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView overlay, @NonNull RecyclerView payGroup,
      @NonNull CircularProgressIndicator progress, @NonNull ScrollView scrollView,
      @NonNull TextView subDetail1, @NonNull TextView subDetail2, @NonNull TextView subDetail3,
      @NonNull ImageView subImage1, @NonNull ImageView subImage2, @NonNull ImageView subImage3,
      @NonNull TextView subPayInfo, @NonNull TextView subTitle1, @NonNull TextView subTitle2,
      @NonNull TextView subTitle3) {
    this.rootView = rootView;
    this.overlay = overlay;
    this.payGroup = payGroup;
    this.progress = progress;
    this.scrollView = scrollView;
    this.subDetail1 = subDetail1;
    this.subDetail2 = subDetail2;
    this.subDetail3 = subDetail3;
    this.subImage1 = subImage1;
    this.subImage2 = subImage2;
    this.subImage3 = subImage3;
    this.subPayInfo = subPayInfo;
    this.subTitle1 = subTitle1;
    this.subTitle2 = subTitle2;
    this.subTitle3 = subTitle3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreSubscriptioninfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreSubscriptioninfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when the caller asks for it. A non-null
    // parent still supplies layout params, and the root is attached by the addView call below.
    // Passing attachToParent as true with a null parent ends in NullPointerException on that call.
    View root = inflater.inflate(R.layout.store_subscriptioninfo_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been attached, so a missing view throws while the root is
    // already inside the parent.
    return bind(root);
  }

  @NonNull
  public static StoreSubscriptioninfoFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so after a break id names the view that was absent.
    // When several views are missing, the order of these steps decides which one gets reported.
    missingId: {
      id = R.id.overlay;
      // The generic return type is cast to ImageView when it is assigned. A view with this id but
      // of another class throws ClassCastException here.
      ImageView overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.payGroup;
      RecyclerView payGroup = ViewBindings.findChildViewById(rootView, id);
      if (payGroup == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.subDetail1;
      TextView subDetail1 = ViewBindings.findChildViewById(rootView, id);
      if (subDetail1 == null) {
        break missingId;
      }

      id = R.id.subDetail2;
      TextView subDetail2 = ViewBindings.findChildViewById(rootView, id);
      if (subDetail2 == null) {
        break missingId;
      }

      id = R.id.subDetail3;
      TextView subDetail3 = ViewBindings.findChildViewById(rootView, id);
      if (subDetail3 == null) {
        break missingId;
      }

      id = R.id.subImage1;
      ImageView subImage1 = ViewBindings.findChildViewById(rootView, id);
      if (subImage1 == null) {
        break missingId;
      }

      id = R.id.subImage2;
      ImageView subImage2 = ViewBindings.findChildViewById(rootView, id);
      if (subImage2 == null) {
        break missingId;
      }

      id = R.id.subImage3;
      ImageView subImage3 = ViewBindings.findChildViewById(rootView, id);
      if (subImage3 == null) {
        break missingId;
      }

      id = R.id.subPayInfo;
      TextView subPayInfo = ViewBindings.findChildViewById(rootView, id);
      if (subPayInfo == null) {
        break missingId;
      }

      id = R.id.subTitle1;
      TextView subTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (subTitle1 == null) {
        break missingId;
      }

      id = R.id.subTitle2;
      TextView subTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (subTitle2 == null) {
        break missingId;
      }

      id = R.id.subTitle3;
      TextView subTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (subTitle3 == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned a view.
      return new StoreSubscriptioninfoFragmentBinding((ConstraintLayout) rootView, overlay, payGroup,
          progress, scrollView, subDetail1, subDetail2, subDetail3, subImage1, subImage2, subImage3,
          subPayInfo, subTitle1, subTitle2, subTitle3);
    }
    // getResourceName turns the numeric id into its package:type/name form, and throws
    // Resources.NotFoundException if the id has no name. For example, if overlay is found but
    // payGroup is not, id still holds R.id.payGroup and the message ends with that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
