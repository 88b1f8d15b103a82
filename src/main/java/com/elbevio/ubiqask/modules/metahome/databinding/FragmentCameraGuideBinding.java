/*
 * Binds the fragment_camera_guide layout, a ConstraintLayout root with twenty-one named children:
 * capture and sample controls, sample-type containers, a card, content and title texts, scroll
 * views, two Lottie animation views and two plain views. inflate creates the tree and passes it to
 * bind. bind looks the children up in a fixed order and hands them all to one private constructor,
 * so a binding exists only if every one of the twenty-one was found. The first missing ID stops
 * the lookups and is reported by name. The binding adds no state of its own beyond these final
 * references and the root returned by getRoot.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class FragmentCameraGuideBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView btnCapture;

    /**
     * A TextView even though the name starts with btn, so button-specific methods are not
     * available without a cast.
     */
    @NonNull
    public final TextView btnSample;

    @NonNull
    public final ImageView btnSampleArrow;

    @NonNull
    public final TextView btnSampleTip;

    /**
     * CardView from androidx; only that class or a subclass passes the assignment in bind.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final ConstraintLayout clSampleType;

    @NonNull
    public final ConstraintLayout clSampleType2;

    @NonNull
    public final ConstraintLayout constraintLayout4;

    @NonNull
    public final ConstraintLayout constraintLayout9;

    /**
     * ivContent is an ImageView, while tvContent is a separate XesRichTextView, so the layout has
     * both an image and a text view for content.
     */
    @NonNull
    public final ImageView ivContent;

    /**
     * Typed as ScrollView despite the iv prefix, so ImageView methods are not available on it and
     * the layout must place a ScrollView under R.id.iv_question.
     */
    @NonNull
    public final ScrollView ivQuestion;

    @NonNull
    public final LinearLayout llSampleTip;

    /**
     * LottieAnimationView from the Lottie library; the binding only holds the reference and starts
     * no animation.
     */
    @NonNull
    public final LottieAnimationView lottieLoading;

    @NonNull
    public final LottieAnimationView lottieLoading2;

    @NonNull
    public final ScrollView scroller2;

    /**
     * Declared as plain View, so any view class under R.id.tag_view passes; callers need a cast
     * for anything more specific.
     */
    @NonNull
    public final View tagView;

    @NonNull
    public final XesRichTextView tvContent;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvRefresh;

    @NonNull
    public final TextView tvTitle;

    /**
     * Also a plain View, found under R.id.view; it is unrelated to rootView.
     */
    @NonNull
    public final View view;

    /**
     * Takes the root plus the twenty-one children in the same order bind finds them; adding a view
     * to the layout means adding a parameter, an assignment, a field and a lookup in matching
     * order.
     */
    private FragmentCameraGuideBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnCapture,
            @NonNull TextView btnSample, @NonNull ImageView btnSampleArrow, @NonNull TextView btnSampleTip,
            @NonNull CardView cardView, @NonNull ConstraintLayout clSampleType,
            @NonNull ConstraintLayout clSampleType2, @NonNull ConstraintLayout constraintLayout4,
            @NonNull ConstraintLayout constraintLayout9, @NonNull ImageView ivContent,
            @NonNull ScrollView ivQuestion, @NonNull LinearLayout llSampleTip,
            @NonNull LottieAnimationView lottieLoading, @NonNull LottieAnimationView lottieLoading2,
            @NonNull ScrollView scroller2, @NonNull View tagView, @NonNull XesRichTextView tvContent,
            @NonNull TextView tvDesc, @NonNull TextView tvRefresh, @NonNull TextView tvTitle,
            @NonNull View view) {
        this.rootView = rootView;
        this.btnCapture = btnCapture;
        this.btnSample = btnSample;
        this.btnSampleArrow = btnSampleArrow;
        this.btnSampleTip = btnSampleTip;
        this.cardView = cardView;
        this.clSampleType = clSampleType;
        this.clSampleType2 = clSampleType2;
        this.constraintLayout4 = constraintLayout4;
        this.constraintLayout9 = constraintLayout9;
        this.ivContent = ivContent;
        this.ivQuestion = ivQuestion;
        this.llSampleTip = llSampleTip;
        this.lottieLoading = lottieLoading;
        this.lottieLoading2 = lottieLoading2;
        this.scroller2 = scroller2;
        this.tagView = tagView;
        this.tvContent = tvContent;
        this.tvDesc = tvDesc;
        this.tvRefresh = tvRefresh;
        this.tvTitle = tvTitle;
        this.view = view;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // The same ConstraintLayout that bind cast from its argument, so it is the root element of
        // the layout.
        return rootView;
    }

    @NonNull
    public static FragmentCameraGuideBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes have no container to apply to until
        // the caller adds the root somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCameraGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never left to the inflater; the manual addView below attaches only on
        // request and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_camera_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs all twenty-one lookups on each inflate, so a layout change that removes an ID
        // surfaces here at once.
        return bind(root);
    }

    @NonNull
    public static FragmentCameraGuideBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        // Lookups follow the field order; e.g. if btn_capture is present but btn_sample is
        // missing, id holds R.id.btn_sample when the block exits, and the remaining nineteen IDs
        // are not checked.
        missingId: {
            id = R.id.btn_capture;
            ImageView btnCapture = ViewBindings.findChildViewById(rootView, id);
            if (btnCapture == null) {
                break missingId;
            }

            id = R.id.btn_sample;
            TextView btnSample = ViewBindings.findChildViewById(rootView, id);
            if (btnSample == null) {
                break missingId;
            }

            id = R.id.btn_sample_arrow;
            ImageView btnSampleArrow = ViewBindings.findChildViewById(rootView, id);
            if (btnSampleArrow == null) {
                break missingId;
            }

            id = R.id.btn_sample_tip;
            TextView btnSampleTip = ViewBindings.findChildViewById(rootView, id);
            if (btnSampleTip == null) {
                break missingId;
            }

            id = R.id.cardView;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.clSampleType;
            ConstraintLayout clSampleType = ViewBindings.findChildViewById(rootView, id);
            if (clSampleType == null) {
                break missingId;
            }

            id = R.id.clSampleType2;
            ConstraintLayout clSampleType2 = ViewBindings.findChildViewById(rootView, id);
            if (clSampleType2 == null) {
                break missingId;
            }

            id = R.id.constraintLayout4;
            ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout4 == null) {
                break missingId;
            }

            id = R.id.constraintLayout9;
            ConstraintLayout constraintLayout9 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout9 == null) {
                break missingId;
            }

            id = R.id.iv_content;
            ImageView ivContent = ViewBindings.findChildViewById(rootView, id);
            if (ivContent == null) {
                break missingId;
            }

            id = R.id.iv_question;
            // Assigning the result to ScrollView means a view of another class under iv_question
            // throws ClassCastException here rather than the missing-view exception.
            ScrollView ivQuestion = ViewBindings.findChildViewById(rootView, id);
            if (ivQuestion == null) {
                break missingId;
            }

            id = R.id.ll_sample_tip;
            LinearLayout llSampleTip = ViewBindings.findChildViewById(rootView, id);
            if (llSampleTip == null) {
                break missingId;
            }

            id = R.id.lottie_loading;
            LottieAnimationView lottieLoading = ViewBindings.findChildViewById(rootView, id);
            if (lottieLoading == null) {
                break missingId;
            }

            id = R.id.lottie_loading2;
            LottieAnimationView lottieLoading2 = ViewBindings.findChildViewById(rootView, id);
            if (lottieLoading2 == null) {
                break missingId;
            }

            id = R.id.scroller2;
            ScrollView scroller2 = ViewBindings.findChildViewById(rootView, id);
            if (scroller2 == null) {
                break missingId;
            }

            id = R.id.tag_view;
            // Any View subclass satisfies this assignment, so for tag_view only a missing ID can
            // fail.
            View tagView = ViewBindings.findChildViewById(rootView, id);
            if (tagView == null) {
                break missingId;
            }

            id = R.id.tv_content;
            XesRichTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_refresh;
            TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
            if (tvRefresh == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view;
            // The local name view is only the lookup result for R.id.view; the ID is found below
            // rootView like the others.
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // Reached only when all twenty-one lookups returned non-null; the cast requires the
            // layout's root element to be a ConstraintLayout.
            return new FragmentCameraGuideBinding((ConstraintLayout) rootView, btnCapture, btnSample,
                    btnSampleArrow, btnSampleTip, cardView, clSampleType, clSampleType2, constraintLayout4,
                    constraintLayout9, ivContent, ivQuestion, llSampleTip, lottieLoading, lottieLoading2,
                    scroller2, tagView, tvContent, tvDesc, tvRefresh, tvTitle, view);
        }
        // id is set before each lookup, so it names exactly the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException with a readable resource name, so a layout missing one of
        // these views fails at bind time and not later when a null field would be used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
