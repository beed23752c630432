/*
 * Binds the meter star detail layout to typed fields, so callers reach its fourteen child views
 * without repeated lookups. Either inflate overload loads the layout and passes its root to bind.
 * bind finds each child by id in a fixed order and stops at the first one that is absent;
 * otherwise it hands all of them to the private constructor. Since bind is the only path to an
 * instance, every field is non-null once an object exists, and getRoot returns the same view bind
 * received.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.veltetra.brainhq.app.R;

public final class MeterStarDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView bg;

  @NonNull
  public final View bottomBorder;

  /**
   * A ConstraintLayout helper that holds no content, yet bind still fails if the layout lacks a
   * view with this id.
   */
  @NonNull
  public final Guideline center;

  @NonNull
  public final ImageButton exit;

  @NonNull
  public final ImageButton info;

  @NonNull
  public final View infoBackground;

  @NonNull
  public final TextView infoBody;

  @NonNull
  public final ImageButton infoExit;

  @NonNull
  public final ScrollView infoScrollBox;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView timeFrame;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topBorder;

  /**
   * Private, so instances come only from bind, which has already checked each argument against
   * null; nothing is checked again here.
   */
  private MeterStarDetailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView bg, @NonNull View bottomBorder, @NonNull Guideline center,
      @NonNull ImageButton exit, @NonNull ImageButton info, @NonNull View infoBackground,
      @NonNull TextView infoBody, @NonNull ImageButton infoExit, @NonNull ScrollView infoScrollBox,
      @NonNull TextView infoTitle, @NonNull RecyclerView recyclerView, @NonNull TextView timeFrame,
      @NonNull TextView title, @NonNull View topBorder) {
    this.rootView = rootView;
    this.bg = bg;
    this.bottomBorder = bottomBorder;
    this.center = center;
    this.exit = exit;
    this.info = info;
    this.infoBackground = infoBackground;
    this.infoBody = infoBody;
    this.infoExit = infoExit;
    this.infoScrollBox = infoScrollBox;
    this.infoTitle = infoTitle;
    this.recyclerView = recyclerView;
    this.timeFrame = timeFrame;
    this.title = title;
    this.topBorder = topBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeterStarDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterStarDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true the inflater would return parent rather
    // than this layout's root, and bind would search the wrong view. parent is still passed so the
    // root's layout params are built for that container.
    View root = inflater.inflate(R.layout.meter_star_detail_fragment, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeterStarDetailFragmentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // A break out of this labeled block skips the return and leaves id at the view that failed.
    // Only the first absent view is reported, and the views after it are never looked up.
    missingId: {
      id = R.id.bg;
      MaterialCardView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bottomBorder;
      View bottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorder == null) {
        break missingId;
      }

      id = R.id.center;
      Guideline center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.exit;
      ImageButton exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.info;
      ImageButton info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.infoBackground;
      View infoBackground = ViewBindings.findChildViewById(rootView, id);
      if (infoBackground == null) {
        break missingId;
      }

      id = R.id.infoBody;
      TextView infoBody = ViewBindings.findChildViewById(rootView, id);
      if (infoBody == null) {
        break missingId;
      }

      id = R.id.infoExit;
      ImageButton infoExit = ViewBindings.findChildViewById(rootView, id);
      if (infoExit == null) {
        break missingId;
      }

      id = R.id.infoScrollBox;
      ScrollView infoScrollBox = ViewBindings.findChildViewById(rootView, id);
      if (infoScrollBox == null) {
        break missingId;
      }

      id = R.id.infoTitle;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.timeFrame;
      TextView timeFrame = ViewBindings.findChildViewById(rootView, id);
      if (timeFrame == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topBorder;
      View topBorder = ViewBindings.findChildViewById(rootView, id);
      if (topBorder == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast requires the bound root to be a
      // ConstraintLayout, otherwise it throws ClassCastException.
      return new MeterStarDetailFragmentBinding((ConstraintLayout) rootView, bg, bottomBorder,
          center, exit, info, infoBackground, infoBody, infoExit, infoScrollBox, infoTitle,
          recyclerView, timeFrame, title, topBorder);
    }
    // getResourceName returns the "package:type/entry" form, so an absent infoBody yields "Missing
    // required view with ID: <package>:id/infoBody".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
