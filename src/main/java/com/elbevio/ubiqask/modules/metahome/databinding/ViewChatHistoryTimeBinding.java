/*
 * Binds the view_chat_history_time layout, whose root is itself the single TextView, so getRoot
 * and tvItemChatTime return the same object. bind does no child search at all; it only casts the
 * given view.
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

public final class ViewChatHistoryTimeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvItemChatTime;

  private ViewChatHistoryTimeBinding(@NonNull TextView rootView,
      @NonNull TextView tvItemChatTime) {
    this.rootView = rootView;
    this.tvItemChatTime = tvItemChatTime;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatHistoryTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatHistoryTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_chat_history_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatHistoryTimeBinding bind(@NonNull View rootView) {
    // With no child lookup to fail, a null root is rejected explicitly here, so the error names
    // rootView instead of surfacing as a cast or later call failure.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a TextView.
    TextView tvItemChatTime = (TextView) rootView;

    return new ViewChatHistoryTimeBinding((TextView) rootView, tvItemChatTime);
  }
}
