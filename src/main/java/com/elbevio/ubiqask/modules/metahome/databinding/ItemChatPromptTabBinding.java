/*
 * Binds a layout whose whole tree is a single TextView, exposing it both as the root and as
 * tvTabTag. Because there are no child lookups, bind only checks for null and casts.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemChatPromptTabBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTabTag;

  private ItemChatPromptTabBinding(@NonNull TextView rootView, @NonNull TextView tvTabTag) {
    this.rootView = rootView;
    this.tvTabTag = tvTabTag;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatPromptTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached TextView with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatPromptTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false. attachToParent true needs parent
    // to be non-null.
    View root = inflater.inflate(R.layout.item_chat_prompt_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatPromptTabBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass both casts and produce a holder whose fields are
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvTabTag is the root itself, so a root of any other view class fails here with
    // ClassCastException.
    TextView tvTabTag = (TextView) rootView;

    return new ItemChatPromptTabBinding((TextView) rootView, tvTabTag);
  }
}
