/*
 * Wraps the item_input_knowledge_land layout, a LinearLayout root holding an ImageView and a
 * TextView, bound by the same ids and field names as ItemInputKnowledgeBinding. Only the layout
 * resource that the inflate overloads load is different. Both overloads end in bind, which also
 * accepts an already inflated root, looks up iv_remove and tv_knowledge in turn, and throws naming
 * the first child not found. The fields are final, so the view references stay fixed for the life
 * of the binding.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemInputKnowledgeLandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRemove;

  @NonNull
  public final TextView tvKnowledge;

  private ItemInputKnowledgeLandBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRemove, @NonNull TextView tvKnowledge) {
    this.rootView = rootView;
    this.ivRemove = ivRemove;
    this.tvKnowledge = tvKnowledge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInputKnowledgeLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInputKnowledgeLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives root the parent's layout params and returns
    // root itself.
    View root = inflater.inflate(R.layout.item_input_knowledge_land, parent, false);
    if (attachToParent) {
      // When attachToParent is true, a null parent makes addView throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInputKnowledgeLandBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups stop at the first null, so if iv_remove is missing, tv_knowledge is never searched
      // and iv_remove is the one reported.
      id = R.id.iv_remove;
      ImageView ivRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivRemove == null) {
        break missingId;
      }

      id = R.id.tv_knowledge;
      TextView tvKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (tvKnowledge == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new ItemInputKnowledgeLandBinding((LinearLayout) rootView, ivRemove, tvKnowledge);
    }
    // id holds the id of the failed lookup, and getResourceName expands it to package:id/name, for
    // example ending in id/tv_knowledge when only that child is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
