/*
 * Binds the item_setting_left_text_arrow layout: a LinearLayout root plus one TextView exposed as
 * tvSettingLeftText. inflate builds the tree and forwards it to bind. bind searches once for
 * tv_setting_left_text and either wraps both views or throws an exception naming that id.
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

public final class ItemSettingLeftTextArrowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSettingLeftText;

  private ItemSettingLeftTextArrowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSettingLeftText) {
    this.rootView = rootView;
    this.tvSettingLeftText = tvSettingLeftText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingLeftTextArrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingLeftTextArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_setting_left_text_arrow, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true. The inflater call above never attaches, so this is
      // the one place the view joins parent, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingLeftTextArrowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before the search so that, on a null result, the break below leaves it
      // available for getResourceName after the block.
      id = R.id.tv_setting_left_text;
      TextView tvSettingLeftText = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingLeftText == null) {
        break missingId;
      }

      return new ItemSettingLeftTextArrowBinding((LinearLayout) rootView, tvSettingLeftText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
