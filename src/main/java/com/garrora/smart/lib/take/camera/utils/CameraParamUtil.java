/*
 * Camera helpers for the legacy android.hardware.Camera API, plus bitmap helpers for captured
 * frames. Preview size selection runs getPreviewSizeNew, then getBestSize, then
 * getOptimalPictureSize: it sorts the supported sizes by width, picks the one closest to the
 * screen shape, and drops picks that are too narrow. Other helpers open the back camera, switch
 * the torch, and set or clear focus and metering areas. Image helpers turn NV21 preview frames
 * into bitmaps and draw boxes for Item results with statusCode 100.
 * calculateSurfaceHolderTransform builds a centre-crop matrix so the preview fills the view.
 */
package com.garrora.smart.lib.take.camera.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;

import com.garrora.smart.lib.utils.ImageUtils;
import com.garrora.smart.lib.utils.PsLogUtil;
import com.garrora.xpp.itemDet.Item;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraParamUtil {

    /**
     * Minimum preview widths that getBestSize enforces through getMinWidth. A size narrower than
     * the active value is only accepted when no wider size exists.
     */
    private static final int HIGH_MIN_WIDTH = 1920;
    private static final int LOW_MIN_WIDTH = 1280;
    /**
     * Log tag shared by the focus-mode and picture-format checks.
     */
    private static final String TAG = "JCameraView";

    // 低版本系统使用较小的最小预览宽度
    private static int getMinWidth() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            return LOW_MIN_WIDTH;
        }
        return HIGH_MIN_WIDTH;
    }

    /**
     * Linear search of the supported focus modes. A null list yields false. focusMode must be
     * non-null whenever the list has entries, because equals is called on it.
     */
    public static boolean isSupportedFocusMode(List<String> focusList, String focusMode) {
        if (focusList == null) {
            return false;
        }
        for (int i = 0; i < focusList.size(); i++) {
            if (focusMode.equals(focusList.get(i))) {
                Log.i(TAG, "FocusMode supported " + focusMode);
                return true;
            }
        }
        Log.i(TAG, "FocusMode not supported " + focusMode);
        return false;
    }

    /**
     * Returns whether the given format constant is in the list. Despite the parameter name, any
     * ImageFormat value can be checked. The list must be non-null, since it is iterated without a
     * check.
     */
    public static boolean isSupportedPictureFormats(List<Integer> supportedPictureFormats, int jpeg) {
        for (int i = 0; i < supportedPictureFormats.size(); i++) {
            if (jpeg == supportedPictureFormats.get(i).intValue()) {
                Log.i(TAG, "Formats supported " + jpeg);
                return true;
            }
        }
        Log.i(TAG, "Formats not supported " + jpeg);
        return false;
    }

    // 优先选择宽高比接近屏幕且高度最接近屏幕宽度的尺寸
    private static Camera.Size getOptimalPictureSize(List<Camera.Size> sizes, Point screenPoint) {
        // The ratio is screen height over width, compared with camera width over height, because
        // camera sizes are landscape and the screen is portrait.
        double targetRatio = (double) screenPoint.y / screenPoint.x;
        Camera.Size optimalSize = null;
        if (sizes == null) {
            return null;
        }
        // A camera size's height lies along the screen's width, so its height is matched against
        // screenPoint.x.
        int targetHeight = screenPoint.x;
        double minDiffAny = Double.MAX_VALUE;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Keeps a size only if its aspect is within 0.1 of the target and its height beats the
            // best so far. Example on a 1080x2340 screen: the target is 2.1667, so 2340x1080
            // passes with a diff of 0, while 1920x1080 (1.778) is skipped.
            if (Math.abs((double) size.width / size.height - targetRatio) > 0.1
                    || !(Math.abs(size.height - targetHeight) < minDiff)) {
                continue;
            }
            minDiff = Math.abs(size.height - targetHeight);
            optimalSize = size;
        }
        // Fallback when no size matches the aspect: take the closest height regardless of shape.
        // An empty or null list still returns null.
        if (optimalSize == null) {
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiffAny) {
                    minDiffAny = Math.abs(size.height - targetHeight);
                    optimalSize = size;
                }
            }
        }
        return optimalSize;
    }

    /**
     * Returns null when the camera reports no preview sizes, and the only entry when there is
     * exactly one. The sort and later removals act on the list returned by
     * getSupportedPreviewSizes.
     */
    public static Camera.Size getPreviewSizeNew(Camera.Parameters parameters, Context context) {
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        if (previewSizes != null && previewSizes.size() > 0) {
            if (previewSizes.size() == 1) {
                return previewSizes.get(0);
            }
            // 按宽度从小到大排序
            Collections.sort(previewSizes, (lhs, rhs) -> {
                if (lhs.width == rhs.width) {
                    return 0;
                }
                if (lhs.width > rhs.width) {
                    return 1;
                }
                return -1;
            });
            // getBestSize relies on this ascending order, because it treats the last element as
            // the widest size.
            return getBestSize(previewSizes, getContentPoint(context));
        }
        return null;
    }

    /**
     * Recursive: each pass removes one too-narrow candidate. The widest size is never removed
     * while it meets the minimum, so the list cannot empty before a result is found.
     */
    private static Camera.Size getBestSize(List<Camera.Size> sizes, Point screenPoint) {
        if (sizes.size() == 1) {
            return sizes.get(0);
        }
        Camera.Size optimalSize = getOptimalPictureSize(sizes, screenPoint);
        // The last element is the widest only because getPreviewSizeNew sorted the list first.
        Camera.Size largestSize = sizes.get(sizes.size() - 1);
        // If even the widest size is below the minimum, no candidate can pass, so the widest is
        // used directly. For example, with the widest at 1280 on a newer SDK, 1280 < 1920 and that
        // size is returned.
        if (largestSize.width < getMinWidth()) {
            return largestSize;
        }
        // 最优尺寸宽度不足时剔除后重新选择
        if (optimalSize.width < getMinWidth()) {
            // Removes the rejected size from the caller's list and retries, so the next-closest
            // fit is tried.
            sizes.remove(optimalSize);
            optimalSize = getBestSize(sizes, screenPoint);
        }
        return optimalSize;
    }

    /**
     * Screen size in pixels from DpUtils, with x as width and y as height, used as the target in
     * getOptimalPictureSize.
     */
    private static Point getContentPoint(Context context) {
        Point point = new Point();
        point.x = DpUtils.getScreenWidth(context);
        point.y = DpUtils.getScreenHeight(context);
        return point;
    }

    //打开或关闭闪光灯
    public static void turnLightOn(Camera mCamera, boolean allowZoom) {
        // allowZoom selects the mode: true asks for FLASH_MODE_TORCH and false asks for
        // FLASH_MODE_OFF. Each early exit reports failure through PsLogUtil.lightEvent with the
        // reason.
        if (mCamera == null) {
            PsLogUtil.lightEvent(allowZoom, false,"Camera == null");
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters == null) {
                PsLogUtil.lightEvent(allowZoom, false,"Camera.Parameters == null");
                return;
            }
            List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashModes==null){
                PsLogUtil.lightEvent(allowZoom, false,"getSupportedFlashModes == null");
                return;
            }
            // 获取当前闪光灯
            String flashMode = parameters.getFlashMode();
            // A mode is only set when it differs from the current mode and appears in
            // getSupportedFlashModes.
            if (allowZoom) {
                // 检查支持
                // 是否支持Torch闪光灯模式
                if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
                    if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    }

                }
                PsLogUtil.lightEvent(allowZoom, true, "");
            } else {
                if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
                    // 是否支持关闭闪光灯
                    if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        PsLogUtil.lightEvent(allowZoom, true, "");
                    }
                }
            }
            // Parameters are written back whenever supported flash modes exist, even if no mode
            // changed.
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
            // Any error from getParameters or setParameters is caught here and reported as a
            // failed light event with the exception message.
            PsLogUtil.lightEvent(allowZoom, false, e.getMessage());
        }
    }

    /**
     * Entry point. Passing 0 allows at most one retry through the private overload.
     */
    public static Camera getCameraInstance() throws Exception {
        return getCameraInstance(0);
    }
    /**
     * nextStep limits recursion: only a call with 0 may re-enter, and that retry passes 1, so at
     * most two scan passes happen.
     */
    private static Camera getCameraInstance(int nextStep) throws Exception {
        Camera camera = null;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        // 获取摄像头数量
        int numCameras = Camera.getNumberOfCameras();
        // Every back-facing camera is opened in turn, and each new one releases the previous. The
        // result is the last back-facing camera that opened without error. Failures on a single
        // index are printed and skipped.
        for (int i = 0; i < numCameras; i++) {
            try {
                camera = openCameraNexted(camera, cameraInfo, i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 如果没有找到后置摄像头，则打开第一个摄像头
        if (camera == null) {
            // No back-facing camera was obtained, so index 0 is opened instead. An exception here
            // propagates to the caller.
            camera = Camera.open(0);
        }
        if (camera == null && nextStep == 0) {
            camera = getCameraInstance(1);
        }
        return camera;
    }

    private static Camera openCameraNexted(Camera camera, Camera.CameraInfo cameraInfo, int i) throws Exception {
        Camera.getCameraInfo(i, cameraInfo);
        // Cameras that are not back-facing leave the passed camera unchanged.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            // The new camera is opened before the old one is released. If open throws, the
            // previous camera stays held, and the caller's variable keeps it.
            Camera opened = Camera.open(i);
            if (camera != null) {
                camera.release();
            }
            camera = opened;
        }
        return camera;
    }


    /**
     * A null list hands area selection back to the camera driver. Each list is only cleared when
     * the device supports at least one area, and errors are printed and swallowed.
     */
    public static void removeFocusArea(Camera camera) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(null);
            }

            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(null);
            }
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both rects must already be in Camera.Area coordinates, which run from -1000 to 1000 on each
     * axis. Focus mode is forced to auto. Exceptions from getParameters and setParameters are not
     * caught.
     */
    public static void setFocusArea(Camera camera, Rect focusRectArea, Rect meteringRectArea) {
        Camera.Parameters params = camera.getParameters();
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        if (params.getMaxNumFocusAreas() > 0) {
            List<Camera.Area> focusAreas = new ArrayList<>();
            // 1000 is the highest weight Camera.Area accepts, and it is the only area in the list.
            focusAreas.add(new Camera.Area(focusRectArea, 1000));
            params.setFocusAreas(focusAreas);
        }

        if (params.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> meteringAreas = new ArrayList<>();
            meteringAreas.add(new Camera.Area(meteringRectArea, 1000));
            params.setMeteringAreas(meteringAreas);
        }
        camera.setParameters(params);
    }

    /**
     * Converts an NV21 preview frame to a bitmap by encoding the whole frame to JPEG and decoding
     * it back. width and height must match the frame layout in data.
     */
    public static Bitmap getBitmapByYuv(byte[] data,int cameraDisplayOrientation,int width,int height){
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21,width,height,null);
        ByteArrayOutputStream blobstream = new ByteArrayOutputStream();
        // Quality 100 keeps JPEG loss as low as possible before decoding.
        yuvImage.compressToJpeg(new Rect(0,0,yuvImage.getWidth(),yuvImage.getHeight()), 100, blobstream);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four, halving the decoded bitmap's memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bmp = BitmapFactory.decodeByteArray(blobstream.toByteArray(), 0, blobstream.toByteArray().length, options);
        // The angle passed is 90 minus the display orientation. An orientation of 90 gives 0 and
        // an orientation of 270 gives -180.
        bmp = ImageUtils.rotate(bmp, 90 - cameraDisplayOrientation);
        try {
            blobstream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }


    /**
     * Uses the system display metrics, so no Context is needed. The result is truncated: at
     * density 3.0, 24 dp gives 72 px.
     */
    public static int dp2px(int dp){
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }

    /**
     * With isFullCrop true, boxes are drawn straight onto the passed bitmap, which must then be
     * mutable. Otherwise the bitmap is copied into a new one first, and the input is left
     * untouched.
     */
    public static Bitmap drawLine(Bitmap bitmap, List<Item> items, boolean isFullCrop) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        Bitmap roundBitmap;
        if (isFullCrop){
            roundBitmap = bitmap;
        }else {
             roundBitmap = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), bitmap.getConfig());
        }
        Canvas canvas = new Canvas(roundBitmap);

        if (!isFullCrop) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(dp2px(24));
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(dp2px(6));
        // Only items with statusCode 100 are drawn. Each item's x and y arrays must hold at least
        // four corners.
        if (items != null)
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).statusCode == 100) {
                Path quadPath = new Path();
                quadPath.moveTo(items.get(i).x[0], items.get(i).y[0]);
                quadPath.lineTo(items.get(i).x[1], items.get(i).y[1]);
                quadPath.lineTo(items.get(i).x[2], items.get(i).y[2]);
                quadPath.lineTo(items.get(i).x[3], items.get(i).y[3]);
                quadPath.close();
                float x0 = items.get(i).x[0];
                float x1 = items.get(i).x[1];
                float x2 = items.get(i).x[2];
                float x3 = items.get(i).x[3];
                float y0 = items.get(i).y[0];
                float y1 = items.get(i).y[1];
                float y2 = items.get(i).y[2];
                float y3 = items.get(i).y[3];
                if(items.get(i).isSelect){
                    paint.setColor(Color.RED);
                }else{
                    paint.setColor(Color.GREEN);
                }

                RectF boxRect = new RectF();
                // The box is the axis-aligned hull of the four corners, in the order top-left,
                // top-right, bottom-right, bottom-left. Example: corners (10,20), (110,25),
                // (105,130), (8,125) give left 8, right 110, top 20, bottom 130.
                boxRect.left = Math.min(items.get(i).x[0], items.get(i).x[3]);
                boxRect.right = Math.max(items.get(i).x[1], items.get(i).x[2]);
                boxRect.top = Math.min(items.get(i).y[0], items.get(i).y[3]);
                boxRect.bottom = Math.max(items.get(i).y[1], items.get(i).y[2]);
                // Selected items get a red box with corner numbers 1 to 4. Others get a green box,
                // because the stroke colour is reset for every item.
                if(items.get(i).isSelect) {
                    Log.d("TtSy", "rectF2:" + boxRect.toString());
                    canvas.drawText("1", items.get(i).x[0], items.get(i).y[0], mPaint);
                    canvas.drawText("2", items.get(i).x[1], items.get(i).y[1], mPaint);
                    canvas.drawText("3", items.get(i).x[2], items.get(i).y[2], mPaint);
                    canvas.drawText("4", items.get(i).x[3], items.get(i).y[3], mPaint);
                }
                canvas.drawRect(boxRect, paint);
            }
        }
        return roundBitmap;
    }

    /**
     * Like drawLine0, but each box is rotated 90 degrees before drawing. The RectF returned is the
     * last selected box after rotation, or an empty RectF if none was selected. The input bitmap
     * is not recycled.
     */
    public static Pair<Bitmap, RectF> drawLine90(Bitmap bitmap, List<Item> items) {
        RectF selectRectF = new RectF();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        Bitmap roundBitmap;

        // Always draws onto a fresh copy of the input, so the source bitmap is never changed.
        roundBitmap = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(roundBitmap);

        canvas.drawBitmap(bitmap, 0, 0, null);

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(DpUtils.dp2px(24));
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(DpUtils.dp2px(6));
        if (items != null)
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).statusCode == 100) {
                if(items.get(i).isSelect){
                    paint.setColor(Color.RED);
                }else{
                    paint.setColor(Color.GREEN);
                }

                // Same corner-to-box hull as drawLine and drawLine0, in the item's own
                // coordinates.
                RectF boxRect = new RectF();
                boxRect.left = Math.min(items.get(i).x[0], items.get(i).x[3]);
                boxRect.right = Math.max(items.get(i).x[1], items.get(i).x[2]);
                boxRect.top = Math.min(items.get(i).y[0], items.get(i).y[3]);
                boxRect.bottom = Math.max(items.get(i).y[1], items.get(i).y[2]);
                RectF destRect = new RectF();
                Matrix rotation = new Matrix();
                // Positive angles turn clockwise on screen, and the pivot uses width/2 for both
                // coordinates. mapRect stores the bounds of the rotated box. Example with width
                // 100: the pivot is (50,50), a point (x,y) maps to (100-y, x), and box 10,20,30,40
                // becomes left 60, top 10, right 80, bottom 30.
                rotation.postRotate(90, bitmap.getWidth()/2f, bitmap.getWidth()/2f);
                rotation.mapRect(destRect, boxRect);


                if(items.get(i).isSelect) {
                    float[] src = {
                            items.get(i).x[0], items.get(i).y[0],          // 左上
                            items.get(i).x[1], items.get(i).y[1],        // 右上
                            items.get(i).x[2], items.get(i).y[2],        // 右下
                            items.get(i).x[3], items.get(i).y[3]          // 左下
                    };
                    Log.d("TtSy", "destRectF2:" + destRect);
                    float[] dst = new float[8];

                    // A new Matrix is the identity, so dst receives the corner points unchanged
                    // and the labels sit at the unrotated corners.
                    Matrix matrix = new Matrix();
                    matrix.mapPoints(dst, src);

                    canvas.drawText("1", dst[0], dst[1], mPaint);
                    canvas.drawText("2", dst[2], dst[3], mPaint);
                    canvas.drawText("3", dst[4], dst[5], mPaint);
                    canvas.drawText("4", dst[6], dst[7], mPaint);

                    // Later selected items overwrite earlier ones, so only the last selected box
                    // is returned.
                    selectRectF = destRect;
                }


                canvas.drawRect(destRect, paint);
            }
        }
        return Pair.create(roundBitmap,selectRectF);
    }

    /**
     * Draws the boxes on a copy of the input, then recycles the input. Callers must not use the
     * passed bitmap afterwards.
     */
    public static Pair<Bitmap, RectF> drawLine0(Bitmap bitmap, List<Item> items) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        Bitmap roundBitmap = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(roundBitmap);
        // Stays null when no drawn item is selected, so callers must handle a null RectF in the
        // pair.
        RectF selectRectF = null;

        canvas.drawBitmap(bitmap, 0, 0, null);

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(DpUtils.dp2px(24));
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(DpUtils.dp2px(6));
        if (items != null)
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).statusCode == 100) {
                Path quadPath = new Path();
                quadPath.moveTo(items.get(i).x[0], items.get(i).y[0]);
                quadPath.lineTo(items.get(i).x[1], items.get(i).y[1]);
                quadPath.lineTo(items.get(i).x[2], items.get(i).y[2]);
                quadPath.lineTo(items.get(i).x[3], items.get(i).y[3]);
                quadPath.close();
                float x0 = items.get(i).x[0];
                float x1 = items.get(i).x[1];
                float x2 = items.get(i).x[2];
                float x3 = items.get(i).x[3];
                float y0 = items.get(i).y[0];
                float y1 = items.get(i).y[1];
                float y2 = items.get(i).y[2];
                float y3 = items.get(i).y[3];
                if(items.get(i).isSelect){
                    paint.setColor(Color.RED);
                }else{
                    paint.setColor(Color.GREEN);
                }

                RectF boxRect = new RectF();
                boxRect.left = Math.min(items.get(i).x[0], items.get(i).x[3]);
                boxRect.right = Math.max(items.get(i).x[1], items.get(i).x[2]);
                boxRect.top = Math.min(items.get(i).y[0], items.get(i).y[3]);
                boxRect.bottom = Math.max(items.get(i).y[1], items.get(i).y[2]);
                if(items.get(i).isSelect) {
                    Log.d("TtSy", "rectF2:" + boxRect.toString());
                    canvas.drawText("1", items.get(i).x[0], items.get(i).y[0], mPaint);
                    canvas.drawText("2", items.get(i).x[1], items.get(i).y[1], mPaint);
                    canvas.drawText("3", items.get(i).x[2], items.get(i).y[2], mPaint);
                    canvas.drawText("4", items.get(i).x[3], items.get(i).y[3], mPaint);
                    selectRectF = boxRect;
                }
                canvas.drawRect(boxRect, paint);
            }
        }
        // createBitmap always returned a new bitmap above, so this recycles the caller's source
        // once its pixels are copied.
        if (bitmap != roundBitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return Pair.create(roundBitmap,selectRectF);
    }

    /**
     * Centre-crops the bitmap to the maxWidth:maxHeight aspect without scaling. The source is
     * recycled whenever a crop is made, and it is returned as is when the aspects already match.
     */
    public static Bitmap getSubBitmap(Bitmap bitmap,int maxWidth,int maxHeight){
        if (bitmap == null){
            return null;
        }
        Bitmap mBitmapTemp = null;
        float scaleWidth = (float) maxWidth / bitmap.getWidth();
        float scaleHeight = (float) maxHeight / bitmap.getHeight();
        // The bitmap is relatively too wide, so its full height is kept and the width is trimmed.
        // Example: 1000x500 with a 400x400 target gives scaleWidth 0.4 and scaleHeight 0.8.
        // cropWidth is then 500, taken from x = 250.
        if (scaleWidth < scaleHeight) {
            int cropWidth = (int) (bitmap.getHeight() * (float) maxWidth / maxHeight);
            mBitmapTemp = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2, 0, cropWidth, bitmap.getHeight() );
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } else if (scaleWidth > scaleHeight) {
            // The bitmap is relatively too tall, so its full width is kept and the height is
            // trimmed evenly from top and bottom.
            int cropHeight = (int) (bitmap.getWidth() * (float) maxHeight / maxWidth);
            mBitmapTemp = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - cropHeight) / 2, bitmap.getWidth(), cropHeight);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }else {
            // Equal scales mean the aspects match, so the original bitmap is returned and nothing
            // is recycled.
            return bitmap;
        }
        return mBitmapTemp;
    }

    public static Matrix calculateSurfaceHolderTransform(
            int width /* screen preview width */,
            int height /* screen preview height */,
            int cameraWidth /* sensor width */,
            int cameraHeight /* sensor height */) {
        // 按宽高比放大一个方向,并以屏幕中心对齐,使预览内容铺满屏幕
        float previewRatio = (float) cameraWidth / (float) cameraHeight;
        // Only the axis that falls short is stretched, and the other stays at 1, so the preview
        // covers the view and the overflow is cropped.
        float drawRatio = (float) width / (float) height;
        float scaleX = 1f; // 用来绘制的内容的宽度比例尺,默认就是原大小
        float scaleY = 1f; // 用来绘制的内容的高度比例尺,默认就是原大小
        // Example: view 1080x2340 gives drawRatio 0.4615, and camera 1080x1920 gives previewRatio
        // 0.5625. scaleX is then 1.21875 and scaleY stays 1.
        if (drawRatio < previewRatio) {
            scaleX = previewRatio / drawRatio;
        } else {
            scaleY = drawRatio / previewRatio;
        }
        // The shift is half the overflow. In the example above, (1080 - 1316.25) / 2 = -118.125,
        // which crops equal amounts from the left and right.
        float translateX = (width - width * scaleX) / 2f;
        float translateY = (height - height * scaleY) / 2f;
        Matrix metrix = new Matrix();
        // Scale is applied before translate, so the translation is in view pixels and not in
        // scaled units.
        metrix.postScale(scaleX, scaleY);
        metrix.postTranslate(translateX, translateY);

        return metrix;
    }
}
