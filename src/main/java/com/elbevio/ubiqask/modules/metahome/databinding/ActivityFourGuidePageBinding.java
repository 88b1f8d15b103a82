/*
 * Binds the activity_four_guide_page layout, and only its root FrameLayout is exposed. No child
 * views are looked up, so bind can fail only on a null root or a root that is not a FrameLayout.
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

public final class ActivityFourGuidePageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityFourGuidePageBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFourGuidePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFourGuidePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_four_guide_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFourGuidePageBinding bind(@NonNull View rootView) {
    // Null is rejected here because the cast below would let null through, leaving getRoot
    // returning null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A ClassCastException is thrown here if the inflated root is not a FrameLayout.
    return new ActivityFourGuidePageBinding((FrameLayout) rootView);
  }
}
