/*
 * Wraps the item_export_preview layout, a FrameLayout root holding an ImageView, a
 * ShapeableImageView and a plain View, and exposes those three children as public fields. Both
 * inflate overloads inflate the layout and end in bind, and callers can also pass an already
 * inflated root to bind directly. bind looks each child up by id and throws if any is absent, so
 * an instance only exists when all three views were found. Every field is final, so the references
 * never change after construction.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemExportPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ShapeableImageView ivPhoto;

  @NonNull
  public final View vMask;

  private ItemExportPreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCheck,
      @NonNull ShapeableImageView ivPhoto, @NonNull View vMask) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.ivPhoto = ivPhoto;
    this.vMask = vMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExportPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExportPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the parent supply layout params for root, and
    // returns root itself rather than the parent; attaching happens separately below.
    View root = inflater.inflate(R.layout.item_export_preview, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null or addView
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExportPreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Children are checked in the order iv_check, iv_photo, v_mask, and the first null stops the
      // search, so later ids are not looked up.
      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ShapeableImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.v_mask;
      View vMask = ViewBindings.findChildViewById(rootView, id);
      if (vMask == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ItemExportPreviewBinding((FrameLayout) rootView, ivCheck, ivPhoto, vMask);
    }
    // Example: if iv_check is found but iv_photo is not, id still holds R.id.iv_photo here, so the
    // message ends with its full resource name in the form package:id/iv_photo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
