/*
 * Binds focusstore_list_fragment, a ConstraintLayout root with a RecyclerView and a topNav child
 * that is itself bound through SettingsTopnavBinding. inflate builds the tree and delegates to
 * bind. bind looks up the RecyclerView first and then topNav, and throws with the resource name of
 * whichever is absent first.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltetra.brainhq.app.R;

/**
 * @noinspection ClassEscapesDefinedScope
 */
public final class FocusstoreListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView RecyclerView;

  @NonNull
  public final SettingsTopnavBinding topNav;

  private FocusstoreListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView RecyclerView, @NonNull SettingsTopnavBinding topNav) {
    this.rootView = rootView;
    this.RecyclerView = RecyclerView;
    this.topNav = topNav;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FocusstoreListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FocusstoreListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.focusstore_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FocusstoreListFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.RecyclerView;
      RecyclerView RecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (RecyclerView == null) {
        break missingId;
      }

      id = R.id.topNav;
      // topNav is located as a generic View and then passed to SettingsTopnavBinding.bind. A
      // failure inside that nested bind is thrown from there and does not pass through this
      // method's missingId block.
      View topNav = ViewBindings.findChildViewById(rootView, id);
      if (topNav == null) {
        break missingId;
      }
      SettingsTopnavBinding binding_topNav = SettingsTopnavBinding.bind(topNav);

      // Built only after both lookups succeed. The root cast requires a ConstraintLayout at the
      // top of the layout.
      return new FocusstoreListFragmentBinding((ConstraintLayout) rootView, RecyclerView,
          binding_topNav);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
