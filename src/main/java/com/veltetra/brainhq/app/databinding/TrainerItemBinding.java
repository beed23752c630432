/*
 * Binds the trainer_item layout: a ConstraintLayout root holding one ImageView, trnExIcon, and two
 * TextViews, trnPrimary and trnSecondary. inflate inflates the layout and passes its root to bind.
 * bind looks up the three ids in that order and throws at the first absent one. As a result, the
 * constructor only ever receives non-null views.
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

public final class TrainerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView trnExIcon;

  @NonNull
  public final TextView trnPrimary;

  @NonNull
  public final TextView trnSecondary;

  private TrainerItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView trnExIcon,
      @NonNull TextView trnPrimary, @NonNull TextView trnSecondary) {
    this.rootView = rootView;
    this.trnExIcon = trnExIcon;
    this.trnPrimary = trnPrimary;
    this.trnSecondary = trnSecondary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrainerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrainerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true, addView below attaches the root,
    // and it needs a non-null parent.
    View root = inflater.inflate(R.layout.trainer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrainerItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If trnExIcon is found but trnPrimary is not, the break leaves id as R.id.trnPrimary, and
    // trnSecondary is never looked up.
    missingId: {
      id = R.id.trnExIcon;
      ImageView trnExIcon = ViewBindings.findChildViewById(rootView, id);
      if (trnExIcon == null) {
        break missingId;
      }

      id = R.id.trnPrimary;
      TextView trnPrimary = ViewBindings.findChildViewById(rootView, id);
      if (trnPrimary == null) {
        break missingId;
      }

      id = R.id.trnSecondary;
      TextView trnSecondary = ViewBindings.findChildViewById(rootView, id);
      if (trnSecondary == null) {
        break missingId;
      }

      // Reached only with all three views found. The root cast here throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new TrainerItemBinding((ConstraintLayout) rootView, trnExIcon, trnPrimary,
          trnSecondary);
    }
    // The message carries the id's resource name rather than the raw integer, and getResourceName
    // throws Resources.NotFoundException for an id without a name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
