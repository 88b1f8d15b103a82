/*
 * Binds the layout_knowledge_video_provider layout, whose ConstraintLayout root holds two nested
 * ConstraintLayouts (content and title), a ShapeableImageView, a play icon and three text views.
 * The inflate overloads build the tree and pass its root to bind. bind searches for seven child
 * IDs in a fixed order and constructs the holder only when all of them exist; otherwise it throws
 * a NullPointerException carrying the resource name of the first one missing.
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

public final class LayoutKnowledgeVideoProviderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  /**
   * A second ConstraintLayout inside the root, distinct from clContent; both are required, and
   * bind fails if either is absent.
   */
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
   * Private so that every instance passes through bind's presence checks first.
   */
  private LayoutKnowledgeVideoProviderBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutKnowledgeVideoProviderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the inflated root has no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKnowledgeVideoProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params; attachToRoot
    // stays false and the addView below attaches the root when asked, which prevents adding it
    // twice.
    View root = inflater.inflate(R.layout.layout_knowledge_video_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutKnowledgeVideoProviderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives all seven lookups one shared failure path. Because id is assigned
    // before each search, a break reports exactly the view that failed: with clContent and clTitle
    // found but ivContent absent, the message names ivContent.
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

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's top element
      // is of another type.
      return new LayoutKnowledgeVideoProviderBinding((ConstraintLayout) rootView, clContent,
          clTitle, ivContent, ivPlay, tvStudentState, tvStudentTime, tvTitle);
    }
    // Resolves the failing numeric ID to its readable resource name so the exception message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
