/*
 * Binds the questionnaire_question_fragment layout to a binding holding a
 * CircularProgressIndicator and a ViewPager2 under a ConstraintLayout root. bind finds the
 * indicator first, then qairePager, and builds the binding only when both exist.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.veltetra.brainhq.app.R;

@SuppressWarnings("all")
public final class QuestionnaireQuestionFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularProgressIndicator progressCircular;

  @NonNull
  public final ViewPager2 qairePager;

  private QuestionnaireQuestionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressIndicator progressCircular, @NonNull ViewPager2 qairePager) {
    this.rootView = rootView;
    this.progressCircular = progressCircular;
    this.qairePager = qairePager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionnaireQuestionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionnaireQuestionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here, so the returned view is the layout root, which bind casts.
    View root = inflater.inflate(R.layout.questionnaire_question_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionnaireQuestionFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This id comes from appcompat's R class, not the app's own R, so the indicator is found
      // only if it carries that library id.
      id = androidx.appcompat.R.id.progress_circular;
      CircularProgressIndicator progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.qairePager;
      // Reached only after the indicator was found. If both views are missing, progress_circular
      // is the one reported.
      ViewPager2 qairePager = ViewBindings.findChildViewById(rootView, id);
      if (qairePager == null) {
        break missingId;
      }

      return new QuestionnaireQuestionFragmentBinding((ConstraintLayout) rootView, progressCircular,
          qairePager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The name comes from getResourceName, e.g. ending in id/qairePager.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
