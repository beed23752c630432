/*
 * Binds the meter_levels_passed_page layout: an image background plus an included badge, whose
 * root view is wrapped in its own BadgeViewBinding. inflate feeds bind. bind resolves badgeIcon,
 * binds it, then resolves imageBG, and only then builds the instance.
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

import com.veltetra.brainhq.app.R;

public final class MeterLevelsPassedPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a view; the badge's root and children are reached through this
   * object.
   */
  @NonNull
  public final BadgeViewBinding badgeIcon;

  @NonNull
  public final ImageView imageBG;

  private MeterLevelsPassedPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull BadgeViewBinding badgeIcon, @NonNull ImageView imageBG) {
    this.rootView = rootView;
    this.badgeIcon = badgeIcon;
    this.imageBG = imageBG;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeterLevelsPassedPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterLevelsPassedPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root. A true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.meter_levels_passed_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeterLevelsPassedPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.badgeIcon;
      // Looked up as a plain View because it is the root of the included badge layout; the null
      // check below comes first, so BadgeViewBinding.bind is never handed null.
      View badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }
      // This runs before imageBG is checked, so any exception from the nested bind surfaces ahead
      // of a missing imageBG.
      BadgeViewBinding binding_badgeIcon = BadgeViewBinding.bind(badgeIcon);

      id = R.id.imageBG;
      ImageView imageBG = ViewBindings.findChildViewById(rootView, id);
      if (imageBG == null) {
        break missingId;
      }

      return new MeterLevelsPassedPageBinding((ConstraintLayout) rootView, binding_badgeIcon,
          imageBG);
    }
    // id still holds the id of the lookup that broke out of the block; its resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
