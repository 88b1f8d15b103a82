/*
 * Binds the item_knowledge_text layout: the inflate overloads create the view tree and pass its
 * root to bind. bind resolves the action icon and the four text views by id and wraps them with
 * the root in a holder of final references. Lookups stop at the first absent view and turn its id
 * into a resource name for the thrown exception, so a returned binding always has every field
 * non-null.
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

public final class ItemKnowledgeTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind gets it by casting the root, not by a child lookup.
   */
  @NonNull
  public final ConstraintLayout itemCl;

  @NonNull
  public final ImageView ivAction;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvUndefined;

  private ItemKnowledgeTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemCl, @NonNull ImageView ivAction, @NonNull TextView tvAction,
      @NonNull TextView tvContent, @NonNull TextView tvProgress, @NonNull TextView tvUndefined) {
    this.rootView = rootView;
    this.itemCl = itemCl;
    this.ivAction = ivAction;
    this.tvAction = tvAction;
    this.tvContent = tvContent;
    this.tvProgress = tvProgress;
    this.tvUndefined = tvUndefined;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKnowledgeTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKnowledgeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_knowledge_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKnowledgeTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any id is assigned, so a root that is not a ConstraintLayout fails
      // with ClassCastException rather than the missing-view message.
      ConstraintLayout itemCl = (ConstraintLayout) rootView;

      id = R.id.iv_action;
      ImageView ivAction = ViewBindings.findChildViewById(rootView, id);
      if (ivAction == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_undefined;
      TextView tvUndefined = ViewBindings.findChildViewById(rootView, id);
      if (tvUndefined == null) {
        break missingId;
      }

      return new ItemKnowledgeTextBinding((ConstraintLayout) rootView, itemCl, ivAction, tvAction,
          tvContent, tvProgress, tvUndefined);
    }
    // Reached only through a break, where id holds the id that failed; getResourceName turns that
    // int into its resource name, so a missing tv_progress is reported by name rather than by
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
