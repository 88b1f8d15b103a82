/*
 * Binds the activity_beta_register layout to typed fields. inflate() builds the view tree, and
 * bind() finds the four required children by ID and wraps them with the root in a holder of final
 * fields. A caller inflates once and then reads the public fields, while getRoot() returns the
 * root ConstraintLayout for use as a content view. Any missing child makes bind() throw instead of
 * returning a partial binding.
 */
package com.evrirex.parentsmeeting.module.metalogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrirex.parentsmeeting.module.metalogin.R;

public final class ActivityBetaRegisterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final ImageButton imgBack;

    @NonNull
    public final RelativeLayout rlLoginTitle;

    @NonNull
    public final TextView tvTitleText;

    private ActivityBetaRegisterBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull FrameLayout fragmentContainer, @NonNull ImageButton imgBack,
                                        @NonNull RelativeLayout rlLoginTitle, @NonNull TextView tvTitleText) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.imgBack = imgBack;
        this.rlLoginTitle = rlLoginTitle;
        this.tvTitleText = tvTitleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBetaRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToParent false, so a given parent only supplies layout params;
     * the root is then added manually when asked. attachToParent true needs a non-null parent.
     */
    @NonNull
    public static ActivityBetaRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_beta_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBetaRegisterBinding bind(@NonNull View rootView) {
        // id holds the ID under test when the labeled block is left by break, so the error below
        // names exactly the first missing view.
        int id;
        missingId:
        {
            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.img_back;
            ImageButton imgBack = ViewBindings.findChildViewById(rootView, id);
            if (imgBack == null) {
                break missingId;
            }

            id = R.id.rl_login_title;
            RelativeLayout rlLoginTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlLoginTitle == null) {
                break missingId;
            }

            id = R.id.tv_title_text;
            TextView tvTitleText = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleText == null) {
                break missingId;
            }

            // Casting the argument means the layout root itself must be a ConstraintLayout,
            // otherwise a ClassCastException is thrown.
            return new ActivityBetaRegisterBinding((ConstraintLayout) rootView, fragmentContainer,
                    imgBack, rlLoginTitle, tvTitleText);
        }
        // Example: if img_back is absent but fragment_container exists, id still equals
        // R.id.img_back here and the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
