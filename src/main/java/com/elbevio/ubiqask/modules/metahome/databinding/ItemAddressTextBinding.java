/*
 * Builds a typed holder for the item_address_text layout: a ConstraintLayout root holding a
 * ConstraintLayout, an ImageView and a TextView, each found by id. Both inflate overloads end in
 * bind. bind finds the three children in a fixed order. It then either returns a binding whose
 * final fields point at them or throws, naming the first missing id.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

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

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * View Binding for item_address_text.xml
 */
public final class ItemAddressTextBinding implements ViewBinding {
    /**
     * The root view of this resource, which is always {@link #getRoot()}.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout itemCl;

    @NonNull
    public final ImageView ivSelected;

    @NonNull
    public final TextView tvContent;

    /**
     * Private, so instances come only from bind, which has already found every argument.
     */
    private ItemAddressTextBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull ConstraintLayout itemCl, @NonNull ImageView ivSelected,
                                   @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.itemCl = itemCl;
        this.ivSelected = ivSelected;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAddressTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container until it is
        // added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAddressTextBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater give the root layout params
        // from parent without attaching it. parent must be non-null whenever attachToParent is
        // true, or addView throws.
        View root = inflater.inflate(R.layout.item_address_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAddressTextBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a check fails it still holds the id that
        // was not found. For example, a layout lacking tv_content reaches the throw with id equal
        // to R.id.tv_content.
        int id = R.id.item_cl;
        ConstraintLayout itemCl = ViewBindings.findChildViewById(rootView, id);
        if (itemCl != null) {
            id = R.id.iv_selected;
            ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
            if (ivSelected != null) {
                id = R.id.tv_content;
                TextView tvContent = ViewBindings.findChildViewById(rootView, id);
                if (tvContent != null) {
                    // The root is cast rather than looked up, so a root that is not a
                    // ConstraintLayout fails here with ClassCastException.
                    return new ItemAddressTextBinding((ConstraintLayout) rootView, itemCl, ivSelected,
                            tvContent);
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
