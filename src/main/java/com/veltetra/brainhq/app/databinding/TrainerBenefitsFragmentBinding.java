/*
 * Gives typed access to six child views of the trainer_benefits_fragment layout, whose root is a
 * ConstraintLayout. inflate inflates the layout, optionally adds it to a parent, then calls bind.
 * bind checks the six ids in declaration order and throws with the resource name of the first one
 * that is absent. Once an instance exists, every field is non-null and stays fixed.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.veltetra.brainhq.app.R;

public final class TrainerBenefitsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView benefitsRecycler;

  @NonNull
  public final MaterialButton cta;

  @NonNull
  public final MaterialButton trnBackBtn;

  @NonNull
  public final ImageView trnHdrBg;

  @NonNull
  public final ImageView trnHdrIconBG;

  /**
   * Typed as a LottieAnimationView from the Lottie library. The assignment in bind throws
   * ClassCastException if the view with this id is of another class.
   */
  @NonNull
  public final LottieAnimationView trnSuiteIcon;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private TrainerBenefitsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView benefitsRecycler, @NonNull MaterialButton cta,
      @NonNull MaterialButton trnBackBtn, @NonNull ImageView trnHdrBg,
      @NonNull ImageView trnHdrIconBG, @NonNull LottieAnimationView trnSuiteIcon) {
    this.rootView = rootView;
    this.benefitsRecycler = benefitsRecycler;
    this.cta = cta;
    this.trnBackBtn = trnBackBtn;
    this.trnHdrBg = trnHdrBg;
    this.trnHdrIconBG = trnHdrIconBG;
    this.trnSuiteIcon = trnSuiteIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrainerBenefitsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrainerBenefitsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater; attaching happens through addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.trainer_benefits_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrainerBenefitsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order, so when benefitsRecycler and cta are both missing, only
    // benefitsRecycler is reported.
    missingId: {
      id = R.id.benefitsRecycler;
      RecyclerView benefitsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (benefitsRecycler == null) {
        break missingId;
      }

      id = R.id.cta;
      MaterialButton cta = ViewBindings.findChildViewById(rootView, id);
      if (cta == null) {
        break missingId;
      }

      id = R.id.trnBackBtn;
      MaterialButton trnBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (trnBackBtn == null) {
        break missingId;
      }

      id = R.id.trnHdrBg;
      ImageView trnHdrBg = ViewBindings.findChildViewById(rootView, id);
      if (trnHdrBg == null) {
        break missingId;
      }

      id = R.id.trnHdrIconBG;
      ImageView trnHdrIconBG = ViewBindings.findChildViewById(rootView, id);
      if (trnHdrIconBG == null) {
        break missingId;
      }

      id = R.id.trnSuiteIcon;
      LottieAnimationView trnSuiteIcon = ViewBindings.findChildViewById(rootView, id);
      if (trnSuiteIcon == null) {
        break missingId;
      }

      // The root cast happens here, last, so ClassCastException for a wrong root type comes only
      // after all six children were found.
      return new TrainerBenefitsFragmentBinding((ConstraintLayout) rootView, benefitsRecycler, cta,
          trnBackBtn, trnHdrBg, trnHdrIconBG, trnSuiteIcon);
    }
    // For example, if benefitsRecycler is found but cta is not, id holds R.id.cta and the message
    // names it. getResourceName throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
