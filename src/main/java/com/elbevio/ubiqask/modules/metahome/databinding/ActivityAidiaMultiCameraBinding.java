/*
 * Gives typed access to the activity_aidia_multi_camera layout, whose root FrameLayout is itself
 * the fragment container. bind therefore makes no child lookups and cannot fail with a
 * missing-view error.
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

public final class ActivityAidiaMultiCameraBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout fragmentContainer;

    private ActivityAidiaMultiCameraBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAidiaMultiCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAidiaMultiCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that the returned view is this layout's root. parent, when
        // given, only supplies layout parameters until addView attaches the root.
        View root = inflater.inflate(R.layout.activity_aidia_multi_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAidiaMultiCameraBinding bind(@NonNull View rootView) {
        // This check makes a null root fail with a NullPointerException naming rootView instead of
        // failing later at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The same object as the root. A root that is not a FrameLayout throws ClassCastException
        // here.
        FrameLayout fragmentContainer = (FrameLayout) rootView;

        return new ActivityAidiaMultiCameraBinding((FrameLayout) rootView, fragmentContainer);
    }
}
