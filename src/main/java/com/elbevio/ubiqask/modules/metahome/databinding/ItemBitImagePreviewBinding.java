/*
 * Binds item_bit_image_preview, a FrameLayout root containing a PhotoView found by the id
 * pv_image. The two inflate overloads inflate this layout and hand the result to bind. bind either
 * returns a binding holding the root and the PhotoView or throws a NullPointerException naming the
 * missing id.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.lib.imageprocessor.photoview.PhotoView;

/**
 * View Binding for item_bit_image_preview.xml
 */
public final class ItemBitImagePreviewBinding implements ViewBinding {
    /**
     * The root view of this resource, which is always {@link #getRoot()}.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Set only by bind after a successful lookup, so it is never null in a built binding.
     */
    @NonNull
    public final PhotoView pvImage;

    private ItemBitImagePreviewBinding(@NonNull FrameLayout rootView, @NonNull PhotoView pvImage) {
        this.rootView = rootView;
        this.pvImage = pvImage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBitImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBitImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the inflated root itself, which is what
        // bind expects. Had it attached the view, the parent would be returned instead.
        View root = inflater.inflate(R.layout.item_bit_image_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBitImagePreviewBinding bind(@NonNull View rootView) {
        int id = R.id.pv_image;
        PhotoView pvImage = ViewBindings.findChildViewById(rootView, id);
        if (pvImage != null) {
            // Throws ClassCastException if the layout root is not a FrameLayout.
            return new ItemBitImagePreviewBinding((FrameLayout) rootView, pvImage);
        }
        // The message carries the resource name of pv_image rather than the raw integer.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
