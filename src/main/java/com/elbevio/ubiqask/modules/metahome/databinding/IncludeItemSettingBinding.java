/*
 * Binds the include_item_setting layout, whose root is a ConstraintLayout, to typed fields for two
 * text views, a switch and a divider; either inflate overload builds the tree and passes it to
 * bind, which resolves each child by ID and fails on the first missing one.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class IncludeItemSettingBinding implements ViewBinding {
  /**
   * Set by casting the view given to bind, so only a ConstraintLayout root can produce a binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvSettingName;

  @NonNull
  public final SwitchCompat tvSettingSwitch;

  @NonNull
  public final TextView tvSettingTitle;

  @NonNull
  public final View vDivider;

  private IncludeItemSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvSettingName, @NonNull SwitchCompat tvSettingSwitch,
      @NonNull TextView tvSettingTitle, @NonNull View vDivider) {
    this.rootView = rootView;
    this.tvSettingName = tvSettingName;
    this.tvSettingSwitch = tvSettingSwitch;
    this.tvSettingTitle = tvSettingTitle;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeItemSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeItemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so root is the inflated layout root rather than the parent;
    // parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.include_item_setting, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeItemSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_setting_name;
      TextView tvSettingName = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingName == null) {
        break missingId;
      }

      id = R.id.tv_setting_switch;
      SwitchCompat tvSettingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingSwitch == null) {
        break missingId;
      }

      id = R.id.tv_setting_title;
      TextView tvSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingTitle == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException here instead of the missing-view error.
      return new IncludeItemSettingBinding((ConstraintLayout) rootView, tvSettingName,
          tvSettingSwitch, tvSettingTitle, vDivider);
    }
    // id still holds the last lookup attempted, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
