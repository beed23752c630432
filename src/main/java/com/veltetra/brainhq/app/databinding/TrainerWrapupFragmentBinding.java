/*
 * Wraps the views of the trainer_wrapup_fragment layout in one object with a typed field per child
 * view, so callers reach them without their own lookups. Either inflate overload builds the view
 * tree and hands its root to bind. bind finds each of the eleven required children by ID and calls
 * the private constructor only when all are present. If any is absent, bind throws a
 * NullPointerException naming the first missing ID in lookup order, so a layout edit that drops or
 * renames a view fails at binding time rather than later.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.veltetra.brainhq.app.R;

public final class TrainerWrapupFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 calloutPager;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final View colorPatch;

  @NonNull
  public final Button cta;

  @NonNull
  public final Guideline guideBO;

  @NonNull
  public final Guideline guideMid;

  @NonNull
  public final ImageView headerBG;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final ProgressBar progressArc;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView secondaryText;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every field; the
   * fields are final and keep those references for the object's life.
   */
  private TrainerWrapupFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 calloutPager, @NonNull MaterialCardView card, @NonNull View colorPatch,
      @NonNull Button cta, @NonNull Guideline guideBO, @NonNull Guideline guideMid,
      @NonNull ImageView headerBG, @NonNull TextView primaryText, @NonNull ProgressBar progressArc,
      @NonNull RecyclerView recyclerView, @NonNull TextView secondaryText) {
    this.rootView = rootView;
    this.calloutPager = calloutPager;
    this.card = card;
    this.colorPatch = colorPatch;
    this.cta = cta;
    this.guideBO = guideBO;
    this.guideMid = guideMid;
    this.headerBG = headerBG;
    this.primaryText = primaryText;
    this.progressArc = progressArc;
    this.recyclerView = recyclerView;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The same root that bind received, typed as ConstraintLayout because bind casts it.
    return rootView;
  }

  @NonNull
  public static TrainerWrapupFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root XML's layout parameters are not turned into LayoutParams and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrainerWrapupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when the caller asks to attach: here the parent only
    // supplies layout parameters, and attaching is done by addView below. When attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.trainer_wrapup_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrainerWrapupFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by ID.
    int id;
    // Labeled block: every failed lookup breaks out to the error path below, skipping the return,
    // while id still holds the ID that failed.
    missingId: {
      // id is set before each lookup so the error path reports exactly the view that was not
      // found; lookups run in this fixed order, so with two views missing only the first is named.
      id = R.id.calloutPager;
      ViewPager2 calloutPager = ViewBindings.findChildViewById(rootView, id);
      if (calloutPager == null) {
        break missingId;
      }

      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.colorPatch;
      View colorPatch = ViewBindings.findChildViewById(rootView, id);
      if (colorPatch == null) {
        break missingId;
      }

      id = R.id.cta;
      Button cta = ViewBindings.findChildViewById(rootView, id);
      if (cta == null) {
        break missingId;
      }

      id = R.id.guideBO;
      Guideline guideBO = ViewBindings.findChildViewById(rootView, id);
      if (guideBO == null) {
        break missingId;
      }

      id = R.id.guideMid;
      Guideline guideMid = ViewBindings.findChildViewById(rootView, id);
      if (guideMid == null) {
        break missingId;
      }

      id = R.id.headerBG;
      ImageView headerBG = ViewBindings.findChildViewById(rootView, id);
      if (headerBG == null) {
        break missingId;
      }

      id = R.id.primaryText;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.progressArc;
      ProgressBar progressArc = ViewBindings.findChildViewById(rootView, id);
      if (progressArc == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.secondaryText;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // given root is not a ConstraintLayout.
      return new TrainerWrapupFragmentBinding((ConstraintLayout) rootView, calloutPager, card,
          colorPatch, cta, guideBO, guideMid, headerBG, primaryText, progressArc, recyclerView,
          secondaryText);
    }
    // getResourceName yields the full package:type/entry name of the failed ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
