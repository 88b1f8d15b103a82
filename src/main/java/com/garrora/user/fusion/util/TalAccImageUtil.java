/*
 * Bitmap helpers: two routines crop away transparent margins by probing pixels with getPixel, and
 * a third builds a rounded, state-dependent button background. cutStickerBitmap samples every
 * second column and row outward from the centre. cutTransPicture scans every pixel and returns a
 * square crop.
 */
package com.garrora.user.fusion.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.garrora.user.fusion.manager.TalAccSdk;

public class TalAccImageUtil {

    /**
     * Walks columns from the middle to the right, then from the middle to the left, stopping at
     * the first sampled column with no opaque pixel; those columns become right and left. top is
     * the smallest row where an opaque pixel was hit. A final full scan of the columns from left
     * to right, moving upward from the bottom, gives bottom. Without an empty column, left and
     * right stay at 0 and width - 1.
     */
    public static Bitmap cutStickerBitmap(Bitmap bitmap) {
        long startTime = System.currentTimeMillis();
        int top = 0, left = 0, right = bitmap.getWidth() - 1, bottom = 0;
        boolean topFound = false;
        for (int i = bitmap.getWidth() / 2; i < bitmap.getWidth(); i = i + 2) {
            int j = 0;
            for (; j < bitmap.getHeight(); ) {
                if (bitmap.getPixel(i, j) != Color.TRANSPARENT) {
                    if (!topFound) {
                        top = j;
                        topFound = true;
                    }
                    top = Math.min(top, j);
                    break;
                } else {
                    j = j + 2;
                }
            }
            // A column whose scan ran off the end, or whose first hit is on the last row, is
            // treated as empty and ends the walk.
            if (j >= bitmap.getHeight() - 1) {
                right = i;
                break;
            }
        }

        for (int i = bitmap.getWidth() / 2 - 1; i >= 0; i = i - 2) {
            int j = 0;
            for (; j < bitmap.getHeight(); ) {
                if (bitmap.getPixel(i, j) != Color.TRANSPARENT) {
                    if (!topFound) {
                        top = j;
                        topFound = true;
                    }
                    top = Math.min(top, j);
                    break;
                } else {
                    j = j + 2;
                }
            }
            if (j >= bitmap.getHeight() - 1) {
                left = i;
                break;
            }
        }


        for (int i = left; i <= right; i++) {
            int j = bitmap.getHeight() - 1;
            for (; j >= top; ) {
                if (bitmap.getPixel(i, j) != Color.TRANSPARENT) {
                    bottom = Math.max(bottom, j);
                    break;
                } else {
                    j = j - 1;
                }
            }
        }

        int x = (int) Math.max(left, 0);
        int y = (int) Math.max(top, 0);
        // The crop excludes the right column and bottom row found; for example, left 10 and right
        // 90 give width 80.
        int width = Math.min(right - left, bitmap.getWidth() - x);
        int height = Math.min(bottom - top, bitmap.getHeight() - y);
        if (x + width > bitmap.getWidth()) {
            width = bitmap.getWidth();
            x = 0;
        }
        if (y + height > bitmap.getHeight()) {
            height = bitmap.getHeight();
            y = 0;
        }
        TalAccLoggerFactory.getLogger("TalFusion").i(" 运行时间 cutStickerBitmap " + (System.currentTimeMillis() - startTime));
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    /**
     * 扫描截取有效图片
     */
    public static Bitmap cutTransPicture(Bitmap bitmap) {
        //宽度
        int width = bitmap.getWidth();
        //高度
        int height = bitmap.getHeight();
        // Each of the four scans stops at the first row or column holding any non-transparent
        // pixel. right and bottom start at width and height, one past the last index, and keep
        // those values when the bitmap is fully transparent.
        int pixel;
        //左
        int left = 0;
        //上
        int top = 0;
        //右
        int right = width;
        //下
        int bottom = height;
        //从左到右 left
        boolean jumpOut;
        for (int x = 0; x < width; x++) {
            jumpOut = false;
            for (int y = 0; y < height; y++) {
                pixel = bitmap.getPixel(x, y);
                if (pixel != Color.TRANSPARENT) {
                    left = x;
                    jumpOut = true;
                    break;
                }
            }
            if (jumpOut) {
                break;
            }
        }
        //从右到左 right
        for (int x = width - 1; x >= 0; x--) {
            jumpOut = false;
            for (int y = 0; y < height; y++) {
                pixel = bitmap.getPixel(x, y);
                if (pixel != Color.TRANSPARENT) {
                    right = x;
                    jumpOut = true;
                    break;
                }
            }
            if (jumpOut) {
                break;
            }
        }
        //从上到下 top
        for (int y = 0; y < height; y++) {
            jumpOut = false;
            for (int x = 0; x < width; x++) {
                pixel = bitmap.getPixel(x, y);
                if (pixel != Color.TRANSPARENT) {
                    top = y;
                    jumpOut = true;
                    break;
                }
            }
            if (jumpOut) {
                break;
            }
        }
        //从下到上 bottom
        for (int y = height - 1; y >= 0; y--) {
            jumpOut = false;
            for (int x = 0; x < width; x++) {
                pixel = bitmap.getPixel(x, y);
                if (pixel != Color.TRANSPARENT) {
                    bottom = y;
                    jumpOut = true;
                    break;
                }
            }
            if (jumpOut) {
                break;
            }
        }
        // The square starts at the smaller of top and left on both axes and reaches the larger of
        // bottom and right. Example: a 200x100 bitmap with left 30, top 10, right 150 and bottom
        // 80 gives origin 10 and side min(141, 90) = 90. A fully transparent bitmap yields a
        // square of the shorter edge from the corner.
        int lengthW = top < left ? top : left;
        int lengthH = bottom > right ? bottom : right;
        int len = Math.min(lengthH - lengthW + 1, Math.min(width, height) - lengthW);
        // The side is limited so the square stays within the shorter edge.
        return Bitmap.createBitmap(bitmap, lengthW, lengthW, len, len);
    }

    public static Drawable getButtonDrawable(int mainColor, int radius) {
        // A zero radius means 40 dp, converted to pixels using the application's display.
        if (radius == 0) {
            radius = TalDeviceUtils.Dp2Px(TalAccSdk.getInstance().getApplication(), 40);
        }
        GradientDrawable defaultGD = new GradientDrawable();
        GradientDrawable clickedGD = new GradientDrawable();
        int defaultColor;
        // Zero, which is also fully transparent, selects the built-in default colour.
        if (mainColor == 0) {
            defaultColor = Color.parseColor("#f13232");
        } else {
            defaultColor = mainColor;
        }
        defaultGD.setColor(defaultColor);
        defaultGD.setCornerRadius(radius);
        clickedGD.setCornerRadius(radius);

        clickedGD.setColor(defaultColor);
        // 透明度 0~255
        int alpha = 204;
        // 204 of 255 keeps about 80 percent opacity for the pressed and disabled look.
        clickedGD.setAlpha(alpha);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, clickedGD);
        drawable.addState(new int[]{-android.R.attr.state_enabled}, clickedGD);
        // StateListDrawable uses the first matching entry, so the empty state set must come last
        // as the fallback for enabled, unpressed buttons.
        drawable.addState(new int[]{}, defaultGD);

        return drawable;

    }

}
