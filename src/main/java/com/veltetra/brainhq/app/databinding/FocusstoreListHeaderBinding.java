/*
 * Binds focusstore_list_header, a ConstraintLayout root with two TextViews, Desc and Header, and
 * two plain Views, btmline and topline. bind resolves them by id in that order and builds the
 * binding only when all four are present. The first missing one ends the search, and its resource
 * name goes into the thrown NullPointerException.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltetra.brainhq.app.R;

/**
 * @noinspection ClassEscapesDefinedScope
 */
public final class FocusstoreListHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView Desc;

  @NonNull
  public final TextView Header;

  /**
   * Typed only as View, so the layout may use any view class for this element, and callers get no
   * widget-specific methods.
   */
  @NonNull
  public final View btmline;

  @NonNull
  public final View topline;

  private FocusstoreListHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView Desc,
      @NonNull TextView Header, @NonNull View btmline, @NonNull View topline) {
    this.rootView = rootView;
    this.Desc = Desc;
    this.Header = Header;
    this.btmline = btmline;
    this.topline = topline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FocusstoreListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FocusstoreListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.focusstore_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FocusstoreListHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.Desc;
      TextView Desc = ViewBindings.findChildViewById(rootView, id);
      if (Desc == null) {
        break missingId;
      }

      id = R.id.Header;
      TextView Header = ViewBindings.findChildViewById(rootView, id);
      if (Header == null) {
        break missingId;
      }

      id = R.id.btmline;
      // Fetched as View, so the lookup succeeds whatever widget type the layout uses for this id.
      View btmline = ViewBindings.findChildViewById(rootView, id);
      if (btmline == null) {
        break missingId;
      }

      id = R.id.topline;
      View topline = ViewBindings.findChildViewById(rootView, id);
      if (topline == null) {
        break missingId;
      }

      return new FocusstoreListHeaderBinding((ConstraintLayout) rootView, Desc, Header, btmline,
          topline);
    }
    // Reached only by a break out of missingId, and id still holds the value of the lookup that
    // failed. For example, it is R.id.btmline when Desc and Header were found but btmline was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
