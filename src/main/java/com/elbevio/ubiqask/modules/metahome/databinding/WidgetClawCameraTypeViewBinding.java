/*
 * Inflates a layout whose top-level view is a LinearLayout and wraps it, exposing that same view
 * twice: as the root and as rlCameraCenter. Both inflate overloads end in bind, which only
 * null-checks and casts the given view.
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

public final class WidgetClawCameraTypeViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rlCameraCenter;

  private WidgetClawCameraTypeViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rlCameraCenter) {
    this.rootView = rootView;
    this.rlCameraCenter = rlCameraCenter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetClawCameraTypeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetClawCameraTypeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout parameters, and attachment
    // is done separately below. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.widget_claw_camera_type_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetClawCameraTypeViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rlCameraCenter is the root itself, so both fields refer to one object. A view that is not a
    // LinearLayout fails here with a ClassCastException.
    LinearLayout rlCameraCenter = (LinearLayout) rootView;

    return new WidgetClawCameraTypeViewBinding((LinearLayout) rootView, rlCameraCenter);
  }
}
