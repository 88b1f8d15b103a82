/*
 * Binds the item_data_ask_remote_text layout, a LinearLayout root holding a ConstraintLayout and
 * an XesRichTextView found by ID. bind casts the root first, then looks up the two children in
 * order. It builds the instance only if both exist; otherwise it throws with the missing ID's
 * resource name.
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

public final class ItemDataAskRemoteTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final ConstraintLayout rlView;

  @NonNull
  public final XesRichTextView tvContent;

  private ItemDataAskRemoteTextBinding(@NonNull LinearLayout rootView,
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
  public static ItemDataAskRemoteTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataAskRemoteTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_data_ask_remote_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataAskRemoteTextBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root of another type throws ClassCastException even
    // when both children exist; itemView and rootView end up as the same object.
    LinearLayout itemView = (LinearLayout) rootView;

    int id;
    missingId: {
      // rl_view is checked before tv_content, so when both are absent the message names rl_view.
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

      return new ItemDataAskRemoteTextBinding((LinearLayout) rootView, itemView, rlView, tvContent);
    }
    // Reached only through a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
