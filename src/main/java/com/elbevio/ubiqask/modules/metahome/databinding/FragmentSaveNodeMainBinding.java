/*
 * Binds the views of the fragment_save_node_main layout to typed final fields, with the root
 * exposed through getRoot. The inflate overloads build the tree from that layout resource and pass
 * its root to bind. bind finds each required child by id in field order and hands them all to the
 * private constructor. Any absent child ends the lookup and raises a NullPointerException carrying
 * that child's resource name. The root view does double duty: it is stored as rootView and also as
 * shareTopic, so both fields refer to the same ConstraintLayout.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.widget.labtext.LabLevelViewByText;
import com.elbevio.widgets.XesRichTextView;

public final class FragmentSaveNodeMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clSummaryCard;

    /**
     * This field is typed as CardView, so the layout's view with id explanation must be a CardView
     * or a subclass for the assignment in bind to succeed.
     */
    @NonNull
    public final CardView explanation;

    @NonNull
    public final FrameLayout flShare;

    /**
     * Declared as ShapeableImageView, unlike the plain ImageView fields next to it, so the layout
     * element with id iv_bottom_qrcode must be that class or a subclass.
     */
    @NonNull
    public final ShapeableImageView ivBottomQrcode;

    @NonNull
    public final ImageView ivBottomQrcodeCover;

    @NonNull
    public final ImageView ivExplanation;

    @NonNull
    public final ImageView ivLogoDesc;

    @NonNull
    public final ImageView ivNodeLab;

    @NonNull
    public final ImageView ivSummaryTitle;

    @NonNull
    public final LabLevelViewByText labLevel;

    @NonNull
    public final LinearLayout llBottomShare;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final NestedScrollView nestedScrollView;

    /**
     * This is the same object as rootView: bind assigns the cast root here instead of looking up a
     * child, so changes made through either field affect one view.
     */
    @NonNull
    public final ConstraintLayout shareTopic;

    @NonNull
    public final XesRichTextView tvBlackBoardWritingContent;

    /**
     * Holds an ImageView despite its tv prefix; bind looks it up as an ImageView, so TextView
     * methods are not available on it.
     */
    @NonNull
    public final ImageView tvBlackBoardWritingTitle;

    @NonNull
    public final XesRichTextView tvQuestion;

    @NonNull
    public final TextView tvQuestionTitle;

    @NonNull
    public final TextView tvSaveNode;

    @NonNull
    public final XesRichTextView tvSummaryContent;

    /**
     * Stores the root and twenty resolved views. The argument order must match the return
     * statement in bind, because several neighbouring parameters share a type, such as the four
     * ImageView ones from ivExplanation to ivSummaryTitle, and a swap among them would still
     * compile.
     */
    private FragmentSaveNodeMainBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clSummaryCard, @NonNull CardView explanation,
            @NonNull FrameLayout flShare, @NonNull ShapeableImageView ivBottomQrcode,
            @NonNull ImageView ivBottomQrcodeCover, @NonNull ImageView ivExplanation,
            @NonNull ImageView ivLogoDesc, @NonNull ImageView ivNodeLab,
            @NonNull ImageView ivSummaryTitle, @NonNull LabLevelViewByText labLevel,
            @NonNull LinearLayout llBottomShare, @NonNull LinearLayout llContent,
            @NonNull NestedScrollView nestedScrollView, @NonNull ConstraintLayout shareTopic,
            @NonNull XesRichTextView tvBlackBoardWritingContent,
            @NonNull ImageView tvBlackBoardWritingTitle, @NonNull XesRichTextView tvQuestion,
            @NonNull TextView tvQuestionTitle, @NonNull TextView tvSaveNode,
            @NonNull XesRichTextView tvSummaryContent) {
        this.rootView = rootView;
        this.clSummaryCard = clSummaryCard;
        this.explanation = explanation;
        this.flShare = flShare;
        this.ivBottomQrcode = ivBottomQrcode;
        this.ivBottomQrcodeCover = ivBottomQrcodeCover;
        this.ivExplanation = ivExplanation;
        this.ivLogoDesc = ivLogoDesc;
        this.ivNodeLab = ivNodeLab;
        this.ivSummaryTitle = ivSummaryTitle;
        this.labLevel = labLevel;
        this.llBottomShare = llBottomShare;
        this.llContent = llContent;
        this.nestedScrollView = nestedScrollView;
        this.shareTopic = shareTopic;
        this.tvBlackBoardWritingContent = tvBlackBoardWritingContent;
        this.tvBlackBoardWritingTitle = tvBlackBoardWritingTitle;
        this.tvQuestion = tvQuestion;
        this.tvQuestionTitle = tvQuestionTitle;
        this.tvSaveNode = tvSaveNode;
        this.tvSummaryContent = tvSummaryContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * A shortcut with no parent: the root gets no container layout params and is not attached.
     */
    @NonNull
    public static FragmentSaveNodeMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSaveNodeMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching. A given parent only shapes the layout
        // params here, and attachment is done once by the addView call below.
        View root = inflater.inflate(R.layout.fragment_save_node_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up nineteen children in the same order as the fields and returns a binding once every
     * lookup succeeds; otherwise it throws with the first missing id.
     */
    @NonNull
    public static FragmentSaveNodeMainBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId:
        {
            // Each step sets id before its lookup, so a break leaves the failing view's id for the
            // message. If explanation and tvSaveNode were both missing, the error would name
            // explanation, because that check comes first.
            id = R.id.clSummaryCard;
            ConstraintLayout clSummaryCard = ViewBindings.findChildViewById(rootView, id);
            if (clSummaryCard == null) {
                break missingId;
            }

            id = R.id.explanation;
            CardView explanation = ViewBindings.findChildViewById(rootView, id);
            if (explanation == null) {
                break missingId;
            }

            id = R.id.fl_share;
            FrameLayout flShare = ViewBindings.findChildViewById(rootView, id);
            if (flShare == null) {
                break missingId;
            }

            id = R.id.iv_bottom_qrcode;
            ShapeableImageView ivBottomQrcode = ViewBindings.findChildViewById(rootView, id);
            if (ivBottomQrcode == null) {
                break missingId;
            }

            id = R.id.iv_bottom_qrcode_cover;
            ImageView ivBottomQrcodeCover = ViewBindings.findChildViewById(rootView, id);
            if (ivBottomQrcodeCover == null) {
                break missingId;
            }

            id = R.id.ivExplanation;
            ImageView ivExplanation = ViewBindings.findChildViewById(rootView, id);
            if (ivExplanation == null) {
                break missingId;
            }

            id = R.id.iv_logo_desc;
            ImageView ivLogoDesc = ViewBindings.findChildViewById(rootView, id);
            if (ivLogoDesc == null) {
                break missingId;
            }

            id = R.id.ivNodeLab;
            ImageView ivNodeLab = ViewBindings.findChildViewById(rootView, id);
            if (ivNodeLab == null) {
                break missingId;
            }

            id = R.id.ivSummaryTitle;
            ImageView ivSummaryTitle = ViewBindings.findChildViewById(rootView, id);
            if (ivSummaryTitle == null) {
                break missingId;
            }

            id = R.id.labLevel;
            LabLevelViewByText labLevel = ViewBindings.findChildViewById(rootView, id);
            if (labLevel == null) {
                break missingId;
            }

            id = R.id.ll_bottom_share;
            LinearLayout llBottomShare = ViewBindings.findChildViewById(rootView, id);
            if (llBottomShare == null) {
                break missingId;
            }

            id = R.id.ll_content;
            LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }

            id = R.id.nestedScrollView;
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            // There is no lookup for shareTopic: the root itself is used, so this step cannot fail
            // and leaves id untouched. The cast requires the root to be a ConstraintLayout.
            ConstraintLayout shareTopic = (ConstraintLayout) rootView;

            id = R.id.tvBlackBoardWritingContent;
            XesRichTextView tvBlackBoardWritingContent = ViewBindings.findChildViewById(rootView, id);
            if (tvBlackBoardWritingContent == null) {
                break missingId;
            }

            id = R.id.tvBlackBoardWritingTitle;
            ImageView tvBlackBoardWritingTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBlackBoardWritingTitle == null) {
                break missingId;
            }

            id = R.id.tvQuestion;
            XesRichTextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestion == null) {
                break missingId;
            }

            id = R.id.tvQuestionTitle;
            TextView tvQuestionTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestionTitle == null) {
                break missingId;
            }

            id = R.id.tvSaveNode;
            TextView tvSaveNode = ViewBindings.findChildViewById(rootView, id);
            if (tvSaveNode == null) {
                break missingId;
            }

            id = R.id.tvSummaryContent;
            XesRichTextView tvSummaryContent = ViewBindings.findChildViewById(rootView, id);
            if (tvSummaryContent == null) {
                break missingId;
            }

            // The root is cast again here; it is the same object already assigned to shareTopic,
            // so rootView and shareTopic end up identical.
            return new FragmentSaveNodeMainBinding((ConstraintLayout) rootView, clSummaryCard,
                    explanation, flShare, ivBottomQrcode, ivBottomQrcodeCover, ivExplanation,
                    ivLogoDesc, ivNodeLab, ivSummaryTitle, labLevel, llBottomShare, llContent,
                    nestedScrollView, shareTopic, tvBlackBoardWritingContent,
                    tvBlackBoardWritingTitle, tvQuestion, tvQuestionTitle, tvSaveNode,
                    tvSummaryContent);
        }
        // This point is reached only by breaking out of the block. getResourceName turns the int
        // id into a package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
