/*
 * Binds the fragment_topic_explain_detail layout. Its children include a PanelSwitchLayout, a
 * RelativeContentContainer and a PanelContainer from the com.effective.android.panel package, next
 * to a TextInputPanelView and several image views. inflate inflates against an optional parent and
 * hands the root to bind. bind requires all eleven named children and fails on the first missing
 * one; only after that does it build the immutable binding. getRoot returns the ConstraintLayout
 * that bind cast from the supplied view.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.effective.android.panel.view.PanelSwitchLayout;
import com.effective.android.panel.view.content.RelativeContentContainer;
import com.effective.android.panel.view.panel.PanelContainer;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.widget.input.TextInputPanelView;

public final class FragmentTopicExplainDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeContentContainer contentView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivToggle;

  @NonNull
  public final ImageView logicTitle;

  @NonNull
  public final PanelContainer panelContainer;

  /**
   * Typed as the panel package's switch layout, so this lookup fails with ClassCastException
   * rather than returning null if the XML uses a different class for this ID.
   */
  @NonNull
  public final PanelSwitchLayout panelSwitchLayout;

  @NonNull
  public final ConstraintLayout rlView;

  /**
   * Declared as plain View, so callers need a cast for any subtype-specific method.
   */
  @NonNull
  public final View view;

  @NonNull
  public final TextInputPanelView widgetInputPanel;

  /**
   * Invoked by bind alone, after all eleven children resolved, so no argument can be null.
   */
  private FragmentTopicExplainDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeContentContainer contentView, @NonNull FrameLayout fragmentContainer,
      @NonNull ImageView imageView2, @NonNull ImageView ivClose, @NonNull ImageView ivToggle,
      @NonNull ImageView logicTitle, @NonNull PanelContainer panelContainer,
      @NonNull PanelSwitchLayout panelSwitchLayout, @NonNull ConstraintLayout rlView,
      @NonNull View view, @NonNull TextInputPanelView widgetInputPanel) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.fragmentContainer = fragmentContainer;
    this.imageView2 = imageView2;
    this.ivClose = ivClose;
    this.ivToggle = ivToggle;
    this.logicTitle = logicTitle;
    this.panelContainer = panelContainer;
    this.panelSwitchLayout = panelSwitchLayout;
    this.rlView = rlView;
    this.view = view;
    this.widgetInputPanel = widgetInputPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload for callers with no container: no parent and no attach.
   */
  @NonNull
  public static FragmentTopicExplainDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at addView, so pass a container whenever
   * attaching.
   */
  @NonNull
  public static FragmentTopicExplainDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false here so that the inflater returns the root itself, not parent, which is
    // the view bind must inspect and cast.
    View root = inflater.inflate(R.layout.fragment_topic_explain_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopicExplainDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in declaration order, so when several children are missing, only the first in
    // that order is reported, content_view before fragment_container and so on.
    missingId: {
      id = R.id.content_view;
      RelativeContentContainer contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_toggle;
      ImageView ivToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivToggle == null) {
        break missingId;
      }

      id = R.id.logic_title;
      ImageView logicTitle = ViewBindings.findChildViewById(rootView, id);
      if (logicTitle == null) {
        break missingId;
      }

      id = R.id.panel_container;
      PanelContainer panelContainer = ViewBindings.findChildViewById(rootView, id);
      if (panelContainer == null) {
        break missingId;
      }

      id = R.id.panel_switch_layout;
      PanelSwitchLayout panelSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelSwitchLayout == null) {
        break missingId;
      }

      id = R.id.rl_view;
      ConstraintLayout rlView = ViewBindings.findChildViewById(rootView, id);
      if (rlView == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.widgetInputPanel;
      TextInputPanelView widgetInputPanel = ViewBindings.findChildViewById(rootView, id);
      if (widgetInputPanel == null) {
        break missingId;
      }

      // All children are confirmed present at this point; the root cast requires the layout's top
      // element to be a ConstraintLayout.
      return new FragmentTopicExplainDetailBinding((ConstraintLayout) rootView, contentView,
          fragmentContainer, imageView2, ivClose, ivToggle, logicTitle, panelContainer,
          panelSwitchLayout, rlView, view, widgetInputPanel);
    }
    // id still holds the ID whose lookup just failed, for example R.id.panel_container if that
    // container is absent, and it is turned into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
