/*
 * Gives typed access to the views of the activity_student_main_page layout. inflate turns the
 * layout into a view tree, optionally adds it to a parent, and hands the root to bind. bind looks
 * up 48 descendants by id in a fixed order, reuses the root itself as one more field, and passes
 * all of them to the private constructor. The resulting object only holds final references to that
 * one tree. If any looked-up view is absent, bind throws a NullPointerException naming the first
 * missing id instead of returning a partly filled binding.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.studentclaw.common.widget.ClawImagesView;
import com.elbevio.studentclaw.common.widget.ClawNormalInputView;
import com.elbevio.studentclaw.common.widget.ClawTimerReminderView;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

import org.libpag.PAGView;

/**
 * 
 * 学生端主页面
 * 
 *
 */
public final class ActivityStudentMainPageBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot(); bind stores the same view here and in
   * rootContainer, so both always refer to one FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnAddTask;

  @NonNull
  public final Button btnAllTask;

  @NonNull
  public final Button btnCloseTask;

  @NonNull
  public final Button btnFunGamePage;

  @NonNull
  public final Button btnGoto1V1;

  @NonNull
  public final Button btnGotoInfo;

  @NonNull
  public final Button btnMaxTask;

  @NonNull
  public final Button btnMinTask;

  /**
   * Field names are camel-case, but the layout ids mix styles: this one is looked up as
   * btn_open_aidia while btnAddTask uses btnAddTask. To find a view in the layout, search for the
   * id used in bind, not the field name.
   */
  @NonNull
  public final Button btnOpenAidia;

  @NonNull
  public final Button btnOpenKnowledgeTree;

  @NonNull
  public final Button btnOpenStudyPlanDetail;

  @NonNull
  public final Button btnOpenUbiqask;

  @NonNull
  public final Button btnOpenVideo;

  @NonNull
  public final Button btnStateTask;

  @NonNull
  public final Button btnTaskManager;

  @NonNull
  public final Button btnTestUpgradeDialog;

  @NonNull
  public final ConstraintLayout clTts;

  @NonNull
  public final ClawTimerReminderView clawReminder;

  @NonNull
  public final ConstraintLayout ctlTaskPanel;

  @NonNull
  public final EditText etTaskId;

  @NonNull
  public final LinearLayout flBottomLeft;

  /**
   * 内容容器
   */
  @NonNull
  public final ConstraintLayout flContent;

  /**
   * 桌面容器
   */
  @NonNull
  public final FrameLayout flDesktop;

  /**
   * 左中内容区容器
   */
  @NonNull
  public final ConstraintLayout flLeftCenterContent;

  /**
   * popups
   */
  @NonNull
  public final FrameLayout flPopup;

  /**
   * 右中内容区容器
   */
  @NonNull
  public final ConstraintLayout flRightCenterContent;

  /**
   * Declared as plain View, so only View methods are usable through this field without a cast.
   */
  @NonNull
  public final View ivAvatarBg;

  @NonNull
  public final ImageView ivAvatarUser;

  @NonNull
  public final ClawImagesView ivCameraPhoto;

  @NonNull
  public final ImageView ivCoin;

  @NonNull
  public final ImageView ivCoinAdd;

  @NonNull
  public final ImageView ivFeedback;

  @NonNull
  public final ClawNormalInputView ivInputView;

  @NonNull
  public final ImageView ivSkill;

  @NonNull
  public final LinearLayout layoutTest;

  @NonNull
  public final LinearLayout llBottomRight;

  /**
   * 左上角容器
   */
  @NonNull
  public final ConstraintLayout llTopLeft;

  /**
   * 右上角容器
   */
  @NonNull
  public final ConstraintLayout llTopRight;

  @NonNull
  public final PAGView pagAvatar;

  @NonNull
  public final PAGView pagBg;

  /**
   * Unlike every other field, this is not found by id but is the root itself, so it can never
   * trigger the missing-view exception.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final Space spaceLine;

  @NonNull
  public final ScrollView svTts;

  @NonNull
  public final TextView tvAsrSubtitle;

  @NonNull
  public final TextView tvCoin;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvPhotoNumber;

  @NonNull
  public final XesRichTextView tvTts;

  @NonNull
  public final WebView webviewBlackboard;

  /**
   * Only bind calls this constructor, passing arguments in the same order as the fields are
   * declared. Adding a view means updating the field list, this parameter list, the assignments
   * and the call in bind together.
   */
  private ActivityStudentMainPageBinding(@NonNull FrameLayout rootView, @NonNull Button btnAddTask,
      @NonNull Button btnAllTask, @NonNull Button btnCloseTask, @NonNull Button btnFunGamePage,
      @NonNull Button btnGoto1V1, @NonNull Button btnGotoInfo, @NonNull Button btnMaxTask,
      @NonNull Button btnMinTask, @NonNull Button btnOpenAidia, @NonNull Button btnOpenKnowledgeTree,
      @NonNull Button btnOpenStudyPlanDetail, @NonNull Button btnOpenUbiqask,
      @NonNull Button btnOpenVideo, @NonNull Button btnStateTask, @NonNull Button btnTaskManager,
      @NonNull Button btnTestUpgradeDialog, @NonNull ConstraintLayout clTts,
      @NonNull ClawTimerReminderView clawReminder, @NonNull ConstraintLayout ctlTaskPanel,
      @NonNull EditText etTaskId, @NonNull LinearLayout flBottomLeft,
      @NonNull ConstraintLayout flContent, @NonNull FrameLayout flDesktop,
      @NonNull ConstraintLayout flLeftCenterContent, @NonNull FrameLayout flPopup,
      @NonNull ConstraintLayout flRightCenterContent, @NonNull View ivAvatarBg,
      @NonNull ImageView ivAvatarUser, @NonNull ClawImagesView ivCameraPhoto,
      @NonNull ImageView ivCoin, @NonNull ImageView ivCoinAdd, @NonNull ImageView ivFeedback,
      @NonNull ClawNormalInputView ivInputView, @NonNull ImageView ivSkill,
      @NonNull LinearLayout layoutTest, @NonNull LinearLayout llBottomRight,
      @NonNull ConstraintLayout llTopLeft, @NonNull ConstraintLayout llTopRight,
      @NonNull PAGView pagAvatar, @NonNull PAGView pagBg, @NonNull FrameLayout rootContainer,
      @NonNull Space spaceLine, @NonNull ScrollView svTts, @NonNull TextView tvAsrSubtitle,
      @NonNull TextView tvCoin, @NonNull TextView tvNickname, @NonNull TextView tvPhotoNumber,
      @NonNull XesRichTextView tvTts, @NonNull WebView webviewBlackboard) {
    this.rootView = rootView;
    this.btnAddTask = btnAddTask;
    this.btnAllTask = btnAllTask;
    this.btnCloseTask = btnCloseTask;
    this.btnFunGamePage = btnFunGamePage;
    this.btnGoto1V1 = btnGoto1V1;
    this.btnGotoInfo = btnGotoInfo;
    this.btnMaxTask = btnMaxTask;
    this.btnMinTask = btnMinTask;
    this.btnOpenAidia = btnOpenAidia;
    this.btnOpenKnowledgeTree = btnOpenKnowledgeTree;
    this.btnOpenStudyPlanDetail = btnOpenStudyPlanDetail;
    this.btnOpenUbiqask = btnOpenUbiqask;
    this.btnOpenVideo = btnOpenVideo;
    this.btnStateTask = btnStateTask;
    this.btnTaskManager = btnTaskManager;
    this.btnTestUpgradeDialog = btnTestUpgradeDialog;
    this.clTts = clTts;
    this.clawReminder = clawReminder;
    this.ctlTaskPanel = ctlTaskPanel;
    this.etTaskId = etTaskId;
    this.flBottomLeft = flBottomLeft;
    this.flContent = flContent;
    this.flDesktop = flDesktop;
    this.flLeftCenterContent = flLeftCenterContent;
    this.flPopup = flPopup;
    this.flRightCenterContent = flRightCenterContent;
    this.ivAvatarBg = ivAvatarBg;
    this.ivAvatarUser = ivAvatarUser;
    this.ivCameraPhoto = ivCameraPhoto;
    this.ivCoin = ivCoin;
    this.ivCoinAdd = ivCoinAdd;
    this.ivFeedback = ivFeedback;
    this.ivInputView = ivInputView;
    this.ivSkill = ivSkill;
    this.layoutTest = layoutTest;
    this.llBottomRight = llBottomRight;
    this.llTopLeft = llTopLeft;
    this.llTopRight = llTopRight;
    this.pagAvatar = pagAvatar;
    this.pagBg = pagBg;
    this.rootContainer = rootContainer;
    this.spaceLine = spaceLine;
    this.svTts = svTts;
    this.tvAsrSubtitle = tvAsrSubtitle;
    this.tvCoin = tvCoin;
    this.tvNickname = tvNickname;
    this.tvPhotoNumber = tvPhotoNumber;
    this.tvTts = tvTts;
    this.webviewBlackboard = webviewBlackboard;
  }

  /**
   * Returns the FrameLayout that bind received; for bindings made by inflate this is the freshly
   * inflated layout root, attached to a parent only when attachToParent was true.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, LayoutInflater gives the root no
   * layout params from a container, and the view is left detached for the caller to place.
   */
  @NonNull
  public static ActivityStudentMainPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it;
   * when false, parent may be null and only affects inflation.
   */
  @NonNull
  public static ActivityStudentMainPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params for the root
    // from parent's type without adding it yet; adding is done separately below.
    View root = inflater.inflate(R.layout.activity_student_main_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root, not parent, so lookups cannot reach sibling views that
    // already sit inside parent.
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere, as long as it has all these ids and a FrameLayout
   * root. Lookups run top to bottom and stop at the first miss, so the exception names just one id
   * even if several are absent: with both btnAllTask and tvTts gone, the message ends in
   * id/btnAllTask and tvTts is never checked.
   */
  @NonNull
  public static ActivityStudentMainPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // The labelled block has two exits. Its final return is reached when all 48 lookups succeed.
    // Any break missingId skips that return and falls through to the throw, with id still holding
    // the id of the failed lookup.
    missingId: {
      id = R.id.btnAddTask;
      // findChildViewById searches the descendants of rootView, and its generic result is cast to
      // the declared local type. A view whose class differs from that type therefore fails here
      // with ClassCastException, not with the missing-id error.
      Button btnAddTask = ViewBindings.findChildViewById(rootView, id);
      if (btnAddTask == null) {
        break missingId;
      }

      id = R.id.btnAllTask;
      Button btnAllTask = ViewBindings.findChildViewById(rootView, id);
      if (btnAllTask == null) {
        break missingId;
      }

      id = R.id.btnCloseTask;
      Button btnCloseTask = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseTask == null) {
        break missingId;
      }

      id = R.id.btnFunGamePage;
      Button btnFunGamePage = ViewBindings.findChildViewById(rootView, id);
      if (btnFunGamePage == null) {
        break missingId;
      }

      id = R.id.btnGoto1V1;
      Button btnGoto1V1 = ViewBindings.findChildViewById(rootView, id);
      if (btnGoto1V1 == null) {
        break missingId;
      }

      id = R.id.btnGotoInfo;
      Button btnGotoInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnGotoInfo == null) {
        break missingId;
      }

      id = R.id.btnMaxTask;
      Button btnMaxTask = ViewBindings.findChildViewById(rootView, id);
      if (btnMaxTask == null) {
        break missingId;
      }

      id = R.id.btnMinTask;
      Button btnMinTask = ViewBindings.findChildViewById(rootView, id);
      if (btnMinTask == null) {
        break missingId;
      }

      id = R.id.btn_open_aidia;
      Button btnOpenAidia = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenAidia == null) {
        break missingId;
      }

      id = R.id.btnOpenKnowledgeTree;
      Button btnOpenKnowledgeTree = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenKnowledgeTree == null) {
        break missingId;
      }

      id = R.id.btnOpenStudyPlanDetail;
      Button btnOpenStudyPlanDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenStudyPlanDetail == null) {
        break missingId;
      }

      id = R.id.btn_open_ubiqask;
      Button btnOpenUbiqask = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenUbiqask == null) {
        break missingId;
      }

      id = R.id.btnOpenVideo;
      Button btnOpenVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenVideo == null) {
        break missingId;
      }

      id = R.id.btnStateTask;
      Button btnStateTask = ViewBindings.findChildViewById(rootView, id);
      if (btnStateTask == null) {
        break missingId;
      }

      id = R.id.btnTaskManager;
      Button btnTaskManager = ViewBindings.findChildViewById(rootView, id);
      if (btnTaskManager == null) {
        break missingId;
      }

      id = R.id.btnTestUpgradeDialog;
      Button btnTestUpgradeDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnTestUpgradeDialog == null) {
        break missingId;
      }

      id = R.id.clTts;
      ConstraintLayout clTts = ViewBindings.findChildViewById(rootView, id);
      if (clTts == null) {
        break missingId;
      }

      id = R.id.claw_reminder;
      ClawTimerReminderView clawReminder = ViewBindings.findChildViewById(rootView, id);
      if (clawReminder == null) {
        break missingId;
      }

      id = R.id.ctlTaskPanel;
      ConstraintLayout ctlTaskPanel = ViewBindings.findChildViewById(rootView, id);
      if (ctlTaskPanel == null) {
        break missingId;
      }

      id = R.id.etTaskId;
      EditText etTaskId = ViewBindings.findChildViewById(rootView, id);
      if (etTaskId == null) {
        break missingId;
      }

      id = R.id.fl_bottom_left;
      LinearLayout flBottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (flBottomLeft == null) {
        break missingId;
      }

      id = R.id.fl_content;
      ConstraintLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.fl_desktop;
      FrameLayout flDesktop = ViewBindings.findChildViewById(rootView, id);
      if (flDesktop == null) {
        break missingId;
      }

      id = R.id.fl_left_center_content;
      ConstraintLayout flLeftCenterContent = ViewBindings.findChildViewById(rootView, id);
      if (flLeftCenterContent == null) {
        break missingId;
      }

      id = R.id.fl_popup;
      FrameLayout flPopup = ViewBindings.findChildViewById(rootView, id);
      if (flPopup == null) {
        break missingId;
      }

      id = R.id.fl_right_center_content;
      ConstraintLayout flRightCenterContent = ViewBindings.findChildViewById(rootView, id);
      if (flRightCenterContent == null) {
        break missingId;
      }

      id = R.id.iv_avatar_bg;
      View ivAvatarBg = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarBg == null) {
        break missingId;
      }

      id = R.id.iv_avatar_user;
      ImageView ivAvatarUser = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarUser == null) {
        break missingId;
      }

      id = R.id.iv_camera_photo;
      ClawImagesView ivCameraPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraPhoto == null) {
        break missingId;
      }

      id = R.id.iv_coin;
      ImageView ivCoin = ViewBindings.findChildViewById(rootView, id);
      if (ivCoin == null) {
        break missingId;
      }

      id = R.id.iv_coin_add;
      ImageView ivCoinAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivCoinAdd == null) {
        break missingId;
      }

      id = R.id.iv_feedback;
      ImageView ivFeedback = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedback == null) {
        break missingId;
      }

      id = R.id.ivInputView;
      ClawNormalInputView ivInputView = ViewBindings.findChildViewById(rootView, id);
      if (ivInputView == null) {
        break missingId;
      }

      id = R.id.iv_skill;
      ImageView ivSkill = ViewBindings.findChildViewById(rootView, id);
      if (ivSkill == null) {
        break missingId;
      }

      id = R.id.layout_test;
      LinearLayout layoutTest = ViewBindings.findChildViewById(rootView, id);
      if (layoutTest == null) {
        break missingId;
      }

      id = R.id.ll_bottom_right;
      LinearLayout llBottomRight = ViewBindings.findChildViewById(rootView, id);
      if (llBottomRight == null) {
        break missingId;
      }

      id = R.id.ll_top_left;
      ConstraintLayout llTopLeft = ViewBindings.findChildViewById(rootView, id);
      if (llTopLeft == null) {
        break missingId;
      }

      id = R.id.ll_top_right;
      ConstraintLayout llTopRight = ViewBindings.findChildViewById(rootView, id);
      if (llTopRight == null) {
        break missingId;
      }

      // Both PAG views are required like any other child; bind only stores the references and does
      // not load or start anything in them.
      id = R.id.pagAvatar;
      PAGView pagAvatar = ViewBindings.findChildViewById(rootView, id);
      if (pagAvatar == null) {
        break missingId;
      }

      id = R.id.pagBg;
      PAGView pagBg = ViewBindings.findChildViewById(rootView, id);
      if (pagBg == null) {
        break missingId;
      }

      // No lookup here: the root itself is reused. Because this cast runs before the last eight
      // lookups, a non-FrameLayout root throws ClassCastException even if one of those later ids
      // is missing, unless an earlier lookup has already failed.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.space_line;
      Space spaceLine = ViewBindings.findChildViewById(rootView, id);
      if (spaceLine == null) {
        break missingId;
      }

      id = R.id.svTts;
      ScrollView svTts = ViewBindings.findChildViewById(rootView, id);
      if (svTts == null) {
        break missingId;
      }

      id = R.id.tvAsrSubtitle;
      TextView tvAsrSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAsrSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_coin;
      TextView tvCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvCoin == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tvPhotoNumber;
      TextView tvPhotoNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoNumber == null) {
        break missingId;
      }

      id = R.id.tvTts;
      XesRichTextView tvTts = ViewBindings.findChildViewById(rootView, id);
      if (tvTts == null) {
        break missingId;
      }

      // Last required lookup; once it passes, every local is non-null, which is what the
      // constructor's @NonNull parameters rely on.
      id = R.id.webviewBlackboard;
      WebView webviewBlackboard = ViewBindings.findChildViewById(rootView, id);
      if (webviewBlackboard == null) {
        break missingId;
      }

      // The root is cast to FrameLayout again here, yielding the same object already held in
      // rootContainer.
      return new ActivityStudentMainPageBinding((FrameLayout) rootView, btnAddTask, btnAllTask,
          btnCloseTask, btnFunGamePage, btnGoto1V1, btnGotoInfo, btnMaxTask, btnMinTask,
          btnOpenAidia, btnOpenKnowledgeTree, btnOpenStudyPlanDetail, btnOpenUbiqask,
          btnOpenVideo, btnStateTask, btnTaskManager, btnTestUpgradeDialog, clTts, clawReminder,
          ctlTaskPanel, etTaskId, flBottomLeft, flContent, flDesktop, flLeftCenterContent, flPopup,
          flRightCenterContent, ivAvatarBg, ivAvatarUser, ivCameraPhoto, ivCoin, ivCoinAdd,
          ivFeedback, ivInputView, ivSkill, layoutTest, llBottomRight, llTopLeft, llTopRight,
          pagAvatar, pagBg, rootContainer, spaceLine, svTts, tvAsrSubtitle, tvCoin, tvNickname,
          tvPhotoNumber, tvTts, webviewBlackboard);
    }
    // Only reached through break. getResourceName turns the recorded id into its full
    // package:type/entry name, for example one ending in id/btn_open_aidia when that button is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and both inflate overloads are not
    // forced to handle it; an incomplete layout fails at bind time rather than at a later field
    // access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
