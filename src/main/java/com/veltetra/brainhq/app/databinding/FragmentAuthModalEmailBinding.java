/*
 * Binds the fragment_auth_modal_email layout: back, skip and submit buttons, a background image,
 * the title and expl text views, and an email form bound through EmailFormBinding. inflate builds
 * the view tree and passes its root to bind. bind treats every listed view as required and throws
 * on the first one it cannot find. No field here is nullable, so a built instance always holds all
 * seven references.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltetra.brainhq.app.R;

public final class FragmentAuthModalEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final ImageView backgroundLarge;

  @NonNull
  public final TextView expl;

  /**
   * Nested binding over the form container; the widgets inside the form are reached through its
   * fields.
   */
  @NonNull
  public final EmailFormBinding formLayout;

  /**
   * Declared as a plain Button, so any Button subclass placed under this id in the layout
   * satisfies the typed lookup.
   */
  @NonNull
  public final Button skipButton;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final TextView title;

  private FragmentAuthModalEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton backButton, @NonNull ImageView backgroundLarge,
      @NonNull TextView expl, @NonNull EmailFormBinding formLayout, @NonNull Button skipButton,
      @NonNull MaterialButton submitButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backgroundLarge = backgroundLarge;
    this.expl = expl;
    this.formLayout = formLayout;
    this.skipButton = skipButton;
    this.submitButton = submitButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthModalEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthModalEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; addView runs only when attachToParent is true, and a non-null
    // parent is then needed.
    View root = inflater.inflate(R.layout.fragment_auth_modal_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthModalEmailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its id.
    int id;
    // With no optional views, every lookup is followed by a null check, so at any break id holds
    // exactly the id that failed.
    missingId: {
      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.backgroundLarge;
      ImageView backgroundLarge = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLarge == null) {
        break missingId;
      }

      id = R.id.expl;
      TextView expl = ViewBindings.findChildViewById(rootView, id);
      if (expl == null) {
        break missingId;
      }

      id = R.id.formLayout;
      View formLayout = ViewBindings.findChildViewById(rootView, id);
      if (formLayout == null) {
        break missingId;
      }
      // The form container is handed to EmailFormBinding.bind only after its null check, and it is
      // the only lookup whose result is wrapped before it is stored.
      EmailFormBinding binding_formLayout = EmailFormBinding.bind(formLayout);

      id = R.id.skipButton;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.submitButton;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; this line is reached only when all seven lookups
      // have returned views.
      return new FragmentAuthModalEmailBinding((ConstraintLayout) rootView, backButton,
          backgroundLarge, expl, binding_formLayout, skipButton, submitButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
