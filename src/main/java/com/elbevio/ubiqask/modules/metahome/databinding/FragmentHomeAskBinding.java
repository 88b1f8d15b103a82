/*
 * Wraps the fragment_home_ask layout so callers reach its topic image panel, content container,
 * fragment container, panel container, panel switch layout and text input panel through typed,
 * non-null fields instead of repeated id lookups. The inflate overloads build the view tree and
 * pass its root to bind, which resolves every child once and throws as soon as one is absent. An
 * instance holds only these view references and no other state, and the private constructor means
 * inflate or bind is the only way to get one.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.effective.android.panel.view.PanelSwitchLayout;
import com.effective.android.panel.view.content.RelativeContentContainer;
import com.effective.android.panel.view.panel.PanelContainer;
import com.elbevio.ubiqask.modules.main.widget.TopicImagePanel;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.widget.input.TextInputPanelView;

public final class FragmentHomeAskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TopicImagePanel clTopicImagePanel;

  @NonNull
  public final RelativeContentContainer contentView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final PanelContainer panelContainer;

  @NonNull
  public final PanelSwitchLayout panelSwitchLayout;

  @NonNull
  public final TextInputPanelView widgetInputPanel;

  /**
   * Private so that only bind creates instances, which guarantees every field is a view that was
   * already found and checked non-null.
   */
  private FragmentHomeAskBinding(@NonNull ConstraintLayout rootView,
      @NonNull TopicImagePanel clTopicImagePanel, @NonNull RelativeContentContainer contentView,
      @NonNull FrameLayout fragmentContainer, @NonNull PanelContainer panelContainer,
      @NonNull PanelSwitchLayout panelSwitchLayout, @NonNull TextInputPanelView widgetInputPanel) {
    this.rootView = rootView;
    this.clTopicImagePanel = clTopicImagePanel;
    this.contentView = contentView;
    this.fragmentContainer = fragmentContainer;
    this.panelContainer = panelContainer;
    this.panelSwitchLayout = panelSwitchLayout;
    this.widgetInputPanel = widgetInputPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeAskBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached, so
    // the caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeAskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater even when not attaching so the root's layout attributes
    // are resolved against it; attaching happens separately below, so attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_ask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeAskBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its id.
    int id;
    // The labeled block gives every failed lookup one exit: a break leaves id holding the view
    // being searched for and skips the constructor call.
    missingId: {
      id = R.id.cl_topic_image_panel;
      TopicImagePanel clTopicImagePanel = ViewBindings.findChildViewById(rootView, id);
      if (clTopicImagePanel == null) {
        break missingId;
      }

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

      id = R.id.widgetInputPanel;
      TextInputPanelView widgetInputPanel = ViewBindings.findChildViewById(rootView, id);
      if (widgetInputPanel == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other root type throws
      // ClassCastException here even after all children were found.
      return new FragmentHomeAskBinding((ConstraintLayout) rootView, clTopicImagePanel,
          contentView, fragmentContainer, panelContainer, panelSwitchLayout, widgetInputPanel);
    }
    // Example: if panel_container is absent, the break happens with id equal to
    // R.id.panel_container, getResourceName returns a name of the form package:id/panel_container,
    // and that name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
