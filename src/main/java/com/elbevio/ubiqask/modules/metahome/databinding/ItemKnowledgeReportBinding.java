/*
 * Holds typed references to the views of the item_knowledge_report layout so callers need not look
 * them up again. Either inflate overload builds the layout and hands its root to bind. bind finds
 * each child by id, stops at the first required one that is absent, and only then calls the
 * private constructor. llItem is the one reference allowed to stay null.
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

public final class ItemKnowledgeReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivKnowledgeLevel;

  @NonNull
  public final ImageView ivKownledgeLevelChange;

  /**
   * Null when the inflated layout has no view with the ll_item id, so callers must check it before
   * use.
   */
  @Nullable
  public final ConstraintLayout llItem;

  @NonNull
  public final TextView tvItem;

  private ItemKnowledgeReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivKnowledgeLevel, @NonNull ImageView ivKownledgeLevelChange,
      @Nullable ConstraintLayout llItem, @NonNull TextView tvItem) {
    this.rootView = rootView;
    this.ivKnowledgeLevel = ivKnowledgeLevel;
    this.ivKownledgeLevelChange = ivKownledgeLevelChange;
    this.llItem = llItem;
    this.tvItem = tvItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKnowledgeReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKnowledgeReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root the parent's layout
    // params, while the add itself is left to the branch below.
    View root = inflater.inflate(R.layout.item_knowledge_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKnowledgeReportBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that was not
    // found; when several are absent, the first in this order is the one reported.
    missingId: {
      id = R.id.iv_knowledge_level;
      ImageView ivKnowledgeLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivKnowledgeLevel == null) {
        break missingId;
      }

      id = R.id.iv_kownledge_level_change;
      ImageView ivKownledgeLevelChange = ViewBindings.findChildViewById(rootView, id);
      if (ivKownledgeLevelChange == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant
      ConstraintLayout llItem = ViewBindings.findChildViewById(rootView, R.id.ll_item);

      id = R.id.tv_item;
      TextView tvItem = ViewBindings.findChildViewById(rootView, id);
      if (tvItem == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new ItemKnowledgeReportBinding((ConstraintLayout) rootView, ivKnowledgeLevel,
          ivKownledgeLevelChange, llItem, tvItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
