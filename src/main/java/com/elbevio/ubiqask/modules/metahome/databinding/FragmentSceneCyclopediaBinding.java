/*
 * Binds the views of the fragment_scene_cyclopedia layout to typed final fields, including a
 * PAGView from the libpag library and a RecyclerView. The inflate overloads build the tree from
 * that layout and pass the root to bind. bind checks seven children by id in field order and
 * constructs the binding only when all of them are present. A missing child stops the search and
 * raises a NullPointerException naming its resource; a root that is not a ConstraintLayout fails
 * at the cast.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

import org.libpag.PAGView;

/**
 * 百科功能
 */
public final class FragmentSceneCyclopediaBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clLoading;

    @NonNull
    public final ImageView ivCollapse;

    @NonNull
    public final ImageView ivExpand;

    @NonNull
    public final ConstraintLayout mainSceneFullscreenLayout;

    @NonNull
    public final ConstraintLayout mainSceneLayout;

    /**
     * PAGView comes from libpag rather than the Android framework, so the layout element with id
     * pgLoading must be that class or a subclass.
     */
    @NonNull
    public final PAGView pgLoading;

    @NonNull
    public final RecyclerView recyclerViewCyclopedia;

    /**
     * Private, so the only way to get an instance is through bind, after every lookup has returned
     * a non-null view.
     */
    private FragmentSceneCyclopediaBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull ConstraintLayout clLoading, @NonNull ImageView ivCollapse,
                                           @NonNull ImageView ivExpand, @NonNull ConstraintLayout mainSceneFullscreenLayout,
                                           @NonNull ConstraintLayout mainSceneLayout, @NonNull PAGView pgLoading,
                                           @NonNull RecyclerView recyclerViewCyclopedia) {
        this.rootView = rootView;
        this.clLoading = clLoading;
        this.ivCollapse = ivCollapse;
        this.ivExpand = ivExpand;
        this.mainSceneFullscreenLayout = mainSceneFullscreenLayout;
        this.mainSceneLayout = mainSceneLayout;
        this.pgLoading = pgLoading;
        this.recyclerViewCyclopedia = recyclerViewCyclopedia;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * A shortcut for the three-argument inflate with a null parent and no attaching.
     */
    @NonNull
    public static FragmentSceneCyclopediaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSceneCyclopediaBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation is done unattached here. When attachToParent is true, the root is added to
        // parent just below, so it is not attached twice.
        View root = inflater.inflate(R.layout.fragment_scene_cyclopedia, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSceneCyclopediaBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId:
        {
            // Setting id before every lookup is what lets the error name the right view. With both
            // ivExpand and pgLoading missing, the search stops at ivExpand and the message names
            // it.
            id = R.id.clLoading;
            ConstraintLayout clLoading = ViewBindings.findChildViewById(rootView, id);
            if (clLoading == null) {
                break missingId;
            }

            id = R.id.ivCollapse;
            ImageView ivCollapse = ViewBindings.findChildViewById(rootView, id);
            if (ivCollapse == null) {
                break missingId;
            }

            id = R.id.ivExpand;
            ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
            if (ivExpand == null) {
                break missingId;
            }

            id = R.id.mainSceneFullscreenLayout;
            ConstraintLayout mainSceneFullscreenLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainSceneFullscreenLayout == null) {
                break missingId;
            }

            id = R.id.mainSceneLayout;
            ConstraintLayout mainSceneLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainSceneLayout == null) {
                break missingId;
            }

            id = R.id.pgLoading;
            PAGView pgLoading = ViewBindings.findChildViewById(rootView, id);
            if (pgLoading == null) {
                break missingId;
            }

            id = R.id.recyclerViewCyclopedia;
            RecyclerView recyclerViewCyclopedia = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewCyclopedia == null) {
                break missingId;
            }

            // All seven children were found; the cast requires the layout's root to be a
            // ConstraintLayout.
            return new FragmentSceneCyclopediaBinding((ConstraintLayout) rootView, clLoading, ivCollapse,
                    ivExpand, mainSceneFullscreenLayout, mainSceneLayout, pgLoading,
                    recyclerViewCyclopedia);
        }
        // The block is left only through a break, so id here holds the first missing view's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
