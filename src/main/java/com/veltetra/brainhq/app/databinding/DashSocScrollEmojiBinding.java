/*
 * Binds the dash_soc_scroll_emoji layout, whose root is a FlexboxLayout, to five typed child
 * fields: four TextViews and one ImageView. bind is reached through either inflate overload, or
 * directly from DashSocScrollElemBinding, which wraps its included emoji row with it. bind checks
 * the children in field order and throws a NullPointerException naming the first one missing.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.veltetra.brainhq.app.R;

// ============================================================
// DashSocScrollEmojiBinding
// Layout: dash_soc_scroll_emoji.xml
// Root: FlexboxLayout
//
// Note: backBtn here is an ImageView, not a button.
// ============================================================
public final class DashSocScrollEmojiBinding implements ViewBinding {
    /**
     * Set from the view given to bind. That view must be a FlexboxLayout, or the cast in bind
     * throws ClassCastException.
     */
    @NonNull
    private final FlexboxLayout rootView;

    @NonNull
    public final TextView armbrain;

    @NonNull
    public final ImageView backBtn;
    @NonNull
    public final TextView fire;
    @NonNull
    public final TextView stary;
    @NonNull
    public final TextView wavy;

    private DashSocScrollEmojiBinding(
        @NonNull FlexboxLayout rootView,
        @NonNull TextView armbrain,
        @NonNull ImageView backBtn,
        @NonNull TextView fire,
        @NonNull TextView stary,
        @NonNull TextView wavy
    ) {
        this.rootView  = rootView;
        this.armbrain  = armbrain;
        this.backBtn   = backBtn;
        this.fire      = fire;
        this.stary     = stary;
        this.wavy      = wavy;
    }

    @Override @NonNull
    public FlexboxLayout getRoot() { return rootView; }

    @NonNull
    public static DashSocScrollEmojiBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DashSocScrollEmojiBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // attachToRoot is false, so the inflater uses parent only for layout params. When
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.dash_soc_scroll_emoji, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DashSocScrollEmojiBinding bind(@NonNull View root) {
        // Holds the id of the current lookup, so the exception message names the missing view.
        int id;

        missingId: {
            id = R.id.armbrain;
            TextView armbrain = ViewBindings.findChildViewById(root, id);
            if (armbrain == null) break missingId;

            id = R.id.backBtn;
            // The result is cast to ImageView, so bind throws ClassCastException if this id
            // belongs to a view that is not an ImageView.
            ImageView backBtn = ViewBindings.findChildViewById(root, id);
            if (backBtn == null) break missingId;

            id = R.id.fire;
            TextView fire = ViewBindings.findChildViewById(root, id);
            if (fire == null) break missingId;

            id = R.id.stary;
            TextView stary = ViewBindings.findChildViewById(root, id);
            if (stary == null) break missingId;

            id = R.id.wavy;
            TextView wavy = ViewBindings.findChildViewById(root, id);
            if (wavy == null) break missingId;

            // Reached only if all five lookups found views.
            return new DashSocScrollEmojiBinding(
                (FlexboxLayout) root,
                armbrain, backBtn, fire, stary, wavy
            );
        }

        throw new NullPointerException(
            "Missing required view with ID: " + root.getResources().getResourceName(id)
        );
    }
}
