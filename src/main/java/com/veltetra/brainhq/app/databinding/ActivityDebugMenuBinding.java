/*
 * Holds direct references to the views of the activity_debug_menu layout, so callers can reach its
 * buttons, switches, text views and groups without repeated id lookups. A caller gets an instance
 * in one of two ways: inflate builds the layout from resources and hands its root to bind, or bind
 * is called directly on a view tree that already exists. bind resolves every view by id under the
 * root. It stops at the first one that is absent and throws a NullPointerException naming that id,
 * so a binding that is returned has no null field. The references are final and never change after
 * construction.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.veltetra.brainhq.app.R;

/**
 * Implements ViewBinding so generic code can ask for the root through getRoot. The root's declared
 * type here is ConstraintLayout, and bind casts the supplied view to it only after all lookups
 * have succeeded.
 */
public final class ActivityDebugMenuBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the top of the tree under which every
   * public field below was found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button clearAssets;

  @NonNull
  public final Button clearCfgs;

  /**
   * ConstraintLayout applies this Group's visibility to every view the group references in the
   * layout, so visibility set on one member view directly can be overridden by the group.
   */
  @NonNull
  public final Group devItems;

  @NonNull
  public final Button downloadAssets;

  @NonNull
  public final Spinner dropdown;

  @NonNull
  public final View hline1;

  @NonNull
  public final View hline2;

  @NonNull
  public final View hline3;

  @NonNull
  public final View lineTop;

  /**
   * The field type comes from the Lottie library, so the layout's view with this id must be a
   * LottieAnimationView or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Button settingsAppserver;

  @NonNull
  public final TextView settingsAssetsTitle;

  @NonNull
  public final TextView settingsAssetsTxt;

  @NonNull
  public final Button settingsAssetserver;

  @NonNull
  public final Button settingsCaptcha;

  @NonNull
  public final TextView settingsCaptchaTitle;

  @NonNull
  public final TextView settingsCaptchaTxt;

  @NonNull
  public final Button settingsClearText;

  @NonNull
  public final Button settingsDebugCode;

  @NonNull
  public final Button settingsDebugMp3;

  @NonNull
  public final TextView settingsEmail;

  @NonNull
  public final MaterialSwitch settingsEnableBeta;

  @NonNull
  public final MaterialSwitch settingsEnableGdpr;

  @NonNull
  public final MaterialSwitch settingsEnableQacheats;

  @NonNull
  public final MaterialSwitch settingsEnableTextkeys;

  @NonNull
  public final ImageView settingsHead;

  @NonNull
  public final Button settingsLogout;

  @NonNull
  public final Button settingsSendLogs;

  @NonNull
  public final TextView settingsServerTitle;

  @NonNull
  public final TextView settingsServerTxt;

  @NonNull
  public final MaterialSwitch settingsToggleAlacLabels;

  @NonNull
  public final TextView settingsVersion;

  /**
   * Second Group, looked up last in bind; it acts on the views it references in the same way as
   * devItems.
   */
  @NonNull
  public final Group stdItems;

  /**
   * Private, so instances come only from bind, which has already rejected every null argument. The
   * parameter order matches the field order and the lookup order in bind, so adding a view means
   * changing all three places together.
   */
  private ActivityDebugMenuBinding(@NonNull ConstraintLayout rootView, @NonNull Button clearAssets,
      @NonNull Button clearCfgs, @NonNull Group devItems, @NonNull Button downloadAssets,
      @NonNull Spinner dropdown, @NonNull View hline1, @NonNull View hline2, @NonNull View hline3,
      @NonNull View lineTop, @NonNull LottieAnimationView lottie, @NonNull ScrollView scrollView,
      @NonNull Button settingsAppserver, @NonNull TextView settingsAssetsTitle,
      @NonNull TextView settingsAssetsTxt, @NonNull Button settingsAssetserver,
      @NonNull Button settingsCaptcha, @NonNull TextView settingsCaptchaTitle,
      @NonNull TextView settingsCaptchaTxt, @NonNull Button settingsClearText,
      @NonNull Button settingsDebugCode, @NonNull Button settingsDebugMp3,
      @NonNull TextView settingsEmail, @NonNull MaterialSwitch settingsEnableBeta,
      @NonNull MaterialSwitch settingsEnableGdpr, @NonNull MaterialSwitch settingsEnableQacheats,
      @NonNull MaterialSwitch settingsEnableTextkeys, @NonNull ImageView settingsHead,
      @NonNull Button settingsLogout, @NonNull Button settingsSendLogs,
      @NonNull TextView settingsServerTitle, @NonNull TextView settingsServerTxt,
      @NonNull MaterialSwitch settingsToggleAlacLabels, @NonNull TextView settingsVersion,
      @NonNull Group stdItems) {
    this.rootView = rootView;
    this.clearAssets = clearAssets;
    this.clearCfgs = clearCfgs;
    this.devItems = devItems;
    this.downloadAssets = downloadAssets;
    this.dropdown = dropdown;
    this.hline1 = hline1;
    this.hline2 = hline2;
    this.hline3 = hline3;
    this.lineTop = lineTop;
    this.lottie = lottie;
    this.scrollView = scrollView;
    this.settingsAppserver = settingsAppserver;
    this.settingsAssetsTitle = settingsAssetsTitle;
    this.settingsAssetsTxt = settingsAssetsTxt;
    this.settingsAssetserver = settingsAssetserver;
    this.settingsCaptcha = settingsCaptcha;
    this.settingsCaptchaTitle = settingsCaptchaTitle;
    this.settingsCaptchaTxt = settingsCaptchaTxt;
    this.settingsClearText = settingsClearText;
    this.settingsDebugCode = settingsDebugCode;
    this.settingsDebugMp3 = settingsDebugMp3;
    this.settingsEmail = settingsEmail;
    this.settingsEnableBeta = settingsEnableBeta;
    this.settingsEnableGdpr = settingsEnableGdpr;
    this.settingsEnableQacheats = settingsEnableQacheats;
    this.settingsEnableTextkeys = settingsEnableTextkeys;
    this.settingsHead = settingsHead;
    this.settingsLogout = settingsLogout;
    this.settingsSendLogs = settingsSendLogs;
    this.settingsServerTitle = settingsServerTitle;
    this.settingsServerTxt = settingsServerTxt;
    this.settingsToggleAlacLabels = settingsToggleAlacLabels;
    this.settingsVersion = settingsVersion;
    this.stdItems = stdItems;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, LayoutInflater would return the parent instead
    // of the new root, and bind would then search the wrong tree. Passing parent still lets layout
    // params for the root be generated from it.
    View root = inflater.inflate(R.layout.activity_debug_menu, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation keeps root pointing at the layout's own top view.
      parent.addView(root);
    }
    // If a view is missing, bind throws here, after the root may already have been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityDebugMenuBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // The labeled block lets any failed lookup skip past the return to the error path with a
    // single break, instead of repeating the throw after each check.
    missingId: {
      id = R.id.clear_assets;
      // findChildViewById is generic, so the cast to Button happens at this assignment. A view
      // with this id but a different type throws ClassCastException instead of reaching the null
      // check.
      Button clearAssets = ViewBindings.findChildViewById(rootView, id);
      if (clearAssets == null) {
        break missingId;
      }

      id = R.id.clear_cfgs;
      Button clearCfgs = ViewBindings.findChildViewById(rootView, id);
      if (clearCfgs == null) {
        break missingId;
      }

      id = R.id.devItems;
      Group devItems = ViewBindings.findChildViewById(rootView, id);
      if (devItems == null) {
        break missingId;
      }

      id = R.id.download_assets;
      Button downloadAssets = ViewBindings.findChildViewById(rootView, id);
      if (downloadAssets == null) {
        break missingId;
      }

      id = R.id.dropdown;
      Spinner dropdown = ViewBindings.findChildViewById(rootView, id);
      if (dropdown == null) {
        break missingId;
      }

      // The hline views and lineTop are typed as plain View, so a view of any class with these ids
      // passes the type check.
      id = R.id.hline1;
      View hline1 = ViewBindings.findChildViewById(rootView, id);
      if (hline1 == null) {
        break missingId;
      }

      id = R.id.hline2;
      View hline2 = ViewBindings.findChildViewById(rootView, id);
      if (hline2 == null) {
        break missingId;
      }

      id = R.id.hline3;
      View hline3 = ViewBindings.findChildViewById(rootView, id);
      if (hline3 == null) {
        break missingId;
      }

      id = R.id.line_top;
      View lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.settings_appserver;
      Button settingsAppserver = ViewBindings.findChildViewById(rootView, id);
      if (settingsAppserver == null) {
        break missingId;
      }

      id = R.id.settings_assets_title;
      TextView settingsAssetsTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsAssetsTitle == null) {
        break missingId;
      }

      id = R.id.settings_assets_txt;
      TextView settingsAssetsTxt = ViewBindings.findChildViewById(rootView, id);
      if (settingsAssetsTxt == null) {
        break missingId;
      }

      id = R.id.settings_assetserver;
      Button settingsAssetserver = ViewBindings.findChildViewById(rootView, id);
      if (settingsAssetserver == null) {
        break missingId;
      }

      id = R.id.settings_captcha;
      Button settingsCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (settingsCaptcha == null) {
        break missingId;
      }

      id = R.id.settings_captcha_title;
      TextView settingsCaptchaTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsCaptchaTitle == null) {
        break missingId;
      }

      id = R.id.settings_captcha_txt;
      TextView settingsCaptchaTxt = ViewBindings.findChildViewById(rootView, id);
      if (settingsCaptchaTxt == null) {
        break missingId;
      }

      id = R.id.settings_clear_text;
      Button settingsClearText = ViewBindings.findChildViewById(rootView, id);
      if (settingsClearText == null) {
        break missingId;
      }

      id = R.id.settings_debug_code;
      Button settingsDebugCode = ViewBindings.findChildViewById(rootView, id);
      if (settingsDebugCode == null) {
        break missingId;
      }

      id = R.id.settings_debug_mp3;
      Button settingsDebugMp3 = ViewBindings.findChildViewById(rootView, id);
      if (settingsDebugMp3 == null) {
        break missingId;
      }

      id = R.id.settings_email;
      TextView settingsEmail = ViewBindings.findChildViewById(rootView, id);
      if (settingsEmail == null) {
        break missingId;
      }

      id = R.id.settings_enable_beta;
      MaterialSwitch settingsEnableBeta = ViewBindings.findChildViewById(rootView, id);
      if (settingsEnableBeta == null) {
        break missingId;
      }

      id = R.id.settings_enable_gdpr;
      MaterialSwitch settingsEnableGdpr = ViewBindings.findChildViewById(rootView, id);
      if (settingsEnableGdpr == null) {
        break missingId;
      }

      id = R.id.settingsEnableQacheats;
      MaterialSwitch settingsEnableQacheats = ViewBindings.findChildViewById(rootView, id);
      if (settingsEnableQacheats == null) {
        break missingId;
      }

      id = R.id.settings_enable_textkeys;
      MaterialSwitch settingsEnableTextkeys = ViewBindings.findChildViewById(rootView, id);
      if (settingsEnableTextkeys == null) {
        break missingId;
      }

      id = R.id.settings_head;
      ImageView settingsHead = ViewBindings.findChildViewById(rootView, id);
      if (settingsHead == null) {
        break missingId;
      }

      id = R.id.settings_logout;
      Button settingsLogout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLogout == null) {
        break missingId;
      }

      id = R.id.settings_send_logs;
      Button settingsSendLogs = ViewBindings.findChildViewById(rootView, id);
      if (settingsSendLogs == null) {
        break missingId;
      }

      id = R.id.settings_server_title;
      TextView settingsServerTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsServerTitle == null) {
        break missingId;
      }

      id = R.id.settings_server_txt;
      TextView settingsServerTxt = ViewBindings.findChildViewById(rootView, id);
      if (settingsServerTxt == null) {
        break missingId;
      }

      id = R.id.settings_toggle_alac_labels;
      MaterialSwitch settingsToggleAlacLabels = ViewBindings.findChildViewById(rootView, id);
      if (settingsToggleAlacLabels == null) {
        break missingId;
      }

      id = R.id.settings_version;
      TextView settingsVersion = ViewBindings.findChildViewById(rootView, id);
      if (settingsVersion == null) {
        break missingId;
      }

      id = R.id.stdItems;
      Group stdItems = ViewBindings.findChildViewById(rootView, id);
      if (stdItems == null) {
        break missingId;
      }

      // The root is cast only here, after all 34 lookups have succeeded; a root that is not a
      // ConstraintLayout fails at this point with ClassCastException.
      return new ActivityDebugMenuBinding((ConstraintLayout) rootView, clearAssets, clearCfgs,
          devItems, downloadAssets, dropdown, hline1, hline2, hline3, lineTop, lottie, scrollView,
          settingsAppserver, settingsAssetsTitle, settingsAssetsTxt, settingsAssetserver,
          settingsCaptcha, settingsCaptchaTitle, settingsCaptchaTxt, settingsClearText,
          settingsDebugCode, settingsDebugMp3, settingsEmail, settingsEnableBeta,
          settingsEnableGdpr, settingsEnableQacheats, settingsEnableTextkeys, settingsHead,
          settingsLogout, settingsSendLogs, settingsServerTitle, settingsServerTxt,
          settingsToggleAlacLabels, settingsVersion, stdItems);
    }
    // getResourceName turns the numeric id back into its full resource name, so the message shows
    // the layout's id name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers need no throws clause; its message ends with the name
    // resolved on the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
