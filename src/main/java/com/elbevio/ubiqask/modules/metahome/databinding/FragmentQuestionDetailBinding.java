/*
 * Holds direct references to the views of the fragment_question_detail layout so callers reach
 * them without repeated findViewById calls. Both inflate overloads create the layout and pass its
 * root to bind. bind checks every required id in a fixed order and builds the holder only when all
 * of them are present; otherwise it throws, naming the first id it could not find. The root must
 * be a ConstraintLayout, and llPage refers to that same root object. The status-page child is
 * wrapped in its own BasePageStatusBinding rather than being stored as a plain view.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.widget.input.ClassroomTextInputPanelView;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

/**
 * Every field is assigned once, in the private constructor, and only bind calls that constructor
 * after each lookup has returned non-null, so a built instance has no null views.
 */
public final class FragmentQuestionDetailBinding implements ViewBinding {
  /**
   * getRoot returns this field; it is the same object as llPage.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a nested binding, not a view; bind builds it from the child found under
   * cl_base_status_page.
   */
  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final Group groupDialogTitle;

  @NonNull
  public final Group groupPageTitle;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivTopPull;

  @NonNull
  public final ImageView ivVoiceSet;

  /**
   * Not looked up by id: bind assigns the root view itself, so this always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout llPage;

  @NonNull
  public final FrameLayout partGreyCover;

  @NonNull
  public final RecyclerView rvQuestionDetail;

  @NonNull
  public final SettingTitleBar stbTitle;

  @NonNull
  public final TextView tv1v1Topic;

  @NonNull
  public final View vMask;

  @NonNull
  public final ClassroomTextInputPanelView widgetInputPanel;

  private FragmentQuestionDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull BasePageStatusBinding clBaseStatusPage, @NonNull ConstraintLayout clTitle,
      @NonNull Group groupDialogTitle, @NonNull Group groupPageTitle, @NonNull ImageView ivMore,
      @NonNull ImageView ivTopPull, @NonNull ImageView ivVoiceSet,
      @NonNull ConstraintLayout llPage, @NonNull FrameLayout partGreyCover,
      @NonNull RecyclerView rvQuestionDetail, @NonNull SettingTitleBar stbTitle,
      @NonNull TextView tv1v1Topic, @NonNull View vMask,
      @NonNull ClassroomTextInputPanelView widgetInputPanel) {
    this.rootView = rootView;
    this.clBaseStatusPage = clBaseStatusPage;
    this.clTitle = clTitle;
    this.groupDialogTitle = groupDialogTitle;
    this.groupPageTitle = groupPageTitle;
    this.ivMore = ivMore;
    this.ivTopPull = ivTopPull;
    this.ivVoiceSet = ivVoiceSet;
    this.llPage = llPage;
    this.partGreyCover = partGreyCover;
    this.rvQuestionDetail = rvQuestionDetail;
    this.stbTitle = stbTitle;
    this.tv1v1Topic = tv1v1Topic;
    this.vMask = vMask;
    this.widgetInputPanel = widgetInputPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Supplies no parent, so the inflated root gets no layout params from a parent and is attached
   * nowhere.
   */
  @NonNull
  public static FragmentQuestionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the root afterwards when asked. Passing the parent
   * still lets the inflater build layout params for the root from it. attachToParent true needs a
   * non-null parent, because addView is called on it.
   */
  @NonNull
  public static FragmentQuestionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_question_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step writes id before its lookup, so a break leaving the labelled block keeps the id of
   * the view that was absent. Example: if cl_title is missing, cl_base_status_page passes, id
   * becomes R.id.cl_title, the lookup returns null, and the exception names cl_title without
   * checking any later view.
   */
  @NonNull
  public static FragmentQuestionDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_base_status_page;
      // findChildViewById searches the root's descendants and returns null when none of them has
      // this id.
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      BasePageStatusBinding clBaseStatusPageBinding = BasePageStatusBinding.bind(clBaseStatusPage);

      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.group_dialog_title;
      Group groupDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupDialogTitle == null) {
        break missingId;
      }

      id = R.id.group_page_title;
      Group groupPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupPageTitle == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_top_pull;
      ImageView ivTopPull = ViewBindings.findChildViewById(rootView, id);
      if (ivTopPull == null) {
        break missingId;
      }

      id = R.id.iv_voice_set;
      ImageView ivVoiceSet = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceSet == null) {
        break missingId;
      }

      // No lookup here. The cast throws ClassCastException when the root is not a
      // ConstraintLayout, and it runs before the remaining ids are checked.
      ConstraintLayout llPage = (ConstraintLayout) rootView;

      id = R.id.partGreyCover;
      FrameLayout partGreyCover = ViewBindings.findChildViewById(rootView, id);
      if (partGreyCover == null) {
        break missingId;
      }

      id = R.id.rv_question_detail;
      RecyclerView rvQuestionDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvQuestionDetail == null) {
        break missingId;
      }

      id = R.id.stb_title;
      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
      if (stbTitle == null) {
        break missingId;
      }

      id = R.id.tv_1v1_topic;
      TextView tv1v1Topic = ViewBindings.findChildViewById(rootView, id);
      if (tv1v1Topic == null) {
        break missingId;
      }

      id = R.id.v_mask;
      View vMask = ViewBindings.findChildViewById(rootView, id);
      if (vMask == null) {
        break missingId;
      }

      id = R.id.widgetInputPanel;
      ClassroomTextInputPanelView widgetInputPanel = ViewBindings.findChildViewById(rootView, id);
      if (widgetInputPanel == null) {
        break missingId;
      }

      return new FragmentQuestionDetailBinding((ConstraintLayout) rootView, clBaseStatusPageBinding,
          clTitle, groupDialogTitle, groupPageTitle, ivMore, ivTopPull, ivVoiceSet, llPage,
          partGreyCover, rvQuestionDetail, stbTitle, tv1v1Topic, vMask, widgetInputPanel);
    }
    // Reached only through a break. getResourceName turns the numeric id into its readable
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
