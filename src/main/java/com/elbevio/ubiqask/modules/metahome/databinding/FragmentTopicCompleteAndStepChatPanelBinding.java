/*
 * Binds the fragment_topic_complete_and_step_chat_panel layout, keeping typed references to its
 * named children under a ConstraintLayout root. Both inflate overloads end in bind. bind treats
 * eight children as required and three as optional: actionLL, ivBackPanel and partGreyCover are
 * stored without any null check. Callers must therefore null-check those three @Nullable fields,
 * while the other eight are guaranteed present once construction succeeds.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.feature.widget.AutoHidePanelRecyclerView;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.widget.input.ClassroomTextInputPanelView;

import org.libpag.PAGView;

public final class FragmentTopicCompleteAndStepChatPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the inflated layout has no view with this ID; bind does not treat its absence as an
   * error.
   */
  @Nullable
  public final ConstraintLayout actionLL;

  @NonNull
  public final PAGView avatarIv;

  @NonNull
  public final ConstraintLayout inputLL;

  @Nullable
  public final ImageView ivBackPanel;

  @NonNull
  public final AutoHidePanelRecyclerView list;

  @NonNull
  public final PAGView lottieSpeakerStatus;

  @NonNull
  public final ConstraintLayout panelHeader;

  @NonNull
  public final ImageView panelSizeSwitch;

  /**
   * Optional in the same way as actionLL and ivBackPanel, so check it for null before each use.
   */
  @Nullable
  public final FrameLayout partGreyCover;

  @NonNull
  public final TextView tvXiaosiAgain;

  @NonNull
  public final ClassroomTextInputPanelView widgetInputPanel;

  /**
   * Called only from bind once every required lookup succeeded; the three optional arguments may
   * still be null.
   */
  private FragmentTopicCompleteAndStepChatPanelBinding(@NonNull ConstraintLayout rootView,
      @Nullable ConstraintLayout actionLL, @NonNull PAGView avatarIv,
      @NonNull ConstraintLayout inputLL, @Nullable ImageView ivBackPanel,
      @NonNull AutoHidePanelRecyclerView list, @NonNull PAGView lottieSpeakerStatus,
      @NonNull ConstraintLayout panelHeader, @NonNull ImageView panelSizeSwitch,
      @Nullable FrameLayout partGreyCover, @NonNull TextView tvXiaosiAgain,
      @NonNull ClassroomTextInputPanelView widgetInputPanel) {
    this.rootView = rootView;
    this.actionLL = actionLL;
    this.avatarIv = avatarIv;
    this.inputLL = inputLL;
    this.ivBackPanel = ivBackPanel;
    this.list = list;
    this.lottieSpeakerStatus = lottieSpeakerStatus;
    this.panelHeader = panelHeader;
    this.panelSizeSwitch = panelSizeSwitch;
    this.partGreyCover = partGreyCover;
    this.tvXiaosiAgain = tvXiaosiAgain;
    this.widgetInputPanel = widgetInputPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopicCompleteAndStepChatPanelBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null. Inflation itself never attaches, so the
   * inflater returns the layout root rather than the parent.
   */
  @NonNull
  public static FragmentTopicCompleteAndStepChatPanelBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_topic_complete_and_step_chat_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopicCompleteAndStepChatPanelBinding bind(@NonNull View rootView) {
    // Looks up each child; optional ones may be null, the first missing required one is reported.
    int id;
    missingId: {
      // Looked up with its ID inline instead of through id, so it never becomes the reported ID,
      // and a null result simply flows into the constructor.
      ConstraintLayout actionLL = ViewBindings.findChildViewById(rootView, R.id.actionLL);
      id = R.id.avatarIv;
      PAGView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.inputLL;
      ConstraintLayout inputLL = ViewBindings.findChildViewById(rootView, id);
      if (inputLL == null) {
        break missingId;
      }

      // Optional like actionLL. If it is absent, id still holds R.id.inputLL from the previous
      // step, and the next required lookup overwrites id before any check.
      ImageView ivBackPanel = ViewBindings.findChildViewById(rootView, R.id.ivBackPanel);

      id = R.id.list;
      AutoHidePanelRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.lottie_speaker_status;
      PAGView lottieSpeakerStatus = ViewBindings.findChildViewById(rootView, id);
      if (lottieSpeakerStatus == null) {
        break missingId;
      }

      id = R.id.panelHeader;
      ConstraintLayout panelHeader = ViewBindings.findChildViewById(rootView, id);
      if (panelHeader == null) {
        break missingId;
      }

      id = R.id.panelSizeSwitch;
      ImageView panelSizeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (panelSizeSwitch == null) {
        break missingId;
      }

      // Also optional. It is fetched between two required lookups, but it leaves id untouched so
      // error reporting stays correct.
      FrameLayout partGreyCover = ViewBindings.findChildViewById(rootView, R.id.partGreyCover);

      id = R.id.tvXiaosiAgain;
      TextView tvXiaosiAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvXiaosiAgain == null) {
        break missingId;
      }

      id = R.id.widgetInputPanel;
      ClassroomTextInputPanelView widgetInputPanel = ViewBindings.findChildViewById(rootView, id);
      if (widgetInputPanel == null) {
        break missingId;
      }

      // Reached only when all eight required children were found; the root cast needs a
      // ConstraintLayout.
      return new FragmentTopicCompleteAndStepChatPanelBinding((ConstraintLayout) rootView, actionLL,
          avatarIv, inputLL, ivBackPanel, list, lottieSpeakerStatus, panelHeader, panelSizeSwitch,
          partGreyCover, tvXiaosiAgain, widgetInputPanel);
    }
    // Because optional lookups never write id, it holds the last required ID tried. If
    // tvXiaosiAgain were missing, the message would name tvXiaosiAgain even though partGreyCover
    // was looked up after the check before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
