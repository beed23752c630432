/*
 * Binds the three required children of dash_soc_scroll_footer (an image, a text and a line view)
 * to typed fields over a ConstraintLayout root. The inflate overloads inflate the layout and pass
 * it to bind. bind looks the views up in that order and throws a NullPointerException naming the
 * first one missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltetra.brainhq.app.R;

// ============================================================
// DashSocScrollFooterBinding
// Layout: dash_soc_scroll_footer.xml
// Root: ConstraintLayout
// ============================================================
public final class DashSocScrollFooterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView text;
    /**
     * Typed as a plain View, so only base View operations apply without a cast.
     */
    @NonNull
    public final View thruLine;

    private DashSocScrollFooterBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageView image,
        @NonNull TextView text,
        @NonNull View thruLine
    ) {
        this.rootView  = rootView;
        this.image     = image;
        this.text      = text;
        this.thruLine  = thruLine;
    }

    @Override @NonNull
    public ConstraintLayout getRoot() { return rootView; }

    @NonNull
    public static DashSocScrollFooterBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root has no parent layout params and remains unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DashSocScrollFooterBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // The parent only supplies layout params here. When attachToParent is true, parent must be
        // non-null for addView.
        View root = inflater.inflate(R.layout.dash_soc_scroll_footer, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DashSocScrollFooterBinding bind(@NonNull View root) {
        // Holds the id under lookup, so that after a break the message reports it.
        int id;

        missingId: {
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(root, id);
            if (image == null) break missingId;

            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(root, id);
            if (text == null) break missingId;

            id = R.id.thruLine;
            View thruLine = ViewBindings.findChildViewById(root, id);
            if (thruLine == null) break missingId;

            return new DashSocScrollFooterBinding(
                (ConstraintLayout) root,
                image, text, thruLine
            );
        }

        // Example: if image and text are found but thruLine is not, id is R.id.thruLine and its
        // resource name ends up in the message.
        throw new NullPointerException(
            "Missing required view with ID: " + root.getResources().getResourceName(id)
        );
    }
}
