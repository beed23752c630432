/*
 * Wraps the meter_moment_detail_percentile_page layout. It includes a PercentilePeopleView from
 * the dashboard package, left and right guidelines, three text views and an image. inflate builds
 * the tree and passes it to bind. bind finds each required child in a fixed order and either
 * returns a fully filled binding or throws a NullPointerException naming the first view it could
 * not find. All exposed fields are final and non-null once built.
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
import com.veltetra.brainhq.dashboard.meterFragments.detailFragments.customViews.PercentilePeopleView;

public final class MeterMomentDetailPercentilePageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomText;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final ImageView percentileImage;

  /**
   * Typed as the custom class, so the layout must declare exactly this class, or a subclass of it,
   * at this id.
   */
  @NonNull
  public final PercentilePeopleView percentilePeopleView;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final TextView rightText;

  /**
   * Only bind calls this, passing seven children already confirmed present.
   */
  private MeterMomentDetailPercentilePageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomText, @NonNull Guideline leftGuideline, @NonNull TextView leftText,
      @NonNull ImageView percentileImage, @NonNull PercentilePeopleView percentilePeopleView,
      @NonNull Guideline rightGuideline, @NonNull TextView rightText) {
    this.rootView = rootView;
    this.bottomText = bottomText;
    this.leftGuideline = leftGuideline;
    this.leftText = leftText;
    this.percentileImage = percentileImage;
    this.percentilePeopleView = percentilePeopleView;
    this.rightGuideline = rightGuideline;
    this.rightText = rightText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeterMomentDetailPercentilePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterMomentDetailPercentilePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. Attaching is decided by attachToParent below, which
    // needs a non-null parent when true.
    View root = inflater.inflate(R.layout.meter_moment_detail_percentile_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeterMomentDetailPercentilePageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each search first records its id, so a break leaves id pointing at the missing view. Order:
    // bottomText, leftGuideline, leftText, percentileImage, percentilePeopleView, rightGuideline,
    // rightText. For example, with every view present except rightText, six searches succeed and
    // the seventh breaks out.
    missingId: {
      id = R.id.bottomText;
      TextView bottomText = ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      id = R.id.leftGuideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.leftText;
      TextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.percentileImage;
      ImageView percentileImage = ViewBindings.findChildViewById(rootView, id);
      if (percentileImage == null) {
        break missingId;
      }

      id = R.id.percentilePeopleView;
      // The result is cast to PercentilePeopleView on assignment. If a different view class sits
      // at this id, this line throws ClassCastException, not the missing-view error below.
      PercentilePeopleView percentilePeopleView = ViewBindings.findChildViewById(rootView, id);
      if (percentilePeopleView == null) {
        break missingId;
      }

      id = R.id.rightGuideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.rightText;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      // Reached only when all seven searches returned a view. The root must itself be a
      // ConstraintLayout or this cast throws.
      return new MeterMomentDetailPercentilePageBinding((ConstraintLayout) rootView, bottomText,
          leftGuideline, leftText, percentileImage, percentilePeopleView, rightGuideline, rightText);
    }
    // The message is built from the resource name of the id that failed, not from its numeric
    // value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
