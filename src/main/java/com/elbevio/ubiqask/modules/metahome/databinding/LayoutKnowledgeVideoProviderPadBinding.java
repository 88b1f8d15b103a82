/*
 * Binds the layout_knowledge_video_provider_pad layout: a ConstraintLayout root with a
 * ShapeableImageView, a play icon and three text views, including tvKpName. Either inflate
 * overload builds the tree and then calls bind, which looks up the five child IDs in order. bind
 * returns a holder of final references only if all five are found, and otherwise throws a
 * NullPointerException naming the first missing ID. Unlike the non-pad variant, this layout binds
 * no content or title container.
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

public final class LayoutKnowledgeVideoProviderPadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivContent;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextView tvKpName;

  @NonNull
  public final TextView tvStudentState;

  @NonNull
  public final TextView tvStudentTime;

  /**
   * Private so that instances are built only by bind after every view has been found.
   */
  private LayoutKnowledgeVideoProviderPadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivContent, @NonNull ImageView ivPlay, @NonNull TextView tvKpName,
      @NonNull TextView tvStudentState, @NonNull TextView tvStudentTime) {
    this.rootView = rootView;
    this.ivContent = ivContent;
    this.ivPlay = ivPlay;
    this.tvKpName = tvKpName;
    this.tvStudentState = tvStudentState;
    this.tvStudentTime = tvStudentTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKnowledgeVideoProviderPadBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKnowledgeVideoProviderPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given; the parent supplies layout params, and
    // the explicit addView below performs the one attachment.
    View root = inflater.inflate(R.layout.layout_knowledge_video_provider_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutKnowledgeVideoProviderPadBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID in id before searching, so a break leaves id on the first missing
    // view. For example, if ivContent and ivPlay are present but tvKpName is not, the exception
    // names tvKpName.
    missingId: {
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

      id = R.id.tvKpName;
      TextView tvKpName = ViewBindings.findChildViewById(rootView, id);
      if (tvKpName == null) {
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

      // The root must be a ConstraintLayout; a different root type makes this cast throw
      // ClassCastException.
      return new LayoutKnowledgeVideoProviderPadBinding((ConstraintLayout) rootView, ivContent,
          ivPlay, tvKpName, tvStudentState, tvStudentTime);
    }
    // The numeric ID is turned into its resource name so that the exception message says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
