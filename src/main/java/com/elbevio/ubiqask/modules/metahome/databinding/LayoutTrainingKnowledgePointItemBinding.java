/*
 * Binds the knowledge-point item layout, which has a video tag image and a knowledge tag text
 * under a ConstraintLayout root. The inflate overloads and bind form one path: inflation supplies
 * the root, and bind looks up ivVideoTag and then tv_knowledge_tag. Only a root holding both
 * yields an instance; otherwise a NullPointerException names the first absent id.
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

public final class LayoutTrainingKnowledgePointItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivVideoTag;

  @NonNull
  public final TextView tvKnowledgeTag;

  private LayoutTrainingKnowledgePointItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivVideoTag, @NonNull TextView tvKnowledgeTag) {
    this.rootView = rootView;
    this.ivVideoTag = ivVideoTag;
    this.tvKnowledgeTag = tvKnowledgeTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTrainingKnowledgePointItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTrainingKnowledgePointItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_training_knowledge_point_item, parent, false);
    // When attachToParent is false, the root stays detached and the caller adds it later. When it
    // is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTrainingKnowledgePointItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivVideoTag;
      ImageView ivVideoTag = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoTag == null) {
        break missingId;
      }

      id = R.id.tv_knowledge_tag;
      TextView tvKnowledgeTag = ViewBindings.findChildViewById(rootView, id);
      if (tvKnowledgeTag == null) {
        break missingId;
      }

      return new LayoutTrainingKnowledgePointItemBinding((ConstraintLayout) rootView, ivVideoTag,
          tvKnowledgeTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing was dereferenced, so callers
    // that want to catch a missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
