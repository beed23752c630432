/*
 * Binds the toolbar_store layout, whose root view is itself the Toolbar. For that reason
 * toolbarStore and getRoot return the same object, and bind does no child lookup at all.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.veltetra.brainhq.app.R;

public final class ToolbarStoreBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar toolbarStore;

  private ToolbarStoreBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbarStore) {
    this.rootView = rootView;
    this.toolbarStore = toolbarStore;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; when attachToParent is true, the parent must be non-null for the
    // addView call below.
    View root = inflater.inflate(R.layout.toolbar_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarStoreBinding bind(@NonNull View rootView) {
    // No lookup touches rootView before the cast, so this check is what turns a null argument into
    // a NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a Toolbar.
    Toolbar toolbarStore = (Toolbar) rootView;

    return new ToolbarStoreBinding((Toolbar) rootView, toolbarStore);
  }
}
