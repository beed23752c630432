/*
 * Gives typed, non-null access to the fourteen views of the meter_locked_detail_fragment layout
 * under a ConstraintLayout root. These are a card background, exit and info buttons, and an info
 * panel with its background, title, body, scroll box and exit button. The rest are a second scroll
 * view with its text, time and title texts, and two border views. The inflate overloads lead to
 * bind. bind resolves the ids in field order and calls the private constructor only when all
 * fourteen are found, otherwise it throws, naming the first absent id.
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

import com.google.android.material.card.MaterialCardView;
import com.veltetra.brainhq.app.R;

public final class MeterLockedDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView bg;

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
   * Separate from infoScrollBox: the two ScrollViews have different ids, and bind requires both.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * Bound independently of scrollView; nothing here checks that this text view sits inside that
   * scroll view.
   */
  @NonNull
  public final TextView textScroll;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topBorder;

  private MeterLockedDetailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView bg, @NonNull View bottomBorder, @NonNull ImageButton exit,
      @NonNull ImageButton info, @NonNull View infoBackground, @NonNull TextView infoBody,
      @NonNull ImageButton infoExit, @NonNull ScrollView infoScrollBox,
      @NonNull TextView infoTitle, @NonNull ScrollView scrollView, @NonNull TextView textScroll,
      @NonNull TextView time, @NonNull TextView title, @NonNull View topBorder) {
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
    this.scrollView = scrollView;
    this.textScroll = textScroll;
    this.time = time;
    this.title = title;
    this.topBorder = topBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeterLockedDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means no container layout params and no attachment; the caller must place
    // getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterLockedDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the result is always this layout's root. The parent only
    // informs layout params, and it must be non-null when attachToParent is true, since addView is
    // then called on it.
    View root = inflater.inflate(R.layout.meter_locked_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeterLockedDetailFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it at the failed id. Order matters
    // for the report: with both scrollView and topBorder missing, scrollView is named, because it
    // is checked earlier.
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

      id = R.id.scrollView;
      // The generic result is cast to ScrollView here, so a view of another class with this id
      // raises ClassCastException rather than the missing-view error.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textScroll;
      TextView textScroll = ViewBindings.findChildViewById(rootView, id);
      if (textScroll == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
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

      // The root must be a ConstraintLayout for this cast to succeed; the same root is what
      // getRoot later returns.
      return new MeterLockedDetailFragmentBinding((ConstraintLayout) rootView, bg, bottomBorder,
          exit, info, infoBackground, infoBody, infoExit, infoScrollBox, infoTitle, scrollView,
          textScroll, time, title, topBorder);
    }
    // Reached only after a break. The int id becomes a package:id/name string so the message
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
