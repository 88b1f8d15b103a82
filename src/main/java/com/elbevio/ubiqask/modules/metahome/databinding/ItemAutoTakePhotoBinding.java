/*
 * Binds item_auto_take_photo: a FrameLayout root holding a ShapeableImageView, a nested
 * FrameLayout and a TextView. Both inflate overloads end in bind. bind looks up the three children
 * in order and throws on the first absent one. The fields are final, so a binding describes one
 * inflated view for its whole life.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.elbevio.ubiqask.modules.metahome.R;

/**
 * View Binding for item_auto_take_photo.xml
 */
public final class ItemAutoTakePhotoBinding implements ViewBinding {
    /**
     * The root view of this resource, which is always {@link #getRoot()}.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ShapeableImageView ivPhoto;

    /**
     * A separate view from rootView even though both are FrameLayouts. bind finds it by
     * R.id.photoItemLayout among the root's descendants.
     */
    @NonNull
    public final FrameLayout photoItemLayout;

    @NonNull
    public final TextView tvIndex;

    private ItemAutoTakePhotoBinding(@NonNull FrameLayout rootView,
                                     @NonNull ShapeableImageView ivPhoto,
                                     @NonNull FrameLayout photoItemLayout, @NonNull TextView tvIndex) {
        this.rootView = rootView;
        this.ivPhoto = ivPhoto;
        this.photoItemLayout = photoItemLayout;
        this.tvIndex = tvIndex;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAutoTakePhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAutoTakePhotoBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params to the inflated root without attaching it; attachment
        // happens below only on request.
        View root = inflater.inflate(R.layout.item_auto_take_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAutoTakePhotoBinding bind(@NonNull View rootView) {
        // Lookup order is iv_photo, photoItemLayout, tv_index. The first null stops the chain and
        // leaves id pointing at that view, which the exception message then names.
        int id = R.id.iv_photo;
        ShapeableImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
        if (ivPhoto != null) {
            id = R.id.photoItemLayout;
            FrameLayout photoItemLayout = ViewBindings.findChildViewById(rootView, id);
            if (photoItemLayout != null) {
                id = R.id.tv_index;
                TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
                if (tvIndex != null) {
                    return new ItemAutoTakePhotoBinding((FrameLayout) rootView, ivPhoto, photoItemLayout,
                            tvIndex);
                }
            }
        }
        // Reached only when a required child is missing. getResourceName turns the numeric id into
        // its resource name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
