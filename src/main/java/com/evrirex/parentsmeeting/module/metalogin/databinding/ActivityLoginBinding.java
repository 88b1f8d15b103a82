/*
 * Binds the activity_login layout, a FrameLayout root with a single required FrameLayout child.
 * inflate() builds the tree, and bind() returns a holder only if that child exists; otherwise it
 * throws a NullPointerException naming the child.
 */
package com.evrirex.parentsmeeting.module.metalogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrirex.parentsmeeting.module.metalogin.R;

public final class ActivityLoginBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout rlLoginMainBg;

    private ActivityLoginBinding(@NonNull FrameLayout rootView,
                                 @NonNull FrameLayout rlLoginMainBg) {
        this.rootView = rootView;
        this.rlLoginMainBg = rlLoginMainBg;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.rl_login_main_bg;
            FrameLayout rlLoginMainBg = ViewBindings.findChildViewById(rootView, id);
            if (rlLoginMainBg == null) {
                break missingId;
            }

            // Requires the root itself to be a FrameLayout; the child is a separate view found by
            // ID.
            return new ActivityLoginBinding((FrameLayout) rootView, rlLoginMainBg);
        }
        // Reached only when rl_login_main_bg is absent, so the message always names that ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
