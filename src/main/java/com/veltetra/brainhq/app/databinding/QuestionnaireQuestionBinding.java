/*
 * Binds the questionnaire_question layout: TextViews Desc and Title, a MaterialCardView
 * backgroundLarge and an ImageView image below a ConstraintLayout root. inflate builds the views,
 * and bind looks up all four in order, returning the binding only when each is present.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.veltetra.brainhq.app.R;

@SuppressWarnings("all")
public final class QuestionnaireQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView Desc;

  @NonNull
  public final TextView Title;

  @NonNull
  public final MaterialCardView backgroundLarge;

  @NonNull
  public final ImageView image;

  private QuestionnaireQuestionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView Desc,
      @NonNull TextView Title, @NonNull MaterialCardView backgroundLarge,
      @NonNull ImageView image) {
    this.rootView = rootView;
    this.Desc = Desc;
    this.Title = Title;
    this.backgroundLarge = backgroundLarge;
    this.image = image;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionnaireQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: with no parent, there are no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionnaireQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root. The parent, when given, still supplies layout
    // params.
    View root = inflater.inflate(R.layout.questionnaire_question, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionnaireQuestionBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup under way, so a break leaves it naming the first missing view.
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

      id = R.id.backgroundLarge;
      // Only children and their subtrees are searched, so the root is never matched.
      MaterialCardView backgroundLarge = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLarge == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The cast fails when the top view is not a ConstraintLayout.
      return new QuestionnaireQuestionBinding((ConstraintLayout) rootView, Desc, Title,
          backgroundLarge, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If both backgroundLarge and image are absent, the message ends in id/backgroundLarge, the
    // earlier lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
