/*
 * Binds the nwcdemo_item layout, whose root is a LinearLayout, to six typed child views. inflate
 * loads the layout and calls bind, which looks the children up in a fixed order. bind throws an
 * exception naming the first absent id; otherwise it passes every child to the private
 * constructor, so a returned instance never holds a null field. getRoot returns the same
 * LinearLayout that bind received.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltetra.brainhq.app.R;

public final class NwcdemoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout exbg;

  @NonNull
  public final LinearLayout exframe;

  @NonNull
  public final ImageView exim;

  @NonNull
  public final TextView exlabel;

  /**
   * startEasy and startHard come from the ids start_easy and start_hard, so searching the layout
   * for the field names will not find them.
   */
  @NonNull
  public final LinearLayout startEasy;

  @NonNull
  public final LinearLayout startHard;

  /**
   * Private, so only bind creates instances, and it does so only after checking each argument
   * against null.
   */
  private NwcdemoItemBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout exbg,
      @NonNull LinearLayout exframe, @NonNull ImageView exim, @NonNull TextView exlabel,
      @NonNull LinearLayout startEasy, @NonNull LinearLayout startHard) {
    this.rootView = rootView;
    this.exbg = exbg;
    this.exframe = exframe;
    this.exim = exim;
    this.exlabel = exlabel;
    this.startEasy = startEasy;
    this.startHard = startHard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NwcdemoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NwcdemoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item's own root rather than parent;
    // addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.nwcdemo_item, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NwcdemoItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // For example, if exim is absent, exbg and exframe are found, id ends at R.id.exim, and the
    // two start views are never looked up.
    missingId: {
      id = R.id.exbg;
      FrameLayout exbg = ViewBindings.findChildViewById(rootView, id);
      if (exbg == null) {
        break missingId;
      }

      id = R.id.exframe;
      LinearLayout exframe = ViewBindings.findChildViewById(rootView, id);
      if (exframe == null) {
        break missingId;
      }

      id = R.id.exim;
      ImageView exim = ViewBindings.findChildViewById(rootView, id);
      if (exim == null) {
        break missingId;
      }

      id = R.id.exlabel;
      TextView exlabel = ViewBindings.findChildViewById(rootView, id);
      if (exlabel == null) {
        break missingId;
      }

      id = R.id.start_easy;
      LinearLayout startEasy = ViewBindings.findChildViewById(rootView, id);
      if (startEasy == null) {
        break missingId;
      }

      id = R.id.start_hard;
      LinearLayout startHard = ViewBindings.findChildViewById(rootView, id);
      if (startHard == null) {
        break missingId;
      }

      // The root must be a LinearLayout, not a ConstraintLayout as in the other bindings, or this
      // cast throws ClassCastException.
      return new NwcdemoItemBinding((LinearLayout) rootView, exbg, exframe, exim, exlabel,
          startEasy, startHard);
    }
    // An absent start_hard is reported as "<package>:id/start_hard", which uses the layout id and
    // not the field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
