/*
 * Binds the views of the item_knowledge_choose layout into one object whose final fields hold its
 * nine required children: a status row, a status icon, a radio button, a star rating view and five
 * text views. Both inflate overloads end in bind, which resolves every child by ID and hands them
 * all to the private constructor. A binding therefore exists only when every child was found. The
 * root stays private and is reached through getRoot.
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
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.main.widget.StarRatingView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemKnowledgeChooseBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root view to that type before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout clItemStatus;

  @NonNull
  public final ImageView ivItemStatus;

  @NonNull
  public final AppCompatRadioButton rbCheck;

  @NonNull
  public final StarRatingView srvStar;

  @NonNull
  public final TextView tvItem;

  @NonNull
  public final TextView tvItemStatus;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvProgressDesc;

  @NonNull
  public final TextView tvStarDesc;

  private ItemKnowledgeChooseBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clItemStatus, @NonNull ImageView ivItemStatus,
      @NonNull AppCompatRadioButton rbCheck, @NonNull StarRatingView srvStar,
      @NonNull TextView tvItem, @NonNull TextView tvItemStatus, @NonNull TextView tvProgress,
      @NonNull TextView tvProgressDesc, @NonNull TextView tvStarDesc) {
    this.rootView = rootView;
    this.clItemStatus = clItemStatus;
    this.ivItemStatus = ivItemStatus;
    this.rbCheck = rbCheck;
    this.srvStar = srvStar;
    this.tvItem = tvItem;
    this.tvItemStatus = tvItemStatus;
    this.tvProgress = tvProgress;
    this.tvProgressDesc = tvProgressDesc;
    this.tvStarDesc = tvStarDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKnowledgeChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container; use the
    // three-argument form when the row will sit inside a list or layout.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKnowledgeChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false and attaching happens below, so the parent only supplies
    // layout params here. Passing attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.item_knowledge_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKnowledgeChooseBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still
    // holding the failing ID. If tv_item is absent, the first four lookups succeed, id is left as
    // R.id.tv_item, and the exception names that resource.
    missingId: {
      id = R.id.cl_item_status;
      LinearLayout clItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (clItemStatus == null) {
        break missingId;
      }

      id = R.id.iv_item_status;
      ImageView ivItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivItemStatus == null) {
        break missingId;
      }

      id = R.id.rb_check;
      AppCompatRadioButton rbCheck = ViewBindings.findChildViewById(rootView, id);
      if (rbCheck == null) {
        break missingId;
      }

      id = R.id.srv_star;
      StarRatingView srvStar = ViewBindings.findChildViewById(rootView, id);
      if (srvStar == null) {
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

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_progress_desc;
      TextView tvProgressDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressDesc == null) {
        break missingId;
      }

      id = R.id.tv_star_desc;
      TextView tvStarDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvStarDesc == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout; any other root type throws
      // ClassCastException at this cast.
      return new ItemKnowledgeChooseBinding((ConstraintLayout) rootView, clItemStatus, ivItemStatus,
          rbCheck, srvStar, tvItem, tvItemStatus, tvProgress, tvProgressDesc, tvStarDesc);
    }
    // Reached only through a break; getResourceName turns the numeric ID back into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
