/*
 * Binds R.layout.day_view, exposing an ImageView named circle and a TextView named day under a
 * ConstraintLayout root. inflate builds the hierarchy and hands it to bind. bind requires both
 * children and otherwise throws a NullPointerException naming the missing id, so a returned
 * binding never has a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltetra.brainhq.app.R;

public final class DayViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView circle;

  @NonNull
  public final TextView day;

  private DayViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView circle,
      @NonNull TextView day) {
    this.rootView = rootView;
    this.circle = circle;
    this.day = day;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DayViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; attaching is a separate addView call made when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.day_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DayViewBinding bind(@NonNull View rootView) {
    int id;
    // circle is checked before day; if both are absent, id still holds R.id.circle at the break,
    // so the message names circle.
    missingId: {
      id = R.id.circle;
      ImageView circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if day_view's top-level view is not a
      // ConstraintLayout.
      return new DayViewBinding((ConstraintLayout) rootView, circle, day);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
