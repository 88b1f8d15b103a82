/*
 * Binds the view_base_dialog_title layout: a ConstraintLayout root with an AppCompatImageView
 * iv_title_close and a TextView tv_title_name. inflate builds the tree and passes its root to
 * bind, which resolves both ids in order and throws a NullPointerException naming the first one
 * absent. ViewBaseDialogTitle3Binding shares these ids and types but inflates another layout
 * resource.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * A view binding for the view_base_dialog_title.xml layout file.
 */
public final class ViewBaseDialogTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The id `iv_title_close`.
   */
  @NonNull
  public final AppCompatImageView ivTitleClose;

  /**
   * The id `tv_title_name`.
   */
  @NonNull
  public final TextView tvTitleName;

  private ViewBaseDialogTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivTitleClose, @NonNull TextView tvTitleName) {
    this.rootView = rootView;
    this.ivTitleClose = ivTitleClose;
    this.tvTitleName = tvTitleName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the returned root is unattached and has no parent-derived layout params.
   */
  @NonNull
  public static ViewBaseDialogTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBaseDialogTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true calls addView on parent, so a null parent is only valid when it is
    // false.
    View root = inflater.inflate(R.layout.view_base_dialog_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBaseDialogTitleBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so breaking out leaves id naming the missing view. If
    // iv_title_close is absent, tv_title_name is not searched.
    missingId: {
      id = R.id.iv_title_close;
      AppCompatImageView ivTitleClose = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleClose == null) {
        break missingId;
      }

      id = R.id.tv_title_name;
      TextView tvTitleName = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleName == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException for any other
      // view.
      return new ViewBaseDialogTitleBinding((ConstraintLayout) rootView, ivTitleClose, tvTitleName);
    }
    // The message carries the missing view's full resource name, for example one ending in
    // id/tv_title_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
