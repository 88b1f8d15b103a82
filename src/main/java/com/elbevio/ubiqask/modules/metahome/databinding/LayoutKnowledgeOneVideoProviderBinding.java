/*
 * Binds the views of the layout_knowledge_one_video_provider layout to final fields: a
 * ConstraintLayout root holding a content container, a ShapeableImageView, a play icon and two
 * student text views. Both inflate overloads build the view tree and pass its root to bind, which
 * looks up each child ID in a fixed order. bind constructs the holder only when all five are
 * found, and otherwise throws a NullPointerException naming the first absent ID. After
 * construction the fields never change, so callers need no particular order of calls.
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

public final class LayoutKnowledgeOneVideoProviderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ShapeableImageView ivContent;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextView tvStudentState;

  @NonNull
  public final TextView tvStudentTime;

  /**
   * Private so that instances come only from bind, which has already checked that every reference
   * is non-null.
   */
  private LayoutKnowledgeOneVideoProviderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ShapeableImageView ivContent,
      @NonNull ImageView ivPlay, @NonNull TextView tvStudentState,
      @NonNull TextView tvStudentTime) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.ivContent = ivContent;
    this.ivPlay = ivPlay;
    this.tvStudentState = tvStudentState;
    this.tvStudentTime = tvStudentTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKnowledgeOneVideoProviderBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKnowledgeOneVideoProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attachToRoot false lets the inflater build layout params that match
    // the parent's type, while attachment is left to the explicit addView below, so the root is
    // added only once.
    View root = inflater.inflate(R.layout.layout_knowledge_one_video_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutKnowledgeOneVideoProviderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single failure exit: each lookup stores its ID in id before
    // searching, so a break leaves id holding the first view that was not found. For example, if
    // clContent is found but ivContent is not, the later lookups never run and the message names
    // ivContent.
    missingId: {
      id = R.id.clContent;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.ivContent;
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

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new LayoutKnowledgeOneVideoProviderBinding((ConstraintLayout) rootView, clContent,
          ivContent, ivPlay, tvStudentState, tvStudentTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
