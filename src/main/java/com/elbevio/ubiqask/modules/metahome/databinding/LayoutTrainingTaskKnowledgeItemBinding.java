/*
 * Binds the layout_training_task_knowledge_item layout, a ConstraintLayout holding a knowledge
 * name text and a state text. Inflation and direct binding both end in bind. bind requires
 * tvKnowledgeName and then tvState, and throws NullPointerException with the first missing id's
 * resource name, so an instance exists only when both views are present. The fields are final and
 * set once by the private constructor, so a binding always refers to the views found at bind time.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class LayoutTrainingTaskKnowledgeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvKnowledgeName;

  @NonNull
  public final TextView tvState;

  private LayoutTrainingTaskKnowledgeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvKnowledgeName, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.tvKnowledgeName = tvKnowledgeName;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTrainingTaskKnowledgeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root, and the caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTrainingTaskKnowledgeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_training_task_knowledge_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTrainingTaskKnowledgeItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tvKnowledgeName;
      TextView tvKnowledgeName = ViewBindings.findChildViewById(rootView, id);
      if (tvKnowledgeName == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      return new LayoutTrainingTaskKnowledgeItemBinding((ConstraintLayout) rootView, tvKnowledgeName,
          tvState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
