/*
 * Binds the views of the claw_fragment_feedback layout to typed fields, so callers reach them
 * without doing their own lookups. A caller either inflates the layout with one of the two inflate
 * methods or passes an already inflated root to bind. Both routes end in bind, which looks up each
 * required child by id in a fixed order and passes the results to the private constructor. A
 * binding exists only when every lookup succeeded, so all its final fields are non-null, and it
 * keeps no other state.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * Instances come only from the static factories, because the constructor is private; getRoot
 * serves code that handles any ViewBinding generically.
 */
public final class ClawFragmentFeedbackBinding implements ViewBinding {
    /**
     * Exposed only through getRoot. bind casts the root it receives to ConstraintLayout, so the
     * layout's top element must be of that class.
     */
    private final ConstraintLayout rootView;

    /**
     * Each public field is set once in the constructor and never holds null, because bind checks
     * every lookup before it constructs.
     */
    public final Button btnSubmit;
    public final EditText etContactPhone;
    public final EditText etFeedbackContent;
    public final Guideline glContentEnd;
    public final Guideline glContentStart;
    public final ImageView ivClose;
    /**
     * The rating images, rows and labels are five separate fields of each kind, not arrays. Code
     * that treats them as a group must list all five itself, numbered to match the ids iv_rating_1
     * to iv_rating_5, ll_rating_1 to ll_rating_5 and tv_rating_1 to tv_rating_5.
     */
    public final ImageView ivRating1;
    public final ImageView ivRating2;
    public final ImageView ivRating3;
    public final ImageView ivRating4;
    public final ImageView ivRating5;
    public final ImageView ivTitle;
    public final LinearLayout llContentCard;
    public final LinearLayout llRating1;
    public final LinearLayout llRating2;
    public final LinearLayout llRating3;
    public final LinearLayout llRating4;
    public final LinearLayout llRating5;
    /**
     * The binding sets neither an adapter nor a layout manager, so the caller must supply both
     * before the list shows anything.
     */
    public final RecyclerView rvImages;
    /**
     * Held as a plain View, so only View methods are available on it without a cast.
     */
    public final View topView;
    public final TextView tvRating1;
    public final TextView tvRating2;
    public final TextView tvRating3;
    public final TextView tvRating4;
    public final TextView tvRating5;
    public final TextView tvWordCount;

