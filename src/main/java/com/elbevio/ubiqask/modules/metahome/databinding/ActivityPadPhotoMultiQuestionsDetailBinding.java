/*
 * Binds activity_pad_photo_multi_questions_detail, a ConstraintLayout screen with main content
 * areas, a bottom status bar, an error overlay, a back icon and three included sub-layouts.
 * inflate produces the view tree and bind resolves every child by id in a fixed order. Included
 * layouts are found as plain Views and then handed to their own binding classes, so the holder
 * exposes nested bindings rather than raw views. Any missing id stops the walk and raises an
 * exception naming that id; no partial holder is returned.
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
import com.elbevio.ubiqask.modules.newtopic.prepare.widget.ErrorOverlayView;

public final class ActivityPadPhotoMultiQuestionsDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding over the included view with id cl_base_status_page; its children are resolved
   * while this class binds.
   */
  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @NonNull
  public final ConstraintLayout clBottomStatus;

  @NonNull
  public final ConstraintLayout clMainContent;

  @NonNull
  public final ErrorOverlayView errorOverlayView;

  @NonNull
  public final FrameLayout flMainContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llImageContent;

  /**
   * Despite the ll prefix this is a nested binding over an included layout, whereas
   * llLoadingMultiDesc2 below is a plain TextView.
   */
  @NonNull
  public final IncludeCorrectionCountDetailBinding llLoadingMultiDesc;

  @NonNull
  public final TextView llLoadingMultiDesc2;

  @NonNull
  public final TextView tvBottomPaperRetake;

  @NonNull
  public final ViewLandMultiQuestionsContentBinding viewMultiQuestionHeaderInclude;

  private ActivityPadPhotoMultiQuestionsDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull BasePageStatusBinding clBaseStatusPage,
      @NonNull ConstraintLayout clBottomStatus, @NonNull ConstraintLayout clMainContent,
      @NonNull ErrorOverlayView errorOverlayView, @NonNull FrameLayout flMainContent,
      @NonNull ImageView ivBack, @NonNull LinearLayout llImageContent,
      @NonNull IncludeCorrectionCountDetailBinding llLoadingMultiDesc,
      @NonNull TextView llLoadingMultiDesc2, @NonNull TextView tvBottomPaperRetake,
      @NonNull ViewLandMultiQuestionsContentBinding viewMultiQuestionHeaderInclude) {
    this.rootView = rootView;
    this.clBaseStatusPage = clBaseStatusPage;
    this.clBottomStatus = clBottomStatus;
    this.clMainContent = clMainContent;
    this.errorOverlayView = errorOverlayView;
    this.flMainContent = flMainContent;
    this.ivBack = ivBack;
    this.llImageContent = llImageContent;
    this.llLoadingMultiDesc = llLoadingMultiDesc;
    this.llLoadingMultiDesc2 = llLoadingMultiDesc2;
    this.tvBottomPaperRetake = tvBottomPaperRetake;
    this.viewMultiQuestionHeaderInclude = viewMultiQuestionHeaderInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPadPhotoMultiQuestionsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPadPhotoMultiQuestionsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root itself because attachToParent is false; adding it to
    // parent afterwards keeps that return value. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_pad_photo_multi_questions_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPadPhotoMultiQuestionsDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup so that, on break, it names the view that was not found.
    missingId: {
      id = R.id.cl_base_status_page;
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // Called right after the null check, so an exception from the nested bind surfaces before
      // later ids such as clBottomStatus are checked.
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      id = R.id.clBottomStatus;
      ConstraintLayout clBottomStatus = ViewBindings.findChildViewById(rootView, id);
      if (clBottomStatus == null) {
        break missingId;
      }

      id = R.id.cl_main_content;
      ConstraintLayout clMainContent = ViewBindings.findChildViewById(rootView, id);
      if (clMainContent == null) {
        break missingId;
      }

      id = R.id.error_overlay_view;
      ErrorOverlayView errorOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (errorOverlayView == null) {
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

      id = R.id.llImageContent;
      LinearLayout llImageContent = ViewBindings.findChildViewById(rootView, id);
      if (llImageContent == null) {
        break missingId;
      }

      id = R.id.ll_loading_multi_desc;
      View llLoadingMultiDesc = ViewBindings.findChildViewById(rootView, id);
      if (llLoadingMultiDesc == null) {
        break missingId;
      }
      // Wraps the included view only after it is found; if ll_loading_multi_desc is absent the
      // break reports that id, not anything inside the include.
      IncludeCorrectionCountDetailBinding binding_llLoadingMultiDesc = IncludeCorrectionCountDetailBinding.bind(llLoadingMultiDesc);

      id = R.id.ll_loading_multi_desc2;
      TextView llLoadingMultiDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (llLoadingMultiDesc2 == null) {
        break missingId;
      }

      id = R.id.tvBottomPaperRetake;
      TextView tvBottomPaperRetake = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomPaperRetake == null) {
        break missingId;
      }

      id = R.id.viewMultiQuestionHeaderInclude;
      View viewMultiQuestionHeaderInclude = ViewBindings.findChildViewById(rootView, id);
      if (viewMultiQuestionHeaderInclude == null) {
        break missingId;
      }
      ViewLandMultiQuestionsContentBinding binding_viewMultiQuestionHeaderInclude = ViewLandMultiQuestionsContentBinding.bind(viewMultiQuestionHeaderInclude);

      // The root is cast to ConstraintLayout only here, after all lookups succeed; a root of
      // another type passes every lookup and then fails with ClassCastException.
      return new ActivityPadPhotoMultiQuestionsDetailBinding((ConstraintLayout) rootView,
          binding_clBaseStatusPage, clBottomStatus, clMainContent, errorOverlayView,
          flMainContent, ivBack, llImageContent, binding_llLoadingMultiDesc,
          llLoadingMultiDesc2, tvBottomPaperRetake, binding_viewMultiQuestionHeaderInclude);
    }
    // Example: if error_overlay_view is absent, id still holds R.id.error_overlay_view at the
    // break, so the message ends with its resource name, id/error_overlay_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
