/*
 * Binds item_board_summary_card, a ConstraintLayout root with twelve required descendants found by
 * id, plus itemView, which is the root itself. bind walks the ids in a fixed nested order,
 * reassigning id before each lookup. It builds the binding only after every view is found. On the
 * first null it falls through to one shared throw that names that id. The inflate overloads
 * inflate the layout into an optional parent and delegate to bind.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.newtopic.main.widget.ExpandOnlyConstraintLayout;
import com.elbevio.widgets.XesRichTextView;

/**
 * View Binding for item_board_summary_card.xml
 */
public final class ItemBoardSummaryCardBinding implements ViewBinding {
    /**
     * The root view of this resource, which is always {@link #getRoot()}.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Space bottomView;

    @NonNull
    public final ConstraintLayout clContent1;

    /**
     * Same object as rootView: bind passes the cast root for both, so getRoot() and itemView refer
     * to one view.
     */
    @NonNull
    public final ConstraintLayout itemView;

    @NonNull
    public final ImageView ivNodeLab;

    @NonNull
    public final ImageView ivSaveNode;

    @NonNull
    public final ImageView ivTitle1;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final LinearLayout llError1;

    @NonNull
    public final LinearLayout llLoading1;

    /**
     * Typed as ExpandOnlyConstraintLayout, so the generic lookup in bind is assigned to that type.
     * A view of another type under rl_view would fail with ClassCastException at that assignment.
     */
    @NonNull
    public final ExpandOnlyConstraintLayout rlView;

    @NonNull
    public final XesRichTextView tvContent1;

    @NonNull
    public final TextView tvNullHint;

    @NonNull
    public final TextView tvRetry1;

    /**
     * Receives views that bind has already resolved; it does no checking and only stores the
     * references.
     */
    private ItemBoardSummaryCardBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull Space bottomView, @NonNull ConstraintLayout clContent1,
                                        @NonNull ConstraintLayout itemView, @NonNull ImageView ivNodeLab,
                                        @NonNull ImageView ivSaveNode, @NonNull ImageView ivTitle1,
                                        @NonNull LinearLayout llContent, @NonNull LinearLayout llError1,
                                        @NonNull LinearLayout llLoading1,
                                        @NonNull ExpandOnlyConstraintLayout rlView,
                                        @NonNull XesRichTextView tvContent1, @NonNull TextView tvNullHint,
                                        @NonNull TextView tvRetry1) {
        this.rootView = rootView;
        this.bottomView = bottomView;
        this.clContent1 = clContent1;
        this.itemView = itemView;
        this.ivNodeLab = ivNodeLab;
        this.ivSaveNode = ivSaveNode;
        this.ivTitle1 = ivTitle1;
        this.llContent = llContent;
        this.llError1 = llError1;
        this.llLoading1 = llLoading1;
        this.rlView = rlView;
        this.tvContent1 = tvContent1;
        this.tvNullHint = tvNullHint;
        this.tvRetry1 = tvRetry1;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBoardSummaryCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBoardSummaryCardBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // parent provides layout params only. It must be non-null if attachToParent is true, since
        // addView is called on it.
        View root = inflater.inflate(R.layout.item_board_summary_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBoardSummaryCardBinding bind(@NonNull View rootView) {
        // Each found view leads to the next lookup, in this order: bottomView, cl_content1,
        // ivNodeLab, ivSaveNode, iv_title1, llContent, ll_error1, ll_loading1, rl_view,
        // tv_content_1, tvNullHint, tv_retry1.
        int id = R.id.bottomView;
        Space bottomView = ViewBindings.findChildViewById(rootView, id);
        if (bottomView != null) {
            id = R.id.cl_content1;
            ConstraintLayout clContent1 = ViewBindings.findChildViewById(rootView, id);
            // Once cl_content1 is found, the root is cast for itemView before the remaining
            // lookups. A root that is not a ConstraintLayout therefore throws ClassCastException
            // at that point instead of reaching the missing-view error.
            if (clContent1 != null) {
                // The root view itself serves as itemView.
                ConstraintLayout itemView = (ConstraintLayout) rootView;
                id = R.id.ivNodeLab;
                ImageView ivNodeLab = ViewBindings.findChildViewById(rootView, id);
                if (ivNodeLab != null) {
                    id = R.id.ivSaveNode;
                    ImageView ivSaveNode = ViewBindings.findChildViewById(rootView, id);
                    if (ivSaveNode != null) {
                        id = R.id.iv_title1;
                        ImageView ivTitle1 = ViewBindings.findChildViewById(rootView, id);
                        if (ivTitle1 != null) {
                            id = R.id.llContent;
                            LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
                            if (llContent != null) {
                                id = R.id.ll_error1;
                                LinearLayout llError1 = ViewBindings.findChildViewById(rootView, id);
                                if (llError1 != null) {
                                    id = R.id.ll_loading1;
                                    LinearLayout llLoading1 = ViewBindings.findChildViewById(rootView, id);
                                    if (llLoading1 != null) {
                                        id = R.id.rl_view;
                                        ExpandOnlyConstraintLayout rlView =
                                                ViewBindings.findChildViewById(rootView, id);
                                        if (rlView != null) {
                                            // Example: if the layout lacks tv_content_1, every
                                            // lookup up to rl_view succeeds and this one returns
                                            // null. The throw below then reports
                                            // R.id.tv_content_1.
                                            id = R.id.tv_content_1;
                                            XesRichTextView tvContent1 = ViewBindings.findChildViewById(rootView, id);
                                            if (tvContent1 != null) {
                                                id = R.id.tvNullHint;
                                                TextView tvNullHint = ViewBindings.findChildViewById(rootView, id);
                                                if (tvNullHint != null) {
                                                    id = R.id.tv_retry1;
                                                    TextView tvRetry1 = ViewBindings.findChildViewById(rootView, id);
                                                    if (tvRetry1 != null) {
                                                        // itemView is passed twice, once as the root and
                                                        // once as the itemView field.
                                                        return new ItemBoardSummaryCardBinding(itemView,
                                                                bottomView, clContent1, itemView, ivNodeLab, ivSaveNode, ivTitle1,
                                                                llContent, llError1, llLoading1, rlView, tvContent1, tvNullHint,
                                                                tvRetry1);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed check; id holds the last id tried, which is the missing one.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
