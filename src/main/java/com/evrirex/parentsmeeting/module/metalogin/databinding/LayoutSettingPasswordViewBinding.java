/*
 * Binds the layout_setting_password_view layout to typed fields. inflate builds the view tree and
 * optionally adds it to a parent, then hands the root to bind. bind looks up the three required
 * children by ID and keeps them with the LinearLayout root in an immutable holder. Callers read
 * the public final fields, and getRoot returns the root for placement in a view hierarchy.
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

public final class LayoutSettingPasswordViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoBlobEditText etLoginTypePwdNumber;

  @NonNull
  public final ImageView ivLoginClearInput;

  @NonNull
  public final ImageView ivLoginShowPwd;

  private LayoutSettingPasswordViewBinding(@NonNull LinearLayout rootView,
      @NonNull AutoBlobEditText etLoginTypePwdNumber, @NonNull ImageView ivLoginClearInput,
      @NonNull ImageView ivLoginShowPwd) {
    this.rootView = rootView;
    this.etLoginTypePwdNumber = etLoginTypePwdNumber;
    this.ivLoginClearInput = ivLoginClearInput;
    this.ivLoginShowPwd = ivLoginShowPwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSettingPasswordViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingPasswordViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent fixed at false, so the inflated root is returned rather than
    // the parent, and attaching is done separately with addView. When attachToParent is true,
    // parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_setting_password_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingPasswordViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its ID in id before searching, so a break out of this labeled block leaves
    // id naming the first view not found, and the exception below reports it by resource name.
    missingId: {
      id = R.id.et_login_type_pwd_number;
      AutoBlobEditText etLoginTypePwdNumber = ViewBindings.findChildViewById(rootView, id);
      if (etLoginTypePwdNumber == null) {
        break missingId;
      }

      id = R.id.iv_login_clear_input;
      ImageView ivLoginClearInput = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginClearInput == null) {
        break missingId;
      }

      id = R.id.iv_login_show_pwd;
      ImageView ivLoginShowPwd = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginShowPwd == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new LayoutSettingPasswordViewBinding((LinearLayout) rootView, etLoginTypePwdNumber,
          ivLoginClearInput, ivLoginShowPwd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
