/*
 * Binds the activity_homework_dictate screen, a ConstraintLayout root with fourteen required child
 * views, among them TextViews, ImageViews, nested layouts, a RingProgressBar and a
 * SettingTitleBar. inflate builds the tree and passes it to bind. bind looks up every child in a
 * fixed order and throws at the first one not found. Otherwise it hands all fourteen to the
 * private constructor in one call. Callers therefore get either a binding whose fields are all
 * non-null or no binding at all.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.exerciseprecision.widget.RingProgressBar;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

/**
 * ViewBinding for activity_homework_dictate.xml
 */
public final class ActivityHomeworkDictateBinding implements ViewBinding {
    /**
     * Held privately and exposed only through getRoot, so callers see the root as a
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView btnRestart;
    @NonNull
    public final TextView btnSubmit;
    @NonNull
    public final ConstraintLayout clButtonPanel;
    @NonNull
    public final ConstraintLayout clFooterPanel;
    @NonNull
    public final ConstraintLayout cvProgress;
    @NonNull
    public final ImageView ivNext;
    @NonNull
    public final ImageView ivPlayPause;
    @NonNull
    public final ImageView ivPrevious;
    @NonNull
    public final LinearLayout linearLayout12;
    @NonNull
    public final LinearLayout llControls;
    @NonNull
    public final RingProgressBar progressBar;
    @NonNull
    public final SettingTitleBar stbTitle;
    @NonNull
    public final TextView tvProgress;
    @NonNull
    public final TextView tvTotal;

    /**
     * Private, so an instance can only come from bind, which has already checked every argument
     * for null.
     */
    private ActivityHomeworkDictateBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnRestart, @NonNull TextView btnSubmit, @NonNull ConstraintLayout clButtonPanel, @NonNull ConstraintLayout clFooterPanel, @NonNull ConstraintLayout cvProgress, @NonNull ImageView ivNext, @NonNull ImageView ivPlayPause, @NonNull ImageView ivPrevious, @NonNull LinearLayout linearLayout12, @NonNull LinearLayout llControls, @NonNull RingProgressBar progressBar, @NonNull SettingTitleBar stbTitle, @NonNull TextView tvProgress, @NonNull TextView tvTotal) {
        this.rootView = rootView;
        this.btnRestart = btnRestart;
        this.btnSubmit = btnSubmit;
        this.clButtonPanel = clButtonPanel;
        this.clFooterPanel = clFooterPanel;
        this.cvProgress = cvProgress;
        this.ivNext = ivNext;
        this.ivPlayPause = ivPlayPause;
        this.ivPrevious = ivPrevious;
        this.linearLayout12 = linearLayout12;
        this.llControls = llControls;
        this.progressBar = progressBar;
        this.stbTitle = stbTitle;
        this.tvProgress = tvProgress;
        this.tvTotal = tvTotal;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHomeworkDictateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeworkDictateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. With attach set to false the inflater
        // returns the layout root itself, which bind needs, and attaching is left to the next
        // step.
        View root = inflater.inflate(R.layout.activity_homework_dictate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHomeworkDictateBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets any failed lookup jump past the constructor call. id always
        // holds the id of the lookup just made, so after a break it names the view that was
        // missing.
        missingId: {
            id = R.id.btnRestart;
            TextView btnRestart = ViewBindings.findChildViewById(rootView, id);
            if (btnRestart == null) break missingId;

            id = R.id.btnSubmit;
            TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) break missingId;

            id = R.id.clButtonPanel;
            ConstraintLayout clButtonPanel = ViewBindings.findChildViewById(rootView, id);
            if (clButtonPanel == null) break missingId;

            id = R.id.clFooterPanel;
            ConstraintLayout clFooterPanel = ViewBindings.findChildViewById(rootView, id);
            if (clFooterPanel == null) break missingId;

            // Example: if the first four views are found but cv_progress is not, the break leaves
            // id at R.id.cv_progress and the nine lookups below are skipped. The exception then
            // reads "Missing required view with ID:" followed by the full resource name ending in
            // id/cv_progress.
            id = R.id.cv_progress;
            ConstraintLayout cvProgress = ViewBindings.findChildViewById(rootView, id);
            if (cvProgress == null) break missingId;

            id = R.id.ivNext;
            ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
            if (ivNext == null) break missingId;

            id = R.id.iv_play_pause;
            ImageView ivPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayPause == null) break missingId;

            id = R.id.ivPrevious;
            ImageView ivPrevious = ViewBindings.findChildViewById(rootView, id);
            if (ivPrevious == null) break missingId;

            id = R.id.linearLayout12;
            LinearLayout linearLayout12 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout12 == null) break missingId;

            id = R.id.ll_controls;
            LinearLayout llControls = ViewBindings.findChildViewById(rootView, id);
            if (llControls == null) break missingId;

            id = R.id.progressBar;
            RingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) break missingId;

            id = R.id.stb_title;
            SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
            if (stbTitle == null) break missingId;

            id = R.id.tv_progress;
            TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvProgress == null) break missingId;

            id = R.id.tv_total;
            TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvTotal == null) break missingId;

            return new ActivityHomeworkDictateBinding((ConstraintLayout) rootView, btnRestart, btnSubmit, clButtonPanel, clFooterPanel, cvProgress, ivNext, ivPlayPause, ivPrevious, linearLayout12, llControls, progressBar, stbTitle, tvProgress, tvTotal);
        }
        // getResourceName turns the numeric id into its package:type/entry name so the message is
        // readable. Throwing here means no binding with a null field is ever returned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
