/*
 * Binds the activity_auth layout to typed fields. inflate creates the view tree and passes it to
 * bind, which looks up each child by ID. bind requires authBackgroundBtm, auth_content,
 * loadingAnim and modal_content, and leaves authBackgroundTop, authForeground and authMidline null
 * when absent. The root itself serves as authBaseLayout. A missing required view ends in a
 * NullPointerException naming its resource.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltetra.brainhq.app.R;

public final class ActivityAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView authBackgroundBtm;

  @Nullable
  public final ImageView authBackgroundTop;

  @NonNull
  public final ConstraintLayout authBaseLayout;

  @NonNull
  public final ConstraintLayout authContent;

  @Nullable
  public final ImageView authForeground;

  @Nullable
  public final ImageView authMidline;

  @NonNull
  public final ProgressBar loadingAnim;

  @NonNull
  public final ConstraintLayout modalContent;

  /**
   * Private, so instances come only from bind, after the required views have been checked.
   */
  private ActivityAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView authBackgroundBtm, @Nullable ImageView authBackgroundTop,
      @NonNull ConstraintLayout authBaseLayout, @NonNull ConstraintLayout authContent,
      @Nullable ImageView authForeground, @Nullable ImageView authMidline,
      @NonNull ProgressBar loadingAnim, @NonNull ConstraintLayout modalContent) {
    this.rootView = rootView;
    this.authBackgroundBtm = authBackgroundBtm;
    this.authBackgroundTop = authBackgroundTop;
    this.authBaseLayout = authBaseLayout;
    this.authContent = authContent;
    this.authForeground = authForeground;
    this.authMidline = authMidline;
    this.loadingAnim = loadingAnim;
    this.modalContent = modalContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand afterwards, so parent must be non-null
    // whenever attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthBinding bind(@NonNull View rootView) {
    int id;
    // Each break jumps past the return to the throw below. Only the required lookups assign id, so
    // at that point it holds the ID of the first required view found missing, in check order.
    missingId: {
      id = R.id.authBackgroundBtm;
      ImageView authBackgroundBtm = ViewBindings.findChildViewById(rootView, id);
      if (authBackgroundBtm == null) {
        break missingId;
      }

      ImageView authBackgroundTop = ViewBindings.findChildViewById(rootView, R.id.authBackgroundTop);

      // The inflated root must be a ConstraintLayout, or this cast throws ClassCastException. The
      // same object is also stored as rootView.
      ConstraintLayout authBaseLayout = (ConstraintLayout) rootView;

      id = R.id.auth_content;
      ConstraintLayout authContent = ViewBindings.findChildViewById(rootView, id);
      if (authContent == null) {
        break missingId;
      }

      ImageView authForeground = ViewBindings.findChildViewById(rootView, R.id.authForeground);

      ImageView authMidline = ViewBindings.findChildViewById(rootView, R.id.authMidline);

      id = R.id.loadingAnim;
      ProgressBar loadingAnim = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnim == null) {
        break missingId;
      }

      id = R.id.modal_content;
      ConstraintLayout modalContent = ViewBindings.findChildViewById(rootView, id);
      if (modalContent == null) {
        break missingId;
      }

      return new ActivityAuthBinding((ConstraintLayout) rootView, authBackgroundBtm,
          authBackgroundTop, authBaseLayout, authContent, authForeground, authMidline, loadingAnim,
          modalContent);
    }
    // Gives the full resource name, e.g. "com.veltetra.brainhq.app:id/auth_content" when
    // auth_content is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
