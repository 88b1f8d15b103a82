/*
 * Binds the item_paper_photo_select layout: a photo frame, a close icon, a shaped photo view and a
 * mask view under a FrameLayout root. inflate creates the tree and passes it to bind, which looks
 * up the four children in order. bind either returns a binding holding all of them or throws,
 * naming the first missing id. getRoot returns the same FrameLayout that bind received.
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

public final class ItemPaperPhotoSelectBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * A FrameLayout child found by id, separate from the root FrameLayout that getRoot returns.
   */
  @NonNull
  public final FrameLayout flPhoto;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ShapeableImageView ivPhoto;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View vMask;

  private ItemPaperPhotoSelectBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flPhoto,
      @NonNull ImageView ivClose, @NonNull ShapeableImageView ivPhoto, @NonNull View vMask) {
    this.rootView = rootView;
    this.flPhoto = flPhoto;
    this.ivClose = ivClose;
    this.ivPhoto = ivPhoto;
    this.vMask = vMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaperPhotoSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaperPhotoSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here. Adding the root to parent is left to the
    // attachToParent check.
    View root = inflater.inflate(R.layout.item_paper_photo_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaperPhotoSelectBinding bind(@NonNull View rootView) {
      int id;
      // Checks run in the order fl_photo, iv_close, iv_photo, v_mask. When several views are
      // missing, only the earliest in this order is reported.
      missingId:
        {
          id = R.id.fl_photo;
          FrameLayout flPhoto = ViewBindings.findChildViewById(rootView, id);
          if (flPhoto == null) {
            break missingId;
          }

          id = R.id.iv_close;
          ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
          if (ivClose == null) {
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

          // The root cast to FrameLayout happens only after all four children were found.
          return new ItemPaperPhotoSelectBinding((FrameLayout) rootView, flPhoto, ivClose, ivPhoto,
              vMask);
        }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
