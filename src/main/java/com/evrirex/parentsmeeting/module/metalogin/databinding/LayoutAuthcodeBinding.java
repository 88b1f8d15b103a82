/*
 * Binds the layout_authcode row, a RelativeLayout with a code entry field, a clear icon and a
 * countdown text view, to typed fields. Inflating ends in bind, which checks the three children in
 * the order entry field, clear icon, countdown, and throws on the first one absent. A caller that
 * receives a binding can therefore rely on all three fields being set.
 */
package com.evrirex.parentsmeeting.module.metalogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.widget.AutoBlobEditText;
import com.evrirex.parentsmeeting.module.metalogin.widget.TimeCountDownTextView;

public final class LayoutAuthcodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AutoBlobEditText etAuthcode;

  @NonNull
  public final ImageView ivAuthcodeClear;

  @NonNull
  public final TimeCountDownTextView tvGetAuthcode;

  private LayoutAuthcodeBinding(@NonNull RelativeLayout rootView,
      @NonNull AutoBlobEditText etAuthcode, @NonNull ImageView ivAuthcodeClear,
      @NonNull TimeCountDownTextView tvGetAuthcode) {
    this.rootView = rootView;
    this.etAuthcode = etAuthcode;
    this.ivAuthcodeClear = ivAuthcodeClear;
    this.tvGetAuthcode = tvGetAuthcode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAuthcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAuthcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToParent is false here, this returns the layout's own root; attaching, when
    // requested, happens next through addView, so the parent receives the root once.
    View root = inflater.inflate(R.layout.layout_authcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAuthcodeBinding bind(@NonNull View rootView) {
    // The first required child that is missing breaks out and its id is reported.
    int id;
    missingId: {
      id = R.id.et_authcode;
      AutoBlobEditText etAuthcode = ViewBindings.findChildViewById(rootView, id);
      if (etAuthcode == null) {
        break missingId;
      }

      // For example, if et_authcode is found but iv_authcode_clear is not, id still holds
      // iv_authcode_clear at the break, so the error names that id and tv_get_authcode is never
      // searched for.
      id = R.id.iv_authcode_clear;
      ImageView ivAuthcodeClear = ViewBindings.findChildViewById(rootView, id);
      if (ivAuthcodeClear == null) {
        break missingId;
      }

      id = R.id.tv_get_authcode;
      TimeCountDownTextView tvGetAuthcode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetAuthcode == null) {
        break missingId;
      }

      // The cast expects a RelativeLayout root; any other root type throws ClassCastException here
      // even when all three children exist.
      return new LayoutAuthcodeBinding((RelativeLayout) rootView, etAuthcode, ivAuthcodeClear,
          tvGetAuthcode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
