/*
 * Binds the meter star detail list-item layout to four typed fields, one of them the app's
 * StarBarView. inflate loads the layout and calls bind, which looks up custom, guideline, text and
 * thing in that order. It throws on the first one that is absent; otherwise it builds the binding
 * through the private constructor, so no field of a returned instance is null.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltetra.brainhq.app.R;
import com.veltetra.brainhq.dashboard.meterFragments.detailFragments.customViews.StarBarView;

public final class MeterStarDetailRecyclerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StarBarView custom;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView text;

  @NonNull
  public final View thing;

  /**
   * Called only from bind, after all four views were checked against null.
   */
  private MeterStarDetailRecyclerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull StarBarView custom, @NonNull Guideline guideline, @NonNull TextView text,
      @NonNull View thing) {
    this.rootView = rootView;
    this.custom = custom;
    this.guideline = guideline;
    this.text = text;
    this.thing = thing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeterStarDetailRecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterStarDetailRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the item's own root rather than parent; attachment
    // happens below, and only when it is requested.
    View root = inflater.inflate(R.layout.meter_star_detail_recycler_item, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeterStarDetailRecyclerItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // For example, if text is absent, custom and guideline are found, id ends at R.id.text, and
    // thing is never looked up.
    missingId: {
      id = R.id.custom;
      StarBarView custom = ViewBindings.findChildViewById(rootView, id);
      if (custom == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.thing;
      View thing = ViewBindings.findChildViewById(rootView, id);
      if (thing == null) {
        break missingId;
      }

      // All four lookups succeeded; the root must be a ConstraintLayout for this cast to pass.
      return new MeterStarDetailRecyclerItemBinding((ConstraintLayout) rootView, custom, guideline,
          text, thing);
    }
    // An absent thing, for example, is reported as "<package>:id/thing".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
