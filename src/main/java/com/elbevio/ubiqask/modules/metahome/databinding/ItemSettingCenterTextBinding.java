/*
 * Binds the item_setting_center_text layout, whose root is a FrameLayout holding one TextView. The
 * inflate overloads build the tree and call bind. bind returns a binding holding both views, or
 * throws a NullPointerException naming tv_setting_center_text when that view is absent.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemSettingCenterTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvSettingCenterText;

  private ItemSettingCenterTextBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvSettingCenterText) {
    this.rootView = rootView;
    this.tvSettingCenterText = tvSettingCenterText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingCenterTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingCenterTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_setting_center_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingCenterTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_setting_center_text;
      TextView tvSettingCenterText = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingCenterText == null) {
        break missingId;
      }

      // The FrameLayout cast relies on the layout's top element. A different root type throws
      // ClassCastException here even when the child was found.
      return new ItemSettingCenterTextBinding((FrameLayout) rootView, tvSettingCenterText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
