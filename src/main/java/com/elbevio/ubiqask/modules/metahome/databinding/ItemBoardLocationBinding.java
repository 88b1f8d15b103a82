/*
 * Binds item_board_location, exposing only its ConstraintLayout root and no child fields. bind
 * does no lookups: it null-checks and casts the root. Its only failures are therefore a null view
 * and a root of another type.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * View Binding for item_board_location.xml
 */
public final class ItemBoardLocationBinding implements ViewBinding {
    /**
     * The root view of this resource, which is always {@link #getRoot()}.
     */
    @NonNull
    private final ConstraintLayout rootView;

    private ItemBoardLocationBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBoardLocationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, then binds the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBoardLocationBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_board_location, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBoardLocationBinding bind(@NonNull View rootView) {
        // Guards against a null root even though the parameter is annotated @NonNull, since the
        // annotation has no run-time effect.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the inflated root is not a ConstraintLayout.
        return new ItemBoardLocationBinding((ConstraintLayout) rootView);
    }
}
