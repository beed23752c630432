/*
 * Binds the privacy page layout, which holds a web view and a text view, each inside its own
 * scroll container, plus a circular progress indicator. inflate builds the tree and hands its root
 * to bind. bind requires all five views and throws on the first one missing, naming it by resource
 * name. An instance therefore exists only with every field set.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.veltetra.brainhq.app.R;

/**
 * All fields are final references taken once in bind and kept for the binding's lifetime.
 */
public final class SettingsPrivacyPageFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView legalView;

  @NonNull
  public final CircularProgressIndicator progressCircular;

  @NonNull
  public final TextView subscriptionText;

  @NonNull
  public final ScrollView textScroll;

  @NonNull
  public final ScrollView webScroll;

  /**
   * Private; bind is the only caller, and it calls only after every lookup returns a view.
   */
  private SettingsPrivacyPageFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView legalView, @NonNull CircularProgressIndicator progressCircular,
      @NonNull TextView subscriptionText, @NonNull ScrollView textScroll,
      @NonNull ScrollView webScroll) {
    this.rootView = rootView;
    this.legalView = legalView;
    this.progressCircular = progressCircular;
    this.subscriptionText = subscriptionText;
    this.textScroll = textScroll;
    this.webScroll = webScroll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsPrivacyPageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsPrivacyPageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params while false keeps the inflated root as the return
    // value; attaching happens below.
    View root = inflater.inflate(R.layout.settings_privacy_page_fragment, parent, false);
    // attachToParent set to true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsPrivacyPageFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id variable carries the id of the current lookup, so a break leaves it on the first
    // missing view in field order.
    missingId: {
      id = R.id.legalView;
      WebView legalView = ViewBindings.findChildViewById(rootView, id);
      if (legalView == null) {
        break missingId;
      }

      // This id comes from the androidx.appcompat R class rather than the app's own, so the
      // indicator in the layout must use that same id, or this lookup returns null and bind
      // throws.
      id = androidx.appcompat.R.id.progress_circular;
      CircularProgressIndicator progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.subscriptionText;
      TextView subscriptionText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionText == null) {
        break missingId;
      }

      id = R.id.textScroll;
      ScrollView textScroll = ViewBindings.findChildViewById(rootView, id);
      if (textScroll == null) {
        break missingId;
      }

      id = R.id.webScroll;
      ScrollView webScroll = ViewBindings.findChildViewById(rootView, id);
      if (webScroll == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new SettingsPrivacyPageFragmentBinding((ConstraintLayout) rootView, legalView,
          progressCircular, subscriptionText, textScroll, webScroll);
    }
    // Reached only through a break; the resource name replaces the raw integer id in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