    /**
     * Takes the root first, then the views in the same order bind looks them up. The arguments are
     * positional, so adding a view means changing this signature, the fields and the call at the
     * end of bind together.
     */
    private ClawFragmentFeedbackBinding(ConstraintLayout rootView, Button btnSubmit, EditText etContactPhone, EditText etFeedbackContent, Guideline glContentEnd, Guideline glContentStart, ImageView ivClose, ImageView ivRating1, ImageView ivRating2, ImageView ivRating3, ImageView ivRating4, ImageView ivRating5, ImageView ivTitle, LinearLayout llContentCard, LinearLayout llRating1, LinearLayout llRating2, LinearLayout llRating3, LinearLayout llRating4, LinearLayout llRating5, RecyclerView rvImages, View topView, TextView tvRating1, TextView tvRating2, TextView tvRating3, TextView tvRating4, TextView tvRating5, TextView tvWordCount) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.etContactPhone = etContactPhone;
        this.etFeedbackContent = etFeedbackContent;
        this.glContentEnd = glContentEnd;
        this.glContentStart = glContentStart;
        this.ivClose = ivClose;
        this.ivRating1 = ivRating1;
        this.ivRating2 = ivRating2;
        this.ivRating3 = ivRating3;
        this.ivRating4 = ivRating4;
        this.ivRating5 = ivRating5;
        this.ivTitle = ivTitle;
        this.llContentCard = llContentCard;
        this.llRating1 = llRating1;
        this.llRating2 = llRating2;
        this.llRating3 = llRating3;
        this.llRating4 = llRating4;
        this.llRating5 = llRating5;
        this.rvImages = rvImages;
        this.topView = topView;
        this.tvRating1 = tvRating1;
        this.tvRating2 = tvRating2;
        this.tvRating3 = tvRating3;
        this.tvRating4 = tvRating4;
        this.tvRating5 = tvRating5;
        this.tvWordCount = tvWordCount;
    }

    @Override public ConstraintLayout getRoot() { return rootView; }

    /**
     * With no parent, the inflater ignores the layout_ attributes on the layout's top element, so
     * whoever adds the root later must supply its layout params.
     */
    public static ClawFragmentFeedbackBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }
    /**
     * When attachToParent is true, parent must be non-null, since the root is added with
     * parent.addView.
     */
    public static ClawFragmentFeedbackBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for the
        // root from the parent's type, while leaving the root detached.
        View root = inflater.inflate(R.layout.claw_fragment_feedback, parent, false);
        // The root is attached by hand because an attaching inflate returns the parent rather than
        // the new view, and bind needs the new view.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Every view is required: the nested ifs run the lookups in field order and reach the
     * constructor only when all 26 return non-null.
     */
    public static ClawFragmentFeedbackBinding bind(View root) {
        // id always holds the most recent lookup's id, so the exception at the end names the view
        // that was missing. Example: if btn_submit and et_contact_phone are found but
        // et_feedback_content is not, id is R.id.et_feedback_content at the throw.
        int id = R.id.btn_submit;
        // findChildViewById returns null when nothing under root has this id. The target type is
        // inferred from the variable, so a view of another class with this id throws
        // ClassCastException here instead of returning null.
        Button btnSubmit = ViewBindings.findChildViewById(root, id);
        if (btnSubmit != null) {
            id = R.id.et_contact_phone;
            EditText etContactPhone = ViewBindings.findChildViewById(root, id);
            if (etContactPhone != null) {
                id = R.id.et_feedback_content;
                EditText etFeedbackContent = ViewBindings.findChildViewById(root, id);
                if (etFeedbackContent != null) {
                    id = R.id.gl_content_end;
                    Guideline glContentEnd = ViewBindings.findChildViewById(root, id);
                    if (glContentEnd != null) {
                        id = R.id.gl_content_start;
                        Guideline glContentStart = ViewBindings.findChildViewById(root, id);
                        if (glContentStart != null) {
                            id = R.id.iv_close;
                            ImageView ivClose = ViewBindings.findChildViewById(root, id);
                            if (ivClose != null) {
                                id = R.id.iv_rating_1;
                                ImageView ivRating1 = ViewBindings.findChildViewById(root, id);
                                if (ivRating1 != null) {
                                    id = R.id.iv_rating_2;
                                    ImageView ivRating2 = ViewBindings.findChildViewById(root, id);
                                    if (ivRating2 != null) {
                                        id = R.id.iv_rating_3;
                                        ImageView ivRating3 = ViewBindings.findChildViewById(root, id);
                                        if (ivRating3 != null) {
                                            id = R.id.iv_rating_4;
                                            ImageView ivRating4 = ViewBindings.findChildViewById(root, id);
                                            if (ivRating4 != null) {
                                                id = R.id.iv_rating_5;
                                                ImageView ivRating5 = ViewBindings.findChildViewById(root, id);
                                                if (ivRating5 != null) {
                                                    id = R.id.iv_title;
                                                    ImageView ivTitle = ViewBindings.findChildViewById(root, id);
                                                    if (ivTitle != null) {
                                                        id = R.id.ll_content_card;
                                                        LinearLayout llContentCard = ViewBindings.findChildViewById(root, id);
                                                        if (llContentCard != null) {
                                                            id = R.id.ll_rating_1;
                                                            LinearLayout llRating1 = ViewBindings.findChildViewById(root, id);
                                                            if (llRating1 != null) {
                                                                id = R.id.ll_rating_2;
                                                                LinearLayout llRating2 = ViewBindings.findChildViewById(root, id);
                                                                if (llRating2 != null) {
                                                                    id = R.id.ll_rating_3;
                                                                    LinearLayout llRating3 = ViewBindings.findChildViewById(root, id);
                                                                    if (llRating3 != null) {
                                                                        id = R.id.ll_rating_4;
                                                                        LinearLayout llRating4 = ViewBindings.findChildViewById(root, id);
                                                                        if (llRating4 != null) {
                                                                            id = R.id.ll_rating_5;
                                                                            LinearLayout llRating5 = ViewBindings.findChildViewById(root, id);
                                                                            if (llRating5 != null) {
                                                                                id = R.id.rv_images;
                                                                                RecyclerView rvImages = ViewBindings.findChildViewById(root, id);
                                                                                if (rvImages != null) {
                                                                                    // Unlike the other ids, this one is spelled in camel
                                                                                    // case, exactly like the field.
                                                                                    id = R.id.topView;
                                                                                    View topView = ViewBindings.findChildViewById(root, id);
                                                                                    if (topView != null) {
                                                                                        id = R.id.tv_rating_1;
                                                                                        TextView tvRating1 = ViewBindings.findChildViewById(root, id);
                                                                                        if (tvRating1 != null) {
                                                                                            id = R.id.tv_rating_2;
                                                                                            TextView tvRating2 = ViewBindings.findChildViewById(root, id);
                                                                                            if (tvRating2 != null) {
                                                                                                id = R.id.tv_rating_3;
                                                                                                TextView tvRating3 = ViewBindings.findChildViewById(root, id);
                                                                                                if (tvRating3 != null) {
                                                                                                    id = R.id.tv_rating_4;
                                                                                                    TextView tvRating4 = ViewBindings.findChildViewById(root, id);
                                                                                                    if (tvRating4 != null) {
                                                                                                        id = R.id.tv_rating_5;
                                                                                                        TextView tvRating5 = ViewBindings.findChildViewById(root, id);
                                                                                                        if (tvRating5 != null) {
                                                                                                            id = R.id.tv_word_count;
                                                                                                            // This is the last lookup; reaching its check means
                                                                                                            // the other 25 views were found.
                                                                                                            TextView tvWordCount = ViewBindings.findChildViewById(root, id);
                                                                                                            if (tvWordCount != null) {
                                                                                                                // Nothing above checks the root's class, so a root
                                                                                                                // that is not a ConstraintLayout throws
                                                                                                                // ClassCastException here even after every child was
                                                                                                                // found.
                                                                                                                return new ClawFragmentFeedbackBinding((ConstraintLayout) root, btnSubmit, etContactPhone, etFeedbackContent, glContentEnd, glContentStart, ivClose, ivRating1, ivRating2, ivRating3, ivRating4, ivRating5, ivTitle, llContentCard, llRating1, llRating2, llRating3, llRating4, llRating5, rvImages, topView, tvRating1, tvRating2, tvRating3, tvRating4, tvRating5, tvWordCount);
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
            }
        }
        // Reached whenever any lookup returned null. getResourceName turns the failed id into its
        // full name, such as package:id/tv_word_count, so the message shows a readable name
        // instead of a bare number.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
