/*
 * Binds the camera_verify_view layout, whose root is a RelativeLayout, and six views beneath it
 * into public fields. inflate creates the tree on its own, adds it to the parent only when
 * attachToParent is true, and passes the new root to bind. bind looks up the children by id in a
 * fixed order and throws a NullPointerException naming the first absent one. On success it casts
 * the root to RelativeLayout, so getRoot returns that typed root.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.picture.lib.photoview.PhotoView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class CameraVerifyViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnCrop;

  @NonNull
  public final ImageView btnRotate;

  @NonNull
  public final RelativeLayout cropPanel;

  @NonNull
  public final PhotoView previewImage;

  @NonNull
  public final TextView tvCropTip;

  private CameraVerifyViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageView btnCrop, @NonNull ImageView btnRotate, @NonNull RelativeLayout cropPanel,
      @NonNull PhotoView previewImage, @NonNull TextView tvCropTip) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCrop = btnCrop;
    this.btnRotate = btnRotate;
    this.cropPanel = cropPanel;
    this.previewImage = previewImage;
    this.tvCropTip = tvCropTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraVerifyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraVerifyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters, and the view returned is
    // the layout's own root.
    View root = inflater.inflate(R.layout.camera_verify_view, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path; the one-argument inflate never reaches it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraVerifyViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // If preview_image is absent, for instance, id is R.id.preview_image at the break and
    // tv_crop_tip is never looked up.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_crop;
      ImageView btnCrop = ViewBindings.findChildViewById(rootView, id);
      if (btnCrop == null) {
        break missingId;
      }

      id = R.id.btn_rotate;
      ImageView btnRotate = ViewBindings.findChildViewById(rootView, id);
      if (btnRotate == null) {
        break missingId;
      }

      id = R.id.crop_panel;
      RelativeLayout cropPanel = ViewBindings.findChildViewById(rootView, id);
      if (cropPanel == null) {
        break missingId;
      }

      id = R.id.preview_image;
      PhotoView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.tv_crop_tip;
      TextView tvCropTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCropTip == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all children are found, so a root of another
      // type fails with ClassCastException rather than the missing-view message.
      return new CameraVerifyViewBinding((RelativeLayout) rootView, btnBack, btnCrop, btnRotate,
          cropPanel, previewImage, tvCropTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
