/*
 * Binds the activity_homework_multi_camera screen, whose root is a FrameLayout rather than a
 * ConstraintLayout, holding a MultiCameraAndEditView and a HomeworkSelectView. bind requires both
 * children and throws if either is missing. inflate creates the tree and passes it to bind.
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

import com.elbevio.ubiqask.modules.homework.camera.MultiCameraAndEditView;
import com.elbevio.ubiqask.modules.homework.widgets.HomeworkSelectView;
import com.elbevio.ubiqask.modules.metahome.R;

/**
 * ViewBinding for activity_homework_multi_camera.xml
 */
public final class ActivityHomeworkMultiCameraBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final MultiCameraAndEditView cameraView;
    @NonNull
    public final HomeworkSelectView homeworkSelectView;

    private ActivityHomeworkMultiCameraBinding(@NonNull FrameLayout rootView, @NonNull MultiCameraAndEditView cameraView, @NonNull HomeworkSelectView homeworkSelectView) {
        this.rootView = rootView;
        this.cameraView = cameraView;
        this.homeworkSelectView = homeworkSelectView;
    }

    /**
     * Returns the narrowed FrameLayout type, so callers need no cast.
     */
    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHomeworkMultiCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeworkMultiCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_homework_multi_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHomeworkMultiCameraBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // cameraView is checked first, so if both views are missing the exception names
            // cameraView and homeworkSelectView is never looked up.
            id = R.id.cameraView;
            MultiCameraAndEditView cameraView = ViewBindings.findChildViewById(rootView, id);
            if (cameraView == null) break missingId;

            id = R.id.homeworkSelectView;
            HomeworkSelectView homeworkSelectView = ViewBindings.findChildViewById(rootView, id);
            if (homeworkSelectView == null) break missingId;

            // The cast requires a FrameLayout root; passing a view of another type to bind throws
            // ClassCastException here.
            return new ActivityHomeworkMultiCameraBinding((FrameLayout) rootView, cameraView, homeworkSelectView);
        }
        // id holds whichever of the two lookups failed, and getResourceName turns it into the
        // readable name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
