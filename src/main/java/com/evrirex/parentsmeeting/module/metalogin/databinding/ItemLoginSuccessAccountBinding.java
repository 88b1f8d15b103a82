/*
 * Binds the item_login_success_account layout, a LinearLayout holding an icon ImageView and a name
 * TextView, to typed fields so callers reach its children without their own lookups. Both inflate
 * methods end in bind, and bind also accepts a root inflated elsewhere. bind finds each required
 * child by id in a fixed order and builds the binding only when every one is present; otherwise it
 * throws with the resource name of the first missing id.
 */
package com.evrirex.parentsmeeting.module.metalogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrirex.parentsmeeting.module.metalogin.R;

public final class ItemLoginSuccessAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView loginSuccessDialogItemIcon;

  @NonNull
  public final TextView loginSuccessDialogItemName;

  private ItemLoginSuccessAccountBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView loginSuccessDialogItemIcon,
      @NonNull TextView loginSuccessDialogItemName) {
    this.rootView = rootView;
    this.loginSuccessDialogItemIcon = loginSuccessDialogItemIcon;
    this.loginSuccessDialogItemName = loginSuccessDialogItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoginSuccessAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout attributes have no parent to resolve against and
    // the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoginSuccessAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes the call return the layout's own root instead of the parent, and
    // bind must receive that root; when attachment is asked for, addView does it afterwards.
    View root = inflater.inflate(R.layout.item_login_success_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoginSuccessAccountBinding bind(@NonNull View rootView) {
    // The first required child that is missing breaks out and its id is reported.
    int id;
    missingId: {
      id = R.id.login_success_dialog_item_icon;
      ImageView loginSuccessDialogItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (loginSuccessDialogItemIcon == null) {
        break missingId;
      }

      id = R.id.login_success_dialog_item_name;
      TextView loginSuccessDialogItemName = ViewBindings.findChildViewById(rootView, id);
      if (loginSuccessDialogItemName == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type fails here
      // with ClassCastException rather than the missing-view error.
      return new ItemLoginSuccessAccountBinding((LinearLayout) rootView,
          loginSuccessDialogItemIcon, loginSuccessDialogItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
