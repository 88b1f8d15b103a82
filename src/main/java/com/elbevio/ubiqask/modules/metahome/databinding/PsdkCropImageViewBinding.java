/*
 * Binds the psdk_crop_image_view layout, whose views are inflated straight into a caller-supplied
 * parent, so the binding's root is that parent rather than a view of its own. It holds a
 * CropOverlayView and the ImageView_image ImageView, each looked up by id in bind. A missing one
 * stops binding with a NullPointerException naming its id.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrora.smart.kit_cropper.CropOverlayView;
import com.elbevio.ubiqask.modules.metahome.R;

/**
 * A view binding for the psdk_crop_image_view.xml layout file.
 */
public final class PsdkCropImageViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The id `CropOverlayView`.
   */
  @NonNull
  public final CropOverlayView CropOverlayView;

  /**
   * The id `ImageView_image`.
   */
  @NonNull
  public final ImageView ImageViewImage;

  private PsdkCropImageViewBinding(@NonNull View rootView,
      @NonNull CropOverlayView CropOverlayView, @NonNull ImageView ImageViewImage) {
    this.rootView = rootView;
    this.CropOverlayView = CropOverlayView;
    this.ImageViewImage = ImageViewImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no detached form: parent is required and checked first, and a null parent throws
   * NullPointerException with message parent.
   */
  public static PsdkCropImageViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null parent and no attach flag attaches the layout's views to parent,
    // which is why bind is then given parent itself.
    inflater.inflate(R.layout.psdk_crop_image_view, parent);
    return bind(parent);
  }

  @NonNull
  public static PsdkCropImageViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.CropOverlayView;
      CropOverlayView CropOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (CropOverlayView == null) {
        break missingId;
      }

      id = R.id.ImageView_image;
      ImageView ImageViewImage = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewImage == null) {
        break missingId;
      }

      // rootView is kept as a plain View, uncast, because it is whatever container the caller
      // passed in.
      return new PsdkCropImageViewBinding(rootView, CropOverlayView, ImageViewImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
