/*
 * Binds the three required children of dash_soc_check_page (image, subTitle1 and title) to typed
 * fields. Both inflate overloads inflate the layout and pass its root to bind. bind checks the
 * views in that order and throws on the first one it cannot find; otherwise it builds an instance
 * whose getRoot returns the ConstraintLayout root.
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
// DashSocCheckPageBinding
// Layout: dash_soc_check_page.xml
// Root: ConstraintLayout
// ============================================================
public final class DashSocCheckPageBinding implements ViewBinding {
    /**
     * This is the root itself, not a child: the view bind received, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView subTitle1;
    @NonNull
    public final TextView title;

    private DashSocCheckPageBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageView image,
        @NonNull TextView subTitle1,
        @NonNull TextView title
    ) {
        this.rootView  = rootView;
        this.image     = image;
        this.subTitle1 = subTitle1;
        this.title     = title;
    }

    @Override @NonNull
    public ConstraintLayout getRoot() { return rootView; }

    @NonNull
    public static DashSocCheckPageBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the inflated root receives no parent layout params and stays detached
        // until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DashSocCheckPageBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // The parent is used here only for layout params. When attachToParent is true, parent must
        // be non-null so that addView can run.
        View root = inflater.inflate(R.layout.dash_soc_check_page, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DashSocCheckPageBinding bind(@NonNull View root) {
        // Holds the last id tried, so that on a break the throw below reports exactly that view.
        int id;

        missingId: {
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(root, id);
            if (image == null) break missingId;

            id = R.id.subTitle1;
            TextView subTitle1 = ViewBindings.findChildViewById(root, id);
            if (subTitle1 == null) break missingId;

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(root, id);
            if (title == null) break missingId;

            // Reached only if all three lookups returned views. The cast throws ClassCastException
            // if the root is not a ConstraintLayout.
            return new DashSocCheckPageBinding((ConstraintLayout) root, image, subTitle1, title);
        }

        throw new NullPointerException(
            "Missing required view with ID: " + root.getResources().getResourceName(id)
        );
    }
}
