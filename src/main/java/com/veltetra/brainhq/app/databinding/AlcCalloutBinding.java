/*
 * Binds the alc_callout layout to a binding holding two TextViews, Desc and title, and two
 * ImageViews, fallingIcon and standingIcon. bind looks them up in that order beneath the
 * ConstraintLayout root and builds the object only when all four exist. inflate creates the views
 * and then calls bind.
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

@SuppressWarnings("all")
public final class AlcCalloutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView Desc;

  @NonNull
  public final ImageView fallingIcon;

  @NonNull
  public final ImageView standingIcon;

  @NonNull
  public final TextView title;

  private AlcCalloutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView Desc,
      @NonNull ImageView fallingIcon, @NonNull ImageView standingIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.Desc = Desc;
    this.fallingIcon = fallingIcon;
    this.standingIcon = standingIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlcCalloutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlcCalloutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root rather than the parent, which bind needs for
    // its cast.
    View root = inflater.inflate(R.layout.alc_callout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlcCalloutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first. The first null breaks out, so id names the missing view.
    missingId: {
      id = R.id.Desc;
      TextView Desc = ViewBindings.findChildViewById(rootView, id);
      if (Desc == null) {
        break missingId;
      }

      id = R.id.fallingIcon;
      // If both fallingIcon and title are absent, only fallingIcon is reported, since it is looked
      // up first.
      ImageView fallingIcon = ViewBindings.findChildViewById(rootView, id);
      if (fallingIcon == null) {
        break missingId;
      }

      id = R.id.standingIcon;
      ImageView standingIcon = ViewBindings.findChildViewById(rootView, id);
      if (standingIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast fails when the layout's top view is not a ConstraintLayout.
      return new AlcCalloutBinding((ConstraintLayout) rootView, Desc, fallingIcon, standingIcon,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resource name, e.g. id/standingIcon.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
