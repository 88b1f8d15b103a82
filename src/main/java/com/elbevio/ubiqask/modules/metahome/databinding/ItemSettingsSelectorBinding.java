/*
 * Binds a selector row whose root is a ConstraintLayout and exposes three children: a radio
 * button, a title TextView and a divider. The inflate overloads inflate the layout and hand the
 * root to bind. bind checks the children in order (radio button, title, divider) and builds the
 * binding only when all three exist. Otherwise it reports the first one that is absent.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemSettingsSelectorBinding implements ViewBinding {
  /**
   * getRoot returns this as a ConstraintLayout, matching the cast made in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatRadioButton rbCheck;

  @NonNull
  public final TextView tvSettingTitle;

  /**
   * Typed as plain View, so any view class with this id satisfies bind.
   */
  @NonNull
  public final View vDivider;

  private ItemSettingsSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatRadioButton rbCheck, @NonNull TextView tvSettingTitle,
      @NonNull View vDivider) {
    this.rootView = rootView;
    this.rbCheck = rbCheck;
    this.tvSettingTitle = tvSettingTitle;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached root with no parent LayoutParams applied; the caller adds it where needed.
   */
  @NonNull
  public static ItemSettingsSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets attach set to false every time, and attachment is done by addView only when
   * asked. A true attachToParent needs a non-null parent.
   */
  @NonNull
  public static ItemSettingsSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_settings_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsSelectorBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so after a break it identifies the missing child.
    int id;
    missingId: {
      id = R.id.rb_check;
      AppCompatRadioButton rbCheck = ViewBindings.findChildViewById(rootView, id);
      if (rbCheck == null) {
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

      // A root of any class other than ConstraintLayout makes this cast throw ClassCastException.
      return new ItemSettingsSelectorBinding((ConstraintLayout) rootView, rbCheck, tvSettingTitle,
          vDivider);
    }
    // If the radio button is found but the title is not, id holds the title's id and the message
    // carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
