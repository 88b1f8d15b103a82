/*
 * Inflates its own layout and narrows cropOverlayView() to AvatarCropOverlayView, so callers get
 * the square overlay without casting.
 */
package com.elbevio.ubiqask.modules.camera.avatar.util;

import android.content.Context;

import com.elbevio.ubiqask.modules.metahome.R;
import com.garrora.smart.kit_cropper.CropImageView;

/**
 * 头像裁剪：图片适配显示在视图中，上面是正方形裁剪框（AvatarCropOverlayView）。
 */
public class AvatarCropImageView extends CropImageView {

    public AvatarCropImageView(Context context) {
        super(context, null, R.layout.avatar_psdk_crop_image_view);
    }

    @Override
    public AvatarCropOverlayView cropOverlayView() {
        // The cast throws if the layout's overlay is not an AvatarCropOverlayView.
        return (AvatarCropOverlayView) super.cropOverlayView();
    }
}
