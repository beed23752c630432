/*
 * Ties the activity_upgrade layout to a binding whose upgradeTxt field holds the TextView with id
 * upgrade_txt. inflate creates the views, and bind finds that text view beneath the root.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltetra.brainhq.app.R;

@SuppressWarnings("all")
public final class ActivityUpgradeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView upgradeTxt;

  private ActivityUpgradeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView upgradeTxt) {
    this.rootView = rootView;
    this.upgradeTxt = upgradeTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpgradeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.upgrade_txt;
      // findChildViewById searches each child of the root and its subtree, never the root itself.
      TextView upgradeTxt = ViewBindings.findChildViewById(rootView, id);
      if (upgradeTxt == null) {
        break missingId;
      }

      // The cast fails if the layout's top view is not a ConstraintLayout.
      return new ActivityUpgradeBinding((ConstraintLayout) rootView, upgradeTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: for a layout without upgrade_txt, the message ends with id/upgrade_txt.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
