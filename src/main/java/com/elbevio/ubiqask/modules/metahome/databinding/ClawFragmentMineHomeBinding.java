/*
 * Binds the views of the claw_fragment_mine_home layout: a scrollable content area, a user card
 * with avatar and nickname, and a column of item rows with value labels. A caller inflates the
 * layout through inflate, or hands an existing root to bind. Either way, bind finds each child by
 * id in a fixed order and builds the binding only when every one is present. The binding holds
 * only the root and its final view fields, none of them null.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * The constructor is private, so bind is the only place a binding is created, and it runs every
 * check first.
 */
public final class ClawFragmentMineHomeBinding implements ViewBinding {
    /**
     * getRoot returns this root already typed as ConstraintLayout, because bind casts it before
     * construction.
     */
    private final ConstraintLayout rootView;

    /**
     * Field types follow the classes of the views in the layout, not their name prefixes.
     * clMenuCard is a LinearLayout, while clUserCard is a ConstraintLayout.
     */
    public final LinearLayout clMenuCard;
    public final ConstraintLayout clUserCard;
    public final Guideline glContentEnd;
    public final Guideline glContentStart;
    /**
     * These image fields are plain ImageViews; the binding loads no images into them, so the
     * caller sets their content.
     */
    public final ImageView ivAccountArrow;
    public final ImageView ivAvatar;
    public final ImageView ivClose;
    public final ImageView ivContractMe;
    public final ImageView ivEdit;
    public final ImageView ivTitle;
    /**
     * The seven item rows are LinearLayouts with separate fields. Click handling, if any, must be
     * attached to each row by the caller.
     */
    public final LinearLayout llAboutItem;
    public final LinearLayout llAccountItem;
    public final LinearLayout llFeedbackItem;
    public final LinearLayout llGradeItem;
    public final LinearLayout llLogoutItem;
    public final LinearLayout llSchoolItem;
    public final LinearLayout llTextbookItem;
    /**
     * The ScrollView holds the scrolling part of the layout; the binding only exposes it and sets
     * no scroll position.
     */
    public final ScrollView svContent;
    /**
     * Typed as View, so only View methods are available on it without a cast.
     */
    public final View topView;
    public final TextView tvAccountValue;
    public final TextView tvGradeValue;
    public final TextView tvNickname;
    public final TextView tvSchoolGrade;
    public final TextView tvSchoolValue;
    public final TextView tvTextbookValue;

    /**
     * The parameter order matches the final constructor call in bind, one position per view.
     * Adding or removing a view means editing the fields, this list and that call in step.
     */
    private ClawFragmentMineHomeBinding(ConstraintLayout rootView, LinearLayout clMenuCard, ConstraintLayout clUserCard, Guideline glContentEnd, Guideline glContentStart, ImageView ivAccountArrow, ImageView ivAvatar, ImageView ivClose, ImageView ivContractMe, ImageView ivEdit, ImageView ivTitle, LinearLayout llAboutItem, LinearLayout llAccountItem, LinearLayout llFeedbackItem, LinearLayout llGradeItem, LinearLayout llLogoutItem, LinearLayout llSchoolItem, LinearLayout llTextbookItem, ScrollView svContent, View topView, TextView tvAccountValue, TextView tvGradeValue, TextView tvNickname, TextView tvSchoolGrade, TextView tvSchoolValue, TextView tvTextbookValue) {
        this.rootView = rootView;
        this.clMenuCard = clMenuCard;
        this.clUserCard = clUserCard;
        this.glContentEnd = glContentEnd;
        this.glContentStart = glContentStart;
        this.ivAccountArrow = ivAccountArrow;
        this.ivAvatar = ivAvatar;
        this.ivClose = ivClose;
        this.ivContractMe = ivContractMe;
        this.ivEdit = ivEdit;
        this.ivTitle = ivTitle;
        this.llAboutItem = llAboutItem;
        this.llAccountItem = llAccountItem;
        this.llFeedbackItem = llFeedbackItem;
        this.llGradeItem = llGradeItem;
        this.llLogoutItem = llLogoutItem;
        this.llSchoolItem = llSchoolItem;
        this.llTextbookItem = llTextbookItem;
        this.svContent = svContent;
        this.topView = topView;
        this.tvAccountValue = tvAccountValue;
        this.tvGradeValue = tvGradeValue;
        this.tvNickname = tvNickname;
        this.tvSchoolGrade = tvSchoolGrade;
        this.tvSchoolValue = tvSchoolValue;
        this.tvTextbookValue = tvTextbookValue;
    }

    /**
     * Returns the view bind was given, so it is the same object a caller passed in or the one
     * inflate created.
     */
    @Override public ConstraintLayout getRoot() { return rootView; }

