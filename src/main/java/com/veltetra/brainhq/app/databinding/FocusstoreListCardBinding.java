/*
 * Binds focusstore_list_card, a MaterialCardView whose children are an exIcon view, a TextView, a
 * Guideline and an ImageView. bind resolves the children in order. For exIcon it wraps the found
 * view in an ExIconAnimScalableBinding before continuing, so the card binding exposes that nested
 * binding rather than a raw View. Any absent child stops the build and causes a throw carrying its
 * resource name.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.veltetra.brainhq.app.R;

/**
 * @noinspection ClassEscapesDefinedScope
 */
public final class FocusstoreListCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ExIconAnimScalableBinding exIcon;

  @NonNull
  public final TextView exName;

  @NonNull
  public final Guideline guideline37;

  @NonNull
  public final ImageView storeBG;

  private FocusstoreListCardBinding(@NonNull MaterialCardView rootView,
      @NonNull ExIconAnimScalableBinding exIcon, @NonNull TextView exName,
      @NonNull Guideline guideline37, @NonNull ImageView storeBG) {
    this.rootView = rootView;
    this.exIcon = exIcon;
    this.exName = exName;
    this.guideline37 = guideline37;
    this.storeBG = storeBG;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FocusstoreListCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FocusstoreListCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout parameters. With attachToParent true, parent must be
    // non-null or addView fails.
    View root = inflater.inflate(R.layout.focusstore_list_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FocusstoreListCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.exIcon;
      // exIcon is fetched as a plain View and then handed to ExIconAnimScalableBinding.bind. Any
      // exception from that call propagates straight out of this method rather than reaching the
      // missingId handler below.
      View exIcon = ViewBindings.findChildViewById(rootView, id);
      if (exIcon == null) {
        break missingId;
      }
      ExIconAnimScalableBinding binding_exIcon = ExIconAnimScalableBinding.bind(exIcon);

      id = R.id.exName;
      TextView exName = ViewBindings.findChildViewById(rootView, id);
      if (exName == null) {
        break missingId;
      }

      id = R.id.guideline37;
      Guideline guideline37 = ViewBindings.findChildViewById(rootView, id);
      if (guideline37 == null) {
        break missingId;
      }

      id = R.id.storeBG;
      ImageView storeBG = ViewBindings.findChildViewById(rootView, id);
      if (storeBG == null) {
        break missingId;
      }

      // Reached only when exIcon, exName, guideline37 and storeBG were all found. The cast assumes
      // the root is a MaterialCardView.
      return new FocusstoreListCardBinding((MaterialCardView) rootView, binding_exIcon, exName,
          guideline37, storeBG);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
