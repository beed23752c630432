/*
 * Holds references to the views of the activity_splash layout: a version text, a progress
 * indicator, a ConstraintLayout Group and two images. inflate builds the tree and hands its root
 * to bind. bind resolves each view by id in field order, stops at the first missing one and throws
 * a NullPointerException naming it. The root ConstraintLayout is reached through getRoot.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltetra.brainhq.app.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final ProgressBar ctrlActivityIndicator;

  /**
   * ConstraintLayout applies this Group's visibility to every view it references, so hiding group1
   * hides those members together.
   */
  @NonNull
  public final Group group1;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appVersion,
      @NonNull ProgressBar ctrlActivityIndicator, @NonNull Group group1,
      @NonNull ImageView imageView, @NonNull ImageView imageView2) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.ctrlActivityIndicator = ctrlActivityIndicator;
    this.group1 = group1;
    this.imageView = imageView;
    this.imageView2 = imageView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the layout's own top view; when attachToParent is
    // true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.appVersion;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.ctrlActivityIndicator;
      ProgressBar ctrlActivityIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ctrlActivityIndicator == null) {
        break missingId;
      }

      id = R.id.group1;
      Group group1 = ViewBindings.findChildViewById(rootView, id);
      if (group1 == null) {
        break missingId;
      }

      // The ids imageView and imageView2 are also looked up by the activity_launch binding. Each
      // binding searches only under its own root, so the shared ids do not clash.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five lookups have succeeded.
      return new ActivitySplashBinding((ConstraintLayout) rootView, appVersion,
          ctrlActivityIndicator, group1, imageView, imageView2);
    }
    // Converts the id of the failed lookup to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
