/*
 * Holds typed references to the four TextViews inside R.layout.store_description_fragment, whose
 * root must be a ScrollView. inflate builds the tree and hands it to bind. bind looks up each id
 * in a set order and either constructs the binding with all four views or throws a
 * NullPointerException naming the first id not found.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltetra.brainhq.app.R;

public final class StoreDescriptionFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView benefits;

  @NonNull
  public final TextView benefitsBullets;

  @NonNull
  public final TextView science;

  @NonNull
  public final TextView scienceBehind;

  private StoreDescriptionFragmentBinding(@NonNull ScrollView rootView, @NonNull TextView benefits,
      @NonNull TextView benefitsBullets, @NonNull TextView science,
      @NonNull TextView scienceBehind) {
    this.rootView = rootView;
    this.benefits = benefits;
    this.benefitsBullets = benefitsBullets;
    this.science = science;
    this.scienceBehind = scienceBehind;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreDescriptionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreDescriptionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the ScrollView root needed by bind. Attaching is
    // done afterwards with addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.store_description_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreDescriptionFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.benefits;
      TextView benefits = ViewBindings.findChildViewById(rootView, id);
      if (benefits == null) {
        break missingId;
      }

      id = R.id.benefitsBullets;
      TextView benefitsBullets = ViewBindings.findChildViewById(rootView, id);
      if (benefitsBullets == null) {
        break missingId;
      }

      // Example: if benefits and benefitsBullets are present but science is absent, the break
      // happens with id equal to R.id.science, so the exception names science.
      id = R.id.science;
      TextView science = ViewBindings.findChildViewById(rootView, id);
      if (science == null) {
        break missingId;
      }

      id = R.id.scienceBehind;
      TextView scienceBehind = ViewBindings.findChildViewById(rootView, id);
      if (scienceBehind == null) {
        break missingId;
      }

      // Casting to ScrollView fails with ClassCastException if bind is given a view of another
      // type, even when all four ids were found.
      return new StoreDescriptionFragmentBinding((ScrollView) rootView, benefits, benefitsBullets,
          science, scienceBehind);
    }
    // Only a break reaches here, so id always names a view that was looked up and returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
