/*
 * Wraps the item_input_knowledge layout, a LinearLayout root containing an ImageView and a
 * TextView, which are exposed as the ivRemove and tvKnowledge fields. The inflate overloads
 * inflate the layout, optionally attach it to a parent, and pass the root to bind. bind finds
 * iv_remove and then tv_knowledge by id and throws on the first one missing, so every returned
 * binding holds both views. ItemInputKnowledgeLandBinding uses the same ids and fields for a
 * separate layout resource.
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

public final class ItemInputKnowledgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRemove;

  @NonNull
  public final TextView tvKnowledge;

  private ItemInputKnowledgeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRemove,
      @NonNull TextView tvKnowledge) {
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
  public static ItemInputKnowledgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInputKnowledgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only to derive layout params for root, and attaching, if any, follows
    // below.
    View root = inflater.inflate(R.layout.item_input_knowledge, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInputKnowledgeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // iv_remove is looked up before tv_knowledge, and the first miss breaks out with id still
      // naming it.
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

      // A root that is not a LinearLayout throws ClassCastException.
      return new ItemInputKnowledgeBinding((LinearLayout) rootView, ivRemove, tvKnowledge);
    }
    // Example: a layout missing only tv_knowledge leaves id at R.id.tv_knowledge, so the message
    // reports that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
