/*
 * Wraps a row layout whose root is a LinearLayout and exposes its text view and SwitchCompat as
 * typed fields, so callers skip repeated id lookups. Both inflate overloads build the view tree
 * and pass it to bind, which finds each child by id, casts the root and returns the binding. bind
 * can also wrap a view tree that was inflated elsewhere.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemSettingLeftTextRightSwitchArrowBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed LinearLayout because bind casts the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSettingLeftText;

  @NonNull
  public final SwitchCompat tvSettingSwitch;

  private ItemSettingLeftTextRightSwitchArrowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSettingLeftText, @NonNull SwitchCompat tvSettingSwitch) {
    this.rootView = rootView;
    this.tvSettingLeftText = tvSettingLeftText;
    this.tvSettingSwitch = tvSettingSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached. With no parent, the root's layout attributes are not turned into
   * LayoutParams, so the caller must add the root to a parent itself.
   */
  @NonNull
  public static ItemSettingLeftTextRightSwitchArrowBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never told to attach. parent is passed only so the root gets LayoutParams from
   * it, and attaching happens through addView. Passing true for attachToParent requires a non-null
   * parent.
   */
  @NonNull
  public static ItemSettingLeftTextRightSwitchArrowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_setting_left_text_right_switch_arrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingLeftTextRightSwitchArrowBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it holds the id that was not found. The first
    // absent view, in lookup order, is the one reported.
    int id;
    missingId: {
      id = R.id.tv_setting_left_text;
      TextView tvSettingLeftText = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingLeftText == null) {
        break missingId;
      }

      id = R.id.tv_setting_switch;
      SwitchCompat tvSettingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingSwitch == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemSettingLeftTextRightSwitchArrowBinding((LinearLayout) rootView,
          tvSettingLeftText, tvSettingSwitch);
    }
    // getResourceName gives the full package:type/entry name, so the message names the view
    // instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
