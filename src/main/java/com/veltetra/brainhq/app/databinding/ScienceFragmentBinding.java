/*
 * Binds the science_fragment layout, whose root is a ConstraintLayout holding one RecyclerView
 * with the id RecyclerView. Both inflate overloads end in bind, which looks the list up by id and
 * wraps the root and the list together. getRoot hands that root to the fragment to show.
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

@SuppressWarnings("all")
public final class ScienceFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView RecyclerView;

  private ScienceFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView RecyclerView) {
    this.rootView = rootView;
    this.RecyclerView = RecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScienceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScienceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout parameters; the view is
    // added by hand only when the caller asks for it.
    View root = inflater.inflate(R.layout.science_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScienceFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labelled block skips the return and reaches the exception that names the
    // missing id.
    missingId: {
      id = R.id.RecyclerView;
      RecyclerView RecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (RecyclerView == null) {
        break missingId;
      }

      // The cast throws when rootView is not a ConstraintLayout.
      return new ScienceFragmentBinding((ConstraintLayout) rootView, RecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
