/*
 * Static helpers around auto-box detection on camera frames. nativeDetFromNv21 runs detection on
 * an NV21 frame, getAutoRect turns the detected items into a rectangle for the captured bitmap,
 * and fixRectF clips that rectangle to the image. Three process-wide flags set through setConfig
 * gate detection, debug line drawing and the dark check. The drawing helpers write annotated debug
 * images into the app's external cache directory.
 */
package com.garrora.smart.lib.take.camera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.util.Pair;

import com.garrora.smart.lib.outer.KLog;
import com.garrora.smart.lib.outer.entity.FingerFrameEntity;
import com.garrora.smart.lib.utils.FileUtil;
import com.garrora.smart.lib.utils.ImageUtils;
import com.garrora.xpp.itemDet.AutoBoxSelectionManager;
import com.garrora.xpp.itemDet.Item;

import java.util.List;

public class CameraDataHandler
{

    /**
     * These flags are shared by every caller in the process; setConfig affects every later call.
     */
    private static boolean sIsNeedAutoBox = true;
    private static boolean sIsNeedDrawSubLine = false;
    private static boolean sIsNeedDarkCheck = true;

    public static void setConfig(boolean isNeedAutoBox, boolean isNeedDrawSubLine, boolean isNeedDarkCheck)
    {
        sIsNeedAutoBox = isNeedAutoBox;
        sIsNeedDrawSubLine = isNeedDrawSubLine;
        sIsNeedDarkCheck = isNeedDarkCheck;
    }

    /**
     * 返回切割的list列表
     */
    public static List<Item> nativeDetFromNv21(Context context, byte[] data, int width, int height)
    {
        // With auto-box off the item list is null, and getAutoRect checks the same flag, so it
        // also skips the rectangle.
        if (!isNeedAutoBox())return null;
        return AutoBoxSelectionManager.INSTANCE.nativeDetFromNv21(context, data, width, height, 2);
    }

    /**
     * 根据识别结果进行切割
     */
    public static Pair<Bitmap, RectF> getAutoRect(Context context, Bitmap bitmap, byte[] dataArray, int width, int height, List<Item> list)
    {
        boolean isNeedAutoBox = isNeedAutoBox();
        KLog.d(CameraEventUtils.TAG, "CameraDataHandler getAutoRect list:" + list + " isNeedAutoBox:" + isNeedAutoBox);
        // When auto-box is off, the bitmap comes back unchanged with a null rectangle, the same
        // shape as when no item is selected.
        if (!isNeedAutoBox)return Pair.create(bitmap, null);
        boolean isDrawLine = isNeedDrawSubLine();
        KLog.d(CameraEventUtils.TAG, "CameraDataHandler getAutoRect isDrawLine:" + isDrawLine);
        if(isDrawLine){
            if(isDrawLine90()){
                Pair<Bitmap, RectF> temp = CameraParamUtil.drawLine90(bitmap, list);
                ImageUtils.saveBitmap(temp.first, FileUtil.getPath(context.getExternalCacheDir(), "draw90.jpg"));
                return temp;
            }else{
                // Debug path: the raw frame becomes a bitmap and the items are drawn on it. Then
                // the image and the rectangle are both rotated 90 degrees, and each stage is saved
                // to the external cache.
                Bitmap tempBitmap = CameraParamUtil.getBitmapByYuv(dataArray, 90, width, height);
                Pair<Bitmap, RectF> temp = CameraParamUtil.drawLine0(tempBitmap, list);
                ImageUtils.saveBitmap(temp.first, FileUtil.getPath(context.getExternalCacheDir(), "draw0.jpg"));
                temp = Pair.create(ImageUtils.rotate(temp.first, 90), getRectF(bitmap, temp.second, 90));
                ImageUtils.saveBitmap(temp.first, FileUtil.getPath(context.getExternalCacheDir(), "draw90.jpg"));
                return temp;
            }
        }else{
            // Normal path: the bitmap is returned as is, with the rectangle of the selected item,
            // or null.
            return Pair.create(bitmap, getRectF(bitmap, list));
        }
    }

    private static boolean isNeedAutoBox()
    {
        return sIsNeedAutoBox;
    }

    private static boolean isDrawLine90()
    {
        return false;
    }

    private static boolean isNeedDrawSubLine()
    {
        return sIsNeedDrawSubLine;
    }

    public static boolean isCheckDark()
    {
        return sIsNeedDarkCheck;
    }



    /**
     * Uses items with statusCode 100 and isSelect set; when several match, the last one wins
     * because each match overwrites rectF90. Returns null for a null list or no match.
     */
    private static RectF getRectF(Bitmap bitmap, List<Item> list)
    {
        RectF rectF90 = null;
        if (list != null)
        {
            for (int i = 0; i < list.size(); i++)
            {
                Item item = list.get(i);
                if (item.statusCode == 100 && item.isSelect)
                {
                    RectF rectF0 = new RectF();
                    rectF0.left = Math.min(list.get(i).x[0], list.get(i).x[3]);
                    rectF0.right = Math.max(list.get(i).x[1], list.get(i).x[2]);
                    rectF0.top = Math.min(list.get(i).y[0], list.get(i).y[3]);
                    rectF0.bottom = Math.max(list.get(i).y[1], list.get(i).y[2]);
                    rectF90 = new RectF();
                    Matrix matrix = new Matrix();
                    // Rotates 90 degrees about (w/2, w/2), with w the bitmap width for both
                    // coordinates, so a point maps as x' = w/2 - (y - w/2), y' = w/2 + (x - w/2).
                    // Example with w = 100: box (10, 20, 30, 40) maps to (60, 10, 80, 30).
                    matrix.postRotate(90f, bitmap.getWidth() / 2f, bitmap.getWidth() / 2f);
                    matrix.mapRect(rectF90, rectF0);
                }
            }
        }
        KLog.i(CameraEventUtils.TAG, "CameraDataHandler rectF90:" + rectF90);
        return rectF90;
    }

