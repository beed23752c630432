/*
 * Gives typed access to the four views of the meter_levels_passed_detail_page layout under a
 * ConstraintLayout root: a guideline, an image, a text view and a LevelsPassedBoxesView. inflate
 * creates the tree and passes it to bind. bind resolves each id in turn and builds the binding
 * only when all four are present; otherwise it throws, naming the first id it could not find.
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
import com.veltetra.brainhq.dashboard.meterFragments.detailFragments.customViews.LevelsPassedBoxesView;

public final class MeterLevelsPassedDetailPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideLI;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  @NonNull
  public final LevelsPassedBoxesView wsLevels;

  private MeterLevelsPassedDetailPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLI, @NonNull ImageView image, @NonNull TextView text,
      @NonNull LevelsPassedBoxesView wsLevels) {
    this.rootView = rootView;
    this.guideLI = guideLI;
    this.image = image;
    this.text = text;
    this.wsLevels = wsLevels;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeterLevelsPassedDetailPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterLevelsPassedDetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; attaching is done separately below, and a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.meter_levels_passed_detail_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeterLevelsPassedDetailPageBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id currently being looked up. For example, if image is the first absent
    // view, the break leaves id as R.id.image, and that is the name reported.
    missingId: {
      id = R.id.guideLI;
      Guideline guideLI = ViewBindings.findChildViewById(rootView, id);
      if (guideLI == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.wsLevels;
      // The generic result is cast to LevelsPassedBoxesView at this assignment, so a view of
      // another class with this id throws ClassCastException instead of reaching the missing-view
      // path.
      LevelsPassedBoxesView wsLevels = ViewBindings.findChildViewById(rootView, id);
      if (wsLevels == null) {
        break missingId;
      }

      // Casting the root requires the layout to have a ConstraintLayout at its top.
      return new MeterLevelsPassedDetailPageBinding((ConstraintLayout) rootView, guideLI, image,
          text, wsLevels);
    }
    // Converts the int id of the failed lookup into its package:id/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
