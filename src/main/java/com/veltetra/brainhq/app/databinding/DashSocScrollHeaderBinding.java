/*
 * Holds typed references to the views of the dash_soc_scroll_header layout. Either inflate
 * overload builds the view tree and passes it to bind. bind looks up seven children by ID and
 * wraps the emoji child in a nested DashSocScrollEmojiBinding. It then returns one instance whose
 * final fields are set once in the private constructor. If any required child is absent, bind
 * throws rather than returning a partial binding.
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

import com.google.android.material.button.MaterialButton;
import com.veltetra.brainhq.app.R;

/**
 * Contains references to child views identified by ID in the corresponding layout file.
 */
@SuppressWarnings("all")
public final class DashSocScrollHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundLarge;

  /**
   * A nested binding rather than a view; its root is the view found under R.id.emoji, and that
   * layout's children are reached through its own fields.
   */
  @NonNull
  public final DashSocScrollEmojiBinding emoji;

  @NonNull
  public final TextView emojiAnimation;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialButton socButton;

  @NonNull
  public final View thruLine;

  @NonNull
  public final TextView title;

  private DashSocScrollHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundLarge, @NonNull DashSocScrollEmojiBinding emoji,
      @NonNull TextView emojiAnimation, @NonNull ImageView image,
      @NonNull MaterialButton socButton, @NonNull View thruLine, @NonNull TextView title) {
    this.rootView = rootView;
    this.backgroundLarge = backgroundLarge;
    this.emoji = emoji;
    this.emojiAnimation = emojiAnimation;
    this.image = image;
    this.socButton = socButton;
    this.thruLine = thruLine;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashSocScrollHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashSocScrollHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so this call returns the layout root
    // itself rather than parent; parent, when given, still supplies the root's layout params.
    View root = inflater.inflate(R.layout.dash_soc_scroll_header, parent, false);
    // Attaching is done by hand afterwards, so passing true with a null parent throws a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashSocScrollHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so breaking out of this labeled block leaves id
    // naming the first child that was not found; later IDs are not checked.
    missingId: {
      id = R.id.backgroundLarge;
      ImageView backgroundLarge = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLarge == null) {
        break missingId;
      }

      id = R.id.emoji;
      View emoji = ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
        break missingId;
      }
      // The nested layout is bound here, between the emoji and emojiAnimation lookups, so anything
      // DashSocScrollEmojiBinding.bind throws comes before the later IDs are checked.
      DashSocScrollEmojiBinding binding_emoji = DashSocScrollEmojiBinding.bind(emoji);

      id = R.id.emojiAnimation;
      TextView emojiAnimation = ViewBindings.findChildViewById(rootView, id);
      if (emojiAnimation == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.soc_button;
      MaterialButton socButton = ViewBindings.findChildViewById(rootView, id);
      if (socButton == null) {
        break missingId;
      }

      id = R.id.thruLine;
      View thruLine = ViewBindings.findChildViewById(rootView, id);
      if (thruLine == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails with
      // ClassCastException.
      return new DashSocScrollHeaderBinding((ConstraintLayout) rootView, backgroundLarge,
          binding_emoji, emojiAnimation, image, socButton, thruLine, title);
    }
    // getResourceName turns the integer ID into its full name, such as package:id/title, so the
    // message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
