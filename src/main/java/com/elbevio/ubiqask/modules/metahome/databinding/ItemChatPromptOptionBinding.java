/*
 * Binds the prompt option item layout, giving typed access to its lock and title text views and
 * its ConstraintLayout root. inflate builds the tree and passes it to bind, which looks up both
 * children before building the holder. A holder is returned only when both are present.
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

public final class ItemChatPromptOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvOptionLock;

  @NonNull
  public final TextView tvOptionTitle;

  private ItemChatPromptOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvOptionLock, @NonNull TextView tvOptionTitle) {
    this.rootView = rootView;
    this.tvOptionLock = tvOptionLock;
    this.tvOptionTitle = tvOptionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatPromptOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that is not attached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatPromptOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here because attach is false. The add below requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_chat_prompt_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatPromptOptionBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required child that is missing.
    int id;
    // The lock view is looked up before the title, so when both are missing the exception names
    // tv_option_lock.
    missingId: {
      id = R.id.tv_option_lock;
      TextView tvOptionLock = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionLock == null) {
        break missingId;
      }

      id = R.id.tv_option_title;
      TextView tvOptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new ItemChatPromptOptionBinding((ConstraintLayout) rootView, tvOptionLock,
          tvOptionTitle);
    }
    // The message carries the resource name of whichever id the break left in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
