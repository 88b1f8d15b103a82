/*
 * Binds the item_paper_sort layout: a shaped photo, an index text and a mask view under a
 * FrameLayout root. inflate creates the tree and hands it to bind. bind returns a binding only if
 * all three children exist, and otherwise throws, naming the first one missing.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemPaperSortBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView ivPhoto;

  @NonNull
  public final TextView tvIndex;

  /**
   * Typed as plain View, so any view class under v_mask is accepted by bind.
   */
  @NonNull
  public final View vMask;

  private ItemPaperSortBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableImageView ivPhoto, @NonNull TextView tvIndex, @NonNull View vMask) {
    this.rootView = rootView;
    this.ivPhoto = ivPhoto;
    this.tvIndex = tvIndex;
    this.vMask = vMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaperSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaperSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. When attachToParent is true, the root is added to parent
    // next, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_paper_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaperSortBinding bind(@NonNull View rootView) {
      int id;
      // Checked in the order iv_photo, tv_index, v_mask. If iv_photo is missing, id stays
      // R.id.iv_photo and the other two are never looked up.
      missingId:
        {
          id = R.id.iv_photo;
          ShapeableImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
          if (ivPhoto == null) {
            break missingId;
          }

          id = R.id.tv_index;
          TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
          if (tvIndex == null) {
            break missingId;
          }

          id = R.id.v_mask;
          View vMask = ViewBindings.findChildViewById(rootView, id);
          if (vMask == null) {
            break missingId;
          }

          return new ItemPaperSortBinding((FrameLayout) rootView, ivPhoto, tvIndex, vMask);
        }
      // getResourceName runs only on this failure path, turning the stored id into a readable name
      // for the exception.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
