/*
 * Binds the fragment_error_book_detail layout to typed references to its root ConstraintLayout and
 * eleven child views. Callers either inflate the layout through one of the two inflate methods or
 * pass an already inflated view to bind. Both routes end in bind, which looks up each child by id
 * in a fixed order and only then calls the private constructor. If any lookup fails, no binding is
 * created and a NullPointerException naming the missing resource is thrown instead.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class FragmentErrorBookDetailBinding implements ViewBinding {
    /**
     * The root of the layout, kept private and exposed through getRoot. bind casts the view it
     * receives to this type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clQuestion;

    @NonNull
    public final ShapeableImageView ivQuestionPhoto;

    @NonNull
    public final LinearLayout llBottom;

    @NonNull
    public final LinearLayout llUnSupport;

    @NonNull
    public final SettingTitleBar settingTitle;

    @NonNull
    public final RecyclerView solutionSteps;

    @NonNull
    public final XesRichTextView tvQuestion;

    @NonNull
    public final TextView tvState;

    @NonNull
    public final TextView tvToExplain;

    @NonNull
    public final TextView tvToPractice;

    @NonNull
    public final View viewMask;

    /**
     * Only bind calls this, after every lookup has returned a view, so each field is non-null from
     * construction on.
     */
    private FragmentErrorBookDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clQuestion, @NonNull ShapeableImageView ivQuestionPhoto,
            @NonNull LinearLayout llBottom, @NonNull LinearLayout llUnSupport,
            @NonNull SettingTitleBar settingTitle, @NonNull RecyclerView solutionSteps,
            @NonNull XesRichTextView tvQuestion, @NonNull TextView tvState,
            @NonNull TextView tvToExplain, @NonNull TextView tvToPractice, @NonNull View viewMask) {
        this.rootView = rootView;
        this.clQuestion = clQuestion;
        this.ivQuestionPhoto = ivQuestionPhoto;
        this.llBottom = llBottom;
        this.llUnSupport = llUnSupport;
        this.settingTitle = settingTitle;
        this.solutionSteps = solutionSteps;
        this.tvQuestion = tvQuestion;
        this.tvState = tvState;
        this.tvToExplain = tvToExplain;
        this.tvToPractice = tvToPractice;
        this.viewMask = viewMask;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentErrorBookDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is not attached anywhere and the caller must add
        // getRoot() to a view hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentErrorBookDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false. The parent is passed so the root's layout
        // parameters can be generated for it, and attaching is done separately below.
        View root = inflater.inflate(R.layout.fragment_error_book_detail, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentErrorBookDetailBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // Each step stores the id before its lookup, so at a break id names exactly the view
            // that failed. For example, if tvState is absent, the first seven lookups succeed, id
            // is R.id.tvState at the break, and the views already found are dropped.
            id = R.id.clQuestion;
            ConstraintLayout clQuestion = ViewBindings.findChildViewById(rootView, id);
            if (clQuestion == null) {
                break missingId;
            }

            id = R.id.ivQuestionPhoto;
            ShapeableImageView ivQuestionPhoto = ViewBindings.findChildViewById(rootView, id);
            if (ivQuestionPhoto == null) {
                break missingId;
            }

            id = R.id.llBottom;
            LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
            if (llBottom == null) {
                break missingId;
            }

            // The layout id uses an underscore and different casing from the field it fills,
            // llUnSupport.
            id = R.id.ll_unSupport;
            LinearLayout llUnSupport = ViewBindings.findChildViewById(rootView, id);
            if (llUnSupport == null) {
                break missingId;
            }

            id = R.id.settingTitle;
            SettingTitleBar settingTitle = ViewBindings.findChildViewById(rootView, id);
            if (settingTitle == null) {
                break missingId;
            }

            id = R.id.solutionSteps;
            RecyclerView solutionSteps = ViewBindings.findChildViewById(rootView, id);
            if (solutionSteps == null) {
                break missingId;
            }

            id = R.id.tvQuestion;
            XesRichTextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestion == null) {
                break missingId;
            }

            id = R.id.tvState;
            TextView tvState = ViewBindings.findChildViewById(rootView, id);
            if (tvState == null) {
                break missingId;
            }

            id = R.id.tvToExplain;
            TextView tvToExplain = ViewBindings.findChildViewById(rootView, id);
            if (tvToExplain == null) {
                break missingId;
            }

            id = R.id.tvToPractice;
            TextView tvToPractice = ViewBindings.findChildViewById(rootView, id);
            if (tvToPractice == null) {
                break missingId;
            }

            id = R.id.viewMask;
            View viewMask = ViewBindings.findChildViewById(rootView, id);
            if (viewMask == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeed. The cast throws ClassCastException if
            // rootView is not a ConstraintLayout.
            return new FragmentErrorBookDetailBinding((ConstraintLayout) rootView, clQuestion,
                    ivQuestionPhoto, llBottom, llUnSupport, settingTitle, solutionSteps, tvQuestion,
                    tvState, tvToExplain, tvToPractice, viewMask);
        }
        // Turns the numeric id into its full resource name, so the exception message names the
        // missing view rather than an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
