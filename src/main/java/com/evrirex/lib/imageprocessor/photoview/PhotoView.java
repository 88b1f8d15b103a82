/*
 * An ImageView whose zoom, drag, double-tap and tap behaviour is handed to a PhotoViewAttacher
 * created in the constructor. The view itself stays in MATRIX scale type, while the attacher keeps
 * the scale type the caller asked for and fits the image by it. Each setImage override calls
 * update, so a new image is fitted again from scratch.
 */
package com.evrirex.lib.imageprocessor.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView with pinch zoom, drag, double-tap zoom and tap callbacks (see PhotoViewAttacher).
 */
public class PhotoView extends AppCompatImageView {
    private PhotoViewAttacher mAttacher;
    private ScaleType mPendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mAttacher = new PhotoViewAttacher(this);
        // PhotoViewAttacher's constructor sets the view to MATRIX while mAttacher is still null,
        // and that leaves mPendingScaleType untouched. A type saved earlier, for example from the
        // XML scaleType attribute, is then handed to the attacher here.
        if (mPendingScaleType != null) {
            mAttacher.setScaleType(mPendingScaleType);
            mPendingScaleType = null;
        }
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mAttacher.setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mAttacher.setOnViewTapListener(listener);
    }

    public PhotoViewAttacher.OnViewTapListener getOnViewTapListener() {
        return mAttacher.getOnViewTapListener();
    }

    public void setMinimumScale(float minimumScale) {
        mAttacher.setMinimumScale(minimumScale);
    }

    public void setRotationTo(float degrees) {
        mAttacher.setRotationTo(degrees);
    }

    public void setRotationBy(float degrees) {
        mAttacher.setRotationBy(degrees);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (mAttacher == null) {
            // called by ImageView's constructor before the attacher exists
            if (scaleType != ScaleType.MATRIX) {
                // MATRIX is never saved as pending, because the attacher never accepts MATRIX as
                // its fitting type.
                mPendingScaleType = scaleType;
            }
            super.setScaleType(scaleType);
        } else if (scaleType == ScaleType.MATRIX) {
            // Once the attacher exists, MATRIX only changes the view itself. Any other type goes
            // to the attacher, which refits the image while the view stays in MATRIX.
            super.setScaleType(scaleType);
        } else {
            mAttacher.setScaleType(scaleType);
        }
    }

    @Override
    public ScaleType getScaleType() {
        // Once attached, this reports the attacher's fitting type, not the view's MATRIX.
        return mAttacher == null ? super.getScaleType() : mAttacher.getScaleType();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // mAttacher is null while the superclass constructor runs, and that constructor may
        // already set an image.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }
}
