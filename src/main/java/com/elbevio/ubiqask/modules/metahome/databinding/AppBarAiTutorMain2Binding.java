/*
 * Wraps the views of the app_bar_ai_tutor_main2 layout, whose root is a CoordinatorLayout, giving
 * typed final fields for a Toolbar, three image views and two title TextViews. inflate creates the
 * tree and hands it to bind. bind looks up each child by ID in a fixed order and constructs an
 * instance only after all six are found. Otherwise it throws a NullPointerException that names the
 * first missing ID.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class AppBarAiTutorMain2Binding implements ViewBinding {
    /**
     * bind casts the root to CoordinatorLayout, so the layout's top element must keep this type.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ImageView toolbarGroupchat;

    @NonNull
    public final ImageView toolbarMenu;

    @NonNull
    public final ImageView toolbarMine;

    @NonNull
    public final TextView toolbarTitle;

    @NonNull
    public final TextView toolbarTitleExt;

    /**
     * Private; only bind calls it, after every view has passed its null check.
     */
    private AppBarAiTutorMain2Binding(@NonNull CoordinatorLayout rootView,
            @NonNull Toolbar toolbar, @NonNull ImageView toolbarGroupchat,
            @NonNull ImageView toolbarMenu, @NonNull ImageView toolbarMine,
            @NonNull TextView toolbarTitle, @NonNull TextView toolbarTitleExt) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.toolbarGroupchat = toolbarGroupchat;
        this.toolbarMenu = toolbarMenu;
        this.toolbarMine = toolbarMine;
        this.toolbarTitle = toolbarTitle;
        this.toolbarTitleExt = toolbarTitleExt;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        // Returns the view passed to bind, typed as CoordinatorLayout.
        return rootView;
    }

    @NonNull
    public static AppBarAiTutorMain2Binding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor given parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppBarAiTutorMain2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach; attaching is done explicitly with addView when it is
        // requested.
        View root = inflater.inflate(R.layout.app_bar_ai_tutor_main2, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppBarAiTutorMain2Binding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out here with id set to that lookup's ID and skips the rest. For
        // example, a missing toolbar_mine leaves id at R.id.toolbar_mine, and toolbar_title is
        // never searched.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_groupchat;
            ImageView toolbarGroupchat = ViewBindings.findChildViewById(rootView, id);
            if (toolbarGroupchat == null) {
                break missingId;
            }

            id = R.id.toolbar_menu;
            ImageView toolbarMenu = ViewBindings.findChildViewById(rootView, id);
            if (toolbarMenu == null) {
                break missingId;
            }

            id = R.id.toolbar_mine;
            ImageView toolbarMine = ViewBindings.findChildViewById(rootView, id);
            if (toolbarMine == null) {
                break missingId;
            }

            id = R.id.toolbar_title;
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            id = R.id.toolbar_title_ext;
            TextView toolbarTitleExt = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitleExt == null) {
                break missingId;
            }

            // Built only when all six lookups succeed; the cast needs the root to be a
            // CoordinatorLayout.
            return new AppBarAiTutorMain2Binding((CoordinatorLayout) rootView, toolbar,
                    toolbarGroupchat, toolbarMenu, toolbarMine, toolbarTitle, toolbarTitleExt);
        }
        // The resource name lookup makes the message read as package:id/toolbar_title rather than
        // a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
