/*
 * Binds the settings_reminder_phone_fragment layout: two text fields with their images and a
 * title. inflate produces the root and hands it to bind. bind looks up five children by id and
 * builds the binding through the private constructor. The root itself is exposed twice, through
 * getRoot and through the phoneNumber field.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltetra.brainhq.app.R;

public final class SettingsReminderPhoneFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText countryCodeField;

  @NonNull
  public final ImageView countryCodeImage;

  /**
   * Same object as rootView. bind takes it from the root by a cast rather than a child lookup, so
   * it can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout phoneNumber;

  @NonNull
  public final EditText phoneNumberField;

  @NonNull
  public final ImageView phoneNumberImage;

  @NonNull
  public final TextView phoneNumberTitle;

  private SettingsReminderPhoneFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText countryCodeField, @NonNull ImageView countryCodeImage,
      @NonNull ConstraintLayout phoneNumber, @NonNull EditText phoneNumberField,
      @NonNull ImageView phoneNumberImage, @NonNull TextView phoneNumberTitle) {
    this.rootView = rootView;
    this.countryCodeField = countryCodeField;
    this.countryCodeImage = countryCodeImage;
    this.phoneNumber = phoneNumber;
    this.phoneNumberField = phoneNumberField;
    this.phoneNumberImage = phoneNumberImage;
    this.phoneNumberTitle = phoneNumberTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsReminderPhoneFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsReminderPhoneFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. The parent only supplies layout params, and the branch below
    // decides whether to add the root.
    View root = inflater.inflate(R.layout.settings_reminder_phone_fragment, parent, false);
    // Requires a non-null parent when true; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsReminderPhoneFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // Children are checked in alphabetical order of their id names. With country_code_image and
    // phone_number_title both absent, only country_code_image is reported.
    missingId: {
      id = R.id.country_code_field;
      EditText countryCodeField = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeField == null) {
        break missingId;
      }

      id = R.id.country_code_image;
      ImageView countryCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeImage == null) {
        break missingId;
      }

      // No id is set before this step because nothing is looked up. The cast throws
      // ClassCastException if the root is not a ConstraintLayout, and does so before any later
      // child is checked.
      ConstraintLayout phoneNumber = (ConstraintLayout) rootView;

      id = R.id.phone_number_field;
      EditText phoneNumberField = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberField == null) {
        break missingId;
      }

      id = R.id.phone_number_image;
      ImageView phoneNumberImage = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberImage == null) {
        break missingId;
      }

      id = R.id.phone_number_title;
      TextView phoneNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTitle == null) {
        break missingId;
      }

      return new SettingsReminderPhoneFragmentBinding((ConstraintLayout) rootView, countryCodeField,
          countryCodeImage, phoneNumber, phoneNumberField, phoneNumberImage, phoneNumberTitle);
    }
    // Only reached through a break. id still names the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
