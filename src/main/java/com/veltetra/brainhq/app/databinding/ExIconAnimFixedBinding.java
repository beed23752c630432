/*
 * Holds typed references to the ex_icon_anim_fixed layout, which pairs a Lottie animation view
 * with a static image. bind requires both, looked up as ex_animated then ex_static, and throws a
 * NullPointerException naming the first one absent.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.veltetra.brainhq.app.R;

/**
 * Contains references to child views identified by ID in the corresponding layout file.
 */
@SuppressWarnings("all")
public final class ExIconAnimFixedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as LottieAnimationView, so the Lottie playback API is available on it without a cast.
   */
  @NonNull
  public final LottieAnimationView exAnimated;

  @NonNull
  public final ImageView exStatic;

  private ExIconAnimFixedBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView exAnimated, @NonNull ImageView exStatic) {
    this.rootView = rootView;
    this.exAnimated = exAnimated;
    this.exStatic = exStatic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExIconAnimFixedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExIconAnimFixedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so the method can return it directly and add it to parent only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.ex_icon_anim_fixed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExIconAnimFixedBinding bind(@NonNull View rootView) {
    int id;
    // If ex_animated is missing, id still holds R.id.ex_animated when the block is left, and
    // ex_static is never looked up.
    missingId: {
      id = R.id.ex_animated;
      LottieAnimationView exAnimated = ViewBindings.findChildViewById(rootView, id);
      if (exAnimated == null) {
        break missingId;
      }

      id = R.id.ex_static;
      ImageView exStatic = ViewBindings.findChildViewById(rootView, id);
      if (exStatic == null) {
        break missingId;
      }

      // The ConstraintLayout cast means this binding cannot wrap a root of another type.
      return new ExIconAnimFixedBinding((ConstraintLayout) rootView, exAnimated, exStatic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
