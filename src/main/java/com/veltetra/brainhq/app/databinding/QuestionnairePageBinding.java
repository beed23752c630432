/*
 * Binds the questionnaire_page layout: the TextViews Desc and Title, the Buttons backBtn and
 * submitButton, and a RecyclerView, all under a ConstraintLayout root. bind looks them up in the
 * order Desc, Title, backBtn, recyclerView, submitButton, and the binding exists only when all
 * five are found. inflate creates the views and passes their root to bind.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltetra.brainhq.app.R;

@SuppressWarnings("all")
public final class QuestionnairePageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView Desc;

  @NonNull
  public final TextView Title;

  @NonNull
  public final Button backBtn;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button submitButton;

  private QuestionnairePageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView Desc,
      @NonNull TextView Title, @NonNull Button backBtn, @NonNull RecyclerView recyclerView,
      @NonNull Button submitButton) {
    this.rootView = rootView;
    this.Desc = Desc;
    this.Title = Title;
    this.backBtn = backBtn;
    this.recyclerView = recyclerView;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionnairePageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionnairePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false even when attaching, keeping the returned view the layout root that bind
    // expects.
    View root = inflater.inflate(R.layout.questionnaire_page, parent, false);
    if (attachToParent) {
      // parent must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionnairePageBinding bind(@NonNull View rootView) {
    int id;
    // The first failed lookup breaks out with id holding its value, so only one missing view is
    // ever reported.
    missingId: {
      id = R.id.Desc;
      TextView Desc = ViewBindings.findChildViewById(rootView, id);
      if (Desc == null) {
        break missingId;
      }

      id = R.id.Title;
      TextView Title = ViewBindings.findChildViewById(rootView, id);
      if (Title == null) {
        break missingId;
      }

      id = R.id.backBtn;
      Button backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // Reached once Desc, Title and backBtn were found.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // Throws ClassCastException when the layout's top view is not a ConstraintLayout.
      return new QuestionnairePageBinding((ConstraintLayout) rootView, Desc, Title, backBtn,
          recyclerView, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a layout without submitButton gives a message ending in id/submitButton.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
