/*
 * Binds the layout_login_name_view row, a LinearLayout with a name entry field and a clear icon,
 * to typed fields. Inflating hands the root to bind, which finds et_login_name and then
 * iv_login_clear_input and builds the binding only if both exist, throwing with the first missing
 * id's resource name otherwise.
 */
package com.evrirex.parentsmeeting.module.metalogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.widget.AutoBlobEditText;

public final class LayoutLoginNameViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoBlobEditText etLoginName;

  @NonNull
  public final ImageView ivLoginClearInput;

  private LayoutLoginNameViewBinding(@NonNull LinearLayout rootView,
      @NonNull AutoBlobEditText etLoginName, @NonNull ImageView ivLoginClearInput) {
    this.rootView = rootView;
    this.etLoginName = etLoginName;
    this.ivLoginClearInput = ivLoginClearInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginNameViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoginNameViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns this layout's root, which is what bind and its LinearLayout
    // cast need; addView attaches it only when asked.
    View root = inflater.inflate(R.layout.layout_login_name_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoginNameViewBinding bind(@NonNull View rootView) {
    // The first required child that is missing breaks out and its id is reported.
    int id;
    missingId: {
      id = R.id.et_login_name;
      AutoBlobEditText etLoginName = ViewBindings.findChildViewById(rootView, id);
      if (etLoginName == null) {
        break missingId;
      }

      // Reached only once et_login_name was found; if this lookup fails, the error names
      // iv_login_clear_input.
      id = R.id.iv_login_clear_input;
      ImageView ivLoginClearInput = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginClearInput == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root throws
      // ClassCastException here.
      return new LayoutLoginNameViewBinding((LinearLayout) rootView, etLoginName,
          ivLoginClearInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
