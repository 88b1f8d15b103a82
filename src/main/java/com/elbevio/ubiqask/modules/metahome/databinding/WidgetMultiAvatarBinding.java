/*
 * Binds a layout whose root is a single ImageView with no child views to look up, so the binding
 * holds only that root.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elbevio.ubiqask.modules.metahome.R;

public final class WidgetMultiAvatarBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private WidgetMultiAvatarBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMultiAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMultiAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent when one is given, and attaching is done separately;
    // attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.widget_multi_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMultiAvatarBinding bind(@NonNull View rootView) {
    // Checked explicitly because, with no children to find, the cast below is the only other use
    // of rootView; a root that is not an ImageView throws ClassCastException there.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WidgetMultiAvatarBinding((ImageView) rootView);
  }
}
