/*
 * Wraps a ConstraintLayout-rooted layout holding two ImageViews, ivGridDel and ivGridImage, as
 * final fields. Instances come from bind, either directly or through inflate. bind looks up
 * iv_grid_del before iv_grid_image and throws a NullPointerException naming whichever is missing
 * first, so both fields are non-null in any instance.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ViewPreviewImageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivGridDel;

  @NonNull
  public final ImageView ivGridImage;

  private ViewPreviewImageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivGridDel, @NonNull ImageView ivGridImage) {
    this.rootView = rootView;
    this.ivGridDel = ivGridDel;
    this.ivGridImage = ivGridImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPreviewImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent, so no container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPreviewImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is always false; the parent only supplies layout params, and attaching
    // is left to addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_preview_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPreviewImageItemBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.iv_grid_del;
      ImageView ivGridDel = ViewBindings.findChildViewById(rootView, id);
      if (ivGridDel == null) {
        break missingId;
      }

      id = R.id.iv_grid_image;
      ImageView ivGridImage = ViewBindings.findChildViewById(rootView, id);
      if (ivGridImage == null) {
        break missingId;
      }

      // The two ImageViews come from separate lookups by their own ids; the root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new ViewPreviewImageItemBinding((ConstraintLayout) rootView, ivGridDel, ivGridImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
