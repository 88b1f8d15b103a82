// Stand-in for uCrop (PictureSelector fork, not served): an image view that shows its bitmap under its own
// matrix; rotate, scale and move change that matrix and are reported to the listener.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yalantis.ucrop.model.ExifInfo;

public class TransformImageView extends ImageView {

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    protected final Matrix mCurrentImageMatrix = new Matrix();
    protected Bitmap mBitmap;
    protected Uri mImageInputUri;
    protected Uri mImageOutputUri;
    protected ExifInfo mExifInfo;
    protected float mInitialScale = 1f;
    protected boolean mBitmapLaidOut;
    private ScaleType mInitialScaleType = ScaleType.FIT_CENTER;
    private TransformImageListener mTransformImageListener;

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        mTransformImageListener = listener;
    }

    /** The type chooses where a newly laid out bitmap starts; the view itself always draws through the matrix. */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // Unlike uCrop, which takes only MATRIX and logs a warning for any other type, every type
        // is accepted and kept here.
        mInitialScaleType = scaleType;
        super.setScaleType(ScaleType.MATRIX);
    }

    public void setBitmapLoadedResult(Bitmap bitmap, ExifInfo exifInfo, Uri imageInputUri, Uri imageOutputUri) {
        mImageInputUri = imageInputUri;
        mImageOutputUri = imageOutputUri;
        mExifInfo = exifInfo;
        setImageBitmap(bitmap);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mBitmapLaidOut = false;
        super.setImageBitmap(bitmap);
        placeBitmap();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            mBitmapLaidOut = false;
        }
        placeBitmap();
    }

    private void placeBitmap() {
        if (mBitmap == null || mBitmapLaidOut || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        mBitmapLaidOut = true;
        RectF view = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        mCurrentImageMatrix.reset();
        if (mInitialScaleType == ScaleType.FIT_CENTER) {
            mCurrentImageMatrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), view,
                    Matrix.ScaleToFit.CENTER);
        }
        mInitialScale = getCurrentScale();
        applyMatrix();
        onImageLaidOut();
        if (mTransformImageListener != null) {
            mTransformImageListener.onLoadComplete();
        }
    }

    protected void onImageLaidOut() {
    }

    @Override
    public Matrix getImageMatrix() {
        return mCurrentImageMatrix;
    }

    public float getCurrentScale() {
        float[] v = new float[9];
        mCurrentImageMatrix.getValues(v);
        return (float) Math.sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        float[] v = new float[9];
        mCurrentImageMatrix.getValues(v);
        return (float) -Math.toDegrees(Math.atan2(v[Matrix.MSKEW_X], v[Matrix.MSCALE_X]));
    }

    public void postScale(float deltaScale, float px, float py) {
        if (deltaScale != 0) {
            mCurrentImageMatrix.postScale(deltaScale, deltaScale, px, py);
            applyMatrix();
            if (mTransformImageListener != null) {
                mTransformImageListener.onScale(getCurrentScale());
            }
        }
    }

    public void postRotate(float deltaAngle, float px, float py) {
        if (deltaAngle != 0) {
            mCurrentImageMatrix.postRotate(deltaAngle, px, py);
            applyMatrix();
            if (mTransformImageListener != null) {
                mTransformImageListener.onRotate(getCurrentAngle());
            }
        }
    }

    public void postTranslate(float dx, float dy) {
        if (dx != 0 || dy != 0) {
            mCurrentImageMatrix.postTranslate(dx, dy);
            applyMatrix();
        }
    }

    protected void applyMatrix() {
        super.setImageMatrix(new Matrix(mCurrentImageMatrix));
        invalidate();
    }
}
