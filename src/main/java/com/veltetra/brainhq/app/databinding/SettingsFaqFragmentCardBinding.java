/*
 * Binds an FAQ card layout whose root is a MaterialCardView. It gives typed access to the question
 * and answer text, an arrow button, a bar view and a Group. inflate passes the inflated root to
 * bind, which requires all five children and throws a NullPointerException naming the first
 * missing one. getRoot returns the card itself, not a ConstraintLayout.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.veltetra.brainhq.app.R;

public final class SettingsFaqFragmentCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView faqAnswer;

  /**
   * A ConstraintLayout Group. Changing its visibility applies to the views it references in the
   * layout, so shown or hidden state is usually driven through this field rather than each view.
   */
  @NonNull
  public final Group faqAnswerGrp;

  @NonNull
  public final MaterialButton faqArrow;

  /**
   * Typed only as View, so widget-specific calls on it need a cast.
   */
  @NonNull
  public final View faqBar;

  @NonNull
  public final TextView faqQuestion;

  /**
   * Stores the views exactly as bind passes them; the two TextView parameters can be swapped
   * without a compile error, so their order must match bind's call.
   */
  private SettingsFaqFragmentCardBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView faqAnswer, @NonNull Group faqAnswerGrp, @NonNull MaterialButton faqArrow,
      @NonNull View faqBar, @NonNull TextView faqQuestion) {
    this.rootView = rootView;
    this.faqAnswer = faqAnswer;
    this.faqAnswerGrp = faqAnswerGrp;
    this.faqArrow = faqArrow;
    this.faqBar = faqBar;
    this.faqQuestion = faqQuestion;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFaqFragmentCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsFaqFragmentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The addView below attaches the card and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.settings_faq_fragment_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsFaqFragmentCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups follow field order. If faqArrow and faqBar were both absent, the message would name
    // faqArrow.
    missingId: {
      id = R.id.faqAnswer;
      TextView faqAnswer = ViewBindings.findChildViewById(rootView, id);
      if (faqAnswer == null) {
        break missingId;
      }

      id = R.id.faqAnswerGrp;
      Group faqAnswerGrp = ViewBindings.findChildViewById(rootView, id);
      if (faqAnswerGrp == null) {
        break missingId;
      }

      id = R.id.faqArrow;
      MaterialButton faqArrow = ViewBindings.findChildViewById(rootView, id);
      if (faqArrow == null) {
        break missingId;
      }

      id = R.id.faqBar;
      View faqBar = ViewBindings.findChildViewById(rootView, id);
      if (faqBar == null) {
        break missingId;
      }

      id = R.id.faqQuestion;
      TextView faqQuestion = ViewBindings.findChildViewById(rootView, id);
      if (faqQuestion == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout's root is not a MaterialCardView.
      return new SettingsFaqFragmentCardBinding((MaterialCardView) rootView, faqAnswer, faqAnswerGrp,
          faqArrow, faqBar, faqQuestion);
    }
    // Turns the int id into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
