/*
 * Binds the activity_homework_list screen, a ConstraintLayout root holding a LinearLayout and four
 * Buttons. bind checks all five children in a fixed order and builds the binding only when every
 * one is present. inflate creates the tree and forwards it to bind, so both paths apply the same
 * check.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * ViewBinding for activity_homework_list.xml
 */
public final class ActivityHomeworkListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Button btnCompositionDetail;
    @NonNull
    public final Button btnDictationDetail;
    @NonNull
    public final Button btnPoetryDetail;
    @NonNull
    public final Button btnRecitationDetail;
    @NonNull
    public final LinearLayout llButtons;

    /**
     * Private, so a binding can only come from bind, after each of the five views has been found.
     */
    private ActivityHomeworkListBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCompositionDetail, @NonNull Button btnDictationDetail, @NonNull Button btnPoetryDetail, @NonNull Button btnRecitationDetail, @NonNull LinearLayout llButtons) {
        this.rootView = rootView;
        this.btnCompositionDetail = btnCompositionDetail;
        this.btnDictationDetail = btnDictationDetail;
        this.btnPoetryDetail = btnPoetryDetail;
        this.btnRecitationDetail = btnRecitationDetail;
        this.llButtons = llButtons;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHomeworkListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeworkListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout's root rather than the parent, and
        // that root is the view bind must receive; parent still provides layout params.
        View root = inflater.inflate(R.layout.activity_homework_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHomeworkListBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in a fixed order, and the first null breaks out, so later views are never
        // searched. For example, if btn_poetry_detail is absent, id is R.id.btn_poetry_detail at
        // the break, and btn_recitation_detail and ll_buttons are not looked up.
        missingId: {
            id = R.id.btn_composition_detail;
            Button btnCompositionDetail = ViewBindings.findChildViewById(rootView, id);
            if (btnCompositionDetail == null) break missingId;

            id = R.id.btn_dictation_detail;
            Button btnDictationDetail = ViewBindings.findChildViewById(rootView, id);
            if (btnDictationDetail == null) break missingId;

            id = R.id.btn_poetry_detail;
            Button btnPoetryDetail = ViewBindings.findChildViewById(rootView, id);
            if (btnPoetryDetail == null) break missingId;

            id = R.id.btn_recitation_detail;
            Button btnRecitationDetail = ViewBindings.findChildViewById(rootView, id);
            if (btnRecitationDetail == null) break missingId;

            id = R.id.ll_buttons;
            LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
            if (llButtons == null) break missingId;

            return new ActivityHomeworkListBinding((ConstraintLayout) rootView, btnCompositionDetail, btnDictationDetail, btnPoetryDetail, btnRecitationDetail, llButtons);
        }
        // The numeric id is turned into its resource name so the exception text names the missing
        // view rather than an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
