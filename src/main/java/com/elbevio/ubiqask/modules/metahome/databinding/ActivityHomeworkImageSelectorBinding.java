/*
 * Binds the activity_homework_image_selector screen, whose children include a ViewPager2, a
 * RecyclerView, several TextViews and LinearLayouts and a SettingTitleBar. Unlike the other
 * bindings here, it treats two views, clOperation and tvIndex, as optional. bind looks them up but
 * does not stop when they are missing, so they may be null, while the nine other children are
 * checked and required. inflate builds the tree and routes it through bind as usual.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

/**
 * ViewBinding for activity_homework_image_selector.xml
 */
public final class ActivityHomeworkImageSelectorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * May be null; callers must check it before use, since its absence raises no exception.
     */
    @Nullable
    public final ConstraintLayout clOperation;
    @NonNull
    public final FrameLayout flMainContent;
    @NonNull
    public final LinearLayout llSort;
    @NonNull
    public final LinearLayout llTakePicAgain;
    @NonNull
    public final RecyclerView rvList;
    @NonNull
    public final SettingTitleBar stbTitle;
    @NonNull
    public final TextView tvExport;
    /**
     * Nullable like clOperation, so every read needs a null check first.
     */
    @Nullable
    public final TextView tvIndex;
    @NonNull
    public final TextView tvSort;
    @NonNull
    public final TextView tvTakePicAgain;
    @NonNull
    public final ViewPager2 vpPhoto;

    private ActivityHomeworkImageSelectorBinding(@NonNull ConstraintLayout rootView, @Nullable ConstraintLayout clOperation, @NonNull FrameLayout flMainContent, @NonNull LinearLayout llSort, @NonNull LinearLayout llTakePicAgain, @NonNull RecyclerView rvList, @NonNull SettingTitleBar stbTitle, @NonNull TextView tvExport, @Nullable TextView tvIndex, @NonNull TextView tvSort, @NonNull TextView tvTakePicAgain, @NonNull ViewPager2 vpPhoto) {
        this.rootView = rootView;
        this.clOperation = clOperation;
        this.flMainContent = flMainContent;
        this.llSort = llSort;
        this.llTakePicAgain = llTakePicAgain;
        this.rvList = rvList;
        this.stbTitle = stbTitle;
        this.tvExport = tvExport;
        this.tvIndex = tvIndex;
        this.tvSort = tvSort;
        this.tvTakePicAgain = tvTakePicAgain;
        this.vpPhoto = vpPhoto;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHomeworkImageSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeworkImageSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_homework_image_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHomeworkImageSelectorBinding bind(@NonNull View rootView) {
        int id;
        // The optional lookups pass the id straight to findChildViewById and leave id untouched,
        // so a later break still reports the last required id that was looked up.
        missingId: {
            // optional view, may be absent in some layout variants
            ConstraintLayout clOperation = ViewBindings.findChildViewById(rootView, R.id.cl_operation);

            id = R.id.fl_main_content;
            FrameLayout flMainContent = ViewBindings.findChildViewById(rootView, id);
            if (flMainContent == null) break missingId;

            id = R.id.ll_sort;
            LinearLayout llSort = ViewBindings.findChildViewById(rootView, id);
            if (llSort == null) break missingId;

            id = R.id.llTakePicAgain;
            LinearLayout llTakePicAgain = ViewBindings.findChildViewById(rootView, id);
            if (llTakePicAgain == null) break missingId;

            id = R.id.rv_list;
            RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
            if (rvList == null) break missingId;

            id = R.id.stb_title;
            SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
            if (stbTitle == null) break missingId;

            id = R.id.tv_export;
            TextView tvExport = ViewBindings.findChildViewById(rootView, id);
            if (tvExport == null) break missingId;

            // optional view, may be absent in some layout variants
            TextView tvIndex = ViewBindings.findChildViewById(rootView, R.id.tv_index);

            // If tv_sort is missing, id is R.id.tv_sort at the break even though tv_index was
            // looked up just before, so an absent tv_index is never what the exception names.
            id = R.id.tv_sort;
            TextView tvSort = ViewBindings.findChildViewById(rootView, id);
            if (tvSort == null) break missingId;

            id = R.id.tvTakePicAgain;
            TextView tvTakePicAgain = ViewBindings.findChildViewById(rootView, id);
            if (tvTakePicAgain == null) break missingId;

            id = R.id.vp_photo;
            ViewPager2 vpPhoto = ViewBindings.findChildViewById(rootView, id);
            if (vpPhoto == null) break missingId;

            // The root must be a ConstraintLayout or this cast throws ClassCastException;
            // clOperation and tvIndex go in as found, null or not.
            return new ActivityHomeworkImageSelectorBinding((ConstraintLayout) rootView, clOperation, flMainContent, llSort, llTakePicAgain, rvList, stbTitle, tvExport, tvIndex, tvSort, tvTakePicAgain, vpPhoto);
        }
        // Reached only when a required lookup fails; the message carries the full resource name of
        // that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
