/*
 * Binds the eighteen required children of the fragment_ai_video_main layout to final fields. These
 * mix platform views, custom views from the aichat widget package, a PAGView and one nested
 * binding. inflate creates the layout and hands its root to bind. bind looks up each id in a fixed
 * order, stops at the first missing one with a NullPointerException naming it, and otherwise
 * passes everything to the private constructor. The child under cl_base_status_page is wrapped in
 * a BasePageStatusBinding rather than stored as a view, and the root must be a ConstraintLayout.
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

import com.elbevio.ubiqask.modules.aichat.widget.AiChatAvatarView;
import com.elbevio.ubiqask.modules.aichat.widget.AiScreenRecordStatusView;
import com.elbevio.ubiqask.modules.aichat.widget.AiVideoCallFooterView;
import com.elbevio.ubiqask.modules.aichat.widget.AiVideoHeaderView;
import com.elbevio.ubiqask.modules.aichat.widget.ChatSubtitleView;
import com.elbevio.ubiqask.modules.aichat.widget.QuadrangleView;
import com.elbevio.ubiqask.modules.metahome.R;

import org.libpag.PAGView;

public final class FragmentAiVideoMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AiVideoCallFooterView aiVideoCallView;

  @NonNull
  public final AiVideoHeaderView aiVideoHeaderView;

  @NonNull
  public final AiChatAvatarView avatarView;

  /**
   * Holds a binding object built from the view found under cl_base_status_page, not that view
   * itself.
   */
  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final FrameLayout dialogContainer;

  /**
   * A ConstraintLayout despite the fl prefix its siblings use for FrameLayouts; code that casts it
   * or adds children to it must treat it as a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout flOperateContainer;

  @NonNull
  public final FrameLayout flSceneContainer;

  @NonNull
  public final FrameLayout flVideoBgContainer;

  @NonNull
  public final FrameLayout flVideoContainer;

  @NonNull
  public final FrameLayout flVideoContentContainer;

  /**
   * A view from the org.libpag library, looked up like any other child.
   */
  @NonNull
  public final PAGView pagBg;

  @NonNull
  public final QuadrangleView quadrangleView;

  @NonNull
  public final AiScreenRecordStatusView screenRecordView;

  @NonNull
  public final ChatSubtitleView subtitleView;

  @NonNull
  public final FrameLayout topContainer;

  @NonNull
  public final TextView tvAiTag;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewStatusBar;

  /**
   * Parameters and fields line up one to one. A new view needs a field, a parameter, an assignment
   * here and a matching argument in the constructor call in bind.
   */
  private FragmentAiVideoMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull AiVideoCallFooterView aiVideoCallView,
      @NonNull AiVideoHeaderView aiVideoHeaderView, @NonNull AiChatAvatarView avatarView,
      @NonNull BasePageStatusBinding clBaseStatusPage, @NonNull ConstraintLayout clContent,
      @NonNull FrameLayout dialogContainer, @NonNull ConstraintLayout flOperateContainer,
      @NonNull FrameLayout flSceneContainer, @NonNull FrameLayout flVideoBgContainer,
      @NonNull FrameLayout flVideoContainer, @NonNull FrameLayout flVideoContentContainer,
      @NonNull PAGView pagBg, @NonNull QuadrangleView quadrangleView,
      @NonNull AiScreenRecordStatusView screenRecordView, @NonNull ChatSubtitleView subtitleView,
      @NonNull FrameLayout topContainer, @NonNull TextView tvAiTag, @NonNull View viewStatusBar) {
    this.rootView = rootView;
    this.aiVideoCallView = aiVideoCallView;
    this.aiVideoHeaderView = aiVideoHeaderView;
    this.avatarView = avatarView;
    this.clBaseStatusPage = clBaseStatusPage;
    this.clContent = clContent;
    this.dialogContainer = dialogContainer;
    this.flOperateContainer = flOperateContainer;
    this.flSceneContainer = flSceneContainer;
    this.flVideoBgContainer = flVideoBgContainer;
    this.flVideoContainer = flVideoContainer;
    this.flVideoContentContainer = flVideoContentContainer;
    this.pagBg = pagBg;
    this.quadrangleView = quadrangleView;
    this.screenRecordView = screenRecordView;
    this.subtitleView = subtitleView;
    this.topContainer = topContainer;
    this.tvAiTag = tvAiTag;
    this.viewStatusBar = viewStatusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiVideoMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiVideoMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params derived from parent. It
    // also keeps the returned view as the layout root, which bind casts.
    View root = inflater.inflate(R.layout.fragment_ai_video_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiVideoMainBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id, which is then reported.
    int id;
    // Lookups run in field order, and the first absent id ends the block, so later children are
    // not searched at all.
    missingId: {
      id = R.id.aiVideoCallView;
      AiVideoCallFooterView aiVideoCallView = ViewBindings.findChildViewById(rootView, id);
      if (aiVideoCallView == null) {
        break missingId;
      }

      id = R.id.aiVideoHeaderView;
      AiVideoHeaderView aiVideoHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (aiVideoHeaderView == null) {
        break missingId;
      }

      id = R.id.avatarView;
      AiChatAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.cl_base_status_page;
      // Found as a plain View because its own binding class does the typed lookups next.
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // Bound right after it is found and before the later ids are checked. The double underscore
      // in the local name keeps it apart from the View variable above.
      BasePageStatusBinding binding__clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      id = R.id.clContent;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.dialogContainer;
      FrameLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = R.id.flOperateContainer;
      ConstraintLayout flOperateContainer = ViewBindings.findChildViewById(rootView, id);
      if (flOperateContainer == null) {
        break missingId;
      }

      id = R.id.flSceneContainer;
      FrameLayout flSceneContainer = ViewBindings.findChildViewById(rootView, id);
      if (flSceneContainer == null) {
        break missingId;
      }

      id = R.id.flVideoBgContainer;
      FrameLayout flVideoBgContainer = ViewBindings.findChildViewById(rootView, id);
      if (flVideoBgContainer == null) {
        break missingId;
      }

      id = R.id.flVideoContainer;
      FrameLayout flVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (flVideoContainer == null) {
        break missingId;
      }

      id = R.id.flVideoContentContainer;
      FrameLayout flVideoContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flVideoContentContainer == null) {
        break missingId;
      }

      id = R.id.pagBg;
      PAGView pagBg = ViewBindings.findChildViewById(rootView, id);
      if (pagBg == null) {
        break missingId;
      }

      id = R.id.quadrangleView;
      QuadrangleView quadrangleView = ViewBindings.findChildViewById(rootView, id);
      if (quadrangleView == null) {
        break missingId;
      }

      id = R.id.screenRecordView;
      AiScreenRecordStatusView screenRecordView = ViewBindings.findChildViewById(rootView, id);
      if (screenRecordView == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      ChatSubtitleView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.topContainer;
      FrameLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.tvAiTag;
      TextView tvAiTag = ViewBindings.findChildViewById(rootView, id);
      if (tvAiTag == null) {
        break missingId;
      }

      id = R.id.viewStatusBar;
      View viewStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBar == null) {
        break missingId;
      }

      // All eighteen children are non-null here. rootView is cast to ConstraintLayout, which
      // throws ClassCastException if the layout root has another type.
      return new FragmentAiVideoMainBinding((ConstraintLayout) rootView, aiVideoCallView,
          aiVideoHeaderView, avatarView, binding__clBaseStatusPage, clContent, dialogContainer,
          flOperateContainer, flSceneContainer, flVideoBgContainer, flVideoContainer,
          flVideoContentContainer, pagBg, quadrangleView, screenRecordView, subtitleView,
          topContainer, tvAiTag, viewStatusBar);
    }
    // If tvAiTag and viewStatusBar are both absent, the message names tvAiTag in
    // package:id/tvAiTag form, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
