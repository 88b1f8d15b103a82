/*
 * Binds the item_knowledge_node layout, the widest binding here with eleven required children: two
 * ConstraintLayouts, three images, a RecyclerView and five text views, all under a
 * ConstraintLayout root. Inflation goes through bind, which checks each ID in declaration order
 * and passes all eleven views to the private constructor in one call. Its IDs mix naming styles,
 * such as ivProgressBg and progressBar2 beside iv_arrow and tv_progress. Each must match the
 * layout's IDs exactly for bind to succeed.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemKnowledgeNodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout child separate from the root; the root itself is reachable only through
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivProgressBg;

  @NonNull
  public final ImageView ivProgressContent;

  @NonNull
  public final ConstraintLayout progressBar2;

  /**
   * Only the view reference is held; no adapter or layout manager is set in this class, so users
   * of the binding must attach them.
   */
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvCapTitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvProgressPercent;

  @NonNull
  public final TextView tvProgressStatus;

  /**
   * Argument order must match the call in bind. Several parameters share a type (two
   * ConstraintLayouts, three ImageViews, five TextViews), so swapping two of the same type would
   * compile yet wire the wrong view.
   */
  private ItemKnowledgeNodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ImageView ivArrow,
      @NonNull ImageView ivProgressBg, @NonNull ImageView ivProgressContent,
      @NonNull ConstraintLayout progressBar2, @NonNull RecyclerView rv, @NonNull TextView tvCapTitle,
      @NonNull TextView tvContent, @NonNull TextView tvProgress, @NonNull TextView tvProgressPercent,
      @NonNull TextView tvProgressStatus) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.ivArrow = ivArrow;
    this.ivProgressBg = ivProgressBg;
    this.ivProgressContent = ivProgressContent;
    this.progressBar2 = progressBar2;
    this.rv = rv;
    this.tvCapTitle = tvCapTitle;
    this.tvContent = tvContent;
    this.tvProgress = tvProgress;
    this.tvProgressPercent = tvProgressPercent;
    this.tvProgressStatus = tvProgressStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKnowledgeNodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params for the inflated root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKnowledgeNodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides layout params during inflation; attaching is done manually below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_knowledge_node, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKnowledgeNodeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // With eleven lookups, the reported ID is whichever fails first in this order. If both rv and
    // tv_content were missing, id stops at R.id.rv after five successful lookups, and tv_content
    // is never checked.
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      // This ID is camelCase, unlike the snake_case IDs around it; it must match the layout's
      // android:id exactly as written.
      id = R.id.ivProgressBg;
      ImageView ivProgressBg = ViewBindings.findChildViewById(rootView, id);
      if (ivProgressBg == null) {
        break missingId;
      }

      id = R.id.ivProgressContent;
      ImageView ivProgressContent = ViewBindings.findChildViewById(rootView, id);
      if (ivProgressContent == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ConstraintLayout progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_cap_title;
      TextView tvCapTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCapTitle == null) {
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

      id = R.id.tv_progress_percent;
      TextView tvProgressPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressPercent == null) {
        break missingId;
      }

      id = R.id.tv_progress_status;
      TextView tvProgressStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressStatus == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other root type throws ClassCastException at this
      // cast.
      return new ItemKnowledgeNodeBinding((ConstraintLayout) rootView, clContent, ivArrow,
          ivProgressBg, ivProgressContent, progressBar2, rv, tvCapTitle, tvContent, tvProgress,
          tvProgressPercent, tvProgressStatus);
    }
    // Reached only by a break, with id left at the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
