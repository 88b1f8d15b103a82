/*
 * Wraps the popup_window_topic_multi_solution layout and exposes its LinearLayout root through
 * getRoot; no children are referenced. inflate creates the view tree and bind wraps it after a
 * null check.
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

public final class PopupWindowTopicMultiSolutionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PopupWindowTopicMultiSolutionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the instance set at construction; the field is final, so it is never replaced.
    return rootView;
  }

  @NonNull
  public static PopupWindowTopicMultiSolutionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with null and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowTopicMultiSolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_window_topic_multi_solution, parent, false);
    if (attachToParent) {
      // Works only with a non-null parent; otherwise addView on null throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowTopicMultiSolutionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast assumes the layout's root element is a LinearLayout.
    return new PopupWindowTopicMultiSolutionBinding((LinearLayout) rootView);
  }
}
