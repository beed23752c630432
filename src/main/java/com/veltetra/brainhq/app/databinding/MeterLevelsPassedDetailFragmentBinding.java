/*
 * Gives typed, non-null access to the thirteen views of the meter_levels_passed_detail_fragment
 * layout under a ConstraintLayout root. These are a card background, exit and info buttons, and an
 * info panel with its own background, title, body, scroll box and exit button. The rest are title
 * and time-frame texts, two border views and a ViewPager2. Both inflate overloads end in bind, and
 * bind calls the private constructor only after every view has been found, so a binding never
 * holds a partly resolved tree. The fields are final, so a binding stays tied to the tree it was
 * first bound to.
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

public final class MeterLevelsPassedDetailFragmentBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as a ConstraintLayout so callers can use
   * constraint APIs without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView bg;

  /**
   * Declared as a plain View, so any view class with this id is accepted and only base View
   * methods are available without a cast.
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

  @NonNull
  public final TextView timeFrame;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topBorder;

  /**
   * Only the pager itself is looked up here, and no adapter is attached to it, so the owner must
   * set one before any pages appear.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private MeterLevelsPassedDetailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView bg, @NonNull View bottomBorder, @NonNull ImageButton exit,
      @NonNull ImageButton info, @NonNull View infoBackground, @NonNull TextView infoBody,
      @NonNull ImageButton infoExit, @NonNull ScrollView infoScrollBox,
      @NonNull TextView infoTitle, @NonNull TextView timeFrame, @NonNull TextView title,
      @NonNull View topBorder, @NonNull ViewPager2 viewPager) {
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
    this.timeFrame = timeFrame;
    this.title = title;
    this.topBorder = topBorder;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeterLevelsPassedDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root carries no container layout params and is not attached; the
    // caller adds it to the hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterLevelsPassedDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root for bind rather
    // than the parent. When attachToParent is true, parent must not be null, because addView is
    // then called on it.
    View root = inflater.inflate(R.layout.meter_levels_passed_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeterLevelsPassedDetailFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the view that was missing. The
    // order is fixed: with both infoBody and viewPager absent, the message names infoBody, since
    // it is checked first.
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
      // The generic lookup is cast to ImageButton at this assignment, so a view of another class
      // with this id fails with ClassCastException rather than the missing-view message.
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

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Requires the layout's root to be a ConstraintLayout; otherwise this cast throws
      // ClassCastException.
      return new MeterLevelsPassedDetailFragmentBinding((ConstraintLayout) rootView, bg,
          bottomBorder, exit, info, infoBackground, infoBody, infoExit, infoScrollBox, infoTitle,
          timeFrame, title, topBorder, viewPager);
    }
    // Only reached after a break; the int id is turned into its package-qualified resource name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
