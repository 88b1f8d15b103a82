/*
 * Draws video frames onto an Android view with a software Canvas. pushData checks its inputs and
 * reuses a cached Bitmap and ARGB byte buffer, both sized to the aligned row width. It fills the
 * buffer by copying RGBA bytes or by native I420 conversion. It then builds a Matrix that maps a
 * source crop rectangle onto a destination rectangle chosen by the display mode, rotation and
 * mirror settings, and draws through a canvas locked from the object given to setView. setView and
 * setViewSize must supply a non-null view and a non-zero size first, otherwise pushData returns
 * -3; after release every call returns -6.
 */
package com.bribetix.myvideoimprove.render.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.bribetix.library.video.LibYuvManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class CanvasRenderer {

    // 显示模式
    public static class CanvasRenderMode {

        // 按照采集原始数据宽高比例进行显示，边缘部分会被裁剪的类型
        public static final int RENDER_MODE_HIDDEN = 1; // 默认选用这个模式
        // 按照采集原始数据宽高比例进行显示，边缘部分不会被裁剪，但显示区域可能会有黑色区域。
        public static final int RENDER_MODE_FIT    = 2;
        /**
         * pushData treats every mode other than HIDDEN the same way, so FIT and FILL take
         * identical letterbox paths.
         */
        public static final int RENDER_MODE_FILL   = 3;
    }

    /**
     * Created by init; release clears its resources and nulls it, while I420 conversion goes
     * through a static method rather than this instance.
     */
    private LibYuvManager mLibYuvManager;
    /**
     * Reused across frames and replaced when it is null, recycled, or its size differs from
     * widthLineSize x height of the incoming frame.
     */
    private Bitmap        mBitmap;

    private int mViewWidth, mViewHeight; // 显示区域的宽高。

    private int mMode   = CanvasRenderMode.RENDER_MODE_HIDDEN; // 显示模式，默认是1
    /**
     * Only 90 and 270 take the rotated letterbox branch; any non-zero value rotates the drawing
     * counter-clockwise about the view centre.
     */
    private int mRotate = 0;
    private boolean mMirror = false; // 判断是否镜像显示。

    private Paint   mPaint = new Paint();
    private Matrix  matrix = new Matrix();

    private CanvasDrawBuffer mCanvasBuffer; // 转换之后的数据

    public static class CanvasDrawBuffer {
        public ByteBuffer mArgbBuffer;         // 就是用于封装ARGB数据的结构体
        public int        mDataWidth;          // 未对齐的Width
        public int        mDataHeight;         // 未对齐的Height
        public int        mDataWidthLineSize;  // 对齐过的Width
    }

    public static class CanvasDrawDataType {
        public static int RGBA = 0; // RGBA直接用于Bitmap显示
        public static int I420 = 1;
        public static int NV21 = 2;
    }

    /**
     * Volatile so pushData sees a release made from another thread; it is never cleared, so a
     * released renderer stays unusable.
     */
    private volatile boolean mHasRelease;

    /**
     * pushData locks a canvas only for a SurfaceView, TextureView, SurfaceHolder or
     * SurfaceTexture; any other object makes it return -4.
     */
    private Object mView;

    /**
     * 由SurfaceTexture创建的Surface，只有mView是SurfaceTexture时才会被使用。
     */
    private Surface mSurfaceForTexture = null;


    /**
     * 用于绘制与release之间的同步。
     */
    private Object mLock = new Object();


    public void init(){
        mLibYuvManager = new LibYuvManager();
    }

    public void setRotate(int mRotate) {
        this.mRotate = mRotate;
    }

    public void setMirror(boolean mMirror) {
        this.mMirror = mMirror;
    }

    public void setMode(int mMode) {
        this.mMode = mMode;
    }

    /**
     * Passing the same object again keeps the existing wrapper; a new object releases the Surface
     * wrapped around any previous SurfaceTexture before wrapping a new one.
     */
    public synchronized void setView(Object view) {
        if (mView != view) {
            mView = view;

            if (mSurfaceForTexture != null) {
                mSurfaceForTexture.release();
                mSurfaceForTexture = null;
            }
            if (mView instanceof SurfaceTexture) {
                mSurfaceForTexture = new Surface((SurfaceTexture)mView);
            }
        }
    }

    public void setViewSize(int mViewWidth, int mViewHeight) {
        this.mViewHeight = mViewHeight;
        this.mViewWidth = mViewWidth;
    }


    /**
     * Holds both this monitor and mLock, so it cannot interleave with a running pushData.
     */
    public synchronized void release() {
        synchronized (mLock) {
            mHasRelease = true;
            if (mLibYuvManager != null) {
                mLibYuvManager.clearResource();
                mLibYuvManager = null;
            }

            if(mSurfaceForTexture != null){
                mSurfaceForTexture.release();
                mSurfaceForTexture = null;
            }
        }
    }


    /**
     * 传入一个yuv的数据块，包括Y、U、V 三个值.
     */
    public synchronized int pushData(int dataType, byte[] data, int width, int widthLineSize, int height, int rotate, int length, int usedSize) {
        if (mHasRelease) {
            return -6; // 表示已经release
        }

        // Step 1. 先来验证数据的合法性，和参数是否正确
        int viewWidth = mViewWidth;
        int viewHeight = mViewHeight;
        if (mView == null || viewWidth == 0 || viewHeight == 0 || data == null) {
            return -3; // Param error.
        }

        if (width == 0 || height == 0 || widthLineSize == 0) {
            return -7; // Video parameter is error.
        }

        // Step 2. Bitmap为空、已被回收或宽高有变化时，新建一个。
        if (mBitmap == null || mBitmap.isRecycled() || mBitmap.getWidth() != widthLineSize || mBitmap.getHeight() != height
        ) { // Bitmap宽高有变化时
            // The Bitmap uses the aligned row width so each buffer row lands on one Bitmap row;
            // the stride padding is cut off later through srcRect.
            mBitmap = Bitmap.createBitmap(widthLineSize, height, Bitmap.Config.ARGB_8888);
        }

        // Step 3. 判断，如果为空，或者宽高发生变化，则重来初始化一个CanvasDrawBuffer。
        if (mCanvasBuffer == null || mCanvasBuffer.mDataWidth != width || mCanvasBuffer.mDataHeight != height
                || mCanvasBuffer.mDataWidthLineSize != widthLineSize
        ) {
            // Rebuilt whenever any of the three sizes changes, so the byte count always equals the
            // Bitmap's, which copyPixelsFromBuffer needs; for 640 x 360 that is 921600 bytes.
            mCanvasBuffer = new CanvasDrawBuffer();
            mCanvasBuffer.mDataWidth = width;
            mCanvasBuffer.mDataHeight = height;
            mCanvasBuffer.mDataWidthLineSize = widthLineSize;
            mCanvasBuffer.mArgbBuffer = ByteBuffer.allocate(widthLineSize * height * 4); // 这里开辟空间，是按照对齐的数据来开辟。
        }

        // Step 4. 这里开始转换图像格式了。如果是RGBA，则直接将字节流放入即可。
        // 如果是I420，则调用底层接口，将数据转换成RGBA，再放入到结构体里。
        if (dataType == CanvasDrawDataType.RGBA) { // RGBA数据直接放入
            // Copies length bytes of data starting at offset usedSize, then rewinds so the Bitmap
            // copy reads from the first byte.
            mCanvasBuffer.mArgbBuffer.put(data, usedSize, length);
            ((Buffer) mCanvasBuffer.mArgbBuffer).position(0);
        } else {
            if (dataType == CanvasDrawDataType.I420) {
                // Writes straight into the buffer's backing array, so the buffer position stays at
                // 0.
                LibYuvManager.nativeI420ToRGBA(data, mCanvasBuffer.mArgbBuffer.array(), widthLineSize, height, usedSize);
            } else if (dataType == CanvasDrawDataType.NV21) {
                // NV21数据不做转换
            }

            // 实时检查外部是否调用release。
            synchronized (mLock) {
                // Rechecked after conversion so a frame is not drawn once the renderer has been
                // marked released.
                if (mHasRelease) {
                    return -6; // 表示已经release
                }
            }
        }

        // Step 5. 将新数组拷贝到Bitmap中去
        mBitmap.copyPixelsFromBuffer(mCanvasBuffer.mArgbBuffer);
        ((Buffer) mCanvasBuffer.mArgbBuffer).position(0);


        // Step 6. 获取绘制的宽高比例。
        float viewWidth_ = viewWidth, viewHeight_ = viewHeight; // view的宽高。
        float viewRatio = viewWidth_ / viewHeight_; // 计算宽高比例。

        float dataWidth_ = width, dataHeight_ = height; // 平台传过来的数据的宽高。
        // The ratio uses the unaligned width so stride padding does not skew the aspect.
        float dataRatio = dataWidth_ / dataHeight_; // 计算数据宽高的比例。
        // Step 7. 确定出最终要显示的大小，这里生成两个矩阵，一个是实际内容截取范围，另一个是实际绘制范围。

        RectF srcRect = new RectF(0f, 0f, widthLineSize, dataHeight_); // 计算源视频裁剪区域。
        RectF dstRect = new RectF(0f, 0f, viewWidth_, viewHeight_); // 计算目标视频裁剪区域。

        int alignmentWidthPadding = 0;
        // 如果宽度对齐过了，那么，就需要调整一下绘图的Padding
        if (widthLineSize != width) {
            // Example: width 636 with widthLineSize 640 gives 4, and every branch below sets
            // srcRect.right to 636 so padding columns are never drawn.
            alignmentWidthPadding = widthLineSize - width;
        }

        // 以下声明的变量，用于下面生成绘制的Matrix。
        float scaleX, scaleY, padding;
        int direction = -1;
        // HIDDEN crops the source to the view's aspect and leaves dstRect covering the whole view.
        if (mMode == CanvasRenderMode.RENDER_MODE_HIDDEN) {
            if (viewRatio == dataRatio) {



                srcRect.left = 0f;
                srcRect.right = widthLineSize-alignmentWidthPadding;


            } else if (dataRatio > viewRatio) { // 裁剪水平显示，这里有可能裁剪掉原有数据。按照数据的宽高比例，估算要截取的宽高。
                // Example: view 1080 x 1920 (ratio 0.5625), data 640 x 480: radioPx = 270, nodeRv
                // = 185, so columns 185 to 455 are shown.
                float radioPx = dataHeight_ * viewRatio;
                float nodeRv = (dataWidth_ - radioPx) / 2f;


                srcRect.left = 0f + nodeRv;
                srcRect.right = widthLineSize - nodeRv-alignmentWidthPadding;


            } else {
                // Example: view 1920 x 1080 (ratio 1.778), data 480 x 640: radioPx = 270, nodeRv =
                // 185, so rows 185 to 455 are shown.
                float radioPx = dataWidth_ / viewRatio;
                float nodeRv = (dataHeight_ - radioPx) / 2f;
                // An offset under one pixel is treated as rounding and dropped, keeping the full
                // height.
                if (Math.abs(nodeRv) < 1f) {
                    nodeRv = 0f;
                }

                srcRect.top = nodeRv;
                srcRect.bottom = dataHeight_ - nodeRv;
                srcRect.left = 0f;
                srcRect.right = widthLineSize-alignmentWidthPadding;

            }
        }
        else {
            // Other modes keep the whole frame in srcRect and shrink dstRect instead; for 90 and
            // 270 the band is fitted unrotated and rescaled after rotation according to direction.
            if (mRotate == 90 || mRotate == 270) {
                if (viewRatio == dataRatio) {



                    srcRect.left = 0f;
                    srcRect.right = widthLineSize-alignmentWidthPadding;


                } else if (dataRatio > viewRatio) {
                    // Example: view 1080 x 1920, data 640 x 480: padding = (1920 - 810) / 2 = 555,
                    // so dstRect is 810 pixels tall.
                    padding = (viewHeight_ - (viewWidth_ / dataRatio)) / 2f;



                    srcRect.left = 0f;
                    srcRect.right = widthLineSize-alignmentWidthPadding;
                    dstRect.top = padding;
                    dstRect.bottom = viewHeight_ - padding;

                    direction = 0;
                } else {
                    padding = (viewWidth_ - viewHeight_ * dataRatio) / 2f;



                    srcRect.left = 0f;
                    srcRect.right = widthLineSize - alignmentWidthPadding;

                    dstRect.left = padding;
                    dstRect.right = viewWidth_ - padding;

                    // 缩放标记，标明哪个方向需要调整。
                    direction = 1;
                }
            } else {
                if (viewRatio == dataRatio) {


                    srcRect.left = 0f;
                    srcRect.right = widthLineSize-alignmentWidthPadding;


                } else if (dataRatio > viewRatio) {
                    // Example: view 1080 x 1920, data 640 x 480: padding = (810 + 1920) / 2 =
                    // 1365, so top is 555 and bottom 1365, a centred 810-pixel band.
                    padding = (viewWidth_ / dataRatio + viewHeight_) / 2f;

                    dstRect.top = viewHeight_ - padding;
                    dstRect.bottom = padding ;



                    srcRect.left = 0f;
                    srcRect.right = widthLineSize-alignmentWidthPadding;




                } else {
                    // Example: view 1920 x 1080, data 480 x 640: padding = (810 + 1920) / 2 =
                    // 1365, so left is 555 and right 1365.
                    padding = (viewHeight_ * dataRatio + viewWidth_) / 2f;

                    dstRect.left =   viewWidth_ - padding;
                    dstRect.right = padding;


                    srcRect.left = 0f;
                    srcRect.right = widthLineSize-alignmentWidthPadding;


                }
            }
        }
        // end build matrix(end)

        // Step 8. 生成绘制矩阵
        Matrix drawMatrix = new Matrix();
        // FILL scales x and y independently; the aspect is kept only because the rectangles above
        // were built to share it.
        drawMatrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL); // 这里设置填充进去。

        if (mRotate != 0) { // 如果旋转不为0，那么就需要逆时针旋转对应的角度。
            // Rotation, scaling and mirroring are post-applied, so they act in view coordinates
            // after the source-to-destination mapping.
            drawMatrix.postRotate(0 - mRotate, mViewWidth / 2, mViewHeight / 2);
        }

        if (mRotate == 90 || mRotate == 270) { // 旋转90或270度时，需要按方向重新缩放。
            if (direction == 0) { // 这是需要调整的图像
                // Continuing the 1080 x 1920 example: after rotating by -90 the 810-pixel band
                // lies across, so scale = 1080 / 810 = 1.333 makes the image 1080 wide and 1440
                // tall.
                scaleX = dstRect.bottom - dstRect.top; // 经过几何计算之后，获取一个目标矩形的大小，这个大小是最终要显示的图像大小。
                float scale = viewWidth_ / scaleX; // 计算一个缩放比例值。
                drawMatrix.postScale(scale, scale, mViewWidth / 2, mViewHeight / 2); // 然后对图像进行缩放即可。

            } else if (direction == 1) {
                scaleY = dstRect.right - dstRect.left;
                float scale = viewHeight_ / scaleY; // 计算一个缩放比例值。

                drawMatrix.postScale(scale, scale, mViewWidth / 2, mViewHeight / 2);
            }

        }

        if (mMirror) { // 左右镜像显示
            // Scaling x by -1 flips about x = 0 and the translate brings the image back into view;
            // applied after rotation, the flip is always horizontal on screen.
            drawMatrix.postScale(-1f, 1f);
            drawMatrix.postTranslate(viewWidth_, 0f);
        }


        // Step 9. 最终，肯定是生成画布了。如果Surface有效，则生成画布并返回。
        Canvas canvas = null;
        if (mView != null && mView instanceof SurfaceView) {

            SurfaceView surfaceView = (SurfaceView) mView;
            canvas = surfaceView.getHolder().lockCanvas();
        } else if (mView != null && mView instanceof TextureView) {

            TextureView textureView = (TextureView) mView;
            canvas = textureView.lockCanvas();
        } else if (mView != null && mView instanceof SurfaceHolder) {

            SurfaceHolder surfaceHolder = (SurfaceHolder) mView;
            canvas = surfaceHolder.lockCanvas();
        }else if (mView != null && mView instanceof SurfaceTexture && mSurfaceForTexture != null) {
            // The dirty rectangle covers the whole view, so the full surface is redrawn.
            Rect dirty = new Rect(0, 0, mViewWidth, mViewHeight);
            canvas = mSurfaceForTexture.lockCanvas(dirty);
        }

        if (canvas == null) {
            return -4; // 画布未生成
        }

        // CLEAR ignores the colour and makes every pixel transparent, removing the previous frame
        // from letterbox areas.
        canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR); // 清空画布。
        if (!mBitmap.isRecycled()) {
            canvas.drawBitmap(mBitmap, drawMatrix, null); // 将Bitmap传入即可。
        }


        // Step 10. 解锁Canvas。
        if (mView != null && mView instanceof SurfaceView) {
            SurfaceView surfaceView = (SurfaceView) mView;
            surfaceView.getHolder().unlockCanvasAndPost(canvas);

        } else if (mView != null && mView instanceof TextureView) {

            TextureView textureView = (TextureView) mView;
            textureView.unlockCanvasAndPost(canvas);
        } else if (mView != null && mView instanceof SurfaceHolder) {

            SurfaceHolder surfaceHolder = (SurfaceHolder) mView;
            surfaceHolder.unlockCanvasAndPost(canvas);
        } else if (mView != null && mView instanceof SurfaceTexture) {
            if(mSurfaceForTexture != null) {
                mSurfaceForTexture.unlockCanvasAndPost(canvas);
            }
        }

        // Zero means the frame was drawn; each negative code above marks the step that stopped it.
        return 0;
    }

    /**
     * With isAppendMode false any existing file is deleted first, so the stream, always opened in
     * append mode, starts an empty file. Missing parent directories are created. Errors are
     * printed and swallowed, so callers get no failure signal.
     */
    public static void writeFile(String fileName, byte[] data, boolean isAppendMode) {
        try {
            File targetFile = new File("/mnt/sdcard/" + fileName);
            if (!isAppendMode) {
                if (targetFile.exists()) {
                    targetFile.delete();
                }
            }
            if (!targetFile.exists()) {
                File targetDir = new File(targetFile.getParent());
                targetDir.mkdirs();
                targetFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(targetFile, true);
            // 参数true，代表写入时是添加模式而不是覆盖模式
            try {
                fos.write(data);
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the complementary angle for 90 and 270, keeps 180, and maps every other value to 0.
     */
    private int getNeedRotateDegree(int degree) {
        switch (degree) {
            case 90:
                return 270;
            case 180:
                return 180;
            case 270:
                return 90;
        }
        return 0;
    }
}
