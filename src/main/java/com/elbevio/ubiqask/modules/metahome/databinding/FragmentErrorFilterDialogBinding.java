/*
 * Binds the fragment_error_filter_dialog layout to its root ConstraintLayout, a RecyclerView and
 * two TextViews, following the same pattern. Both inflate methods finish in bind, which checks rv,
 * tvDismiss and tvMeasure in that order and builds the binding only when all three are found.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentErrorFilterDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView rv;

    @NonNull
    public final TextView tvDismiss;

    @NonNull
    public final TextView tvMeasure;

    /**
     * Only bind calls this, after all three lookups have returned a view.
     */
    private FragmentErrorFilterDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView rv, @NonNull TextView tvDismiss, @NonNull TextView tvMeasure) {
        this.rootView = rootView;
        this.rv = rv;
        this.tvDismiss = tvDismiss;
        this.tvMeasure = tvMeasure;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentErrorFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root stays detached, so the caller must attach getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentErrorFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching never happens inside the inflate call. When attachToParent is true, parent
        // must be non-null for addView below.
        View root = inflater.inflate(R.layout.fragment_error_filter_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentErrorFilterDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // id is updated before each lookup. If only tvMeasure is missing, rv and tvDismiss are
            // found and then discarded, and id is R.id.tvMeasure at the break.
            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }

            id = R.id.tvDismiss;
            TextView tvDismiss = ViewBindings.findChildViewById(rootView, id);
            if (tvDismiss == null) {
                break missingId;
            }

            id = R.id.tvMeasure;
            TextView tvMeasure = ViewBindings.findChildViewById(rootView, id);
            if (tvMeasure == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so binding a view of another type fails with
            // ClassCastException even when all three children exist.
            return new FragmentErrorFilterDialogBinding((ConstraintLayout) rootView, rv, tvDismiss,
                    tvMeasure);
        }
        // getResourceName gives the package-qualified name, which the message reports in place of
        // the raw integer id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
