/*
 * Gives typed access to the views of the trainer_schedule_fragment layout. Beyond plain views, it
 * holds a nested ExIconAnimFixedBinding for exerciseIcon, two Guidelines, and a field that is the
 * root itself. inflate inflates the layout and calls bind. bind walks the ids in a fixed order,
 * wraps exerciseIcon in its own binding as soon as it is found, and throws with the name of the
 * first absent id. Every field is non-null once an instance exists.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltetra.brainhq.app.R;

public final class TrainerScheduleFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field is named BOTTOMSTART but is looked up under the id BOTTOM_START.
   */
  @NonNull
  public final MaterialButton BOTTOMSTART;

  /**
   * Holds a nested binding rather than a view, so the views of that subtree are reached through
   * its own fields.
   */
  @NonNull
  public final ExIconAnimFixedBinding exerciseIcon;

  @NonNull
  public final ProgressBar progressArc;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialButton skipButton;

  @NonNull
  public final MaterialButton subscribeBtn;

  @NonNull
  public final TextView text1;

  /**
   * Guidelines are views in the tree, so text1Left and text1Right are looked up and required like
   * any other child.
   */
  @NonNull
  public final Guideline text1Left;

  @NonNull
  public final Guideline text1Right;

  @NonNull
  public final TextView text2;

  @NonNull
  public final ConstraintLayout topTextBox;

  /**
   * The same object as rootView and getRoot, because bind casts the root rather than searching for
   * it.
   */
  @NonNull
  public final ConstraintLayout trainerScheduleFragment;

  @NonNull
  public final MaterialButton trnBackBtn;

  @NonNull
  public final ImageView trnHdrBg;

  @NonNull
  public final ImageView trnHdrIconBG;

  @NonNull
  public final ImageView trnHdrIconBGLG;

  private TrainerScheduleFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton BOTTOMSTART, @NonNull ExIconAnimFixedBinding exerciseIcon,
      @NonNull ProgressBar progressArc, @NonNull RecyclerView recyclerView,
      @NonNull MaterialButton skipButton, @NonNull MaterialButton subscribeBtn,
      @NonNull TextView text1, @NonNull Guideline text1Left, @NonNull Guideline text1Right,
      @NonNull TextView text2, @NonNull ConstraintLayout topTextBox,
      @NonNull ConstraintLayout trainerScheduleFragment, @NonNull MaterialButton trnBackBtn,
      @NonNull ImageView trnHdrBg, @NonNull ImageView trnHdrIconBG,
      @NonNull ImageView trnHdrIconBGLG) {
    this.rootView = rootView;
    this.BOTTOMSTART = BOTTOMSTART;
    this.exerciseIcon = exerciseIcon;
    this.progressArc = progressArc;
    this.recyclerView = recyclerView;
    this.skipButton = skipButton;
    this.subscribeBtn = subscribeBtn;
    this.text1 = text1;
    this.text1Left = text1Left;
    this.text1Right = text1Right;
    this.text2 = text2;
    this.topTextBox = topTextBox;
    this.trainerScheduleFragment = trainerScheduleFragment;
    this.trnBackBtn = trnBackBtn;
    this.trnHdrBg = trnHdrBg;
    this.trnHdrIconBG = trnHdrIconBG;
    this.trnHdrIconBGLG = trnHdrIconBGLG;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrainerScheduleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrainerScheduleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, addView below does, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.trainer_schedule_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrainerScheduleFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Order matters for error reporting. For example, if both skipButton and text2 are missing,
    // only skipButton is named, because it is checked first.
    missingId: {
      id = R.id.BOTTOM_START;
      MaterialButton BOTTOMSTART = ViewBindings.findChildViewById(rootView, id);
      if (BOTTOMSTART == null) {
        break missingId;
      }

      id = R.id.exerciseIcon;
      // Kept as a plain View and passed to ExIconAnimFixedBinding.bind instead of being cast here.
      // Any exception from that bind leaves this method before progressArc and the later ids are
      // checked.
      View exerciseIcon = ViewBindings.findChildViewById(rootView, id);
      if (exerciseIcon == null) {
        break missingId;
      }
      ExIconAnimFixedBinding binding_exerciseIcon = ExIconAnimFixedBinding.bind(exerciseIcon);

      id = R.id.progressArc;
      ProgressBar progressArc = ViewBindings.findChildViewById(rootView, id);
      if (progressArc == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.skipButton;
      MaterialButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.subscribeBtn;
      MaterialButton subscribeBtn = ViewBindings.findChildViewById(rootView, id);
      if (subscribeBtn == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text1Left;
      Guideline text1Left = ViewBindings.findChildViewById(rootView, id);
      if (text1Left == null) {
        break missingId;
      }

      id = R.id.text1Right;
      Guideline text1Right = ViewBindings.findChildViewById(rootView, id);
      if (text1Right == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.topTextBox;
      ConstraintLayout topTextBox = ViewBindings.findChildViewById(rootView, id);
      if (topTextBox == null) {
        break missingId;
      }

      // Cast without a lookup, before the remaining checks. A root that is not a ConstraintLayout
      // throws ClassCastException here, even if trnBackBtn or the later views are also missing.
      ConstraintLayout trainerScheduleFragment = (ConstraintLayout) rootView;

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

      id = R.id.trnHdrIconBGLG;
      ImageView trnHdrIconBGLG = ViewBindings.findChildViewById(rootView, id);
      if (trnHdrIconBGLG == null) {
        break missingId;
      }

      // Reached only when all sixteen child lookups succeeded. binding_exerciseIcon goes in where
      // the exerciseIcon view would otherwise sit.
      return new TrainerScheduleFragmentBinding((ConstraintLayout) rootView, BOTTOMSTART,
          binding_exerciseIcon, progressArc, recyclerView, skipButton, subscribeBtn, text1,
          text1Left, text1Right, text2, topTextBox, trainerScheduleFragment, trnBackBtn, trnHdrBg,
          trnHdrIconBG, trnHdrIconBGLG);
    }
    // For example, if everything up to trnHdrIconBG is found but trnHdrIconBGLG is not, id holds
    // R.id.trnHdrIconBGLG and the message ends with its name. getResourceName throws
    // Resources.NotFoundException for an id without a name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
