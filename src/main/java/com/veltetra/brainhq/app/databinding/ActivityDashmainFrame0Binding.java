/*
 * Binds the activity_dashmain_frame_0 layout to typed fields. inflate creates the view tree and
 * passes it to bind, which looks up every child by ID. Fourteen views are required: below,
 * bottomTxt, dash_pt_animation, dashViewPager, detailPagerContainer, detailPagerTop, exBtn,
 * fragment_container, meterPagerBottom, metersButton, ptButton, settingsBtn, subTitle2 and topTxt.
 * The other eleven looked-up fields are set to null when absent, and dashMain is the root itself.
 * The first missing required view, in check order, ends bind with a NullPointerException naming
 * that resource.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.veltetra.brainhq.app.R;

public final class ActivityDashmainFrame0Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final ImageView backgroundLarge;

  @NonNull
  public final Guideline below;

  @Nullable
  public final Guideline bottomBorder;

  @Nullable
  public final ImageView bottomImage;

  @NonNull
  public final TextView bottomTxt;

  /**
   * Refers to the same object as rootView, since bind casts the root for both fields.
   */
  @NonNull
  public final ConstraintLayout dashMain;

  @NonNull
  public final LottieAnimationView dashPtAnimation;

  @NonNull
  public final ViewPager2 dashViewPager;

  @NonNull
  public final FragmentContainerView detailPagerContainer;

  @NonNull
  public final Guideline detailPagerTop;

  @NonNull
  public final MaterialButton exBtn;

  @Nullable
  public final ImageView footerImage;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @Nullable
  public final Guideline guideB;

  @Nullable
  public final Guideline guideBO;

  @Nullable
  public final ImageView headerImage;

  @Nullable
  public final Guideline line1;

  @Nullable
  public final Guideline line2;

  @NonNull
  public final Guideline meterPagerBottom;

  @NonNull
  public final MaterialButton metersButton;

  @Nullable
  public final Guideline middle;

  /**
   * Declared as a plain View, so callers need a cast for anything beyond View methods, and it is
   * null when ptBox is absent.
   */
  @Nullable
  public final View ptBox;

  @NonNull
  public final MaterialButton ptButton;

  @NonNull
  public final MaterialButton settingsBtn;

  @NonNull
  public final TextView subTitle2;

  @NonNull
  public final TextView topTxt;

  /**
   * Private, so instances exist only after bind has confirmed all fourteen required views.
   */
  private ActivityDashmainFrame0Binding(@NonNull ConstraintLayout rootView,
      @Nullable ImageView backgroundLarge, @NonNull Guideline below,
      @Nullable Guideline bottomBorder, @Nullable ImageView bottomImage, @NonNull TextView bottomTxt,
      @NonNull ConstraintLayout dashMain, @NonNull LottieAnimationView dashPtAnimation,
      @NonNull ViewPager2 dashViewPager, @NonNull FragmentContainerView detailPagerContainer,
      @NonNull Guideline detailPagerTop, @NonNull MaterialButton exBtn,
      @Nullable ImageView footerImage, @NonNull FragmentContainerView fragmentContainer,
      @Nullable Guideline guideB, @Nullable Guideline guideBO, @Nullable ImageView headerImage,
      @Nullable Guideline line1, @Nullable Guideline line2, @NonNull Guideline meterPagerBottom,
      @NonNull MaterialButton metersButton, @Nullable Guideline middle, @Nullable View ptBox,
      @NonNull MaterialButton ptButton, @NonNull MaterialButton settingsBtn,
      @NonNull TextView subTitle2, @NonNull TextView topTxt) {
    this.rootView = rootView;
    this.backgroundLarge = backgroundLarge;
    this.below = below;
    this.bottomBorder = bottomBorder;
    this.bottomImage = bottomImage;
    this.bottomTxt = bottomTxt;
    this.dashMain = dashMain;
    this.dashPtAnimation = dashPtAnimation;
    this.dashViewPager = dashViewPager;
    this.detailPagerContainer = detailPagerContainer;
    this.detailPagerTop = detailPagerTop;
    this.exBtn = exBtn;
    this.footerImage = footerImage;
    this.fragmentContainer = fragmentContainer;
    this.guideB = guideB;
    this.guideBO = guideBO;
    this.headerImage = headerImage;
    this.line1 = line1;
    this.line2 = line2;
    this.meterPagerBottom = meterPagerBottom;
    this.metersButton = metersButton;
    this.middle = middle;
    this.ptBox = ptBox;
    this.ptButton = ptButton;
    this.settingsBtn = settingsBtn;
    this.subTitle2 = subTitle2;
    this.topTxt = topTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDashmainFrame0Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent, so the returned root is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDashmainFrame0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added afterwards, so parent must be non-null when
    // attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.activity_dashmain_frame_0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDashmainFrame0Binding bind(@NonNull View rootView) {
    int id;
    // Every break leaves this labeled block and skips the return, going straight to the throw. id
    // is assigned only before required lookups and keeps the last required ID tried.
    missingId: {
      // Optional lookups pass the ID directly and do not touch id, so a missing optional view
      // never changes the reported name.
      ImageView backgroundLarge = ViewBindings.findChildViewById(rootView, R.id.backgroundLarge);

      // Guidelines are looked up like any other child, and three of them (below, detailPagerTop
      // and meterPagerBottom) are required.
      id = R.id.below;
      Guideline below = ViewBindings.findChildViewById(rootView, id);
      if (below == null) {
        break missingId;
      }

      Guideline bottomBorder = ViewBindings.findChildViewById(rootView, R.id.bottomBorder);

      ImageView bottomImage = ViewBindings.findChildViewById(rootView, R.id.bottomImage);

      id = R.id.bottomTxt;
      TextView bottomTxt = ViewBindings.findChildViewById(rootView, id);
      if (bottomTxt == null) {
        break missingId;
      }

      // Requires the inflated root to be a ConstraintLayout, or this cast throws
      // ClassCastException.
      ConstraintLayout dashMain = (ConstraintLayout) rootView;

      id = R.id.dash_pt_animation;
      LottieAnimationView dashPtAnimation = ViewBindings.findChildViewById(rootView, id);
      if (dashPtAnimation == null) {
        break missingId;
      }

      id = R.id.dashViewPager;
      ViewPager2 dashViewPager = ViewBindings.findChildViewById(rootView, id);
      if (dashViewPager == null) {
        break missingId;
      }

      id = R.id.detailPagerContainer;
      FragmentContainerView detailPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailPagerContainer == null) {
        break missingId;
      }

      id = R.id.detailPagerTop;
      Guideline detailPagerTop = ViewBindings.findChildViewById(rootView, id);
      if (detailPagerTop == null) {
        break missingId;
      }

      // Example: if below through detailPagerTop are all found but exBtn is absent, id equals
      // R.id.exBtn at the break. The exception then names exBtn, and the checks for the later
      // views never run.
      id = R.id.exBtn;
      MaterialButton exBtn = ViewBindings.findChildViewById(rootView, id);
      if (exBtn == null) {
        break missingId;
      }

      ImageView footerImage = ViewBindings.findChildViewById(rootView, R.id.footerImage);

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      Guideline guideB = ViewBindings.findChildViewById(rootView, R.id.guideB);

      Guideline guideBO = ViewBindings.findChildViewById(rootView, R.id.guideBO);

      ImageView headerImage = ViewBindings.findChildViewById(rootView, R.id.headerImage);

      Guideline line1 = ViewBindings.findChildViewById(rootView, R.id.line1);

      Guideline line2 = ViewBindings.findChildViewById(rootView, R.id.line2);

      id = R.id.meterPagerBottom;
      Guideline meterPagerBottom = ViewBindings.findChildViewById(rootView, id);
      if (meterPagerBottom == null) {
        break missingId;
      }

      id = R.id.metersButton;
      MaterialButton metersButton = ViewBindings.findChildViewById(rootView, id);
      if (metersButton == null) {
        break missingId;
      }

      Guideline middle = ViewBindings.findChildViewById(rootView, R.id.middle);

      View ptBox = ViewBindings.findChildViewById(rootView, R.id.ptBox);

      id = R.id.ptButton;
      MaterialButton ptButton = ViewBindings.findChildViewById(rootView, id);
      if (ptButton == null) {
        break missingId;
      }

      id = R.id.settingsBtn;
      MaterialButton settingsBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsBtn == null) {
        break missingId;
      }

      id = R.id.subTitle2;
      TextView subTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (subTitle2 == null) {
        break missingId;
      }

      id = R.id.topTxt;
      TextView topTxt = ViewBindings.findChildViewById(rootView, id);
      if (topTxt == null) {
        break missingId;
      }

      // Reached only when all fourteen required lookups succeeded, so only the @Nullable arguments
      // can be null here.
      return new ActivityDashmainFrame0Binding((ConstraintLayout) rootView, backgroundLarge, below,
          bottomBorder, bottomImage, bottomTxt, dashMain, dashPtAnimation, dashViewPager,
          detailPagerContainer, detailPagerTop, exBtn, footerImage, fragmentContainer, guideB,
          guideBO, headerImage, line1, line2, meterPagerBottom, metersButton, middle, ptBox,
          ptButton, settingsBtn, subTitle2, topTxt);
    }
    // getResourceName turns the stored integer ID into its full resource name for the message, for
    // example ending in id/exBtn for the case traced above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
