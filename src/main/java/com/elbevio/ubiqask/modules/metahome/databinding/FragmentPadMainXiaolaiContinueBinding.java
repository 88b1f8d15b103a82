/*
 * Binds the root ConstraintLayout of fragment_pad_main_xiaolai_continue and its four required
 * child views. bind checks each child id in order and throws, naming the first missing id, before
 * any binding is built. The root itself is not looked up: it is cast and stored as both the
 * private root and clRoot.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentPadMainXiaolaiContinueBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same object as the root returned by getRoot; bind assigns it by a cast, not by id.
     */
    @NonNull
    public final ConstraintLayout clRoot;

    @NonNull
    public final ConstraintLayout clShareDialog;

    @NonNull
    public final TextView llSettings;

    @NonNull
    public final TextView tvContinue;

    @NonNull
    public final TextView tvRestart;

    private FragmentPadMainXiaolaiContinueBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clRoot, @NonNull ConstraintLayout clShareDialog,
            @NonNull TextView llSettings, @NonNull TextView tvContinue,
            @NonNull TextView tvRestart) {
        this.rootView = rootView;
        this.clRoot = clRoot;
        this.clShareDialog = clShareDialog;
        this.llSettings = llSettings;
        this.tvContinue = tvContinue;
        this.tvRestart = tvRestart;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPadMainXiaolaiContinueBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPadMainXiaolaiContinueBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout's root must be a ConstraintLayout, because bind casts it with no fallback.
        View root = inflater.inflate(R.layout.fragment_pad_main_xiaolai_continue, parent, false);
        if (attachToParent) {
            // parent is used here, so attachToParent true requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPadMainXiaolaiContinueBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Each id is stored before its lookup, so a break leaves id set to the first missing view.
        // For example, with tv_continue and tv_restart both absent, the message names tv_continue.
        missingId: {
            // Cast before any lookup, so a root of another type throws ClassCastException at once.
            ConstraintLayout clRoot = (ConstraintLayout) rootView;

            id = R.id.cl_share_dialog;
            ConstraintLayout clShareDialog = ViewBindings.findChildViewById(rootView, id);
            if (clShareDialog == null) {
                break missingId;
            }

            id = R.id.ll_settings;
            TextView llSettings = ViewBindings.findChildViewById(rootView, id);
            if (llSettings == null) {
                break missingId;
            }

            id = R.id.tv_continue;
            TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
            if (tvContinue == null) {
                break missingId;
            }

            id = R.id.tv_restart;
            TextView tvRestart = ViewBindings.findChildViewById(rootView, id);
            if (tvRestart == null) {
                break missingId;
            }

            return new FragmentPadMainXiaolaiContinueBinding((ConstraintLayout) rootView, clRoot,
                    clShareDialog, llSettings, tvContinue, tvRestart);
        }
        // Reached only after a break; the resource name gives a readable id in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
