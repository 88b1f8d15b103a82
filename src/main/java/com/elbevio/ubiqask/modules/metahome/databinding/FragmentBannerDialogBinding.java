/*
 * Wraps the fragment_banner_dialog layout so its banner image and close image can be used as typed
 * fields instead of repeated lookups. Either inflate overload builds the view tree and passes it
 * to bind, which finds both children and creates the instance. bind can also be called directly on
 * a tree inflated somewhere else. If either child is missing from the tree, bind throws instead of
 * returning a half-filled object.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentBannerDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivBanner;

    @NonNull
    public final ImageView ivCloseBanner;

    /**
     * Private, so every instance comes from bind, which has already checked that each argument was
     * found.
     */
    private FragmentBannerDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBanner,
            @NonNull ImageView ivCloseBanner) {
        this.rootView = rootView;
        this.ivBanner = ivBanner;
        this.ivCloseBanner = ivCloseBanner;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBannerDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent, so the root gets no layout params from a container
        // until a caller adds it to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBannerDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach forced to false lets the inflater take layout params from the
        // parent while leaving the adding to the next step; attachToParent true with a null parent
        // reaches addView on null.
        View root = inflater.inflate(R.layout.fragment_banner_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBannerDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        // ivBanner is checked before ivCloseBanner, so when both are missing only ivBanner is
        // named in the exception.
        missingId: {
            id = R.id.ivBanner;
            ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
            if (ivBanner == null) {
                break missingId;
            }

            id = R.id.ivCloseBanner;
            ImageView ivCloseBanner = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseBanner == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root element is not a
            // ConstraintLayout.
            return new FragmentBannerDialogBinding((ConstraintLayout) rootView, ivBanner, ivCloseBanner);
        }
        // getResourceName turns the int ID into its package:type/entry form, so a missing close
        // image is reported by name rather than as a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
