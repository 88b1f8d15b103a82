/*
 * Wraps the fragment_home_ask_land layout, exposing its step card, main container, topic image
 * panel, content view, step frame, fragment container and text input panel as typed fields. The
 * inflate overloads create the views from the layout resource and delegate to bind, which looks up
 * each child by id and either builds the binding or throws naming the absent view. Instances hold
 * only the view references, and all of them are guaranteed non-null because the constructor is
 * reachable only from bind.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.main.widget.TopicImagePanel;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.widget.input.TextInputPanelView;

public final class FragmentHomeAskLandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardviewStep;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final TopicImagePanel clTopicImagePanel;

  /**
   * In this layout the content view is a plain LinearLayout, so code holding it cannot treat it as
   * any more specific container type.
   */
  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final FrameLayout flStep;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextInputPanelView widgetInputPanel;

  /**
   * Private: every argument comes from a successful lookup in bind, so the non-null annotations on
   * the fields hold for each instance.
   */
  private FragmentHomeAskLandBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardviewStep, @NonNull ConstraintLayout clMain,
      @NonNull TopicImagePanel clTopicImagePanel, @NonNull LinearLayout contentView,
      @NonNull FrameLayout flStep, @NonNull FrameLayout fragmentContainer,
      @NonNull TextInputPanelView widgetInputPanel) {
    this.rootView = rootView;
    this.cardviewStep = cardviewStep;
    this.clMain = clMain;
    this.clTopicImagePanel = clTopicImagePanel;
    this.contentView = contentView;
    this.flStep = flStep;
    this.fragmentContainer = fragmentContainer;
    this.widgetInputPanel = widgetInputPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeAskLandBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller places getRoot() into its own
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeAskLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to the inflater as false and honoured by the explicit addView
    // below, so a true flag with a null parent is not allowed.
    View root = inflater.inflate(R.layout.fragment_home_ask_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeAskLandBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its id.
    int id;
    // A break from this block means one lookup failed; id then still holds that lookup's resource
    // id, which the code after the block turns into a name.
    missingId: {
      id = R.id.cardview_step;
      CardView cardviewStep = ViewBindings.findChildViewById(rootView, id);
      if (cardviewStep == null) {
        break missingId;
      }

      id = R.id.cl_main;
      ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      id = R.id.cl_topic_image_panel;
      TopicImagePanel clTopicImagePanel = ViewBindings.findChildViewById(rootView, id);
      if (clTopicImagePanel == null) {
        break missingId;
      }

      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.fl_step;
      FrameLayout flStep = ViewBindings.findChildViewById(rootView, id);
      if (flStep == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.widgetInputPanel;
      TextInputPanelView widgetInputPanel = ViewBindings.findChildViewById(rootView, id);
      if (widgetInputPanel == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; the two FrameLayout values
      // (flStep, fragmentContainer) have the same type, so swapping them would still compile but
      // bind the wrong views.
      return new FragmentHomeAskLandBinding((ConstraintLayout) rootView, cardviewStep, clMain,
          clTopicImagePanel, contentView, flStep, fragmentContainer, widgetInputPanel);
    }
    // Example: if fl_step is the first absent view, id equals R.id.fl_step when the block exits,
    // and the thrown message ends with its full resource name of the form package:id/fl_step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
