/*
 * Holds typed references to the exstore_hist_exercise layout, a title text and an exercise icon
 * under a ConstraintLayout root. Both inflate overloads end in bind. bind resolves Title and then
 * exIcon and constructs the binding only when both exist.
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

import com.veltetra.brainhq.app.R;

/**
 * Contains references to child views identified by ID in the corresponding layout file.
 */
@SuppressWarnings("all")
public final class ExstoreHistExerciseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The capitalized name matches the layout ID R.id.Title as it stands.
   */
  @NonNull
  public final TextView Title;

  @NonNull
  public final ImageView exIcon;

  private ExstoreHistExerciseBinding(@NonNull ConstraintLayout rootView, @NonNull TextView Title,
      @NonNull ImageView exIcon) {
    this.rootView = rootView;
    this.Title = Title;
    this.exIcon = exIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExstoreHistExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExstoreHistExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below instead of being passed to inflate, so the returned
    // view is always this layout's root.
    View root = inflater.inflate(R.layout.exstore_hist_exercise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExstoreHistExerciseBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives a single failure exit: any null lookup breaks to the code after it
    // with id set to the ID that was searched.
    missingId: {
      id = R.id.Title;
      TextView Title = ViewBindings.findChildViewById(rootView, id);
      if (Title == null) {
        break missingId;
      }

      id = R.id.exIcon;
      ImageView exIcon = ViewBindings.findChildViewById(rootView, id);
      if (exIcon == null) {
        break missingId;
      }

      return new ExstoreHistExerciseBinding((ConstraintLayout) rootView, Title, exIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
