/*
 * Ties the activity_web layout to a binding holding its ProgressBar and WebView. bind looks up
 * progbar first, then webview, and builds the object only when both exist.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltetra.brainhq.app.R;

@SuppressWarnings("all")
public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progbar;

  @NonNull
  public final WebView webview;

  private ActivityWebBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progbar,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.progbar = progbar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's root, not the parent.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a break reaches the code below, id names the
    // first view not found.
    missingId: {
      id = R.id.progbar;
      ProgressBar progbar = ViewBindings.findChildViewById(rootView, id);
      if (progbar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      // Reached only after progbar was found. If both views are absent, the error names progbar.
      if (webview == null) {
        break missingId;
      }

      return new ActivityWebBinding((ConstraintLayout) rootView, progbar, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends in the resource name, e.g. id/webview.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
