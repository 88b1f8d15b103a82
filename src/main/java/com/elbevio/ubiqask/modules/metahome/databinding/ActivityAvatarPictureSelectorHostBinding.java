/*
 * Gives typed access to the activity_avatar_picture_selector_host layout. Its FrameLayout root is
 * also exposed as avatarPictureSelectorHost, so callers can reach the root under either name. bind
 * does no child lookups and cannot report a missing view.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityAvatarPictureSelectorHostBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout avatarPictureSelectorHost;

    private ActivityAvatarPictureSelectorHostBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout avatarPictureSelectorHost) {
        this.rootView = rootView;
        this.avatarPictureSelectorHost = avatarPictureSelectorHost;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAvatarPictureSelectorHostBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAvatarPictureSelectorHostBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that bind receives this layout's root. The parent, if any,
        // only shapes the root's layout parameters until addView.
        View root = inflater.inflate(R.layout.activity_avatar_picture_selector_host, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAvatarPictureSelectorHostBinding bind(@NonNull View rootView) {
        // Checks for null explicitly because the NonNull annotation is not enforced at run time.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is cast to FrameLayout, which throws ClassCastException if the layout's root is
        // of another type.
        FrameLayout avatarPictureSelectorHost = (FrameLayout) rootView;

        return new ActivityAvatarPictureSelectorHostBinding((FrameLayout) rootView, avatarPictureSelectorHost);
    }
}
