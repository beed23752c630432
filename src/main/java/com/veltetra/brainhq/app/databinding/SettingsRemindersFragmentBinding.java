/*
 * Binds the settings_reminders_fragment layout: an add button, a RecyclerView, a swipe label and a
 * top navigation bar. bind looks up the first three children by id. It then passes the view under
 * topNav to SettingsTopnavBinding.bind, so the bar's inner views are reached through the topNav
 * field. Construction goes only through bind, and a missing view anywhere, including inside the
 * top bar, ends in a NullPointerException naming it.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.veltetra.brainhq.app.R;

public final class SettingsRemindersFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addReminderButton;

  /**
   * Held as found; bind sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView swipeLabel;

  /**
   * Nested binding for the top bar, built from the view under the topNav id.
   */
  @NonNull
  public final SettingsTopnavBinding topNav;

  private SettingsRemindersFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addReminderButton, @NonNull RecyclerView recyclerView,
      @NonNull TextView swipeLabel, @NonNull SettingsTopnavBinding topNav) {
    this.rootView = rootView;
    this.addReminderButton = addReminderButton;
    this.recyclerView = recyclerView;
    this.swipeLabel = swipeLabel;
    this.topNav = topNav;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsRemindersFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsRemindersFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params; the root is attached below if
    // requested.
    View root = inflater.inflate(R.layout.settings_reminders_fragment, parent, false);
    // A null parent with this flag true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsRemindersFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // Lookups run in alphabetical order: addReminderButton, recyclerView, swipeLabel, topNav. The
    // first one absent is the only one reported.
    missingId: {
      id = R.id.addReminderButton;
      FloatingActionButton addReminderButton = ViewBindings.findChildViewById(rootView, id);
      if (addReminderButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeLabel;
      TextView swipeLabel = ViewBindings.findChildViewById(rootView, id);
      if (swipeLabel == null) {
        break missingId;
      }

      id = R.id.topNav;
      View topNav = ViewBindings.findChildViewById(rootView, id);
      if (topNav == null) {
        break missingId;
      }
      // Can throw for an id inside the bar, such as navTitle, even after all of this layout's own
      // ids were found.
      SettingsTopnavBinding binding_topNav = SettingsTopnavBinding.bind(topNav);

      return new SettingsRemindersFragmentBinding((RelativeLayout) rootView, addReminderButton,
          recyclerView, swipeLabel, binding_topNav);
    }
    // Converts the id left by the failed step into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
