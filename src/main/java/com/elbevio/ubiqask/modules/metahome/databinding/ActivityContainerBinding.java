/*
 * Binds the activity_container layout, whose root FrameLayout is also exposed as flMainContent. No
 * child lookup happens: bind only checks for null and casts. As a result, a missing id can never
 * cause a failure here.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field holds the root itself, so it is identical to getRoot().
   */
  @NonNull
  public final FrameLayout flMainContent;

  private ActivityContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flMainContent) {
    this.rootView = rootView;
    this.flMainContent = flMainContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContainerBinding bind(@NonNull View rootView) {
    // This explicit check is the only null guard. Casting null succeeds in Java, so without it a
    // null root would give a binding whose fields are all null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A ClassCastException is thrown here if the inflated root is not a FrameLayout.
    FrameLayout flMainContent = (FrameLayout) rootView;

    return new ActivityContainerBinding((FrameLayout) rootView, flMainContent);
  }
}
