/*
 * Binds the seven day checkboxes of the settings_reminder_weekdays layout. Callers can use it on
 * its own through inflate. SettingsReminderDialogFragmentBinding.bind and
 * SettingsReminderListitemBinding.bind also pass the view found under their weekdayBubbles id to
 * this bind. Because of that nested call, a missing checkbox here surfaces as the failure of the
 * outer bind, and the message names the checkbox id.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.veltetra.brainhq.app.R;

public final class SettingsReminderWeekdaysBinding implements ViewBinding {
  /**
   * When nested, this is the weekdayBubbles view of the enclosing layout. It must be a
   * RelativeLayout, or the cast in bind throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCheckBox fridayBox;

  @NonNull
  public final MaterialCheckBox mondayBox;

  @NonNull
  public final MaterialCheckBox saturdayBox;

  @NonNull
  public final MaterialCheckBox sundayBox;

  @NonNull
  public final MaterialCheckBox thursdayBox;

  @NonNull
  public final MaterialCheckBox tuesdayBox;

  @NonNull
  public final MaterialCheckBox wednesayBox;

  /**
   * Parameters come in alphabetical order, Friday first and Wednesday last, not in calendar order.
   * bind passes them in that same order, so a reordering must change both places together.
   */
  private SettingsReminderWeekdaysBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCheckBox fridayBox, @NonNull MaterialCheckBox mondayBox,
      @NonNull MaterialCheckBox saturdayBox, @NonNull MaterialCheckBox sundayBox,
      @NonNull MaterialCheckBox thursdayBox, @NonNull MaterialCheckBox tuesdayBox,
      @NonNull MaterialCheckBox wednesayBox) {
    this.rootView = rootView;
    this.fridayBox = fridayBox;
    this.mondayBox = mondayBox;
    this.saturdayBox = saturdayBox;
    this.sundayBox = sundayBox;
    this.thursdayBox = thursdayBox;
    this.tuesdayBox = tuesdayBox;
    this.wednesayBox = wednesayBox;
  }

  /**
   * Returns the row container itself, not any of the checkboxes.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsReminderWeekdaysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsReminderWeekdaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater. The parent, if given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.settings_reminder_weekdays, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsReminderWeekdaysBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // Checks run Friday, Monday, Saturday, Sunday, Thursday, Tuesday, then Wednesday. With
    // mondayBox and sundayBox both missing, the message names mondayBox only.
    missingId: {
      id = R.id.fridayBox;
      MaterialCheckBox fridayBox = ViewBindings.findChildViewById(rootView, id);
      if (fridayBox == null) {
        break missingId;
      }

      id = R.id.mondayBox;
      MaterialCheckBox mondayBox = ViewBindings.findChildViewById(rootView, id);
      if (mondayBox == null) {
        break missingId;
      }

      id = R.id.saturdayBox;
      MaterialCheckBox saturdayBox = ViewBindings.findChildViewById(rootView, id);
      if (saturdayBox == null) {
        break missingId;
      }

      id = R.id.sundayBox;
      MaterialCheckBox sundayBox = ViewBindings.findChildViewById(rootView, id);
      if (sundayBox == null) {
        break missingId;
      }

      id = R.id.thursdayBox;
      MaterialCheckBox thursdayBox = ViewBindings.findChildViewById(rootView, id);
      if (thursdayBox == null) {
        break missingId;
      }

      id = R.id.tuesdayBox;
      MaterialCheckBox tuesdayBox = ViewBindings.findChildViewById(rootView, id);
      if (tuesdayBox == null) {
        break missingId;
      }

      id = R.id.wednesayBox;
      MaterialCheckBox wednesayBox = ViewBindings.findChildViewById(rootView, id);
      if (wednesayBox == null) {
        break missingId;
      }

      return new SettingsReminderWeekdaysBinding((RelativeLayout) rootView, fridayBox, mondayBox,
          saturdayBox, sundayBox, thursdayBox, tuesdayBox, wednesayBox);
    }
    // id holds the failed lookup here, since each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
