/*
 * Binds the fragment_main_xiaolai layout, a ConstraintLayout root holding a nested status page,
 * several ConstraintLayout panels, FrameLayout containers, text views, plain views and a list,
 * into one object with a field per view. Both inflate overloads end in bind, which checks each
 * required id in a fixed order and builds the instance only if every lookup succeeds. The first
 * missing id aborts with a NullPointerException naming that id. The status page becomes a nested
 * BasePageStatusBinding, and the root is stored twice, as the private rootView and as clRoot.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.picture.lib.widget.RoundCornerRelativeLayout;
import com.elbevio.ubiqask.modules.feature.widget.AutoHidePanelRecyclerView;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

/**
 * Holds only references to views inside one inflated hierarchy; the constructor is private, so
 * bind is the only way to get an instance.
 */
public final class FragmentMainXiaolaiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A binding object for the status page, not a View; that page's own children are reached through
   * its fields.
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
   * Same object as the private rootView, exposed as a public field because bind takes it from the
   * root instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final FrameLayout flChatFragment;

  @NonNull
  public final FrameLayout flPopup;

  @NonNull
  public final View ivBlackboardBottomFrame;

  /**
   * Like the RoundCornerRelativeLayout and XesRichTextView fields, its type comes from another
   * module or library and is checked only when bind assigns the generic lookup result.
   */
  @NonNull
  public final AutoHidePanelRecyclerView list;

  @NonNull
  public final RoundCornerRelativeLayout llFragmentContainer;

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
  public final FrameLayout vgMenu;

  private FragmentMainXiaolaiBinding(@NonNull ConstraintLayout rootView,
      @NonNull BasePageStatusBinding clBaseStatusPage,
      @NonNull ConstraintLayout clCloseQuestionStems, @NonNull ConstraintLayout clLeft,
      @NonNull ConstraintLayout clMainContent, @NonNull ConstraintLayout clOpenQuestionStems,
      @NonNull ConstraintLayout clQuestionContent, @NonNull ConstraintLayout clRight,
      @NonNull ConstraintLayout clRoot, @NonNull FrameLayout flChatFragment,
      @NonNull FrameLayout flPopup, @NonNull View ivBlackboardBottomFrame,
      @NonNull AutoHidePanelRecyclerView list, @NonNull RoundCornerRelativeLayout llFragmentContainer,
      @NonNull TextView tvCollapseAll, @NonNull TextView tvExpandAll,
      @NonNull XesRichTextView tvStemCollapseContent, @NonNull XesRichTextView tvStemExpandContent,
      @NonNull View vExpandAll, @NonNull FrameLayout vgMenu) {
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
    this.flPopup = flPopup;
    this.ivBlackboardBottomFrame = ivBlackboardBottomFrame;
    this.list = list;
    this.llFragmentContainer = llFragmentContainer;
    this.tvCollapseAll = tvCollapseAll;
    this.tvExpandAll = tvExpandAll;
    this.tvStemCollapseContent = tvStemCollapseContent;
    this.tvStemExpandContent = tvStemExpandContent;
    this.vExpandAll = vExpandAll;
    this.vgMenu = vgMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainXiaolaiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainXiaolaiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, then added to parent by hand only when attachToParent is true;
    // parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_main_xiaolai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainXiaolaiBinding bind(@NonNull View rootView) {
    // Holds the id under test so that, after a break, it names the view that was missing.
    int id;
    missingId: {
      id = R.id.cl_base_status_page;
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything BasePageStatusBinding.bind throws surfaces
      // ahead of a missing cl_close_question_stems or any later id.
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

      // Taken from the root without a lookup; the cast runs midway through the sequence, so a root
      // that is not a ConstraintLayout throws ClassCastException here even when later ids such as
      // fl_chat_fragment are missing.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.fl_chat_fragment;
      FrameLayout flChatFragment = ViewBindings.findChildViewById(rootView, id);
      if (flChatFragment == null) {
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

      id = R.id.list;
      // The generic result is cast to AutoHidePanelRecyclerView at this assignment, so a view of
      // another class under R.id.list throws ClassCastException here instead of reaching the null
      // check.
      AutoHidePanelRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.ll_fragment_container;
      // The same assignment-time cast applies here to RoundCornerRelativeLayout, and below to both
      // XesRichTextView lookups.
      RoundCornerRelativeLayout llFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (llFragmentContainer == null) {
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
      FrameLayout vgMenu = ViewBindings.findChildViewById(rootView, id);
      if (vgMenu == null) {
        break missingId;
      }

      // Reached only after the last lookup, vg_menu, succeeds; the root is passed twice, once as
      // rootView and once as clRoot.
      return new FragmentMainXiaolaiBinding((ConstraintLayout) rootView, binding_clBaseStatusPage,
          clCloseQuestionStems, clLeft, clMainContent, clOpenQuestionStems, clQuestionContent,
          clRight, clRoot, flChatFragment, flPopup, ivBlackboardBottomFrame, list,
          llFragmentContainer, tvCollapseAll, tvExpandAll, tvStemCollapseContent,
          tvStemExpandContent, vExpandAll, vgMenu);
    }
    // For example, if fl_popup is absent, id equals R.id.fl_popup and the resource name in the
    // message ends in :id/fl_popup; ids after it in the sequence are never examined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
