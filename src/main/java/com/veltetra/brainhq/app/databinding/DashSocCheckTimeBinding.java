/*
 * Binds the seven required children of dash_soc_check_time, among them a RecyclerView and an
 * included navigation bar, to typed fields. Inflation goes through the three-argument inflate,
 * which passes the root to bind. bind looks the views up in field order and throws a
 * NullPointerException naming the first one missing. The navBar child is handed to
 * DashSocNavBarBinding.bind, so the bar's six inner views are verified in the same pass.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.veltetra.brainhq.app.R;

// ============================================================
// DashSocCheckTimeBinding
// Layout: dash_soc_check_time.xml
// Root: ConstraintLayout
// ============================================================
public final class DashSocCheckTimeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton backBtn;
    @NonNull
    public final MaterialCardView backgroundLarge;
    /**
     * This is a nested binding for the included bar. Its buttons and labels are reached as
     * navBar.goButton and similar, not through separate lookups here.
     */
    @NonNull
    public final DashSocNavBarBinding navBar;
    @NonNull
    public final MaterialButton privacy;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * bind only finds this view; it sets no adapter or layout manager on it, so that is left to
     * the caller.
     */
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView title;

    private DashSocCheckTimeBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull MaterialButton backBtn,
        @NonNull MaterialCardView backgroundLarge,
        @NonNull DashSocNavBarBinding navBar,
        @NonNull MaterialButton privacy,
        @NonNull ProgressBar progressBar,
        @NonNull RecyclerView recyclerView,
        @NonNull TextView title
    ) {
        this.rootView        = rootView;
        this.backBtn         = backBtn;
        this.backgroundLarge = backgroundLarge;
        this.navBar          = navBar;
        this.privacy         = privacy;
        this.progressBar     = progressBar;
        this.recyclerView    = recyclerView;
        this.title           = title;
    }

    @Override @NonNull
    public ConstraintLayout getRoot() { return rootView; }

    @NonNull
    public static DashSocCheckTimeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no parent layout params are applied and the root is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DashSocCheckTimeBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // The inflater does not attach here; parent, when given, only supplies layout params.
        // attachToParent may be true only when parent is non-null.
        View root = inflater.inflate(R.layout.dash_soc_check_time, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DashSocCheckTimeBinding bind(@NonNull View root) {
        // Holds the id being looked up, so the message after the labelled block names the view
        // whose lookup broke out.
        int id;

        missingId: {
            id = R.id.backBtn;
            MaterialButton backBtn = ViewBindings.findChildViewById(root, id);
            if (backBtn == null) break missingId;

            id = R.id.backgroundLarge;
            MaterialCardView backgroundLarge = ViewBindings.findChildViewById(root, id);
            if (backgroundLarge == null) break missingId;

            id = R.id.navBar;
            View navBarView = ViewBindings.findChildViewById(root, id);
            // Checked before delegating, so a missing bar is reported as R.id.navBar.
            if (navBarView == null) break missingId;
            // If the bar lacks one of its own children, the NullPointerException thrown there
            // names that inner id, not R.id.navBar.
            DashSocNavBarBinding navBar = DashSocNavBarBinding.bind(navBarView);

            id = R.id.privacy;
            MaterialButton privacy = ViewBindings.findChildViewById(root, id);
            if (privacy == null) break missingId;

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(root, id);
            if (progressBar == null) break missingId;

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(root, id);
            if (recyclerView == null) break missingId;

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(root, id);
            if (title == null) break missingId;

            // Reached only after every lookup above passed. The root must be a ConstraintLayout
            // for the cast to succeed.
            return new DashSocCheckTimeBinding(
                (ConstraintLayout) root,
                backBtn, backgroundLarge, navBar, privacy, progressBar, recyclerView, title
            );
        }

        throw new NullPointerException(
            "Missing required view with ID: " + root.getResources().getResourceName(id)
        );
    }
}
