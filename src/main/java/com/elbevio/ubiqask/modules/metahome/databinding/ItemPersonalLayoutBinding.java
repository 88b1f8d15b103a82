/*
 * Binds the item_personal_layout tree, whose LinearLayout root is exposed twice, as getRoot and as
 * llItemPersonal, along with a TextView tvItemPersonal found by ID. inflate builds the tree and
 * hands its root to bind, which performs one lookup. bind either returns the binding or throws,
 * naming the absent view.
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

public final class ItemPersonalLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llItemPersonal;

  @NonNull
  public final TextView tvItemPersonal;

  private ItemPersonalLayoutBinding(@NonNull LinearLayout rootView,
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
  public static ItemPersonalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_personal_layout, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it;
    // inflate was told not to attach, so it returns the new root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break out with id holding that lookup's resource ID,
    // which the code after the block turns into a name for the exception message.
    missingId: {
      LinearLayout llItemPersonal = (LinearLayout) rootView;

      id = R.id.tvItemPersonal;
      TextView tvItemPersonal = ViewBindings.findChildViewById(rootView, id);
      if (tvItemPersonal == null) {
        break missingId;
      }

      return new ItemPersonalLayoutBinding((LinearLayout) rootView, llItemPersonal, tvItemPersonal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
