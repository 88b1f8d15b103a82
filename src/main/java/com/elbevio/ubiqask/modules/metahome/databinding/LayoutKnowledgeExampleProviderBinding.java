/*
 * Binds an item layout under a ConstraintLayout root: two nested ConstraintLayout containers, a
 * ShapeableImageView, a play image and three text views. inflate creates the view tree and passes
 * its root to bind. bind looks up the seven children by id in declaration order and stops with a
 * NullPointerException naming the first one not found. Because only bind reaches the private
 * constructor, every public field is non-null once a binding exists.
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

public final class LayoutKnowledgeExampleProviderBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view given to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clTitle;

  /**
   * Stored as a ShapeableImageView from the Material Components library, so the view with this id
   * must be of that class or a subclass.
   */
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
   * Private; bind calls it only after all seven lookups returned non-null views.
   */
  private LayoutKnowledgeExampleProviderBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutKnowledgeExampleProviderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKnowledgeExampleProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the layout root, not parent; attaching below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_knowledge_example_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutKnowledgeExampleProviderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // The checks follow field order, and id keeps the value of the failed lookup. For example,
    // with only tvStudentTime missing, the first five checks pass and the message names
    // tvStudentTime.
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
      // The assignment casts the found view to ShapeableImageView; a plain ImageView under this id
      // would throw ClassCastException here, not reach the null check.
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
        // The final check; after it every local is known non-null.
        break missingId;
      }

      // Throws ClassCastException if the supplied root is not a ConstraintLayout.
      return new LayoutKnowledgeExampleProviderBinding((ConstraintLayout) rootView, clContent,
          clTitle, ivContent, ivPlay, tvStudentState, tvStudentTime, tvTitle);
    }
    // Reached only via a break; the id becomes a resource name of the form package:id/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
