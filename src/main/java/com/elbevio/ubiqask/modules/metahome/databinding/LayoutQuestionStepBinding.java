/*
 * Binds the question step layout, which pairs a title image with a RecyclerView for the steps.
 * inflate creates the layout and calls bind, which requires both children and then wraps them with
 * the ConstraintLayout root.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class LayoutQuestionStepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTitle;

  /**
   * No adapter is attached by this holder, so the list shows no rows until a caller sets one.
   */
  @NonNull
  public final RecyclerView rvQuestionStep;

  private LayoutQuestionStepBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivTitle,
      @NonNull RecyclerView rvQuestionStep) {
    this.rootView = rootView;
    this.ivTitle = ivTitle;
    this.rvQuestionStep = rvQuestionStep;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuestionStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuestionStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when a parent is given; the parent only supplies layout parameters.
    // Attaching happens next through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_question_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuestionStepBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ivTitle is checked first, so when both views are absent the exception names ivTitle.
      id = R.id.ivTitle;
      ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.rvQuestionStep;
      RecyclerView rvQuestionStep = ViewBindings.findChildViewById(rootView, id);
      if (rvQuestionStep == null) {
        break missingId;
      }

      return new LayoutQuestionStepBinding((ConstraintLayout) rootView, ivTitle, rvQuestionStep);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
