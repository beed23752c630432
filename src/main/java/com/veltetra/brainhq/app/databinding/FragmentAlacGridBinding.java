/*
 * Binds fragment_alac_grid, a ConstraintLayout holding a MaterialButton, a name TextView, an
 * ImageView, the RecyclerView gridList and a ScrollView that contains a message TextView. bind
 * checks the required children in order and throws for the first missing one. divV and guideline
 * are looked up without that check and may stay null. Code that reads those two fields must test
 * for null, since this one binding class serves layouts that lack them.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltetra.brainhq.app.R;

/**
 * @noinspection ClassEscapesDefinedScope
 */
public final class FragmentAlacGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final View div;

  /**
   * Null when the inflated layout has no divV view; bind never rejects its absence.
   */
  @Nullable
  public final View divV;

  @NonNull
  public final TextView exName;

  @NonNull
  public final ImageView exicon;

  @NonNull
  public final RecyclerView gridList;

  /**
   * May be null for the same reason as divV, so any code that positions views against it must
   * check first.
   */
  @Nullable
  public final Guideline guideline;

  @NonNull
  public final ScrollView txtLMContainer;

  @NonNull
  public final TextView txtLevelMessage;

  private FragmentAlacGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton backButton, @NonNull View div, @Nullable View divV,
      @NonNull TextView exName, @NonNull ImageView exicon, @NonNull RecyclerView gridList,
      @Nullable Guideline guideline, @NonNull ScrollView txtLMContainer,
      @NonNull TextView txtLevelMessage) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.div = div;
    this.divV = divV;
    this.exName = exName;
    this.exicon = exicon;
    this.gridList = gridList;
    this.guideline = guideline;
    this.txtLMContainer = txtLMContainer;
    this.txtLevelMessage = txtLevelMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attachment.
   */
  @NonNull
  public static FragmentAlacGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlacGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Asking to attach with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.fragment_alac_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlacGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.div;
      View div = ViewBindings.findChildViewById(rootView, id);
      if (div == null) {
        break missingId;
      }

      // Not present in every layout variant, so it may be null
      View divV = ViewBindings.findChildViewById(rootView, R.id.divV);

      id = R.id.exName;
      TextView exName = ViewBindings.findChildViewById(rootView, id);
      if (exName == null) {
        break missingId;
      }

      id = R.id.exicon;
      ImageView exicon = ViewBindings.findChildViewById(rootView, id);
      if (exicon == null) {
        break missingId;
      }

      id = R.id.gridList;
      RecyclerView gridList = ViewBindings.findChildViewById(rootView, id);
      if (gridList == null) {
        break missingId;
      }

      // Not present in every layout variant, so it may be null
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);

      id = R.id.txtLMContainer;
      ScrollView txtLMContainer = ViewBindings.findChildViewById(rootView, id);
      if (txtLMContainer == null) {
        break missingId;
      }

      id = R.id.txtLevelMessage;
      TextView txtLevelMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtLevelMessage == null) {
        break missingId;
      }

      // divV and guideline pass through as found, possibly null, while every other argument has
      // already been checked to be non-null.
      return new FragmentAlacGridBinding((ConstraintLayout) rootView, backButton, div, divV, exName,
          exicon, gridList, guideline, txtLMContainer, txtLevelMessage);
    }
    // For example, if exicon is absent, id equals R.id.exicon at the break, and the message reads
    // "Missing required view with ID: " followed by that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
