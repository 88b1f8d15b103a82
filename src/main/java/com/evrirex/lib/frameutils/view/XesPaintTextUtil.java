/*
 * Vertical text metrics derived from a Paint's ascent and descent.
 */
package com.evrirex.lib.frameutils.view;

import android.graphics.Paint;

//文本画笔
public class XesPaintTextUtil {
    //计算文本的高度
    public static float getTextHeitht(Paint textPaint) {
        return -textPaint.ascent() + textPaint.descent();
    }

    //计算baseline 的值
    //实现文本的 垂直居中对齐
    public static int getBaseline(float height, Paint textPaint) {
        // Centers the text box in the height: with height 100, ascent -40 and descent 10, (100 -
        // 50) / 2 + 40 gives baseline 65.
        int baseline = (int) ((height - (textPaint.descent() - textPaint.ascent())) / 2.0F
                - textPaint.ascent());
        return baseline;
    }
}