    /**
     * Applies the same rotation for any angle, again pivoting at half the bitmap width on both
     * axes; a null rectangle returns null.
     */
    private static RectF getRectF(Bitmap bitmap, RectF rectF, int angle){
        if(rectF == null){
            return null;
        }
        RectF rectF90 = new RectF();
        Matrix matrix = new Matrix();
        matrix.postRotate(angle, bitmap.getWidth() / 2f, bitmap.getWidth() / 2f);
        matrix.mapRect(rectF90, rectF);
        return rectF90;
    }

    /**
     * Clips rect to [0, width] x [0, height] in place, so the caller's object changes, and returns
     * null when nothing is left. Example: (-10, 5, 120, 50) with width 100 and height 80 becomes
     * (0, 5, 100, 50); a box with left 150 gets right 100, is empty and yields null.
     */
    public static RectF fixRectF(RectF rect, int width, int height){

        if(rect == null){
            return null;
        }

        rect.left = Math.max(0, rect.left);
        rect.top = Math.max(0, rect.top);
        rect.right = Math.min(rect.right, width);
        rect.bottom = Math.min(rect.bottom, height);

        return rect.isEmpty() ? null : rect;
    }

    /**
     * Debug only: when sub-line drawing is on, draws the items on the bitmap and saves draw2.jpg.
     * The work runs only when called on the main thread; from any other thread nothing is drawn or
     * saved.
     */
    public static void drawLine(Context context, Bitmap bitmap, List<Item> list){
        if(CameraDataHandler.isNeedDrawSubLine()){
            Runnable runnable = () -> {
                try
                {
                    Bitmap linedBitmap = CameraParamUtil.drawLine(bitmap, list, true);
                    ImageUtils.saveBitmap(linedBitmap, FileUtil.getPath(context.getExternalCacheDir(), "draw2.jpg"));
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            };
            final Looper looper = Looper.getMainLooper();
            if (Thread.currentThread() == looper.getThread())
            {
                runnable.run();
            }
        }
    }

    /**
     * Debug only, under the same flag and main-thread condition as drawLine. Rotates the bitmap by
     * degree, copies it onto a new bitmap, and outlines the first entity's four item_position
     * corners, each an [x, y] list, as a closed red quadrilateral before saving draw_online.jpg.
     */
    public static void drawLineOnline(Context context, Bitmap bitmap, int degree, List<FingerFrameEntity> entityList){
        if(CameraDataHandler.isNeedDrawSubLine()) {
            Runnable runnable = () -> {
                try {
                    if (entityList != null && !entityList.isEmpty()) {
                        FingerFrameEntity itemListBean = entityList.get(0);
                        Bitmap rotate = ImageUtils.rotate(bitmap, degree);
                        Paint linePaint = new Paint();
                        linePaint.setAntiAlias(true);
                        linePaint.setStrokeWidth(10);
                        linePaint.setStyle(Paint.Style.STROKE);
                        linePaint.setColor(Color.RED);

                        Bitmap createBitmap = Bitmap.createBitmap(rotate.getWidth(), rotate.getHeight(), rotate.getConfig());
                        Canvas canvas = new Canvas(createBitmap);
                        canvas.drawBitmap(rotate, 0, 0, null);
                        Paint numPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        numPaint.setTextSize(DpUtils.dp2px(24));
                        numPaint.setColor(Color.RED);
                        numPaint.setStyle(Paint.Style.FILL);
                        numPaint.setStrokeWidth(DpUtils.dp2px(6));
                        // A failure such as fewer than four corners is caught below and printed,
                        // so nothing is saved and the caller is unaffected.
                        if (itemListBean != null && itemListBean.getItem_position() != null) {
                            List<Integer> corner1 = itemListBean.getItem_position().get(0);
                            List<Integer> corner2 = itemListBean.getItem_position().get(1);
                            List<Integer> corner3 = itemListBean.getItem_position().get(2);
                            List<Integer> corner4 = itemListBean.getItem_position().get(3);

                            // 用矩形
                            Path path = new Path();
                            path.moveTo(corner1.get(0), corner1.get(1));
                            path.lineTo(corner2.get(0), corner2.get(1));
                            path.lineTo(corner3.get(0), corner3.get(1));
                            path.lineTo(corner4.get(0), corner4.get(1));
                            path.close();
                            canvas.drawPath(path, linePaint);
                        }
                        ImageUtils.saveBitmap(createBitmap, FileUtil.getPath(context.getExternalCacheDir(), "draw_online.jpg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };

            final Looper looper = Looper.getMainLooper();
            if (Thread.currentThread() == looper.getThread()) {
                runnable.run();
            }
        }
    }
}
