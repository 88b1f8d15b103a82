/*
 * Gives typed access to a plain remote-text classroom row: a LinearLayout root holding a
 * ConstraintLayout container and a rich text view. inflate builds the row layout and can attach it
 * to a parent, then bind searches for rl_view and then tv_content and stores the views in final
 * fields. If either is absent, bind throws and no instance is created.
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

public final class ItemDataClassroomRemoteTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final ConstraintLayout rlView;

  @NonNull
  public final XesRichTextView tvContent;

  private ItemDataClassroomRemoteTextBinding(@NonNull LinearLayout rootView,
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
  public static ItemDataClassroomRemoteTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataClassroomRemoteTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the parent only provides layout params; attaching happens
    // below and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_data_classroom_remote_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataClassroomRemoteTextBinding bind(@NonNull View rootView) {
    int id;
    // Breaking from this block skips construction; id keeps the last searched id for the error
    // message.
    missingId: {
      // itemView is the root cast to LinearLayout, so it and rootView are one object.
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

      // Reached only when both lookups succeeded.
      return new ItemDataClassroomRemoteTextBinding((LinearLayout) rootView, itemView, rlView,
          tvContent);
    }
    // Example: if rl_view is missing, the loop never reaches tv_content and the message names the
    // rl_view id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
