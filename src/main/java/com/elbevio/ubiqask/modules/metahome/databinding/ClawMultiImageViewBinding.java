/*
 * Binds claw_multi_image_view, a layout whose views are inflated straight into a caller-supplied
 * container, to five typed fields. inflate attaches the layout's views to parent and then calls
 * bind on parent itself. That makes the container the binding's root, so the lookups search its
 * descendants. bind throws a NullPointerException naming the first id it cannot find.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ClawMultiImageViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout forgetImageView;

  @NonNull
  public final TextView imgCountTv;

  @NonNull
  public final ImageView lastImageIv;

  @NonNull
  public final ImageView lastImageIvBg;

  @NonNull
  public final FrameLayout lastImageIvBgContainer;

  private ClawMultiImageViewBinding(@NonNull View rootView,
      @NonNull FrameLayout forgetImageView, @NonNull TextView imgCountTv,
      @NonNull ImageView lastImageIv, @NonNull ImageView lastImageIvBg,
      @NonNull FrameLayout lastImageIvBgContainer) {
    this.rootView = rootView;
    this.forgetImageView = forgetImageView;
    this.imgCountTv = imgCountTv;
    this.lastImageIv = lastImageIv;
    this.lastImageIvBg = lastImageIvBg;
    this.lastImageIvBgContainer = lastImageIvBgContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ClawMultiImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The NonNull annotation is not enforced at run time, so a null parent is rejected here with a
    // NullPointerException carrying the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent. That is
    // why there is no separate addView step and no attachToParent flag in this method.
    inflater.inflate(R.layout.claw_multi_image_view, parent);
    // The container, not a single inflated root, is bound, so all five ids must be found somewhere
    // beneath parent.
    return bind(parent);
  }

  @NonNull
  public static ClawMultiImageViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.forgetImageView;
      FrameLayout forgetImageView = ViewBindings.findChildViewById(rootView, id);
      if (forgetImageView == null) {
        break missingId;
      }

      id = R.id.imgCountTv;
      TextView imgCountTv = ViewBindings.findChildViewById(rootView, id);
      if (imgCountTv == null) {
        break missingId;
      }

      id = R.id.lastImageIv;
      ImageView lastImageIv = ViewBindings.findChildViewById(rootView, id);
      if (lastImageIv == null) {
        break missingId;
      }

      id = R.id.lastImageIvBg;
      ImageView lastImageIvBg = ViewBindings.findChildViewById(rootView, id);
      if (lastImageIvBg == null) {
        break missingId;
      }

      id = R.id.lastImageIvBgContainer;
      FrameLayout lastImageIvBgContainer = ViewBindings.findChildViewById(rootView, id);
      if (lastImageIvBgContainer == null) {
        break missingId;
      }

      // The root is passed on with no cast, so any View type is accepted as the root here.
      return new ClawMultiImageViewBinding(rootView, forgetImageView, imgCountTv, lastImageIv,
          lastImageIvBg, lastImageIvBgContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
