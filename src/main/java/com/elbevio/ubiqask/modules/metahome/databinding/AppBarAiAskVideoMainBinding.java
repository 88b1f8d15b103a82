/*
 * Wraps the views of the app_bar_ai_ask_video_main layout, which are a content frame, a Toolbar,
 * four image views and a title TextView, exposed as final fields. inflate creates the view tree
 * from the layout and passes it to bind. bind finds each child by ID in order and builds an
 * instance only when all seven are present. A missing view stops binding with a
 * NullPointerException that names the first ID not found.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class AppBarAiAskVideoMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flContentMain;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ImageView toolbarAvatar;

    @NonNull
    public final ImageView toolbarMenu;

    @NonNull
    public final ImageView toolbarMore;

    @NonNull
    public final ImageView toolbarSettings;

    @NonNull
    public final TextView toolbarTitle;

    /**
     * Private; bind is the only caller and passes views already checked for null.
     */
    private AppBarAiAskVideoMainBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout flContentMain, @NonNull Toolbar toolbar,
            @NonNull ImageView toolbarAvatar, @NonNull ImageView toolbarMenu,
            @NonNull ImageView toolbarMore, @NonNull ImageView toolbarSettings,
            @NonNull TextView toolbarTitle) {
        this.rootView = rootView;
        this.flContentMain = flContentMain;
        this.toolbar = toolbar;
        this.toolbarAvatar = toolbarAvatar;
        this.toolbarMenu = toolbarMenu;
        this.toolbarMore = toolbarMore;
        this.toolbarSettings = toolbarSettings;
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppBarAiAskVideoMainBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor given parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppBarAiAskVideoMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When a parent is given it supplies layout params only; attaching is left to addView
        // below, so bind sees the same tree either way.
        View root = inflater.inflate(R.layout.app_bar_ai_ask_video_main, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppBarAiAskVideoMainBinding bind(@NonNull View rootView) {
        // Tracks the ID of the latest lookup so the error after a break names the missing view.
        // For example, if fl_content_main and toolbar are found but toolbar_avatar is not, id
        // stays at R.id.toolbar_avatar and the remaining four lookups are skipped.
        int id;
        missingId: {
            id = R.id.fl_content_main;
            FrameLayout flContentMain = ViewBindings.findChildViewById(rootView, id);
            if (flContentMain == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_avatar;
            ImageView toolbarAvatar = ViewBindings.findChildViewById(rootView, id);
            if (toolbarAvatar == null) {
                break missingId;
            }

            id = R.id.toolbar_menu;
            ImageView toolbarMenu = ViewBindings.findChildViewById(rootView, id);
            if (toolbarMenu == null) {
                break missingId;
            }

            id = R.id.toolbar_more;
            ImageView toolbarMore = ViewBindings.findChildViewById(rootView, id);
            if (toolbarMore == null) {
                break missingId;
            }

            id = R.id.toolbar_settings;
            ImageView toolbarSettings = ViewBindings.findChildViewById(rootView, id);
            if (toolbarSettings == null) {
                break missingId;
            }

            id = R.id.toolbar_title;
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeed; the root must be a ConstraintLayout for
            // this cast to pass.
            return new AppBarAiAskVideoMainBinding((ConstraintLayout) rootView, flContentMain,
                    toolbar, toolbarAvatar, toolbarMenu, toolbarMore, toolbarSettings,
                    toolbarTitle);
        }
        // Converts the numeric ID into its resource name, such as package:id/toolbar_title, for
        // the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
