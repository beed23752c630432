/*
 * Binds R.layout.store_exercise_info_fragment, which has a ConstraintLayout root, to typed fields
 * for its buttons, medal images, count texts, header, container and toggle group. One child,
 * exerciseIcon, is not kept as a view. It is handed to ExIconAnimFixedBinding.bind, and the nested
 * binding that returns is stored instead. bind checks fourteen ids in a fixed order and stops at
 * the first absent one with a NullPointerException naming it. Since inflate always ends in bind,
 * no instance exists with a missing field.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.veltetra.brainhq.app.R;

public final class StoreExerciseInfoFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bronzeCount;

  @NonNull
  public final ImageView bronzeMedal;

  @NonNull
  public final Button descButton;

  @NonNull
  public final FrameLayout descriptionScienceContainer;

  @NonNull
  public final TextView exInfoHeader;

  /**
   * Holds the binding built from the view found under R.id.exerciseIcon, not that view itself.
   */
  @NonNull
  public final ExIconAnimFixedBinding exerciseIcon;

  @NonNull
  public final TextView goldCount;

  @NonNull
  public final ImageView goldMedal;

  @NonNull
  public final MaterialButtonToggleGroup infoBtnGrp;

  @NonNull
  public final ImageView medalSpacer;

  @NonNull
  public final Button playButton;

  @NonNull
  public final Button scienceButton;

  @NonNull
  public final TextView silverCount;

  @NonNull
  public final ImageView silverMedal;

  /**
   * Only stores its arguments; the nested binding arrives already built by bind.
   */
  private StoreExerciseInfoFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bronzeCount, @NonNull ImageView bronzeMedal, @NonNull Button descButton,
      @NonNull FrameLayout descriptionScienceContainer, @NonNull TextView exInfoHeader,
      @NonNull ExIconAnimFixedBinding exerciseIcon, @NonNull TextView goldCount,
      @NonNull ImageView goldMedal, @NonNull MaterialButtonToggleGroup infoBtnGrp,
      @NonNull ImageView medalSpacer, @NonNull Button playButton, @NonNull Button scienceButton,
      @NonNull TextView silverCount, @NonNull ImageView silverMedal) {
    this.rootView = rootView;
    this.bronzeCount = bronzeCount;
    this.bronzeMedal = bronzeMedal;
    this.descButton = descButton;
    this.descriptionScienceContainer = descriptionScienceContainer;
    this.exInfoHeader = exInfoHeader;
    this.exerciseIcon = exerciseIcon;
    this.goldCount = goldCount;
    this.goldMedal = goldMedal;
    this.infoBtnGrp = infoBtnGrp;
    this.medalSpacer = medalSpacer;
    this.playButton = playButton;
    this.scienceButton = scienceButton;
    this.silverCount = silverCount;
    this.silverMedal = silverMedal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreExerciseInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the result is detached and lacks container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreExerciseInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the inflated ConstraintLayout rather than parent. Attaching
    // is then done with addView, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.store_exercise_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreExerciseInfoFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Example: if bronzeCount is present but bronzeMedal is absent, the break leaves id at
      // R.id.bronzeMedal, and the exception reports that name.
      id = R.id.bronzeCount;
      TextView bronzeCount = ViewBindings.findChildViewById(rootView, id);
      if (bronzeCount == null) {
        break missingId;
      }

      id = R.id.bronzeMedal;
      ImageView bronzeMedal = ViewBindings.findChildViewById(rootView, id);
      if (bronzeMedal == null) {
        break missingId;
      }

      id = R.id.descButton;
      Button descButton = ViewBindings.findChildViewById(rootView, id);
      if (descButton == null) {
        break missingId;
      }

      id = R.id.descriptionScienceContainer;
      FrameLayout descriptionScienceContainer = ViewBindings.findChildViewById(rootView, id);
      if (descriptionScienceContainer == null) {
        break missingId;
      }

      id = R.id.exInfoHeader;
      TextView exInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (exInfoHeader == null) {
        break missingId;
      }

      id = R.id.exerciseIcon;
      // Looked up as a plain View, since only the nested binding's bind uses it.
      View exerciseIcon = ViewBindings.findChildViewById(rootView, id);
      if (exerciseIcon == null) {
        break missingId;
      }
      // The nested bind runs right after its lookup and before goldCount and the later ids are
      // checked. Any exception it throws propagates out of this method ahead of a later missing
      // id.
      ExIconAnimFixedBinding binding_exerciseIcon = ExIconAnimFixedBinding.bind(exerciseIcon);

      id = R.id.goldCount;
      TextView goldCount = ViewBindings.findChildViewById(rootView, id);
      if (goldCount == null) {
        break missingId;
      }

      id = R.id.goldMedal;
      ImageView goldMedal = ViewBindings.findChildViewById(rootView, id);
      if (goldMedal == null) {
        break missingId;
      }

      id = R.id.infoBtnGrp;
      MaterialButtonToggleGroup infoBtnGrp = ViewBindings.findChildViewById(rootView, id);
      if (infoBtnGrp == null) {
        break missingId;
      }

      id = R.id.medalSpacer;
      ImageView medalSpacer = ViewBindings.findChildViewById(rootView, id);
      if (medalSpacer == null) {
        break missingId;
      }

      id = R.id.playButton;
      Button playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.scienceButton;
      Button scienceButton = ViewBindings.findChildViewById(rootView, id);
      if (scienceButton == null) {
        break missingId;
      }

      id = R.id.silverCount;
      TextView silverCount = ViewBindings.findChildViewById(rootView, id);
      if (silverCount == null) {
        break missingId;
      }

      // silverMedal is the last check; passing it is the only path to the constructor.
      id = R.id.silverMedal;
      ImageView silverMedal = ViewBindings.findChildViewById(rootView, id);
      if (silverMedal == null) {
        break missingId;
      }

      // The cast requires the given view to be the ConstraintLayout root. Any other type throws
      // ClassCastException here, after every lookup and the nested bind have succeeded.
      return new StoreExerciseInfoFragmentBinding((ConstraintLayout) rootView, bronzeCount,
          bronzeMedal, descButton, descriptionScienceContainer, exInfoHeader,
          binding_exerciseIcon, goldCount, goldMedal, infoBtnGrp, medalSpacer, playButton,
          scienceButton, silverCount, silverMedal);
    }
    // Reached only through a break, so id names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
