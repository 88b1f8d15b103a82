/*
 * Binds the fragment_bit_image_preview layout: a ConstraintLayout root with a close image, a
 * LinearLayout of indicators and a ViewPager2 of images. inflate creates the tree and passes it to
 * bind. bind finds the three children in order, and if one is missing it throws with that child's
 * resource name instead of returning. The public fields keep references to the views for as long
 * as the binding lives.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentBitImagePreviewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found through R.id.iv_close; in the layout the IDs use underscores while the fields use
     * camelCase, so the layout is searched by the underscore form.
     */
    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final LinearLayout llIndicator;

    /**
     * ViewPager2 does not show pages until a caller sets an adapter on it.
     */
    @NonNull
    public final ViewPager2 vpImages;

    private FragmentBitImagePreviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
            @NonNull LinearLayout llIndicator, @NonNull ViewPager2 vpImages) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.llIndicator = llIndicator;
        this.vpImages = vpImages;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBitImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes get no container to apply to until the
        // root is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBitImagePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching is left to addView so that bind always gets the inflated root itself and not
        // the parent.
        View root = inflater.inflate(R.layout.fragment_bit_image_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBitImagePreviewBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        // Order is iv_close, ll_indicator, vp_images; the first null lookup ends the block with id
        // set to that view's ID.
        missingId: {
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.ll_indicator;
            LinearLayout llIndicator = ViewBindings.findChildViewById(rootView, id);
            if (llIndicator == null) {
                break missingId;
            }

            id = R.id.vp_images;
            ViewPager2 vpImages = ViewBindings.findChildViewById(rootView, id);
            if (vpImages == null) {
                break missingId;
            }

            // Requires the layout's root element to be a ConstraintLayout, or the cast throws
            // ClassCastException.
            return new FragmentBitImagePreviewBinding((ConstraintLayout) rootView, ivClose, llIndicator, vpImages);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message names the missing ID, e.g. a layout without vp_images reports that name and
        // not an integer.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
