/*
 * Binds the multi-question photo detail layout: fifteen references plus the root. Two of them are
 * included layouts held as their own binding types, and clMainContent is the root itself rather
 * than a looked-up child. bind checks the other children in a fixed order and throws on the first
 * missing ID, so a constructed binding is complete. Custom widgets, an error view and a text input
 * panel, are found by ID in the same way as the stock views.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.newtopic.prepare.widget.MultiQuestionsErrorView;
import com.elbevio.ubiqask.modules.topic.widget.input.ClassroomTextInputPanelView;

public final class ActivityPhotoMultiQuestionsDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up first, so if it is missing, bind reports bottom_sheet even when other views are also
   * absent.
   */
  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  /**
   * Refers to the same object as rootView, so this field and getRoot return one and the same view.
   */
  @NonNull
  public final ConstraintLayout clMainContent;

  @NonNull
  public final MultiQuestionsErrorView errorView;

  @NonNull
  public final FrameLayout flFullGreyCover;

  @NonNull
  public final FrameLayout flMainContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final LinearLayout llInputButton;

  @NonNull
  public final LinearLayout llInputPanel;

  @NonNull
  public final TextView tv1v1Topic;

  @NonNull
  public final TextView tvInputButton;

  @NonNull
  public final View viewErrorBg;

  /**
   * Holds the binding of the included header layout, so its inner views are reached as fields of
   * that object.
   */
  @NonNull
  public final ViewMultiQuestionsContentBinding viewMultiQuestionHeaderInclude;

  @NonNull
  public final ClassroomTextInputPanelView widgetInputPanel;

  /**
   * bind passes one view both as rootView and as clMainContent.
   */
  private ActivityPhotoMultiQuestionsDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull BasePageStatusBinding clBaseStatusPage,
      @NonNull ConstraintLayout clMainContent, @NonNull MultiQuestionsErrorView errorView,
      @NonNull FrameLayout flFullGreyCover, @NonNull FrameLayout flMainContent,
      @NonNull ImageView ivBack, @NonNull ImageView ivVoice, @NonNull LinearLayout llInputButton,
      @NonNull LinearLayout llInputPanel, @NonNull TextView tv1v1Topic,
      @NonNull TextView tvInputButton, @NonNull View viewErrorBg,
      @NonNull ViewMultiQuestionsContentBinding viewMultiQuestionHeaderInclude,
      @NonNull ClassroomTextInputPanelView widgetInputPanel) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.clBaseStatusPage = clBaseStatusPage;
    this.clMainContent = clMainContent;
    this.errorView = errorView;
    this.flFullGreyCover = flFullGreyCover;
    this.flMainContent = flMainContent;
    this.ivBack = ivBack;
    this.ivVoice = ivVoice;
    this.llInputButton = llInputButton;
    this.llInputPanel = llInputPanel;
    this.tv1v1Topic = tv1v1Topic;
    this.tvInputButton = tvInputButton;
    this.viewErrorBg = viewErrorBg;
    this.viewMultiQuestionHeaderInclude = viewMultiQuestionHeaderInclude;
    this.widgetInputPanel = widgetInputPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent; the caller is responsible for attaching the returned
   * root.
   */
  @NonNull
  public static ActivityPhotoMultiQuestionsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoMultiQuestionsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes this return the layout root rather than parent,
    // which bind needs for its casts and lookups.
    View root = inflater.inflate(R.layout.activity_photo_multi_questions_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoMultiQuestionsDetailBinding bind(@NonNull View rootView) {
    // Tracks the ID under test so the exception below can name the view whose lookup failed.
    int id;
    missingId: {
      id = R.id.bottom_sheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.cl_base_status_page;
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // The status page is bound as soon as it is found, so its own bind runs even if a later
      // lookup fails.
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      // The root layout itself serves as the main content container.
      ConstraintLayout clMainContent = (ConstraintLayout) rootView;

      // findChildViewById is generic, so its result is cast to MultiQuestionsErrorView at this
      // assignment; a view of another class under this ID would throw ClassCastException here
      // instead of taking the missing-view path.
      id = R.id.errorView;
      MultiQuestionsErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.flFullGreyCover;
      FrameLayout flFullGreyCover = ViewBindings.findChildViewById(rootView, id);
      if (flFullGreyCover == null) {
        break missingId;
      }

      id = R.id.fl_main_content;
      FrameLayout flMainContent = ViewBindings.findChildViewById(rootView, id);
      if (flMainContent == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      ImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.llInputButton;
      LinearLayout llInputButton = ViewBindings.findChildViewById(rootView, id);
      if (llInputButton == null) {
        break missingId;
      }

      id = R.id.llInputPanel;
      LinearLayout llInputPanel = ViewBindings.findChildViewById(rootView, id);
      if (llInputPanel == null) {
        break missingId;
      }

      id = R.id.tv_1v1_topic;
      TextView tv1v1Topic = ViewBindings.findChildViewById(rootView, id);
      if (tv1v1Topic == null) {
        break missingId;
      }

      id = R.id.tvInputButton;
      TextView tvInputButton = ViewBindings.findChildViewById(rootView, id);
      if (tvInputButton == null) {
        break missingId;
      }

      id = R.id.viewErrorBg;
      View viewErrorBg = ViewBindings.findChildViewById(rootView, id);
      if (viewErrorBg == null) {
        break missingId;
      }

      // This ID belongs to the header include; its root is fetched as a plain View and then
      // wrapped on the line below.
      id = R.id.viewMultiQuestionHeaderInclude;
      View viewMultiQuestionHeaderInclude = ViewBindings.findChildViewById(rootView, id);
      if (viewMultiQuestionHeaderInclude == null) {
        break missingId;
      }
      // Bound right away, like the status page; the input panel lookup still runs after this and
      // can still throw.
      ViewMultiQuestionsContentBinding binding_viewMultiQuestionHeaderInclude = ViewMultiQuestionsContentBinding.bind(viewMultiQuestionHeaderInclude);

      id = R.id.widgetInputPanel;
      // Like the error view, this custom widget type is enforced by the assignment cast, not by
      // the lookup itself.
      ClassroomTextInputPanelView widgetInputPanel = ViewBindings.findChildViewById(rootView, id);
      if (widgetInputPanel == null) {
        break missingId;
      }

      // rootView is cast again for the root parameter; clMainContent was cast from the same view,
      // so both fields hold one ConstraintLayout.
      return new ActivityPhotoMultiQuestionsDetailBinding((ConstraintLayout) rootView, bottomSheet,
          binding_clBaseStatusPage, clMainContent, errorView, flFullGreyCover, flMainContent,
          ivBack, ivVoice, llInputButton, llInputPanel, tv1v1Topic, tvInputButton, viewErrorBg,
          binding_viewMultiQuestionHeaderInclude, widgetInputPanel);
    }
    // Reached only by a break; a missing tv_1v1_topic, for example, gives a message ending in
    // id/tv_1v1_topic.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
