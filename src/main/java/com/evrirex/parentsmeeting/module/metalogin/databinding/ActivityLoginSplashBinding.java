/*
 * Binds the activity_login_splash layout to typed fields: two image views, a relative layout with
 * a text view, and a TextureView. inflate() builds the tree, and bind() looks up each required
 * child by ID in order, throwing a NullPointerException with the first missing ID's name. The root
 * ConstraintLayout is held privately for getRoot() and publicly as rlSplashActivity.
 */
package com.evrirex.parentsmeeting.module.metalogin.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrirex.parentsmeeting.module.metalogin.R;

public final class ActivityLoginSplashBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivLoginLogo;

    @NonNull
    public final ImageView ivSplashLogin;

    /**
     * The same object as the private root, taken from the root itself rather than looked up by ID.
     */
    @NonNull
    public final ConstraintLayout rlSplashActivity;

    @NonNull
    public final RelativeLayout rlSplashTourist;

    @NonNull
    public final TextureView textureSplashVideo;

    @NonNull
    public final TextView tvSplashTourist;

    private ActivityLoginSplashBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull ImageView ivLoginLogo, @NonNull ImageView ivSplashLogin,
                                       @NonNull ConstraintLayout rlSplashActivity,
                                       @NonNull RelativeLayout rlSplashTourist,
                                       @NonNull TextureView textureSplashVideo, @NonNull TextView tvSplashTourist) {
        this.rootView = rootView;
        this.ivLoginLogo = ivLoginLogo;
        this.ivSplashLogin = ivSplashLogin;
        this.rlSplashActivity = rlSplashActivity;
        this.rlSplashTourist = rlSplashTourist;
        this.textureSplashVideo = textureSplashVideo;
        this.tvSplashTourist = tvSplashTourist;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginSplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginSplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_login_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginSplashBinding bind(@NonNull View rootView) {
        // Each lookup assigns id before searching, so leaving the block by break keeps the ID of
        // the view that was not found.
        int id;
        missingId:
        {
            id = R.id.ivLoginLogo;
            ImageView ivLoginLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLoginLogo == null) {
                break missingId;
            }

            id = R.id.iv_splash_login;
            ImageView ivSplashLogin = ViewBindings.findChildViewById(rootView, id);
            if (ivSplashLogin == null) {
                break missingId;
            }

            // Cast before the remaining lookups: a root that is not a ConstraintLayout throws
            // ClassCastException after ivLoginLogo and iv_splash_login are found but before
            // rl_splash_tourist is checked.
            ConstraintLayout rlSplashActivity = (ConstraintLayout) rootView;

            id = R.id.rl_splash_tourist;
            RelativeLayout rlSplashTourist = ViewBindings.findChildViewById(rootView, id);
            if (rlSplashTourist == null) {
                break missingId;
            }

            id = R.id.texture_splash_video;
            TextureView textureSplashVideo = ViewBindings.findChildViewById(rootView, id);
            if (textureSplashVideo == null) {
                break missingId;
            }

            id = R.id.tv_splash_tourist;
            TextView tvSplashTourist = ViewBindings.findChildViewById(rootView, id);
            if (tvSplashTourist == null) {
                break missingId;
            }

            // The root is cast again here for the private field, so both root fields hold one
            // view.
            return new ActivityLoginSplashBinding((ConstraintLayout) rootView, ivLoginLogo,
                    ivSplashLogin, rlSplashActivity, rlSplashTourist, textureSplashVideo,
                    tvSplashTourist);
        }
        // Example: if texture_splash_video is absent, the earlier lookups succeed, id is
        // R.id.texture_splash_video here, and tv_splash_tourist is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
