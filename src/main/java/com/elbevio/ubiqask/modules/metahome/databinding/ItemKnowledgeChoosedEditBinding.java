/*
 * Binds the item_knowledge_choosed_edit layout, exposing a delete image, a status image and two
 * text views under a ConstraintLayout root. The one-argument inflate delegates to the
 * three-argument one, which inflates and then calls bind. bind resolves all four children by ID
 * and either returns a complete binding or throws naming the first missing ID.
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

public final class ItemKnowledgeChoosedEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivItemStatus;

  @NonNull
  public final TextView tvItem;

  @NonNull
  public final TextView tvItemStatus;

  /**
   * Reached only from bind, after all four views are known to be non-null.
   */
  private ItemKnowledgeChoosedEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDelete, @NonNull ImageView ivItemStatus, @NonNull TextView tvItem,
      @NonNull TextView tvItemStatus) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivItemStatus = ivItemStatus;
    this.tvItem = tvItem;
    this.tvItemStatus = tvItemStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKnowledgeChoosedEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKnowledgeChoosedEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, informs layout params only; attachment is manual below and needs a
    // non-null parent when requested.
    View root = inflater.inflate(R.layout.item_knowledge_choosed_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKnowledgeChoosedEditBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // iv_delete is checked first, so a layout lacking both iv_delete and tv_item reports
      // iv_delete.
      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_item_status;
      ImageView ivItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivItemStatus == null) {
        break missingId;
      }

      id = R.id.tv_item;
      TextView tvItem = ViewBindings.findChildViewById(rootView, id);
      if (tvItem == null) {
        break missingId;
      }

      id = R.id.tv_item_status;
      TextView tvItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvItemStatus == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemKnowledgeChoosedEditBinding((ConstraintLayout) rootView, ivDelete, ivItemStatus,
          tvItem, tvItemStatus);
    }
    // Only the first failing lookup reaches here, so one missing view is reported per call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
