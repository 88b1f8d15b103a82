/*
 * Wraps the layout_one_knowledge_video_provider layout: a ConstraintLayout root holding two inner
 * ConstraintLayouts, a ShapeableImageView, an ImageView and three TextViews, all stored in final
 * public fields. Callers either inflate the layout or pass an existing root to bind, and both
 * paths go through the same lookup. bind searches for the seven ids under the root in declaration
 * order and breaks out at the first one that is absent. It then throws a NullPointerException
 * carrying that id's resource name, so an instance exists only when all seven views were found.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class LayoutOneKnowledgeVideoProviderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ShapeableImageView ivContent;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextView tvStudentState;

  @NonNull
  public final TextView tvStudentTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after every argument has passed its null check.
   */
  private LayoutOneKnowledgeVideoProviderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clTitle,
      @NonNull ShapeableImageView ivContent, @NonNull ImageView ivPlay,
      @NonNull TextView tvStudentState, @NonNull TextView tvStudentTime,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.clTitle = clTitle;
    this.ivContent = ivContent;
    this.ivPlay = ivPlay;
    this.tvStudentState = tvStudentState;
    this.tvStudentTime = tvStudentTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOneKnowledgeVideoProviderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOneKnowledgeVideoProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, which keeps the returned view the layout root that
    // bind expects.
    View root = inflater.inflate(R.layout.layout_one_knowledge_video_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOneKnowledgeVideoProviderBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; after a break it identifies the view that was missing.
    int id;
    missingId: {
      id = R.id.clContent;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.clTitle;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.ivContent;
      // The result is assigned to a ShapeableImageView, so if the layout declares a different
      // class under ivContent, the assignment from the generic findChildViewById fails with
      // ClassCastException.
      ShapeableImageView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.tvStudentState;
      TextView tvStudentState = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentState == null) {
        break missingId;
      }

      id = R.id.tvStudentTime;
      TextView tvStudentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout.
      return new LayoutOneKnowledgeVideoProviderBinding((ConstraintLayout) rootView, clContent,
          clTitle, ivContent, ivPlay, tvStudentState, tvStudentTime, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
