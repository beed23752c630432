/*
 * Holds typed references to the views of one settings menu list row, built either by inflating the
 * row layout or by binding a row view that already exists. inflate hands its root to bind, which
 * requires all five child views and throws on the first one it cannot find, so every field of a
 * finished binding is non-null.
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

import com.veltetra.brainhq.app.R;

public final class SettingsMenuListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView Image;

  @NonNull
  public final TextView Subtitle;

  @NonNull
  public final TextView Title;

  @NonNull
  public final Guideline guideL;

  @NonNull
  public final Guideline guideT;

  /**
   * Reached only from bind once all five lookups have succeeded, so no argument is null here.
   */
  private SettingsMenuListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView Image,
      @NonNull TextView Subtitle, @NonNull TextView Title, @NonNull Guideline guideL,
      @NonNull Guideline guideT) {
    this.rootView = rootView;
    this.Image = Image;
    this.Subtitle = Subtitle;
    this.Title = Title;
    this.guideL = guideL;
    this.guideT = guideT;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsMenuListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsMenuListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the row itself rather than parent, and passing parent still
    // gives the row layout params of the parent's type; when attachToParent is false the caller
    // must add the row itself.
    View root = inflater.inflate(R.layout.settings_menu_list_item, parent, false);
    // A null parent with attachToParent set to true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsMenuListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, Image first; the id variable holds the id of the first view
    // found missing, and that view alone is named in the exception.
    missingId: {
      id = R.id.Image;
      ImageView Image = ViewBindings.findChildViewById(rootView, id);
      if (Image == null) {
        break missingId;
      }

      id = R.id.Subtitle;
      TextView Subtitle = ViewBindings.findChildViewById(rootView, id);
      if (Subtitle == null) {
        break missingId;
      }

      id = R.id.Title;
      TextView Title = ViewBindings.findChildViewById(rootView, id);
      if (Title == null) {
        break missingId;
      }

      id = R.id.guideL;
      Guideline guideL = ViewBindings.findChildViewById(rootView, id);
      if (guideL == null) {
        break missingId;
      }

      id = R.id.guideT;
      Guideline guideT = ViewBindings.findChildViewById(rootView, id);
      if (guideT == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new SettingsMenuListItemBinding((ConstraintLayout) rootView, Image, Subtitle, Title,
          guideL, guideT);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
