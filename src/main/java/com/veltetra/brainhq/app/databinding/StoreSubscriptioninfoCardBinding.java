/*
 * Binds R.layout.store_subscriptioninfo_card, whose root is a MaterialCardView, to its seven
 * children: five TextViews and two plain Views, line and spacer. inflate builds the card and calls
 * bind. bind checks each id in a fixed order and throws a NullPointerException naming the first
 * absent one, so every constructed instance has all seven fields non-null.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.veltetra.brainhq.app.R;

public final class StoreSubscriptioninfoCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * line and spacer are typed as View, so the layout may use any view class at those ids without a
   * cast failing.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView monthlyDesc;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView priceDesc;

  @NonNull
  public final TextView priceTotal;

  @NonNull
  public final View spacer;

  @NonNull
  public final TextView title;

  private StoreSubscriptioninfoCardBinding(@NonNull MaterialCardView rootView, @NonNull View line,
      @NonNull TextView monthlyDesc, @NonNull TextView price, @NonNull TextView priceDesc,
      @NonNull TextView priceTotal, @NonNull View spacer, @NonNull TextView title) {
    this.rootView = rootView;
    this.line = line;
    this.monthlyDesc = monthlyDesc;
    this.price = price;
    this.priceDesc = priceDesc;
    this.priceTotal = priceTotal;
    this.spacer = spacer;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreSubscriptioninfoCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the card is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreSubscriptioninfoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the MaterialCardView root that bind casts. Attachment is
    // done afterwards with addView, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.store_subscriptioninfo_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreSubscriptioninfoCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.monthlyDesc;
      TextView monthlyDesc = ViewBindings.findChildViewById(rootView, id);
      if (monthlyDesc == null) {
        break missingId;
      }

      // Example: with line and monthlyDesc found and price absent, the break leaves id at
      // R.id.price, and the exception names price.
      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.priceDesc;
      TextView priceDesc = ViewBindings.findChildViewById(rootView, id);
      if (priceDesc == null) {
        break missingId;
      }

      id = R.id.priceTotal;
      TextView priceTotal = ViewBindings.findChildViewById(rootView, id);
      if (priceTotal == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // title is the last check; only when it passes is the binding constructed.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the given root to be a MaterialCardView. Any other type throws
      // ClassCastException here, after all seven lookups have passed.
      return new StoreSubscriptioninfoCardBinding((MaterialCardView) rootView, line, monthlyDesc,
          price, priceDesc, priceTotal, spacer, title);
    }
    // Only a break reaches this point, so id names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
