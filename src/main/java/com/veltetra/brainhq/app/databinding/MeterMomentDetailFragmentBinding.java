/*
 * Binds the meter_moment_detail_fragment layout: a card background, top and bottom borders, exit
 * and info buttons, a time frame and title, the moment detail pager, and a set of info views with
 * their own exit button. inflate builds the tree and bind resolves all thirteen required children
 * before it builds the binding. If any one is missing, no binding is returned and a
 * NullPointerException names it. Fields are final and public, so owners change the views
 * themselves but cannot swap references after bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.veltetra.brainhq.app.R;

public final class MeterMomentDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView bg;

  /**
   * Typed as plain View, so any view class at this id is accepted. The same holds for
   * infoBackground and topBorder.
   */
  @NonNull
  public final View bottomBorder;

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

  /**
   * The pager view itself. Its adapter and pages are set up by whoever holds this binding, not
   * here.
   */
  @NonNull
  public final ViewPager2 momentDetailPager;

  @NonNull
  public final TextView timeFrame;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topBorder;

  /**
   * Reachable only from bind, after every lookup has returned non-null.
   */
  private MeterMomentDetailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView bg, @NonNull View bottomBorder, @NonNull ImageButton exit,
      @NonNull ImageButton info, @NonNull View infoBackground, @NonNull TextView infoBody,
      @NonNull ImageButton infoExit, @NonNull ScrollView infoScrollBox,
      @NonNull TextView infoTitle, @NonNull ViewPager2 momentDetailPager,
      @NonNull TextView timeFrame, @NonNull TextView title, @NonNull View topBorder) {
    this.rootView = rootView;
    this.bg = bg;
    this.bottomBorder = bottomBorder;
    this.exit = exit;
    this.info = info;
    this.infoBackground = infoBackground;
    this.infoBody = infoBody;
    this.infoExit = infoExit;
    this.infoScrollBox = infoScrollBox;
    this.infoTitle = infoTitle;
    this.momentDetailPager = momentDetailPager;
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
  public static MeterMomentDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterMomentDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent for layout parameters but never attached by the inflater.
    // Adding it is left to the attachToParent check, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.meter_moment_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeterMomentDetailFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records the id and then searches the tree below rootView. The generic return type
    // is cast to the local variable's type on assignment. So a view that exists but has the wrong
    // class throws ClassCastException, not the missing-view error. Order decides which id is
    // reported. For example, if both infoBody and title are absent, infoBody is reported because
    // it is searched sixth, well before title.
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

      id = R.id.momentDetailPager;
      ViewPager2 momentDetailPager = ViewBindings.findChildViewById(rootView, id);
      if (momentDetailPager == null) {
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

      // The cast assumes the layout's top element is a ConstraintLayout. Any other root type fails
      // here even though all thirteen children were found.
      return new MeterMomentDetailFragmentBinding((ConstraintLayout) rootView, bg, bottomBorder,
          exit, info, infoBackground, infoBody, infoExit, infoScrollBox, infoTitle,
          momentDetailPager, timeFrame, title, topBorder);
    }
    // Reached only through a break, so id holds the failed lookup's id. getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
