/*
 * Holds typed references to the exstore_list_hist layout: a title text and a RecyclerView under a
 * ConstraintLayout root. bind resolves Title and then recyclerView. It builds the binding only
 * when both are found and otherwise throws with the resource name of the first missing ID.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltetra.brainhq.app.R;

/**
 * Contains references to child views identified by ID in the corresponding layout file.
 */
@SuppressWarnings("all")
public final class ExstoreListHistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView Title;

  /**
   * Lowercase here, unlike the RecyclerView field in ExstoreListFragmentBinding, matching this
   * layout's own ID R.id.recyclerView.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private ExstoreListHistBinding(@NonNull ConstraintLayout rootView, @NonNull TextView Title,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.Title = Title;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExstoreListHistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExstoreListHistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null when attachToParent is false; the root is inflated detached either way.
    View root = inflater.inflate(R.layout.exstore_list_hist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExstoreListHistBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the ID just searched, which the code
    // after the block reports.
    missingId: {
      id = R.id.Title;
      TextView Title = ViewBindings.findChildViewById(rootView, id);
      if (Title == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ExstoreListHistBinding((ConstraintLayout) rootView, Title, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
