/*
 * Binds the popup_window_notice_xiaozhi layout and exposes only its LinearLayout root, since no
 * child views are referenced. inflate creates the tree and bind just wraps it. With no lookups,
 * the only checks are for null and for the root's type.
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

public final class PopupWindowNoticeXiaozhiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PopupWindowNoticeXiaozhiBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowNoticeXiaozhiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowNoticeXiaozhiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_window_notice_xiaozhi, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowNoticeXiaozhiBinding bind(@NonNull View rootView) {
    // This explicit null check stands in for the per-view lookups of bindings that have children;
    // it throws with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if rootView is not a LinearLayout.
    return new PopupWindowNoticeXiaozhiBinding((LinearLayout) rootView);
  }
}
