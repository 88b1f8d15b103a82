/*
 * Binds the dialog_common_parent layout, whose root is itself the FrameLayout exposed as
 * flContainer, so bind needs no child lookup and cannot fail for a missing view.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.elbevio.ubiqask.modules.metahome.R;

public final class DialogCommonParentBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout flContainer;

  private DialogCommonParentBinding(FrameLayout rootView,
      FrameLayout flContainer) {
    this.rootView = rootView;
    this.flContainer = flContainer;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static DialogCommonParentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogCommonParentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_common_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Rejects a null root up front with a NullPointerException carrying the message rootView; a root
   * that is not a FrameLayout fails the cast with ClassCastException.
   */
  public static DialogCommonParentBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // flContainer and rootView end up as the same object.
    FrameLayout flContainer = (FrameLayout) rootView;

    return new DialogCommonParentBinding((FrameLayout) rootView, flContainer);
  }
}
