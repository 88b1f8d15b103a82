/*
 * Holds typed references to the eleven required views of the claw_fragment_explain1v1 layout.
 * These mix platform widgets with a PAGView and three widget classes from other packages, so those
 * classes must be available for inflation and binding to succeed. Both inflate methods inflate the
 * layout and hand its root to bind. bind fetches each id in a fixed order and builds the immutable
 * instance only when none is missing; otherwise it throws, naming the first id it could not find.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.studentclaw.common.widget.ClawNormalInputView;
import com.elbevio.studentclaw.explains.widgets.ClawSingleChoiceView;
import com.elbevio.studentclaw.explains.widgets.ClawSuggestionsBottomView;
import com.elbevio.ubiqask.modules.metahome.R;

import org.libpag.PAGView;

/**
 * Each field is final and non-null by construction, since the only constructor call happens after
 * every lookup has succeeded.
 */
public final class ClawFragmentExplain1v1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnTestChat;

  @NonNull
  public final ConstraintLayout clBlackboard;

  @NonNull
  public final ClawSuggestionsBottomView clawSuggestionsBottomView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ClawNormalInputView ivInputView;

  @NonNull
  public final LinearLayout llBottomRight;

  @NonNull
  public final PAGView pagAvatar;

  @NonNull
  public final ClawSingleChoiceView singleChoiceView;

  @NonNull
  public final View topView;

  @NonNull
  public final TextView tvAsrSubtitle;

  @NonNull
  public final WebView wvTaskContent;

  /**
   * Private, so no instance can exist with a view left unresolved.
   */
  private ClawFragmentExplain1v1Binding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnTestChat, @NonNull ConstraintLayout clBlackboard,
      @NonNull ClawSuggestionsBottomView clawSuggestionsBottomView, @NonNull ImageView ivClose,
      @NonNull ClawNormalInputView ivInputView, @NonNull LinearLayout llBottomRight,
      @NonNull PAGView pagAvatar, @NonNull ClawSingleChoiceView singleChoiceView,
      @NonNull View topView, @NonNull TextView tvAsrSubtitle, @NonNull WebView wvTaskContent) {
    this.rootView = rootView;
    this.btnTestChat = btnTestChat;
    this.clBlackboard = clBlackboard;
    this.clawSuggestionsBottomView = clawSuggestionsBottomView;
    this.ivClose = ivClose;
    this.ivInputView = ivInputView;
    this.llBottomRight = llBottomRight;
    this.pagAvatar = pagAvatar;
    this.singleChoiceView = singleChoiceView;
    this.topView = topView;
    this.tvAsrSubtitle = tvAsrSubtitle;
    this.wvTaskContent = wvTaskContent;
  }

  /**
   * Returns the same root that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClawFragmentExplain1v1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only provides layout params during inflation; the root joins the parent through
   * addView only when attachToParent is true, and in that case parent must be non-null.
   */
  @NonNull
  public static ClawFragmentExplain1v1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.claw_fragment_explain1v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClawFragmentExplain1v1Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each id is stored before its search so that, after a break, id names the failing view. For
    // example, if every view but tvAsrSubtitle exists, the nine lookups from btn_test_chat to
    // topView succeed, the tenth returns null, and id is left as R.id.tvAsrSubtitle, with
    // wv_task_content never searched.
    missingId: {
      id = R.id.btn_test_chat;
      Button btnTestChat = ViewBindings.findChildViewById(rootView, id);
      if (btnTestChat == null) {
        break missingId;
      }

      id = R.id.clBlackboard;
      ConstraintLayout clBlackboard = ViewBindings.findChildViewById(rootView, id);
      if (clBlackboard == null) {
        break missingId;
      }

      id = R.id.clawSuggestionsBottomView;
      // The lookup's result is typed by the variable it is assigned to, so a view of another class
      // under this id throws ClassCastException here instead of reaching the null check.
      ClawSuggestionsBottomView clawSuggestionsBottomView = ViewBindings.findChildViewById(rootView, id);
      if (clawSuggestionsBottomView == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivInputView;
      ClawNormalInputView ivInputView = ViewBindings.findChildViewById(rootView, id);
      if (ivInputView == null) {
        break missingId;
      }

      id = R.id.ll_bottom_right;
      LinearLayout llBottomRight = ViewBindings.findChildViewById(rootView, id);
      if (llBottomRight == null) {
        break missingId;
      }

      id = R.id.pagAvatar;
      PAGView pagAvatar = ViewBindings.findChildViewById(rootView, id);
      if (pagAvatar == null) {
        break missingId;
      }

      id = R.id.singleChoiceView;
      ClawSingleChoiceView singleChoiceView = ViewBindings.findChildViewById(rootView, id);
      if (singleChoiceView == null) {
        break missingId;
      }

      id = R.id.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tvAsrSubtitle;
      TextView tvAsrSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAsrSubtitle == null) {
        break missingId;
      }

      id = R.id.wv_task_content;
      WebView wvTaskContent = ViewBindings.findChildViewById(rootView, id);
      if (wvTaskContent == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root must still be a ConstraintLayout
      // for the cast to pass.
      return new ClawFragmentExplain1v1Binding((ConstraintLayout) rootView, btnTestChat,
          clBlackboard, clawSuggestionsBottomView, ivClose, ivInputView, llBottomRight, pagAvatar,
          singleChoiceView, topView, tvAsrSubtitle, wvTaskContent);
    }
    // Builds the message from the id's resource name, which is only reached through a break, so id
    // always holds a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
