/*
 * Binds a layout inflated directly into a caller-supplied parent: inflate adds the layout's views
 * into that parent, and bind then treats the parent itself as the root, looking up the crop
 * overlay and image view beneath it. If either view is missing, bind ends in an exception naming
 * its id.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.camera.avatar.util.AvatarCropOverlayView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class AvatarPsdkCropImageViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AvatarCropOverlayView CropOverlayView;

  @NonNull
  public final ImageView ImageViewImage;

  private AvatarPsdkCropImageViewBinding(@NonNull View rootView,
      @NonNull AvatarCropOverlayView CropOverlayView, @NonNull ImageView ImageViewImage) {
    this.rootView = rootView;
    this.CropOverlayView = CropOverlayView;
    this.ImageViewImage = ImageViewImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarPsdkCropImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout's views are added straight into it; a null fails
    // here with a message naming the argument instead of deep inside inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.avatar_psdk_crop_image_view, parent);
    // Binds the parent, not a separate layout root, so getRoot returns the caller's container.
    return bind(parent);
  }

  @NonNull
  public static AvatarPsdkCropImageViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.CropOverlayView;
      AvatarCropOverlayView CropOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (CropOverlayView == null) {
        break missingId;
      }

      id = R.id.ImageView_image;
      ImageView ImageView_image = ViewBindings.findChildViewById(rootView, id);
      if (ImageView_image == null) {
        break missingId;
      }

      // The root is not cast: it stays a plain View, so any container type is accepted.
      return new AvatarPsdkCropImageViewBinding(rootView, CropOverlayView, ImageView_image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
