/*
 * Gives typed access to the activity_camera_ai_fragment layout, whose ConstraintLayout root is
 * also exposed as clFragment. bind therefore needs no child lookups and throws only on a null or
 * wrongly typed root.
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

public final class ActivityCameraAiFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clFragment;

    private ActivityCameraAiFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clFragment) {
        this.rootView = rootView;
        this.clFragment = clFragment;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCameraAiFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCameraAiFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached and then attaches by hand only when attachToParent is true, which in
        // that case requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_camera_ai_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCameraAiFragmentBinding bind(@NonNull View rootView) {
        // An explicit null check, because the NonNull annotation alone does not stop a null
        // argument at run time.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // clFragment and rootView are the same object. A root that is not a ConstraintLayout
        // throws ClassCastException here.
        ConstraintLayout clFragment = (ConstraintLayout) rootView;

        return new ActivityCameraAiFragmentBinding((ConstraintLayout) rootView, clFragment);
    }
}
