/*
 * Binds the item_knowledge_choose_simple layout: its ConstraintLayout root plus four required
 * children, a status icon, a radio button and two text views. Either inflate overload ends in
 * bind, which finds each child by ID. It builds the binding only when all four are present, and
 * otherwise throws with the missing ID's resource name.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemKnowledgeChooseSimpleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemStatus;

  @NonNull
  public final AppCompatRadioButton rbCheck;

  @NonNull
  public final TextView tvItem;

  @NonNull
  public final TextView tvItemStatus;

  private ItemKnowledgeChooseSimpleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemStatus, @NonNull AppCompatRadioButton rbCheck,
      @NonNull TextView tvItem, @NonNull TextView tvItemStatus) {
    this.rootView = rootView;
    this.ivItemStatus = ivItemStatus;
    this.rbCheck = rbCheck;
    this.tvItem = tvItem;
    this.tvItemStatus = tvItemStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKnowledgeChooseSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKnowledgeChooseSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes layout params here; attaching happens in the next step, and
    // requesting it with a null parent fails in addView.
    View root = inflater.inflate(R.layout.item_knowledge_choose_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKnowledgeChooseSimpleBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Lookups run in field order: icon, radio button, item text, status text. If rb_check is
    // missing, id stays R.id.rb_check and the two text views are never searched.
    missingId: {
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

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new ItemKnowledgeChooseSimpleBinding((ConstraintLayout) rootView, ivItemStatus, rbCheck,
          tvItem, tvItemStatus);
    }
    // Reached only by a break; the message carries the full resource name of the first ID that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
