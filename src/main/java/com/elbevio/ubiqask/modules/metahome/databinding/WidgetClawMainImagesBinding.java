/*
 * Inflates a layout whose root is a ConstraintLayout and wraps only that root, with no child views
 * looked up. The one-argument inflate passes a null parent and no attachment, while bind merely
 * null-checks and casts whatever view it is given.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elbevio.ubiqask.modules.metahome.R;

public final class WidgetClawMainImagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private WidgetClawMainImagesBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetClawMainImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetClawMainImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here. The view is added to it below
    // only when attachToParent is set, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_claw_main_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetClawMainImagesBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WidgetClawMainImagesBinding((ConstraintLayout) rootView);
  }
}
