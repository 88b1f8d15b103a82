/*
 * Binds a LinearLayout row holding two TextViews, one on each side, and exposes them as typed
 * fields. Each inflate overload inflates the tree and calls bind, which looks up both children by
 * id before constructing the binding. If a required child is absent, bind throws instead of
 * returning a binding with a null field.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemSettingLeftTextRightTextArrowBinding implements ViewBinding {
  /**
   * The root that bind cast to LinearLayout; getRoot hands it back unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSettingLeftText;

  @NonNull
  public final TextView tvSettingRightText;

  private ItemSettingLeftTextRightTextArrowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSettingLeftText, @NonNull TextView tvSettingRightText) {
    this.rootView = rootView;
    this.tvSettingLeftText = tvSettingLeftText;
    this.tvSettingRightText = tvSettingRightText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attach, so the caller still has to place the returned root in a
   * container.
   */
  @NonNull
  public static ItemSettingLeftTextRightTextArrowBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is applied by addView after inflation rather than by the inflater, so bind
   * always receives the row's own root and not the parent. A true value with a null parent fails
   * at addView.
   */
  @NonNull
  public static ItemSettingLeftTextRightTextArrowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_setting_left_text_right_text_arrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingLeftTextRightTextArrowBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the code after the labeled block knows which child was
    // missing.
    int id;
    missingId: {
      id = R.id.tv_setting_left_text;
      TextView tvSettingLeftText = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingLeftText == null) {
        break missingId;
      }

      id = R.id.tv_setting_right_text;
      TextView tvSettingRightText = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingRightText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout causes a ClassCastException here.
      return new ItemSettingLeftTextRightTextArrowBinding((LinearLayout) rootView, tvSettingLeftText,
          tvSettingRightText);
    }
    // For example, if the right text is absent, id still holds that view's id and the message ends
    // with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
