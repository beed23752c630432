/*
 * Holds typed references to the exstore_list_card layout: three progress bars, a nested animated
 * icon, name and medal count texts, two guidelines and a background image. inflate builds the
 * tree, and bind resolves nine children by ID in order. The exIcon child is wrapped with
 * ExIconAnimScalableBinding.bind, so its views are reachable as exIcon.exAnimated and
 * exIcon.exStatic. Construction succeeds only when every lookup, nested ones included, finds its
 * view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.veltetra.brainhq.app.R;

/**
 * Contains references to child views identified by ID in the corresponding layout file.
 */
@SuppressWarnings("all")
public final class ExstoreListCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three bars are separate Material progress indicators, each looked up by its own ID, so
   * each can be set on its own.
   */
  @NonNull
  public final LinearProgressIndicator BronzeBar;

  @NonNull
  public final LinearProgressIndicator GoldBar;

  @NonNull
  public final LinearProgressIndicator SilverBar;

  /**
   * A nested binding, not a view; its root is reached through exIcon.getRoot().
   */
  @NonNull
  public final ExIconAnimScalableBinding exIcon;

  @NonNull
  public final TextView exName;

  /**
   * Guideline is a ConstraintLayout helper that draws nothing; holding it here gives access to its
   * position, for example through setGuidelinePercent.
   */
  @NonNull
  public final Guideline guideline37;

  @NonNull
  public final Guideline guideline38;

  @NonNull
  public final TextView medalCount;

  @NonNull
  public final ImageView storeBG;

  private ExstoreListCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearProgressIndicator BronzeBar, @NonNull LinearProgressIndicator GoldBar,
      @NonNull LinearProgressIndicator SilverBar, @NonNull ExIconAnimScalableBinding exIcon,
      @NonNull TextView exName, @NonNull Guideline guideline37, @NonNull Guideline guideline38,
      @NonNull TextView medalCount, @NonNull ImageView storeBG) {
    this.rootView = rootView;
    this.BronzeBar = BronzeBar;
    this.GoldBar = GoldBar;
    this.SilverBar = SilverBar;
    this.exIcon = exIcon;
    this.exName = exName;
    this.guideline37 = guideline37;
    this.guideline38 = guideline38;
    this.medalCount = medalCount;
    this.storeBG = storeBG;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExstoreListCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExstoreListCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; the card is attached to it below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.exstore_list_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExstoreListCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.BronzeBar;
      LinearProgressIndicator BronzeBar = ViewBindings.findChildViewById(rootView, id);
      if (BronzeBar == null) {
        break missingId;
      }

      id = R.id.GoldBar;
      LinearProgressIndicator GoldBar = ViewBindings.findChildViewById(rootView, id);
      if (GoldBar == null) {
        break missingId;
      }

      id = R.id.SilverBar;
      LinearProgressIndicator SilverBar = ViewBindings.findChildViewById(rootView, id);
      if (SilverBar == null) {
        break missingId;
      }

      id = R.id.exIcon;
      View exIcon = ViewBindings.findChildViewById(rootView, id);
      if (exIcon == null) {
        break missingId;
      }
      // ExIconAnimScalableBinding.bind casts this view to ConstraintLayout and requires
      // ex_animated and ex_static inside it; if one is missing, its exception names that ID, and
      // exName and the later views are not checked.
      ExIconAnimScalableBinding binding_exIcon = ExIconAnimScalableBinding.bind(exIcon);

      id = R.id.exName;
      TextView exName = ViewBindings.findChildViewById(rootView, id);
      if (exName == null) {
        break missingId;
      }

      id = R.id.guideline37;
      Guideline guideline37 = ViewBindings.findChildViewById(rootView, id);
      if (guideline37 == null) {
        break missingId;
      }

      id = R.id.guideline38;
      Guideline guideline38 = ViewBindings.findChildViewById(rootView, id);
      if (guideline38 == null) {
        break missingId;
      }

      id = R.id.medalCount;
      TextView medalCount = ViewBindings.findChildViewById(rootView, id);
      if (medalCount == null) {
        break missingId;
      }

      id = R.id.storeBG;
      ImageView storeBG = ViewBindings.findChildViewById(rootView, id);
      if (storeBG == null) {
        break missingId;
      }

      // Every lookup has succeeded here, and the nested binding is stored in place of the raw
      // exIcon view.
      return new ExstoreListCardBinding((ConstraintLayout) rootView, BronzeBar, GoldBar, SilverBar,
          binding_exIcon, exName, guideline37, guideline38, medalCount, storeBG);
    }
    // For example, if medalCount is missing, id holds R.id.medalCount and the message ends with
    // its resource name, such as package:id/medalCount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
