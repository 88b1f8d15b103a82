// Stand-in for uCrop (PictureSelector fork, not served): holds the crop image view and the overlay above it and
// keeps them in step (the image's aspect ratio sets the overlay's frame, the frame sets the image's crop rect).
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UCropView extends FrameLayout {

    private final GestureCropImageView mGestureCropImageView;
    private final OverlayView mOverlayView;

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureCropImageView = new GestureCropImageView(context, null);
        mOverlayView = new OverlayView(context, null);
        addView(mGestureCropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mOverlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mGestureCropImageView.mCropAspectRatioListener = mOverlayView::setTargetAspectRatio;
        mOverlayView.mCropRectListener = mGestureCropImageView::setCropRect;
    }

    public GestureCropImageView getCropImageView() {
        return mGestureCropImageView;
    }

    public OverlayView getOverlayView() {
        return mOverlayView;
    }
}
