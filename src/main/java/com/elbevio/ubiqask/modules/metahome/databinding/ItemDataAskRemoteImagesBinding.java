/*
 * Holds the root LinearLayout of the item_data_ask_remote_images layout together with its image
 * view and its ConstraintLayout child, resolved once by bind. The inflate overloads create the
 * tree and pass its root to bind. bind either returns a filled instance or throws a
 * NullPointerException naming the first absent id.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemDataAskRemoteImagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBigImg;

  @NonNull
  public final ConstraintLayout llSendContent;

  private ItemDataAskRemoteImagesBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBigImg, @NonNull ConstraintLayout llSendContent) {
    this.rootView = rootView;
    this.ivBigImg = ivBigImg;
    this.llSendContent = llSendContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataAskRemoteImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataAskRemoteImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The view is added on the next lines, and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_data_ask_remote_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataAskRemoteImagesBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so the code after the block can report whichever id was
    // missing. iv_big_img is checked first, then ll_send_content.
    missingId: {
      id = R.id.iv_big_img;
      ImageView ivBigImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBigImg == null) {
        break missingId;
      }

      id = R.id.ll_send_content;
      ConstraintLayout llSendContent = ViewBindings.findChildViewById(rootView, id);
      if (llSendContent == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ItemDataAskRemoteImagesBinding((LinearLayout) rootView, ivBigImg, llSendContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