    /**
     * With a null parent, the root's layout_ attributes are dropped during inflation, and its
     * params must come from wherever it is added later.
     */
    public static ClawFragmentMineHomeBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }
    /**
     * parent may be null only when attachToParent is false; otherwise parent.addView below throws.
     */
    public static ClawFragmentMineHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when a parent is given. The parent still lets the inflater
        // create fitting layout params for the root, but does not take the view in.
        View root = inflater.inflate(R.layout.claw_fragment_mine_home, parent, false);
        // Adding the view here keeps root referring to the inflated layout. An attaching inflate
        // would have returned the parent instead.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * All 25 views are required. The first lookup that returns null ends the chain, and control
     * drops through to the throw at the end.
     */
    public static ClawFragmentMineHomeBinding bind(View root) {
        // id is overwritten before each lookup, so at the throw it still holds the id that failed.
        // Example: if every view up to ll_grade_item is found but ll_logout_item is not, the
        // message names ll_logout_item.
        int id = R.id.cl_menu_card;
        // A null result means no view under root has this id. A view with the id but of a class
        // other than LinearLayout throws ClassCastException at this assignment instead.
        LinearLayout clMenuCard = ViewBindings.findChildViewById(root, id);
        if (clMenuCard != null) {
            id = R.id.cl_user_card;
            ConstraintLayout clUserCard = ViewBindings.findChildViewById(root, id);
            if (clUserCard != null) {
                id = R.id.gl_content_end;
                Guideline glContentEnd = ViewBindings.findChildViewById(root, id);
                if (glContentEnd != null) {
                    id = R.id.gl_content_start;
                    Guideline glContentStart = ViewBindings.findChildViewById(root, id);
                    if (glContentStart != null) {
                        id = R.id.iv_account_arrow;
                        ImageView ivAccountArrow = ViewBindings.findChildViewById(root, id);
                        if (ivAccountArrow != null) {
                            id = R.id.iv_avatar;
                            ImageView ivAvatar = ViewBindings.findChildViewById(root, id);
                            if (ivAvatar != null) {
                                id = R.id.iv_close;
                                ImageView ivClose = ViewBindings.findChildViewById(root, id);
                                if (ivClose != null) {
                                    id = R.id.iv_contract_me;
                                    ImageView ivContractMe = ViewBindings.findChildViewById(root, id);
                                    if (ivContractMe != null) {
                                        id = R.id.iv_edit;
                                        ImageView ivEdit = ViewBindings.findChildViewById(root, id);
                                        if (ivEdit != null) {
                                            id = R.id.iv_title;
                                            ImageView ivTitle = ViewBindings.findChildViewById(root, id);
                                            if (ivTitle != null) {
                                                id = R.id.ll_about_item;
                                                LinearLayout llAboutItem = ViewBindings.findChildViewById(root, id);
                                                if (llAboutItem != null) {
                                                    id = R.id.ll_account_item;
                                                    LinearLayout llAccountItem = ViewBindings.findChildViewById(root, id);
                                                    if (llAccountItem != null) {
                                                        id = R.id.ll_feedback_item;
                                                        LinearLayout llFeedbackItem = ViewBindings.findChildViewById(root, id);
                                                        if (llFeedbackItem != null) {
                                                            id = R.id.ll_grade_item;
                                                            LinearLayout llGradeItem = ViewBindings.findChildViewById(root, id);
                                                            if (llGradeItem != null) {
                                                                id = R.id.ll_logout_item;
                                                                LinearLayout llLogoutItem = ViewBindings.findChildViewById(root, id);
                                                                if (llLogoutItem != null) {
                                                                    id = R.id.ll_school_item;
                                                                    LinearLayout llSchoolItem = ViewBindings.findChildViewById(root, id);
                                                                    if (llSchoolItem != null) {
                                                                        id = R.id.ll_textbook_item;
                                                                        LinearLayout llTextbookItem = ViewBindings.findChildViewById(root, id);
                                                                        if (llTextbookItem != null) {
                                                                            id = R.id.sv_content;
                                                                            ScrollView svContent = ViewBindings.findChildViewById(root, id);
                                                                            if (svContent != null) {
                                                                                // This id is camel-case topView, unlike the
                                                                                // underscore-separated ids around it.
                                                                                id = R.id.topView;
                                                                                View topView = ViewBindings.findChildViewById(root, id);
                                                                                if (topView != null) {
                                                                                    id = R.id.tv_account_value;
                                                                                    TextView tvAccountValue = ViewBindings.findChildViewById(root, id);
                                                                                    if (tvAccountValue != null) {
                                                                                        id = R.id.tv_grade_value;
                                                                                        TextView tvGradeValue = ViewBindings.findChildViewById(root, id);
                                                                                        if (tvGradeValue != null) {
                                                                                            id = R.id.tv_nickname;
                                                                                            TextView tvNickname = ViewBindings.findChildViewById(root, id);
                                                                                            if (tvNickname != null) {
                                                                                                id = R.id.tv_school_grade;
                                                                                                TextView tvSchoolGrade = ViewBindings.findChildViewById(root, id);
                                                                                                if (tvSchoolGrade != null) {
                                                                                                    id = R.id.tv_school_value;
                                                                                                    TextView tvSchoolValue = ViewBindings.findChildViewById(root, id);
                                                                                                    if (tvSchoolValue != null) {
                                                                                                        id = R.id.tv_textbook_value;
                                                                                                        TextView tvTextbookValue = ViewBindings.findChildViewById(root, id);
                                                                                                        // Final lookup; getting here means all 24 earlier
                                                                                                        // views were present.
                                                                                                        if (tvTextbookValue != null) {
                                                                                                            // The root's class is checked only by this cast, so
                                                                                                            // a root that is not a ConstraintLayout throws
                                                                                                            // ClassCastException here after every lookup has
                                                                                                            // passed.
                                                                                                            return new ClawFragmentMineHomeBinding((ConstraintLayout) root, clMenuCard, clUserCard, glContentEnd, glContentStart, ivAccountArrow, ivAvatar, ivClose, ivContractMe, ivEdit, ivTitle, llAboutItem, llAccountItem, llFeedbackItem, llGradeItem, llLogoutItem, llSchoolItem, llTextbookItem, svContent, topView, tvAccountValue, tvGradeValue, tvNickname, tvSchoolGrade, tvSchoolValue, tvTextbookValue);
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
        // Thrown for the first missing view in lookup order. getResourceName gives a readable name
        // of the form package:id/entry. Because NullPointerException is unchecked, callers of bind
        // and inflate are not forced to catch it.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
