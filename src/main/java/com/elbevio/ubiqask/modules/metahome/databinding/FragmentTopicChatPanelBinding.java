/*
 * Inflates or wraps the fragment_topic_chat_panel layout and keeps typed references to its
 * thirteen named child views, so callers do not repeat ID lookups. Both inflate overloads end in
 * bind. bind resolves every child by ID under the root and calls the private constructor only
 * after all of them are found, so an instance exists only when the layout is complete. The root
 * must be a ConstraintLayout because bind casts it, and getRoot returns that same root for a
 * fragment to display or attach. Every field is final, so a binding never changes after it is
 * built.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.feature.widget.AutoHidePanelRecyclerView;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.widget.input.ClassroomAudioInputPanelView;
import com.elbevio.ubiqask.modules.topic.widget.input.ClassroomTextInputPanelView;

import org.libpag.PAGView;

public final class FragmentTopicChatPanelBinding implements ViewBinding {
  /**
   * The inflated layout root, kept private and reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PAGView avatarIv;

  /**
   * A ConstraintLayout helper that places itself from the views it references; it is looked up
   * like any other child, so the layout must give it the barrier ID.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout continueCl;

  @NonNull
  public final TextView continueExpandTV;

  @NonNull
  public final TextView continueTV;

  @NonNull
  public final ConstraintLayout inputLL;

  @NonNull
  public final AutoHidePanelRecyclerView list;

  @NonNull
  public final PAGView lottieSpeakerStatus;

  @NonNull
  public final ConstraintLayout panelHeader;

  @NonNull
  public final ImageView panelSizeSwitch;

  @NonNull
  public final TextView reExplainIv;

  @NonNull
  public final ClassroomAudioInputPanelView widgetAudioInputPanel;

  @NonNull
  public final ClassroomTextInputPanelView widgetInputPanel;

  /**
   * Only bind calls this, and only after every lookup returned a view, so each argument is
   * non-null and the fields need no further checks.
   */
  private FragmentTopicChatPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull PAGView avatarIv, @NonNull Barrier barrier, @NonNull ConstraintLayout continueCl,
      @NonNull TextView continueExpandTV, @NonNull TextView continueTV,
      @NonNull ConstraintLayout inputLL, @NonNull AutoHidePanelRecyclerView list,
      @NonNull PAGView lottieSpeakerStatus, @NonNull ConstraintLayout panelHeader,
      @NonNull ImageView panelSizeSwitch, @NonNull TextView reExplainIv,
      @NonNull ClassroomAudioInputPanelView widgetAudioInputPanel,
      @NonNull ClassroomTextInputPanelView widgetInputPanel) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.barrier = barrier;
    this.continueCl = continueCl;
    this.continueExpandTV = continueExpandTV;
    this.continueTV = continueTV;
    this.inputLL = inputLL;
    this.list = list;
    this.lottieSpeakerStatus = lottieSpeakerStatus;
    this.panelHeader = panelHeader;
    this.panelSizeSwitch = panelSizeSwitch;
    this.reExplainIv = reExplainIv;
    this.widgetAudioInputPanel = widgetAudioInputPanel;
    this.widgetInputPanel = widgetInputPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout parameters are not resolved against any
   * container and nothing is attached.
   */
  @NonNull
  public static FragmentTopicChatPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so the root gets matching layout parameters; attach
   * is always false, and the view is added by hand when asked. With attachToParent true, parent
   * must be non-null, or addView is called on null.
   */
  @NonNull
  public static FragmentTopicChatPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_topic_chat_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing child still throws even though the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentTopicChatPanelBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path while id still
    // holds the ID that failed. For example, if list is absent, id equals R.id.list at the break
    // and the message names that resource.
    missingId: {
      id = R.id.avatarIv;
      PAGView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.continueCl;
      ConstraintLayout continueCl = ViewBindings.findChildViewById(rootView, id);
      if (continueCl == null) {
        break missingId;
      }

      id = R.id.continueExpandTV;
      TextView continueExpandTV = ViewBindings.findChildViewById(rootView, id);
      if (continueExpandTV == null) {
        break missingId;
      }

      id = R.id.continueTV;
      TextView continueTV = ViewBindings.findChildViewById(rootView, id);
      if (continueTV == null) {
        break missingId;
      }

      id = R.id.inputLL;
      ConstraintLayout inputLL = ViewBindings.findChildViewById(rootView, id);
      if (inputLL == null) {
        break missingId;
      }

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

      id = R.id.reExplainIv;
      TextView reExplainIv = ViewBindings.findChildViewById(rootView, id);
      if (reExplainIv == null) {
        break missingId;
      }

      id = R.id.widgetAudioInputPanel;
      ClassroomAudioInputPanelView widgetAudioInputPanel = ViewBindings.findChildViewById(rootView, id);
      if (widgetAudioInputPanel == null) {
        break missingId;
      }

      id = R.id.widgetInputPanel;
      ClassroomTextInputPanelView widgetInputPanel = ViewBindings.findChildViewById(rootView, id);
      if (widgetInputPanel == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // the supplied root is not a ConstraintLayout.
      return new FragmentTopicChatPanelBinding((ConstraintLayout) rootView, avatarIv, barrier,
          continueCl, continueExpandTV, continueTV, inputLL, list, lottieSpeakerStatus, panelHeader,
          panelSizeSwitch, reExplainIv, widgetAudioInputPanel, widgetInputPanel);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
