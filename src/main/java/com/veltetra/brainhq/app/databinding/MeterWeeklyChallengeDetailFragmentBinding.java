/*
 * Binds the weekly challenge detail layout to typed fields, so callers reach its fifteen child
 * views without repeated lookups. Either inflate overload loads the layout and passes its root to
 * bind. bind finds each child by id in a fixed order, throws an exception naming the first absent
 * one, and otherwise passes all fifteen to the private constructor. Because bind is the only way
 * to get an instance, every field of a returned object is non-null. getRoot hands back the same
 * view bind received, typed as ConstraintLayout.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.veltetra.brainhq.app.R;

public final class MeterWeeklyChallengeDetailFragmentBinding implements ViewBinding {
  /**
   * Private and exposed only via getRoot; it is the view given to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView bg;

  @NonNull
  public final View bottomBorder;

  @NonNull
  public final ImageButton exit;

  @NonNull
  public final ImageView image;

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
  public final TextView primaryText;

  /**
   * The view under id progressArc must be a ProgressBar or a subclass, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final ProgressBar progressArc;

  @NonNull
  public final TextView timeFrame;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topBorder;

  /**
   * Private, so the only caller is bind, which has already checked each argument against null.
   */
  private MeterWeeklyChallengeDetailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView bg, @NonNull View bottomBorder, @NonNull ImageButton exit,
      @NonNull ImageView image, @NonNull ImageButton info, @NonNull View infoBackground,
      @NonNull TextView infoBody, @NonNull ImageButton infoExit, @NonNull ScrollView infoScrollBox,
      @NonNull TextView infoTitle, @NonNull TextView primaryText, @NonNull ProgressBar progressArc,
      @NonNull TextView timeFrame, @NonNull TextView title, @NonNull View topBorder) {
    this.rootView = rootView;
    this.bg = bg;
    this.bottomBorder = bottomBorder;
    this.exit = exit;
    this.image = image;
    this.info = info;
    this.infoBackground = infoBackground;
    this.infoBody = infoBody;
    this.infoExit = infoExit;
    this.infoScrollBox = infoScrollBox;
    this.infoTitle = infoTitle;
    this.primaryText = primaryText;
    this.progressArc = progressArc;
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
  public static MeterWeeklyChallengeDetailFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterWeeklyChallengeDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true the inflater would return parent
    // instead of this layout's root, and bind would search the wrong view. parent is still passed
    // so the root's layout params suit that container.
    View root = inflater.inflate(R.layout.meter_weekly_challenge_detail_fragment, parent, false);
    // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeterWeeklyChallengeDetailFragmentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // A break skips the return with id still set to the failing lookup. For example, if
    // progressArc is absent, the eleven lookups before it succeed, id equals R.id.progressArc, and
    // timeFrame, title and topBorder are never looked up.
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

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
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

      // Reached only when all fifteen views were found; the root must be a ConstraintLayout,
      // otherwise this cast throws ClassCastException.
      return new MeterWeeklyChallengeDetailFragmentBinding((ConstraintLayout) rootView, bg,
          bottomBorder, exit, image, info, infoBackground, infoBody, infoExit, infoScrollBox,
          infoTitle, primaryText, progressArc, timeFrame, title, topBorder);
    }
    // getResourceName gives the "package:type/entry" form, so an absent progressArc is reported as
    // "<package>:id/progressArc".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
