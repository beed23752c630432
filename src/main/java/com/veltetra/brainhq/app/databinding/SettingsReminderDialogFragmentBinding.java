/*
 * Holds direct references to the views of the settings_reminder_dialog_fragment layout, so callers
 * reach them through fields instead of repeated lookups. Both inflate overloads end in bind. The
 * constructor is private, so bind is the only way to build an instance. bind searches the tree for
 * each required id in turn and hands the weekdayBubbles container to
 * SettingsReminderWeekdaysBinding.bind, which checks the checkboxes inside it. Any absent view
 * stops construction with a NullPointerException naming that id.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.veltetra.brainhq.app.R;

public final class SettingsReminderDialogFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts its argument to this type, so a view of another class fails
   * there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amPMTxt;

  @NonNull
  public final MaterialButton emailOption;

  @NonNull
  public final MaterialButton mobileOption;

  @NonNull
  public final MaterialButtonToggleGroup reminderTypeArray;

  @NonNull
  public final MaterialButton textOption;

  @NonNull
  public final MaterialButton time;

  @NonNull
  public final TextView timeTxt;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView typeDescription;

  /**
   * Nested binding built from the view under the weekdayBubbles id; the day checkboxes are reached
   * through its fields.
   */
  @NonNull
  public final SettingsReminderWeekdaysBinding weekdayBubbles;

  private SettingsReminderDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView amPMTxt, @NonNull MaterialButton emailOption,
      @NonNull MaterialButton mobileOption,
      @NonNull MaterialButtonToggleGroup reminderTypeArray, @NonNull MaterialButton textOption,
      @NonNull MaterialButton time, @NonNull TextView timeTxt, @NonNull TextView title,
      @NonNull TextView typeDescription, @NonNull SettingsReminderWeekdaysBinding weekdayBubbles) {
    this.rootView = rootView;
    this.amPMTxt = amPMTxt;
    this.emailOption = emailOption;
    this.mobileOption = mobileOption;
    this.reminderTypeArray = reminderTypeArray;
    this.textOption = textOption;
    this.time = time;
    this.timeTxt = timeTxt;
    this.title = title;
    this.typeDescription = typeDescription;
    this.weekdayBubbles = weekdayBubbles;
  }

  /**
   * Returns the same view that bind received, so attaching or removing the dialog content acts on
   * this object.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes get no container to resolve against
   * until the view is added somewhere.
   */
  @NonNull
  public static SettingsReminderDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsReminderDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Passing the parent still lets it build matching
    // layout params for the root, and attaching is done by hand below so bind runs on the same
    // root either way.
    View root = inflater.inflate(R.layout.settings_reminder_dialog_fragment, parent, false);
    // With attachToParent true, the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsReminderDialogFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // Ids are checked in alphabetical order of their names, so only the first absent one is
    // reported. For example, if timeTxt and title are both missing, the message names timeTxt.
    missingId: {
      id = R.id.amPMTxt;
      TextView amPMTxt = ViewBindings.findChildViewById(rootView, id);
      if (amPMTxt == null) {
        break missingId;
      }

      id = R.id.emailOption;
      MaterialButton emailOption = ViewBindings.findChildViewById(rootView, id);
      if (emailOption == null) {
        break missingId;
      }

      id = R.id.mobileOption;
      MaterialButton mobileOption = ViewBindings.findChildViewById(rootView, id);
      if (mobileOption == null) {
        break missingId;
      }

      id = R.id.reminderTypeArray;
      MaterialButtonToggleGroup reminderTypeArray = ViewBindings.findChildViewById(rootView, id);
      if (reminderTypeArray == null) {
        break missingId;
      }

      id = R.id.textOption;
      MaterialButton textOption = ViewBindings.findChildViewById(rootView, id);
      if (textOption == null) {
        break missingId;
      }

      id = R.id.time;
      MaterialButton time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.timeTxt;
      TextView timeTxt = ViewBindings.findChildViewById(rootView, id);
      if (timeTxt == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.typeDescription;
      TextView typeDescription = ViewBindings.findChildViewById(rootView, id);
      if (typeDescription == null) {
        break missingId;
      }

      id = R.id.weekdayBubbles;
      View weekdayBubbles = ViewBindings.findChildViewById(rootView, id);
      if (weekdayBubbles == null) {
        break missingId;
      }
      // This nested bind can throw on its own for a checkbox missing inside weekdayBubbles; that
      // message carries the inner id, not one from this layout.
      SettingsReminderWeekdaysBinding binding_weekdayBubbles = SettingsReminderWeekdaysBinding.bind(weekdayBubbles);

      return new SettingsReminderDialogFragmentBinding((ConstraintLayout) rootView, amPMTxt,
          emailOption, mobileOption, reminderTypeArray, textOption, time, timeTxt, title,
          typeDescription, binding_weekdayBubbles);
    }
    // Reached only through a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
