/*
 * Binds the views of the settings_reminder_listitem layout: a RelativeLayout root holding a card,
 * time and type views, border lines, a label and a weekday row. Callers either inflate or pass an
 * existing view to bind. bind finds each required child by id and wraps the weekday container in a
 * SettingsReminderWeekdaysBinding before it runs the private constructor. All fields are final and
 * set once, so a binding always refers to the single view tree it was built from.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.veltetra.brainhq.app.R;

public final class SettingsReminderListitemBinding implements ViewBinding {
  /**
   * bind casts its argument to RelativeLayout, so a root of another class fails with
   * ClassCastException before any field is set.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView amPM;

  @NonNull
  public final TextView borderLabel;

  /**
   * borderLine and borderLineLong are typed as plain View, so any view class under those ids is
   * accepted.
   */
  @NonNull
  public final View borderLine;

  @NonNull
  public final View borderLineLong;

  @NonNull
  public final MaterialCardView cardForeground;

  @NonNull
  public final ImageView reminderType;

  @NonNull
  public final TextView time;

  @NonNull
  public final ImageView typeBackground;

  /**
   * Nested binding made from the view under weekdayBubbles; its checkboxes belong to that inner
   * layout, not to this one.
   */
  @NonNull
  public final SettingsReminderWeekdaysBinding weekdayBubbles;

  @NonNull
  public final TextView weekdayBubblesLabel;

  private SettingsReminderListitemBinding(@NonNull RelativeLayout rootView, @NonNull TextView amPM,
      @NonNull TextView borderLabel, @NonNull View borderLine, @NonNull View borderLineLong,
      @NonNull MaterialCardView cardForeground, @NonNull ImageView reminderType,
      @NonNull TextView time, @NonNull ImageView typeBackground,
      @NonNull SettingsReminderWeekdaysBinding weekdayBubbles,
      @NonNull TextView weekdayBubblesLabel) {
    this.rootView = rootView;
    this.amPM = amPM;
    this.borderLabel = borderLabel;
    this.borderLine = borderLine;
    this.borderLineLong = borderLineLong;
    this.cardForeground = cardForeground;
    this.reminderType = reminderType;
    this.time = time;
    this.typeBackground = typeBackground;
    this.weekdayBubbles = weekdayBubbles;
    this.weekdayBubblesLabel = weekdayBubblesLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsReminderListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsReminderListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater size the root for that
    // container; the manual addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.settings_reminder_listitem, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsReminderListitemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // Lookups follow alphabetical order of the ids. If reminderType and time are both absent, the
    // error names reminderType, because the first failure ends the block.
    missingId: {
      id = R.id.amPM;
      TextView amPM = ViewBindings.findChildViewById(rootView, id);
      if (amPM == null) {
        break missingId;
      }

      id = R.id.borderLabel;
      TextView borderLabel = ViewBindings.findChildViewById(rootView, id);
      if (borderLabel == null) {
        break missingId;
      }

      id = R.id.borderLine;
      View borderLine = ViewBindings.findChildViewById(rootView, id);
      if (borderLine == null) {
        break missingId;
      }

      id = R.id.borderLineLong;
      View borderLineLong = ViewBindings.findChildViewById(rootView, id);
      if (borderLineLong == null) {
        break missingId;
      }

      id = R.id.cardForeground;
      MaterialCardView cardForeground = ViewBindings.findChildViewById(rootView, id);
      if (cardForeground == null) {
        break missingId;
      }

      id = R.id.reminderType;
      ImageView reminderType = ViewBindings.findChildViewById(rootView, id);
      if (reminderType == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.typeBackground;
      ImageView typeBackground = ViewBindings.findChildViewById(rootView, id);
      if (typeBackground == null) {
        break missingId;
      }

      id = R.id.weekdayBubbles;
      View weekdayBubbles = ViewBindings.findChildViewById(rootView, id);
      if (weekdayBubbles == null) {
        break missingId;
      }
      // The nested bind runs before weekdayBubblesLabel is looked up. A checkbox missing inside
      // the weekday row is therefore reported even when the label is also missing.
      SettingsReminderWeekdaysBinding binding_weekdayBubbles = SettingsReminderWeekdaysBinding.bind(weekdayBubbles);

      id = R.id.weekdayBubblesLabel;
      TextView weekdayBubblesLabel = ViewBindings.findChildViewById(rootView, id);
      if (weekdayBubblesLabel == null) {
        break missingId;
      }

      return new SettingsReminderListitemBinding((RelativeLayout) rootView, amPM, borderLabel,
          borderLine, borderLineLong, cardForeground, reminderType, time, typeBackground,
          binding_weekdayBubbles, weekdayBubblesLabel);
    }
    // Turns the failed id back into its full resource name, one ending in id/borderLine for
    // instance, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
