/*
 * Binds the training answer widget's view tree to typed fields and checks that the six child views
 * it needs exist. The inflate overloads load the widget layout and defer to bind. bind looks
 * children up in a fixed order, stops at the first absent one and reports its resource name, or
 * else builds one instance whose fields never change. rlView is not a child at all but the root
 * itself, so rlView and getRoot return the same object.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class WidgetTrainingAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTrainingEnter;

  @NonNull
  public final ImageView ivAddErrorState;

  @NonNull
  public final ImageView ivAnswerStatus;

  @NonNull
  public final ConstraintLayout rlView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTrainingEnter1;

  @NonNull
  public final TextView tvTrainingNext;

  private WidgetTrainingAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTrainingEnter, @NonNull ImageView ivAddErrorState,
      @NonNull ImageView ivAnswerStatus, @NonNull ConstraintLayout rlView,
      @NonNull TextView tvTitle, @NonNull TextView tvTrainingEnter1,
      @NonNull TextView tvTrainingNext) {
    this.rootView = rootView;
    this.clTrainingEnter = clTrainingEnter;
    this.ivAddErrorState = ivAddErrorState;
    this.ivAnswerStatus = ivAnswerStatus;
    this.rlView = rlView;
    this.tvTitle = tvTitle;
    this.tvTrainingEnter1 = tvTrainingEnter1;
    this.tvTrainingNext = tvTrainingNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTrainingAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTrainingAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here, and attaching happens explicitly
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_training_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTrainingAnswerBinding bind(@NonNull View rootView) {
    int id;
    // Checks run clTrainingEnter, ivAddErrorState, iv_answer_status, tv_title, tv_training_enter1,
    // then tv_training_next, and if several are missing only the first in this order is named in
    // the exception.
    missingId: {
      id = R.id.clTrainingEnter;
      ConstraintLayout clTrainingEnter = ViewBindings.findChildViewById(rootView, id);
      if (clTrainingEnter == null) {
        break missingId;
      }

      id = R.id.ivAddErrorState;
      ImageView ivAddErrorState = ViewBindings.findChildViewById(rootView, id);
      if (ivAddErrorState == null) {
        break missingId;
      }

      id = R.id.iv_answer_status;
      ImageView ivAnswerStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivAnswerStatus == null) {
        break missingId;
      }

      // Taken from the root by cast rather than looked up, so it can never be missing and needs no
      // id, but a root that is not a ConstraintLayout throws ClassCastException here before the
      // later checks run.
      ConstraintLayout rlView = (ConstraintLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_training_enter1;
      TextView tvTrainingEnter1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingEnter1 == null) {
        break missingId;
      }

      id = R.id.tv_training_next;
      TextView tvTrainingNext = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingNext == null) {
        break missingId;
      }

      return new WidgetTrainingAnswerBinding((ConstraintLayout) rootView, clTrainingEnter,
          ivAddErrorState, ivAnswerStatus, rlView, tvTitle, tvTrainingEnter1, tvTrainingNext);
    }
    // Reached only through a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
