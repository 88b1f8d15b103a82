/*
 * Binds the item_knowledge_guide_item layout, holding an avatar image and three text views
 * (description, index, title) beside the ConstraintLayout root. Callers either inflate a fresh
 * view or pass an existing one to bind. Both paths perform the same four ID lookups, and only a
 * root with all four children yields a binding.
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

public final class ItemKnowledgeGuideItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemAvatar;

  @NonNull
  public final TextView tvItemDesc;

  @NonNull
  public final TextView tvItemIndex;

  @NonNull
  public final TextView tvItemTitle;

  private ItemKnowledgeGuideItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemAvatar, @NonNull TextView tvItemDesc, @NonNull TextView tvItemIndex,
      @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemAvatar = ivItemAvatar;
    this.tvItemDesc = tvItemDesc;
    this.tvItemIndex = tvItemIndex;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKnowledgeGuideItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root receives no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKnowledgeGuideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; attachToParent true calls addView on the parent, so that
    // parent must not be null.
    View root = inflater.inflate(R.layout.item_knowledge_guide_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKnowledgeGuideItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // Lookups go avatar, description, index, title. An absent tv_item_index stops the search at
      // the third lookup, and the exception names it.
      id = R.id.iv_item_avatar;
      ImageView ivItemAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivItemAvatar == null) {
        break missingId;
      }

      id = R.id.tv_item_desc;
      TextView tvItemDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDesc == null) {
        break missingId;
      }

      id = R.id.tv_item_index;
      TextView tvItemIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvItemIndex == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // Requires the layout's root to be a ConstraintLayout, or a ClassCastException is thrown
      // here.
      return new ItemKnowledgeGuideItemBinding((ConstraintLayout) rootView, ivItemAvatar,
          tvItemDesc, tvItemIndex, tvItemTitle);
    }
    // Converts the failing numeric ID to its resource name so the error identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
