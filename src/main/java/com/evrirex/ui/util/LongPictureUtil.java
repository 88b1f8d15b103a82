/*
 * Draws a whole LinearLayout onto a white RGB_565 bitmap to produce one long image. The bitmap
 * takes the layout's measured width and the sum of its children's measured heights.
 */
package com.evrirex.ui.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.LinearLayout;

public class LongPictureUtil {

    /**
     * 生成长图
     */
    public static Bitmap getLinearLayoutBitmap(LinearLayout llLongImg) {
        if (llLongImg == null) {
            return null;
        }
        int h = 0;
        Bitmap bitmap;
        // 获取llLongImg高度
        for (int i = 0; i < llLongImg.getChildCount(); i++) {
            // The layout must already be measured, because a zero width or height makes
            // createBitmap throw.
            h += llLongImg.getChildAt(i).getMeasuredHeight();
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(llLongImg.getMeasuredWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        llLongImg.draw(canvas);
        return bitmap;
    }
}
