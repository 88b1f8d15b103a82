/*
 * Gives typed access to a LinearLayout row with a left and a right TextView. The inflate overloads
 * produce the view tree and delegate to bind. bind finds both children by id, casts the root, and
 * either returns a binding or throws naming the first view it could not find.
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

public final class ItemSettingLeftTextRightTextBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSettingLeftText;

  @NonNull
  public final TextView tvSettingRightText;

  private ItemSettingLeftTextRightTextBinding(@NonNull LinearLayout rootView,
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
   * Passes no parent, so LayoutParams declared on the root are dropped until the caller adds the
   * root to a container.
   */
  @NonNull
  public static ItemSettingLeftTextRightTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view itself. The root is added to parent only when
   * attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static ItemSettingLeftTextRightTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_setting_left_text_right_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingLeftTextRightTextBinding bind(@NonNull View rootView) {
    // Updated ahead of each lookup. A break leaves it pointing at the view that came back null.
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

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemSettingLeftTextRightTextBinding((LinearLayout) rootView, tvSettingLeftText,
          tvSettingRightText);
    }
    // Turns the id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
