/*
 * Binds the dash_soc_scroll_elem layout (a card with a title, images, a button, a line view and an
 * emoji row) to typed fields. Inflation goes through inflate to bind, which checks the required
 * children in field order and throws a NullPointerException naming the first missing id. Two
 * fields are not plain child lookups. cardForeground is the root itself, and emoji is a nested
 * DashSocScrollEmojiBinding whose own five views are verified during this bind.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltetra.brainhq.app.R;

// ============================================================
// DashSocScrollElemBinding
// Layout: dash_soc_scroll_elem.xml
// Root: ConstraintLayout
// ============================================================
public final class DashSocScrollElemBinding implements ViewBinding {
    /**
     * This is the same object as cardForeground: both fields point at the ConstraintLayout passed
     * to bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backgroundLarge;
    @NonNull
    public final CardView card;
    @NonNull
    public final ConstraintLayout cardForeground;

    /**
     * This is a nested binding for the included emoji row; its four TextViews and one ImageView
     * are reached through this field.
     */
    @NonNull
    public final DashSocScrollEmojiBinding emoji;

    @NonNull
    public final TextView emojiAnimation;
    @NonNull
    public final ImageView image;
    @NonNull
    public final ConstraintLayout layout_2;
    @NonNull
    public final MaterialButton socButton;
    /**
     * Typed as a plain View, so only base View methods are available without a cast.
     */
    @NonNull
    public final View thruLine;
    @NonNull
    public final TextView title;

    private DashSocScrollElemBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageView backgroundLarge,
        @NonNull CardView card,
        @NonNull ConstraintLayout cardForeground,
        @NonNull DashSocScrollEmojiBinding emoji,
        @NonNull TextView emojiAnimation,
        @NonNull ImageView image,
        @NonNull ConstraintLayout layout_2,
        @NonNull MaterialButton socButton,
        @NonNull View thruLine,
        @NonNull TextView title
    ) {
        this.rootView        = rootView;
        this.backgroundLarge = backgroundLarge;
        this.card            = card;
        this.cardForeground  = cardForeground;
        this.emoji           = emoji;
        this.emojiAnimation  = emojiAnimation;
        this.image           = image;
        this.layout_2        = layout_2;
        this.socButton       = socButton;
        this.thruLine        = thruLine;
        this.title           = title;
    }

    @Override @NonNull
    public ConstraintLayout getRoot() { return rootView; }

    @NonNull
    public static DashSocScrollElemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, no parent layout params are applied and the view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DashSocScrollElemBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // The parent supplies layout params only. Attachment happens on the next line and requires
        // a non-null parent.
        View root = inflater.inflate(R.layout.dash_soc_scroll_elem, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DashSocScrollElemBinding bind(@NonNull View root) {
        // Holds the id of the lookup in progress, so that after a break the throw reports it.
        int id;

        missingId: {
            id = R.id.backgroundLarge;
            ImageView backgroundLarge = ViewBindings.findChildViewById(root, id);
            if (backgroundLarge == null) break missingId;

            id = R.id.card;
            CardView card = ViewBindings.findChildViewById(root, id);
            if (card == null) break missingId;

            // root itself is cardForeground, no lookup needed
            ConstraintLayout cardForeground = (ConstraintLayout) root;

            id = R.id.emoji;
            View emojiView = ViewBindings.findChildViewById(root, id);
            // Checked before delegating, so a missing emoji row is reported as R.id.emoji.
            if (emojiView == null) break missingId;
            // DashSocScrollEmojiBinding.bind casts this view to FlexboxLayout and throws on any
            // missing inner view. The emoji row must therefore be a FlexboxLayout holding all five
            // children.
            DashSocScrollEmojiBinding emoji = DashSocScrollEmojiBinding.bind(emojiView);

            id = R.id.emojiAnimation;
            TextView emojiAnimation = ViewBindings.findChildViewById(root, id);
            if (emojiAnimation == null) break missingId;

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(root, id);
            if (image == null) break missingId;

            // the view with id "layout" is bound as layout_2
            id = R.id.layout;
            ConstraintLayout layout_2 = ViewBindings.findChildViewById(root, id);
            if (layout_2 == null) break missingId;

            id = R.id.soc_button;
            MaterialButton socButton = ViewBindings.findChildViewById(root, id);
            if (socButton == null) break missingId;

            id = R.id.thruLine;
            View thruLine = ViewBindings.findChildViewById(root, id);
            if (thruLine == null) break missingId;

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(root, id);
            if (title == null) break missingId;

            // Reached only after all nine lookups succeeded. The root is passed twice: once as
            // rootView and again through cardForeground.
            return new DashSocScrollElemBinding(
                (ConstraintLayout) root,
                backgroundLarge, card, cardForeground, emoji,
                emojiAnimation, image, layout_2, socButton, thruLine, title
            );
        }

        // Example: if every view up to image exists but the one with id layout does not, id holds
        // R.id.layout and the message names that resource, not layout_2.
        throw new NullPointerException(
            "Missing required view with ID: " + root.getResources().getResourceName(id)
        );
    }
}
