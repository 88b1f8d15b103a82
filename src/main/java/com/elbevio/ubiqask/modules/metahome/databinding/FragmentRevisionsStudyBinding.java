/*
 * Binds the views of the fragment_revisions_study layout to typed final fields so callers reach
 * them without repeated lookups. Either inflate overload builds the view tree from that layout
 * resource and hands its root to bind. bind looks up each required child by id, wraps the
 * status-page child in a BasePageStatusBinding, and passes everything to the private constructor.
 * It checks children in a fixed order and throws on the first id it cannot find, so an instance is
 * only created after every lookup has found its view. The root must be a ConstraintLayout, because
 * bind casts it before construction.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * 温故功能
 */
public final class FragmentRevisionsStudyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds a nested binding rather than a raw view: bind wraps the child found under
     * cl_base_status_page, so that child's own views are reached through this object.
     */
    @NonNull
    public final BasePageStatusBinding clBaseStatusPage;

    @NonNull
    public final ConstraintLayout clSate;

    @NonNull
    public final LinearLayout llBottom;

    @NonNull
    public final LinearLayout llFilter;

    @NonNull
    public final RecyclerView rcData;

    @NonNull
    public final RecyclerView rlSubject;

    @NonNull
    public final SwipeRefreshLayout swipeLayout;

    @NonNull
    public final TextView tvAllSelect;

    @NonNull
    public final TextView tvButton;

    @NonNull
    public final TextView tvManage;

    @NonNull
    public final TextView tvSubject;

    private FragmentRevisionsStudyBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull BasePageStatusBinding clBaseStatusPage, @NonNull ConstraintLayout clSate,
                                          @NonNull LinearLayout llBottom, @NonNull LinearLayout llFilter, @NonNull RecyclerView rcData,
                                          @NonNull RecyclerView rlSubject, @NonNull SwipeRefreshLayout swipeLayout,
                                          @NonNull TextView tvAllSelect, @NonNull TextView tvButton, @NonNull TextView tvManage,
                                          @NonNull TextView tvSubject) {
        this.rootView = rootView;
        this.clBaseStatusPage = clBaseStatusPage;
        this.clSate = clSate;
        this.llBottom = llBottom;
        this.llFilter = llFilter;
        this.rcData = rcData;
        this.rlSubject = rlSubject;
        this.swipeLayout = swipeLayout;
        this.tvAllSelect = tvAllSelect;
        this.tvButton = tvButton;
        this.tvManage = tvManage;
        this.tvSubject = tvSubject;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Builds the layout with no container, so the root gets no layout params from a parent and is
     * not attached; it is the same as the three-argument form with null and false.
     */
    @NonNull
    public static FragmentRevisionsStudyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRevisionsStudyBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed even when a parent is given, so the parent only supplies layout params
        // here; attaching happens below through addView, and the view is added once.
        View root = inflater.inflate(R.layout.fragment_revisions_study, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves every required child of an already inflated root, in the same order as the fields,
     * and either returns a binding or throws NullPointerException naming the first missing id.
     */
    @NonNull
    public static FragmentRevisionsStudyBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId:
        {
            id = R.id.cl_base_status_page;
            View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
            // This check is inverted: the rest of the lookups sit inside its success branch. If
            // the status-page view is null, the block ends with id still set to
            // cl_base_status_page, which leads to the same error path as the breaks below.
            if (clBaseStatusPage != null) {
                BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);
                // From here on, each lookup first stores its id, so a later break reports exactly
                // the view that failed. For example, if llFilter and tvSubject are both absent,
                // the message names llFilter because the search stops there.
                id = R.id.clSate;
                ConstraintLayout clSate = ViewBindings.findChildViewById(rootView, id);
                if (clSate == null) {
                    break missingId;
                }

                id = R.id.llBottom;
                LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
                if (llBottom == null) {
                    break missingId;
                }

                id = R.id.llFilter;
                LinearLayout llFilter = ViewBindings.findChildViewById(rootView, id);
                if (llFilter == null) {
                    break missingId;
                }

                id = R.id.rcData;
                RecyclerView rcData = ViewBindings.findChildViewById(rootView, id);
                if (rcData == null) {
                    break missingId;
                }

                id = R.id.rlSubject;
                RecyclerView rlSubject = ViewBindings.findChildViewById(rootView, id);
                if (rlSubject == null) {
                    break missingId;
                }

                id = R.id.swipeLayout;
                SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
                if (swipeLayout == null) {
                    break missingId;
                }

                id = R.id.tvAllSelect;
                TextView tvAllSelect = ViewBindings.findChildViewById(rootView, id);
                if (tvAllSelect == null) {
                    break missingId;
                }

                id = R.id.tvButton;
                TextView tvButton = ViewBindings.findChildViewById(rootView, id);
                if (tvButton == null) {
                    break missingId;
                }

                id = R.id.tvManage;
                TextView tvManage = ViewBindings.findChildViewById(rootView, id);
                if (tvManage == null) {
                    break missingId;
                }

                id = R.id.tvSubject;
                TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
                if (tvSubject == null) {
                    break missingId;
                }

                // The cast assumes the layout's root is a ConstraintLayout; any other root type
                // fails here with ClassCastException rather than the missing-view error.
                return new FragmentRevisionsStudyBinding((ConstraintLayout) rootView, binding_clBaseStatusPage,
                        clSate, llBottom, llFilter, rcData, rlSubject, swipeLayout, tvAllSelect,
                        tvButton, tvManage, tvSubject);
            }
        }
        // This point is reached only by leaving the block. getResourceName turns the numeric id
        // into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
