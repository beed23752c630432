/*
 * Binds focus_description_fragment, a ScrollView root holding six TextViews. inflate builds the
 * tree and calls bind, which fetches each TextView by id in declaration order. A binding is
 * returned only if all six exist; otherwise bind throws, naming the first missing id. getRoot
 * returns the ScrollView as its own type, so callers can scroll it without casting.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltetra.brainhq.app.R;

/**
 * @noinspection ClassEscapesDefinedScope
 */
public final class FocusDescriptionFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView benefits;

  @NonNull
  public final TextView benefitsBullets;

  @NonNull
  public final TextView overview;

  @NonNull
  public final TextView overviewTitle;

  @NonNull
  public final TextView science;

  @NonNull
  public final TextView scienceBehind;

  private FocusDescriptionFragmentBinding(@NonNull ScrollView rootView, @NonNull TextView benefits,
      @NonNull TextView benefitsBullets, @NonNull TextView overview,
      @NonNull TextView overviewTitle, @NonNull TextView science,
      @NonNull TextView scienceBehind) {
    this.rootView = rootView;
    this.benefits = benefits;
    this.benefitsBullets = benefitsBullets;
    this.overview = overview;
    this.overviewTitle = overviewTitle;
    this.science = science;
    this.scienceBehind = scienceBehind;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FocusDescriptionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root takes no layout parameters from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FocusDescriptionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.focus_description_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FocusDescriptionFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The id variable always holds the id currently being looked up. Breaking out of missingId
    // skips construction and falls through to the throw with that id.
    missingId: {
      id = R.id.benefits;
      TextView benefits = ViewBindings.findChildViewById(rootView, id);
      if (benefits == null) {
        break missingId;
      }

      id = R.id.benefitsBullets;
      TextView benefitsBullets = ViewBindings.findChildViewById(rootView, id);
      if (benefitsBullets == null) {
        break missingId;
      }

      id = R.id.overview;
      TextView overview = ViewBindings.findChildViewById(rootView, id);
      if (overview == null) {
        break missingId;
      }

      id = R.id.overviewTitle;
      TextView overviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (overviewTitle == null) {
        break missingId;
      }

      id = R.id.science;
      TextView science = ViewBindings.findChildViewById(rootView, id);
      if (science == null) {
        break missingId;
      }

      id = R.id.scienceBehind;
      TextView scienceBehind = ViewBindings.findChildViewById(rootView, id);
      if (scienceBehind == null) {
        break missingId;
      }

      // The ScrollView cast matches the layout root. A root of another type would throw
      // ClassCastException here, after every child lookup had passed.
      return new FocusDescriptionFragmentBinding((ScrollView) rootView, benefits, benefitsBullets,
          overview, overviewTitle, science, scienceBehind);
    }
    // getResourceName throws Resources.NotFoundException if the id has no resource entry;
    // otherwise its result becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
