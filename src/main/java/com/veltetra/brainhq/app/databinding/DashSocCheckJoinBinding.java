/*
 * Binds the dash_soc_check_join layout into typed public fields, so callers reach its views
 * without repeated lookups. Both inflate overloads inflate the layout and hand the root to bind.
 * bind looks up eight required children in a fixed order and throws a NullPointerException naming
 * the first one it cannot find. The navBar child is wrapped in its own DashJoinNavBarBinding
 * instead of being kept as a plain View, and getRoot returns the ConstraintLayout root.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.veltetra.brainhq.app.R;

// ============================================================
// DashSocCheckJoinBinding
// Layout: dash_soc_check_join.xml
// Root: ConstraintLayout
// ============================================================
public final class DashSocCheckJoinBinding implements ViewBinding {
    /**
     * This is the view passed to bind, cast so that getRoot can return the specific
     * ConstraintLayout type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton backBtn;
    @NonNull
    public final MaterialCardView backgroundLarge;
    @NonNull
    public final ImageView headerImage;
    /**
     * This is a nested binding, not a View: bind wraps the included navBar view in
     * DashJoinNavBarBinding, and that view's children are reached through this field.
     */
    @NonNull
    public final DashJoinNavBarBinding navBar;
    @NonNull
    public final MaterialButton privacy;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView text;
    @NonNull
    public final TextView title;

    private DashSocCheckJoinBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull MaterialButton backBtn,
        @NonNull MaterialCardView backgroundLarge,
        @NonNull ImageView headerImage,
        @NonNull DashJoinNavBarBinding navBar,
        @NonNull MaterialButton privacy,
        @NonNull ProgressBar progressBar,
        @NonNull TextView text,
        @NonNull TextView title
    ) {
        this.rootView        = rootView;
        this.backBtn         = backBtn;
        this.backgroundLarge = backgroundLarge;
        this.headerImage     = headerImage;
        this.navBar          = navBar;
        this.privacy         = privacy;
        this.progressBar     = progressBar;
        this.text            = text;
        this.title           = title;
    }

    @Override @NonNull
    public ConstraintLayout getRoot() { return rootView; }

    @NonNull
    public static DashSocCheckJoinBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a parent and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DashSocCheckJoinBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // attachToRoot is false, so the inflater uses parent only to build layout params and
        // attaching is done by hand below. attachToParent may be true only when parent is
        // non-null.
        View root = inflater.inflate(R.layout.dash_soc_check_join, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DashSocCheckJoinBinding bind(@NonNull View root) {
        // Holds the id of the lookup in progress, so after a break out of the labelled block the
        // exception can name the view that was not found.
        int id;

        missingId: {
            id = R.id.backBtn;
            MaterialButton backBtn = ViewBindings.findChildViewById(root, id);
            // A null result skips the constructor and falls through to the throw. The checks run
            // in field order, so only the first missing view is reported.
            if (backBtn == null) break missingId;

            id = R.id.backgroundLarge;
            MaterialCardView backgroundLarge = ViewBindings.findChildViewById(root, id);
            if (backgroundLarge == null) break missingId;

            id = R.id.headerImage;
            ImageView headerImage = ViewBindings.findChildViewById(root, id);
            if (headerImage == null) break missingId;

            id = R.id.navBar;
            View navBarView = ViewBindings.findChildViewById(root, id);
            if (navBarView == null) break missingId;
            // Delegates to the nested binding's own bind, and any exception it throws propagates
            // from here.
            DashJoinNavBarBinding navBar = DashJoinNavBarBinding.bind(navBarView);

            id = R.id.privacy;
            MaterialButton privacy = ViewBindings.findChildViewById(root, id);
            if (privacy == null) break missingId;

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(root, id);
            if (progressBar == null) break missingId;

            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(root, id);
            if (text == null) break missingId;

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(root, id);
            if (title == null) break missingId;

            // Reached only when all eight lookups succeeded. The root must be a ConstraintLayout,
            // or this cast throws ClassCastException.
            return new DashSocCheckJoinBinding(
                (ConstraintLayout) root,
                backBtn, backgroundLarge, headerImage, navBar,
                privacy, progressBar, text, title
            );
        }

        // Example: if backBtn is found but backgroundLarge is not, id still holds
        // R.id.backgroundLarge and the message carries that resource's name.
        throw new NullPointerException(
            "Missing required view with ID: " + root.getResources().getResourceName(id)
        );
    }
}
