/*
 * Gives typed access to the activity_homework layout, a ConstraintLayout root holding one
 * FrameLayout. Instances come only from bind, called directly or through inflate, so both fields
 * are set once and are never null.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * ViewBinding for activity_homework.xml
 */
public final class ActivityHomeworkBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final FrameLayout fragmentMain;

    private ActivityHomeworkBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout fragmentMain) {
        this.rootView = rootView;
        this.fragmentMain = fragmentMain;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHomeworkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeworkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_homework, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHomeworkBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before the lookup so that, if the FrameLayout is absent, the code after
            // the labelled block names this exact resource in the exception, for example a message
            // ending in id/fragment_main.
            id = R.id.fragment_main;
            FrameLayout fragmentMain = ViewBindings.findChildViewById(rootView, id);
            if (fragmentMain == null) break missingId;

            // The cast requires the given view to be a ConstraintLayout; any other root type
            // throws ClassCastException here.
            return new ActivityHomeworkBinding((ConstraintLayout) rootView, fragmentMain);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
