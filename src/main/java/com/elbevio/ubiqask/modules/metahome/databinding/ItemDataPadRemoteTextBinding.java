/*
 * Gives typed access to a plain remote-text pad row: a LinearLayout root holding a
 * ConstraintLayout container and a rich text view. inflate builds the row layout and optionally
 * attaches it, then bind finds rl_view and tv_content in that order and stores them. A missing
 * view makes bind throw, so any returned instance has every field set.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class ItemDataPadRemoteTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final ConstraintLayout rlView;

  @NonNull
  public final XesRichTextView tvContent;

  private ItemDataPadRemoteTextBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemView, @NonNull ConstraintLayout rlView,
      @NonNull XesRichTextView tvContent) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.rlView = rlView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataPadRemoteTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataPadRemoteTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the parent's layout params on the root; the addView below does
    // the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_data_pad_remote_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataPadRemoteTextBinding bind(@NonNull View rootView) {
    int id;
    // id is rewritten before every lookup so a break from this block always reports the id just
    // tried.
    missingId: {
      // itemView and rootView end up as the same LinearLayout; another root type throws
      // ClassCastException here.
      LinearLayout itemView = (LinearLayout) rootView;

      id = R.id.rl_view;
      ConstraintLayout rlView = ViewBindings.findChildViewById(rootView, id);
      if (rlView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      XesRichTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Reached only when both children were found.
      return new ItemDataPadRemoteTextBinding((LinearLayout) rootView, itemView, rlView, tvContent);
    }
    // Example: if tv_content is absent, rl_view was already found, id equals R.id.tv_content and
    // the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
