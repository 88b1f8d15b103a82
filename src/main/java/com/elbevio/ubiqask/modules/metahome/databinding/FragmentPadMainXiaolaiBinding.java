/*
 * Gives typed access to the views of the fragment_pad_main_xiaolai layout: an instance holds one
 * final reference per required view plus a nested BasePageStatusBinding for the status area. Both
 * inflate overloads inflate the layout and hand its root to bind. bind looks up each id under that
 * root in a fixed order and calls the private constructor only after every lookup has returned a
 * view. If any view is absent, bind throws a NullPointerException naming the first missing id, so
 * every view field of a returned binding refers to a view that was found. The root must be a
 * ConstraintLayout, and clRoot and getRoot() return that same root object.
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.feature.widget.AutoHidePanelRecyclerView;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class FragmentPadMainXiaolaiBinding implements ViewBinding {
    /**
     * The layout's root, exposed through getRoot. bind fills it by casting the view it was given,
     * and clRoot below holds the same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Unlike the other fields this is a nested binding, not a view, so its views are reached
     * through it; bind builds it from the view found under cl_base_status_page.
     */
    @NonNull
    public final BasePageStatusBinding clBaseStatusPage;

    @NonNull
    public final ConstraintLayout clCloseQuestionStems;

    @NonNull
    public final ConstraintLayout clLeft;

    @NonNull
    public final ConstraintLayout clMainContent;

    @NonNull
    public final ConstraintLayout clOpenQuestionStems;

    @NonNull
    public final ConstraintLayout clQuestionContent;

    @NonNull
    public final ConstraintLayout clRight;

    /**
     * Not found by id: bind assigns the root view itself here, so clRoot and getRoot() always
     * refer to one object.
     */
    @NonNull
    public final ConstraintLayout clRoot;

    @NonNull
    public final FrameLayout flChatFragment;

    @NonNull
    public final FrameLayout flGrey;

    @NonNull
    public final FrameLayout flPopup;

    /**
     * Declared as plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View ivBlackboardBottomFrame;

    @NonNull
    public final ImageView ivMenuXiaolaiAgain;

    @NonNull
    public final ImageView ivMenuXiaolaiAsk;

    @NonNull
    public final ImageView ivMenuXiaolaiNext;

    @NonNull
    public final ImageView ivMenuXiaolaiPre;

    /**
     * Declared with the module's own RecyclerView subclass, so the layout must place exactly that
     * class, or a subclass of it, under the list id for bind to succeed.
     */
    @NonNull
    public final AutoHidePanelRecyclerView list;

    @NonNull
    public final CardView llFragmentContainer;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ImageView toolbarAvatar;

    @NonNull
    public final ImageView toolbarMenu;

    @NonNull
    public final ImageView toolbarMore;

    @NonNull
    public final ImageView toolbarSettings;

    @NonNull
    public final TextView toolbarTitle;

    @NonNull
    public final TextView tvCollapseAll;

    @NonNull
    public final TextView tvExpandAll;

    @NonNull
    public final XesRichTextView tvStemCollapseContent;

    @NonNull
    public final XesRichTextView tvStemExpandContent;

    @NonNull
    public final View vExpandAll;

    @NonNull
    public final LinearLayout vgMenu;

    /**
     * Private, so instances come only from bind, and through it from both inflate overloads. It
     * stores each argument unchecked because bind has already rejected every missing view before
     * calling it.
     */
    private FragmentPadMainXiaolaiBinding(@NonNull ConstraintLayout rootView,
            @NonNull BasePageStatusBinding clBaseStatusPage,
            @NonNull ConstraintLayout clCloseQuestionStems, @NonNull ConstraintLayout clLeft,
            @NonNull ConstraintLayout clMainContent,
            @NonNull ConstraintLayout clOpenQuestionStems,
            @NonNull ConstraintLayout clQuestionContent, @NonNull ConstraintLayout clRight,
            @NonNull ConstraintLayout clRoot, @NonNull FrameLayout flChatFragment,
            @NonNull FrameLayout flGrey, @NonNull FrameLayout flPopup,
            @NonNull View ivBlackboardBottomFrame, @NonNull ImageView ivMenuXiaolaiAgain,
            @NonNull ImageView ivMenuXiaolaiAsk, @NonNull ImageView ivMenuXiaolaiNext,
            @NonNull ImageView ivMenuXiaolaiPre, @NonNull AutoHidePanelRecyclerView list,
            @NonNull CardView llFragmentContainer, @NonNull Toolbar toolbar,
            @NonNull ImageView toolbarAvatar, @NonNull ImageView toolbarMenu,
            @NonNull ImageView toolbarMore, @NonNull ImageView toolbarSettings,
            @NonNull TextView toolbarTitle, @NonNull TextView tvCollapseAll,
            @NonNull TextView tvExpandAll, @NonNull XesRichTextView tvStemCollapseContent,
            @NonNull XesRichTextView tvStemExpandContent, @NonNull View vExpandAll,
            @NonNull LinearLayout vgMenu) {
        this.rootView = rootView;
        this.clBaseStatusPage = clBaseStatusPage;
        this.clCloseQuestionStems = clCloseQuestionStems;
        this.clLeft = clLeft;
        this.clMainContent = clMainContent;
        this.clOpenQuestionStems = clOpenQuestionStems;
        this.clQuestionContent = clQuestionContent;
        this.clRight = clRight;
        this.clRoot = clRoot;
        this.flChatFragment = flChatFragment;
        this.flGrey = flGrey;
        this.flPopup = flPopup;
        this.ivBlackboardBottomFrame = ivBlackboardBottomFrame;
        this.ivMenuXiaolaiAgain = ivMenuXiaolaiAgain;
        this.ivMenuXiaolaiAsk = ivMenuXiaolaiAsk;
        this.ivMenuXiaolaiNext = ivMenuXiaolaiNext;
        this.ivMenuXiaolaiPre = ivMenuXiaolaiPre;
        this.list = list;
        this.llFragmentContainer = llFragmentContainer;
        this.toolbar = toolbar;
        this.toolbarAvatar = toolbarAvatar;
        this.toolbarMenu = toolbarMenu;
        this.toolbarMore = toolbarMore;
        this.toolbarSettings = toolbarSettings;
        this.toolbarTitle = toolbarTitle;
        this.tvCollapseAll = tvCollapseAll;
        this.tvExpandAll = tvExpandAll;
        this.tvStemCollapseContent = tvStemCollapseContent;
        this.tvStemExpandContent = tvStemExpandContent;
        this.vExpandAll = vExpandAll;
        this.vgMenu = vgMenu;
    }

    /**
     * Satisfies ViewBinding by returning the stored root, which is the same object as clRoot.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the inflater has nothing to build layout params from, so the root's layout_
     * attributes in the XML are ignored until the view is added to a container.
     */
    @NonNull
    public static FragmentPadMainXiaolaiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPadMainXiaolaiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets parent build layout params from the XML
        // root's layout_ attributes while leaving the attach step to the lines below.
        View root = inflater.inflate(R.layout.fragment_pad_main_xiaolai, parent, false);
        // addView is called on parent here, so a caller passing true must also pass a non-null
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves every required id under rootView and returns a binding only when all are present.
     * Otherwise it throws with the resource name of the first id that was not found. rootView must
     * be a ConstraintLayout, because the root is cast to one rather than looked up.
     */
    @NonNull
    public static FragmentPadMainXiaolaiBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Each lookup first stores its id in id and then breaks out on null, so leaving the block
        // leaves id naming the first missing view. For example, with both cl_left and list absent,
        // the message names cl_left, because cl_left is checked earlier.
        missingId: {
            id = R.id.cl_base_status_page;
            View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
            // This first check is inverted: all later lookups run inside the if. When
            // cl_base_status_page is missing, control falls past the end of the block with id
            // still holding that id, so it reaches the same throw as a break.
            if (clBaseStatusPage != null) {
                // The nested binding is built before any later view is checked, so its bind runs
                // even when a later lookup then fails.
                BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);
                id = R.id.cl_close_question_stems;
                ConstraintLayout clCloseQuestionStems = ViewBindings.findChildViewById(rootView, id);
                if (clCloseQuestionStems == null) {
                    break missingId;
                }

                id = R.id.cl_left;
                ConstraintLayout clLeft = ViewBindings.findChildViewById(rootView, id);
                if (clLeft == null) {
                    break missingId;
                }

                id = R.id.cl_main_content;
                ConstraintLayout clMainContent = ViewBindings.findChildViewById(rootView, id);
                if (clMainContent == null) {
                    break missingId;
                }

                id = R.id.cl_open_question_stems;
                ConstraintLayout clOpenQuestionStems = ViewBindings.findChildViewById(rootView, id);
                if (clOpenQuestionStems == null) {
                    break missingId;
                }

                id = R.id.cl_question_content;
                ConstraintLayout clQuestionContent = ViewBindings.findChildViewById(rootView, id);
                if (clQuestionContent == null) {
                    break missingId;
                }

                id = R.id.cl_right;
                ConstraintLayout clRight = ViewBindings.findChildViewById(rootView, id);
                if (clRight == null) {
                    break missingId;
                }

                // No lookup and no null check here. If the root is not a ConstraintLayout, this
                // cast throws ClassCastException instead of the missing-view message.
                ConstraintLayout clRoot = (ConstraintLayout) rootView;

                id = R.id.fl_chat_fragment;
                FrameLayout flChatFragment = ViewBindings.findChildViewById(rootView, id);
                if (flChatFragment == null) {
                    break missingId;
                }

                id = R.id.flGrey;
                FrameLayout flGrey = ViewBindings.findChildViewById(rootView, id);
                if (flGrey == null) {
                    break missingId;
                }

                id = R.id.fl_popup;
                FrameLayout flPopup = ViewBindings.findChildViewById(rootView, id);
                if (flPopup == null) {
                    break missingId;
                }

                id = R.id.iv_blackboard_bottom_frame;
                View ivBlackboardBottomFrame = ViewBindings.findChildViewById(rootView, id);
                if (ivBlackboardBottomFrame == null) {
                    break missingId;
                }

                id = R.id.iv_menu_xiaolai_again;
                ImageView ivMenuXiaolaiAgain = ViewBindings.findChildViewById(rootView, id);
                if (ivMenuXiaolaiAgain == null) {
                    break missingId;
                }

                id = R.id.iv_menu_xiaolai_ask;
                ImageView ivMenuXiaolaiAsk = ViewBindings.findChildViewById(rootView, id);
                if (ivMenuXiaolaiAsk == null) {
                    break missingId;
                }

                id = R.id.iv_menu_xiaolai_next;
                ImageView ivMenuXiaolaiNext = ViewBindings.findChildViewById(rootView, id);
                if (ivMenuXiaolaiNext == null) {
                    break missingId;
                }

                id = R.id.iv_menu_xiaolai_pre;
                ImageView ivMenuXiaolaiPre = ViewBindings.findChildViewById(rootView, id);
                if (ivMenuXiaolaiPre == null) {
                    break missingId;
                }

                id = R.id.list;
                // The lookup's generic result is cast at this assignment, so a view of another
                // class under this id causes a ClassCastException instead of a null.
                AutoHidePanelRecyclerView list = ViewBindings.findChildViewById(rootView, id);
                if (list == null) {
                    break missingId;
                }

                id = R.id.ll_fragment_container;
                CardView llFragmentContainer = ViewBindings.findChildViewById(rootView, id);
                if (llFragmentContainer == null) {
                    break missingId;
                }

                id = R.id.toolbar;
                Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                if (toolbar == null) {
                    break missingId;
                }

                id = R.id.toolbar_avatar;
                ImageView toolbarAvatar = ViewBindings.findChildViewById(rootView, id);
                if (toolbarAvatar == null) {
                    break missingId;
                }

                id = R.id.toolbar_menu;
                ImageView toolbarMenu = ViewBindings.findChildViewById(rootView, id);
                if (toolbarMenu == null) {
                    break missingId;
                }

                id = R.id.toolbar_more;
                ImageView toolbarMore = ViewBindings.findChildViewById(rootView, id);
                if (toolbarMore == null) {
                    break missingId;
                }

                id = R.id.toolbar_settings;
                ImageView toolbarSettings = ViewBindings.findChildViewById(rootView, id);
                if (toolbarSettings == null) {
                    break missingId;
                }

                id = R.id.toolbar_title;
                TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
                if (toolbarTitle == null) {
                    break missingId;
                }

                id = R.id.tv_collapse_all;
                TextView tvCollapseAll = ViewBindings.findChildViewById(rootView, id);
                if (tvCollapseAll == null) {
                    break missingId;
                }

                id = R.id.tv_expand_all;
                TextView tvExpandAll = ViewBindings.findChildViewById(rootView, id);
                if (tvExpandAll == null) {
                    break missingId;
                }

                id = R.id.tv_stem_collapse_content;
                XesRichTextView tvStemCollapseContent = ViewBindings.findChildViewById(rootView, id);
                if (tvStemCollapseContent == null) {
                    break missingId;
                }

                id = R.id.tv_stem_expand_content;
                XesRichTextView tvStemExpandContent = ViewBindings.findChildViewById(rootView, id);
                if (tvStemExpandContent == null) {
                    break missingId;
                }

                id = R.id.v_expand_all;
                View vExpandAll = ViewBindings.findChildViewById(rootView, id);
                if (vExpandAll == null) {
                    break missingId;
                }

                id = R.id.vg_menu;
                LinearLayout vgMenu = ViewBindings.findChildViewById(rootView, id);
                if (vgMenu == null) {
                    break missingId;
                }

                // The root is passed twice, once as the private root and once as clRoot, which is
                // why the two fields hold the same object.
                return new FragmentPadMainXiaolaiBinding((ConstraintLayout) rootView,
                        binding_clBaseStatusPage, clCloseQuestionStems, clLeft, clMainContent,
                        clOpenQuestionStems, clQuestionContent, clRight, clRoot, flChatFragment,
                        flGrey, flPopup, ivBlackboardBottomFrame, ivMenuXiaolaiAgain,
                        ivMenuXiaolaiAsk, ivMenuXiaolaiNext, ivMenuXiaolaiPre, list,
                        llFragmentContainer, toolbar, toolbarAvatar, toolbarMenu, toolbarMore,
                        toolbarSettings, toolbarTitle, tvCollapseAll, tvExpandAll,
                        tvStemCollapseContent, tvStemExpandContent, vExpandAll, vgMenu);
            }
        }
        // Reached only when a lookup failed. getResourceName turns the numeric id into its
        // package:type/entry name, so the message shows the id's name instead of a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing at bind time means a layout lacking any required view stops the inflate call
        // itself, instead of producing a binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
