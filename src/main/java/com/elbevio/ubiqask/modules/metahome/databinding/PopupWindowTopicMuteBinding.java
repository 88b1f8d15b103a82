/*
 * Binds the popup_window_topic_mute layout and holds just its LinearLayout root, because no child
 * ids are bound. inflate inflates the layout and delegates to bind, which rejects null and casts.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elbevio.ubiqask.modules.metahome.R;

public final class PopupWindowTopicMuteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PopupWindowTopicMuteBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowTopicMuteBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowTopicMuteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attach set to false so it can supply layout params; addView below does
    // the attaching.
    View root = inflater.inflate(R.layout.popup_window_topic_mute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowTopicMuteBinding bind(@NonNull View rootView) {
    // Fails fast with a NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PopupWindowTopicMuteBinding((LinearLayout) rootView);
  }
}
