/*
 * Holds typed references to the six required views of the claw_fragment_blackboard layout, among
 * them a title bar, two image views and a WebView. The inflate methods inflate the layout and pass
 * its root to bind, which looks up each id in order. bind builds the instance only if all six are
 * present, and otherwise throws with the name of the first missing id.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ClawFragmentBlackboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ctlTitlebar;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTaskTitle;

  @NonNull
  public final View topView;

  /**
   * Held as an ImageView, matching the type bind assigns under R.id.tvMinimize.
   */
  @NonNull
  public final ImageView tvMinimize;

  @NonNull
  public final WebView wvTaskContent;

  /**
   * Private; bind is its only caller, and it passes references already checked for null.
   */
  private ClawFragmentBlackboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctlTitlebar, @NonNull ImageView ivClose,
      @NonNull ImageView ivTaskTitle, @NonNull View topView, @NonNull ImageView tvMinimize,
      @NonNull WebView wvTaskContent) {
    this.rootView = rootView;
    this.ctlTitlebar = ctlTitlebar;
    this.ivClose = ivClose;
    this.ivTaskTitle = ivTaskTitle;
    this.topView = topView;
    this.tvMinimize = tvMinimize;
    this.wvTaskContent = wvTaskContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClawFragmentBlackboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so the parent only supplies layout params; addView then
   * attaches the root when requested, which requires a non-null parent.
   */
  @NonNull
  public static ClawFragmentBlackboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.claw_fragment_blackboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClawFragmentBlackboardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run from ctlTitlebar to wv_task_content, and id is updated before each one, so after
    // a break it names the first view not found under rootView; for example, a tree lacking only
    // the WebView reports wv_task_content after the other five succeed.
    missingId: {
      id = R.id.ctlTitlebar;
      ConstraintLayout ctlTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (ctlTitlebar == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivTaskTitle;
      ImageView ivTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskTitle == null) {
        break missingId;
      }

      id = R.id.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tvMinimize;
      ImageView tvMinimize = ViewBindings.findChildViewById(rootView, id);
      if (tvMinimize == null) {
        break missingId;
      }

      id = R.id.wv_task_content;
      WebView wvTaskContent = ViewBindings.findChildViewById(rootView, id);
      if (wvTaskContent == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new ClawFragmentBlackboardBinding((ConstraintLayout) rootView, ctlTitlebar, ivClose,
          ivTaskTitle, topView, tvMinimize, wvTaskContent);
    }
    // Maps the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
