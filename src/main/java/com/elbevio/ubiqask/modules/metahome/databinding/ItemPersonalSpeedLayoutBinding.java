/*
 * Binds the item_personal_speed_layout tree, whose LinearLayout root doubles as llItemPersonal and
 * must contain a TextView with ID tvItemPersonal. Both inflate overloads end in bind, so a layout
 * lacking that view fails with a NullPointerException naming the ID rather than leaving a null
 * field.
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

public final class ItemPersonalSpeedLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llItemPersonal;

  @NonNull
  public final TextView tvItemPersonal;

  private ItemPersonalSpeedLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llItemPersonal, @NonNull TextView tvItemPersonal) {
    this.rootView = rootView;
    this.llItemPersonal = llItemPersonal;
    this.tvItemPersonal = tvItemPersonal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalSpeedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalSpeedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but attachToRoot false gives the root view layout parameters from parent,
    // while the returned value stays the inflated root, which bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.item_personal_speed_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalSpeedLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast throws ClassCastException if the layout root is not a LinearLayout; the same
      // object is later passed as both rootView and llItemPersonal.
      LinearLayout llItemPersonal = (LinearLayout) rootView;

      id = R.id.tvItemPersonal;
      TextView tvItemPersonal = ViewBindings.findChildViewById(rootView, id);
      if (tvItemPersonal == null) {
        break missingId;
      }

      return new ItemPersonalSpeedLayoutBinding((LinearLayout) rootView, llItemPersonal, tvItemPersonal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
