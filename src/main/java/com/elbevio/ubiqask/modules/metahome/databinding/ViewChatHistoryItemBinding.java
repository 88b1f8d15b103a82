/*
 * Holds typed references to the ConstraintLayout root of the view_chat_history_item layout and to
 * its two text views, tv_item_chat_time and tv_item_chat_title. Inflation goes through the
 * two-argument-default overload, then the full inflate, then bind. bind is where the child ids are
 * resolved and checked.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ViewChatHistoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvItemChatTime;

  @NonNull
  public final TextView tvItemChatTitle;

  private ViewChatHistoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvItemChatTime, @NonNull TextView tvItemChatTitle) {
    this.rootView = rootView;
    this.tvItemChatTime = tvItemChatTime;
    this.tvItemChatTitle = tvItemChatTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to the parent only on request, so the binding's root
    // is always the inflated view; attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_chat_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatHistoryItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order and the first null breaks out; if both children are
    // missing, id still holds R.id.tv_item_chat_time, so only that one is reported.
    missingId: {
      id = R.id.tv_item_chat_time;
      TextView tvItemChatTime = ViewBindings.findChildViewById(rootView, id);
      if (tvItemChatTime == null) {
        break missingId;
      }

      id = R.id.tv_item_chat_title;
      TextView tvItemChatTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemChatTitle == null) {
        break missingId;
      }

      // Both children are non-null here; the root must be a ConstraintLayout or the cast throws.
      return new ViewChatHistoryItemBinding((ConstraintLayout) rootView, tvItemChatTime,
          tvItemChatTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
