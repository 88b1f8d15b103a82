/*
 * Binds the views of the fragment_teen_dialog layout into one object, so callers reach them
 * through typed fields instead of repeated lookups. Both inflate methods end in bind, and bind can
 * also be called directly on a root view the caller already holds. bind checks the five required
 * children in a fixed order and constructs the instance only after all of them are found, so a
 * built object never holds a null view.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * The constructor is private, so instances come only from bind; getRoot hands back the same
 * ConstraintLayout root that bind received.
 */
public final class FragmentTeenDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTeenagerDesc;

  private FragmentTeenDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull TextView tv1, @NonNull TextView tvClose, @NonNull TextView tvConfirm,
      @NonNull TextView tvTeenagerDesc) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tv1 = tv1;
    this.tvClose = tvClose;
    this.tvConfirm = tvConfirm;
    this.tvTeenagerDesc = tvTeenagerDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTeenDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTeenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false here, so attaching happens only through the explicit addView
    // below while parent still supplies layout params; when attachToParent is true, parent must
    // not be null.
    View root = inflater.inflate(R.layout.fragment_teen_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTeenDialogBinding bind(@NonNull View rootView) {
    // On the first missing view, "id" holds its id for the error below.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_teenager_desc;
      TextView tvTeenagerDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTeenagerDesc == null) {
        break missingId;
      }

      // The root is cast only after all five children are found; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new FragmentTeenDialogBinding((ConstraintLayout) rootView, ivClose, tv1, tvClose,
          tvConfirm, tvTeenagerDesc);
    }
    // Example: if iv_close and tv_1 are found but tv_close is not, id is R.id.tv_close here and
    // the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
