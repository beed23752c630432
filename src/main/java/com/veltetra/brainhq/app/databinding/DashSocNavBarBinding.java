/*
 * Binds the six required children of dash_soc_nav_bar (a CardView background, three
 * MaterialButtons and two TextView labels) to typed fields. Either inflate overload inflates the
 * layout and passes it to bind. bind checks the views in field order and throws a
 * NullPointerException naming the first absent id. DashSocCheckTimeBinding also calls bind
 * directly on an included copy of this layout, so any child made required here becomes required
 * there too.
 */
package com.veltetra.brainhq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
// DashSocNavBarBinding
// Layout: dash_soc_nav_bar.xml
// Root: ConstraintLayout
// ============================================================
public final class DashSocNavBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This is a plain androidx CardView, while DashSocCheckTimeBinding binds a MaterialCardView
     * under the same id in its own layout.
     */
    @NonNull
    public final CardView backgroundLarge;

    /**
     * Fields use camelCase while the layout ids use underscores: bind maps delete_button to
     * deleteButton, and likewise for the other four underscored ids.
     */
    @NonNull
    public final MaterialButton deleteButton;
    @NonNull
    public final TextView deleteLabel;

    @NonNull
    public final MaterialButton goButton;

    @NonNull
    public final MaterialButton inviteButton;
    @NonNull
    public final TextView inviteLabel;

    private DashSocNavBarBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull CardView backgroundLarge,
        @NonNull MaterialButton deleteButton,
        @NonNull TextView deleteLabel,
        @NonNull MaterialButton goButton,
        @NonNull MaterialButton inviteButton,
        @NonNull TextView inviteLabel
    ) {
        this.rootView        = rootView;
        this.backgroundLarge = backgroundLarge;
        this.deleteButton    = deleteButton;
        this.deleteLabel     = deleteLabel;
        this.goButton        = goButton;
        this.inviteButton    = inviteButton;
        this.inviteLabel     = inviteLabel;
    }

    @Override @NonNull
    public ConstraintLayout getRoot() { return rootView; }

    @NonNull
    public static DashSocNavBarBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is inflated without parent layout params and not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DashSocNavBarBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // The inflater never attaches here. addView on the next line does it when asked, and it
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.dash_soc_nav_bar, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DashSocNavBarBinding bind(@NonNull View root) {
        // Keeps the id last searched for, so the exception below can report which lookup failed.
        int id;

        missingId: {
            id = R.id.backgroundLarge;
            CardView backgroundLarge = ViewBindings.findChildViewById(root, id);
            if (backgroundLarge == null) break missingId;

            id = R.id.delete_button;
            MaterialButton deleteButton = ViewBindings.findChildViewById(root, id);
            if (deleteButton == null) break missingId;

            id = R.id.delete_label;
            TextView deleteLabel = ViewBindings.findChildViewById(root, id);
            if (deleteLabel == null) break missingId;

            id = R.id.go_button;
            MaterialButton goButton = ViewBindings.findChildViewById(root, id);
            if (goButton == null) break missingId;

            id = R.id.invite_button;
            MaterialButton inviteButton = ViewBindings.findChildViewById(root, id);
            if (inviteButton == null) break missingId;

            id = R.id.invite_label;
            TextView inviteLabel = ViewBindings.findChildViewById(root, id);
            if (inviteLabel == null) break missingId;

            // Runs only when all six views were found. The root must be a ConstraintLayout, or the
            // cast throws ClassCastException.
            return new DashSocNavBarBinding(
                (ConstraintLayout) root,
                backgroundLarge, deleteButton, deleteLabel,
                goButton, inviteButton, inviteLabel
            );
        }

        // Example: with delete_button present but delete_label absent, id holds R.id.delete_label
        // and its resource name goes into the message.
        throw new NullPointerException(
            "Missing required view with ID: " + root.getResources().getResourceName(id)
        );
    }
}
