/*
 * Draws its text unchanged and adds a wavy underline along the line's bottom. getSize records the
 * text width in mWidth, and draw reuses it. draw therefore depends on getSize having measured the
 * same range first. The wave is built from repeated relative quadratic curves on a translated,
 * clipped canvas; the text is then drawn with the layout paint after the canvas is restored.
 */
package com.evrirex.parentsmeeting.widget.richtext.span;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.base.R;

/**
 * 波浪字体
 */
public class WavyLineSpan extends DynamicDrawableSpan {
    /**
     * Pixel height of each wave, also used to lift the path's origin above the line bottom.
     */
    int waveHeight = XesDensityUtils.dp2px(3.0f);

    /**
     * Field initialisers run before this body, so mPaint already exists when it is configured.
     */
    WavyLineSpan(Resources res) {
        super(DynamicDrawableSpan.ALIGN_BASELINE);
        mPaint.setColor(0xFF333333);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setAntiAlias(true);
    }

    Paint mPaint = new Paint();
    Path mPath = new Path();
    private int mWidth;
    int waves;
    int realWaveLength;
    int mWaveLength = XesDensityUtils.dp2px(6.0f);

    @Override
    public Drawable getDrawable() {
        return ContextManager.getApplication().getResources().getDrawable(R.drawable.rechtext_wave_line);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Stored for draw, which has no width of its own.
        mWidth = (int) paint.measureText(text, start, end);
        return mWidth;
    }

    /**
     * x：在画布上绘制的文本的左侧，y：在画布上绘制的文本的基线
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start,
                     int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();//保存画布
        canvas.translate(x, bottom - waveHeight);
        mPath.reset();
        // Example: mWidth 100 and wave length 18 px give waves 100/18+1 = 6 and realWaveLength
        // 100/6 = 16, so the path covers 96 px and integer rounding leaves a small tail.
        waves = mWidth / mWaveLength + 1;              //需要画的波浪个数
        realWaveLength = mWidth / waves;                           //每个波浪的长度
        for (int i = 0; i < waves; i++) {
            // Each segment is relative to the last end point: control point half a wave along and
            // waveHeight down, end point one wave along at the starting height.
            mPath.rQuadTo(
                    realWaveLength / 2, waveHeight,        //画一段贝塞尔曲线，控制点(x1,y1)
                    realWaveLength, 0);                                        //画这条曲线的终点(x2,y2)
        }
        //裁剪画布，宽度为文字宽度，高度到行底部
        canvas.clipRect(-1, -1, mWidth, bottom);
        canvas.drawPath(mPath, mPaint);
        canvas.restore();
        // Drawn after restore, so it uses the original canvas and the layout paint, at the real
        // baseline.
        canvas.drawText(text.subSequence(start, end).toString(), x, y, paint);
    }

}
