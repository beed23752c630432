/*
 * Holds typed references to the 28 required child views of the debug menu layout, plus its
 * ConstraintLayout root. Callers get an instance through inflate, which inflates the layout and
 * hands the root to bind, or by calling bind directly on an already inflated view. bind looks up
 * each ID in a fixed order and returns only when all are found, so every public field is non-null
 * on any instance. The first missing ID stops the lookup and is reported by resource name in a
 * NullPointerException.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.veltetra.brainhq.app.R;

public final class FragmentDebugMenuBinding implements ViewBinding {
  /**
   * The view passed to bind, kept so getRoot can return it; it must be a ConstraintLayout or the
   * cast in bind fails.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and set once by the private constructor, so the references stay
   * fixed for the binding's lifetime; all of them point at views inside rootView.
   */
  @NonNull
  public final ConstraintLayout animGroup;

  @NonNull
  public final ConstraintLayout appServerGroup;

  @NonNull
  public final ConstraintLayout assetServerGroup;

  @NonNull
  public final Button clearAssets;

  @NonNull
  public final Button clearCfgs;

  @NonNull
  public final ConstraintLayout devItems;

  /**
   * A Spinner; the binding only finds it and sets no adapter or listener on it.
   */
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

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final Button settingsAppserver;

  @NonNull
  public final TextView settingsAssetsTitle;

  @NonNull
  public final TextView settingsAssetsTxt;

  @NonNull
  public final Button settingsAssetserver;

  @NonNull
  public final Button settingsClearText;

  @NonNull
  public final Button settingsDebugGms;

  @NonNull
  public final TextView settingsEmail;

  @NonNull
  public final Button settingsEnableBeta;

  @NonNull
  public final Button settingsEnableQacheats;

  @NonNull
  public final Button settingsEnableTextkeys;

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
  public final TextView settingsVersion;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded; it just
   * stores its 29 arguments.
   */
  private FragmentDebugMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout animGroup, @NonNull ConstraintLayout appServerGroup,
      @NonNull ConstraintLayout assetServerGroup, @NonNull Button clearAssets,
      @NonNull Button clearCfgs, @NonNull ConstraintLayout devItems, @NonNull Spinner dropdown,
      @NonNull View hline1, @NonNull View hline2, @NonNull View hline3, @NonNull View lineTop,
      @NonNull LottieAnimationView lottie, @NonNull Button settingsAppserver,
      @NonNull TextView settingsAssetsTitle, @NonNull TextView settingsAssetsTxt,
      @NonNull Button settingsAssetserver, @NonNull Button settingsClearText,
      @NonNull Button settingsDebugGms, @NonNull TextView settingsEmail,
      @NonNull Button settingsEnableBeta, @NonNull Button settingsEnableQacheats,
      @NonNull Button settingsEnableTextkeys, @NonNull ImageView settingsHead,
      @NonNull Button settingsLogout, @NonNull Button settingsSendLogs,
      @NonNull TextView settingsServerTitle, @NonNull TextView settingsServerTxt,
      @NonNull TextView settingsVersion) {
    this.rootView = rootView;
    this.animGroup = animGroup;
    this.appServerGroup = appServerGroup;
    this.assetServerGroup = assetServerGroup;
    this.clearAssets = clearAssets;
    this.clearCfgs = clearCfgs;
    this.devItems = devItems;
    this.dropdown = dropdown;
    this.hline1 = hline1;
    this.hline2 = hline2;
    this.hline3 = hline3;
    this.lineTop = lineTop;
    this.lottie = lottie;
    this.settingsAppserver = settingsAppserver;
    this.settingsAssetsTitle = settingsAssetsTitle;
    this.settingsAssetsTxt = settingsAssetsTxt;
    this.settingsAssetserver = settingsAssetserver;
    this.settingsClearText = settingsClearText;
    this.settingsDebugGms = settingsDebugGms;
    this.settingsEmail = settingsEmail;
    this.settingsEnableBeta = settingsEnableBeta;
    this.settingsEnableQacheats = settingsEnableQacheats;
    this.settingsEnableTextkeys = settingsEnableTextkeys;
    this.settingsHead = settingsHead;
    this.settingsLogout = settingsLogout;
    this.settingsSendLogs = settingsSendLogs;
    this.settingsServerTitle = settingsServerTitle;
    this.settingsServerTxt = settingsServerTxt;
    this.settingsVersion = settingsVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that bind received, typed as ConstraintLayout for callers that need
    // its layout API.
    return rootView;
  }

  @NonNull
  public static FragmentDebugMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand below; the parent still lets the
    // inflater build layout params for the root.
    View root = inflater.inflate(R.layout.fragment_debug_menu, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugMenuBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // failed.
    int id;
    // Each step sets id before its lookup and breaks out on null, so control reaches the throw
    // below only with the failing ID. The order here decides which ID is reported when several are
    // absent.
    missingId: {
      id = R.id.animGroup;
      // findChildViewById searches the descendants of rootView, not rootView itself. Its generic
      // result is cast to the variable's type on assignment, so a view with the right ID but the
      // wrong class throws ClassCastException rather than taking the missing-ID path.
      ConstraintLayout animGroup = ViewBindings.findChildViewById(rootView, id);
      if (animGroup == null) {
        break missingId;
      }

      id = R.id.appServerGroup;
      ConstraintLayout appServerGroup = ViewBindings.findChildViewById(rootView, id);
      if (appServerGroup == null) {
        break missingId;
      }

      id = R.id.assetServerGroup;
      ConstraintLayout assetServerGroup = ViewBindings.findChildViewById(rootView, id);
      if (assetServerGroup == null) {
        break missingId;
      }

      // Layout IDs in snake_case map to camelCase names, e.g. clear_assets becomes clearAssets;
      // the remaining lookups follow the same pattern.
      id = R.id.clear_assets;
      Button clearAssets = ViewBindings.findChildViewById(rootView, id);
      if (clearAssets == null) {
        break missingId;
      }

      id = R.id.clear_cfgs;
      Button clearCfgs = ViewBindings.findChildViewById(rootView, id);
      if (clearCfgs == null) {
        break missingId;
      }

      id = R.id.dev_items;
      ConstraintLayout devItems = ViewBindings.findChildViewById(rootView, id);
      if (devItems == null) {
        break missingId;
      }

      id = R.id.dropdown;
      Spinner dropdown = ViewBindings.findChildViewById(rootView, id);
      if (dropdown == null) {
        break missingId;
      }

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

      // Typed as LottieAnimationView, so the layout must declare that class or a subclass for this
      // ID, not a plain ImageView.
      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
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

      id = R.id.settings_clear_text;
      Button settingsClearText = ViewBindings.findChildViewById(rootView, id);
      if (settingsClearText == null) {
        break missingId;
      }

      id = R.id.settings_debug_gms;
      Button settingsDebugGms = ViewBindings.findChildViewById(rootView, id);
      if (settingsDebugGms == null) {
        break missingId;
      }

      id = R.id.settings_email;
      TextView settingsEmail = ViewBindings.findChildViewById(rootView, id);
      if (settingsEmail == null) {
        break missingId;
      }

      id = R.id.settings_enable_beta;
      Button settingsEnableBeta = ViewBindings.findChildViewById(rootView, id);
      if (settingsEnableBeta == null) {
        break missingId;
      }

      id = R.id.settings_enable_qacheats;
      Button settingsEnableQacheats = ViewBindings.findChildViewById(rootView, id);
      if (settingsEnableQacheats == null) {
        break missingId;
      }

      id = R.id.settings_enable_textkeys;
      Button settingsEnableTextkeys = ViewBindings.findChildViewById(rootView, id);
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

      // The last of the 28 lookups; passing it means every field will be non-null.
      id = R.id.settings_version;
      TextView settingsVersion = ViewBindings.findChildViewById(rootView, id);
      if (settingsVersion == null) {
        break missingId;
      }

      // rootView is cast, not checked, so a root of another class throws ClassCastException even
      // though all the children were found.
      return new FragmentDebugMenuBinding((ConstraintLayout) rootView, animGroup, appServerGroup,
          assetServerGroup, clearAssets, clearCfgs, devItems, dropdown, hline1, hline2, hline3,
          lineTop, lottie, settingsAppserver, settingsAssetsTitle, settingsAssetsTxt,
          settingsAssetserver, settingsClearText, settingsDebugGms, settingsEmail,
          settingsEnableBeta, settingsEnableQacheats, settingsEnableTextkeys, settingsHead,
          settingsLogout, settingsSendLogs, settingsServerTitle, settingsServerTxt, settingsVersion);
    }
    // Reached only through a break. getResourceName returns the full package:type/entry name, so a
    // missing dropdown gives a message ending in :id/dropdown.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned; a caller that catches this gets no instance at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
