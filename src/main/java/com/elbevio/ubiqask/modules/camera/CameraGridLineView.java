/*
 * Draws a grid over the camera preview. onDraw splits the view's height and width into equal
 * bands, one more than the line count, and strokes each inner line with the single Paint prepared
 * in init.
 */
package com.elbevio.ubiqask.modules.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;

/**
 * 相机网格线View
 */
public class CameraGridLineView extends View {

    private int horizontalLines = 2; // 水平线的数量（2个表示3等分）
    private int verticalLines = 2;   // 垂直线的数量（2个表示3等分）
    private int lineColor = Color.BLACK; // 线的颜色
    private int lineWidth = 1; // 线的宽度

    private Paint linePaint;

    public CameraGridLineView(Context context) {
        super(context);
        init();
    }

    public CameraGridLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // These values replace the field defaults, so the colour and width on the fields are never
        // what gets drawn; the width is converted from dp so the stroke keeps its physical size on
        // every screen density.
        lineColor = Color.parseColor("#66FFFFFF");
        lineWidth = XesDensityUtils.dp2px(1);

        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 获取View的宽高
        int width = getWidth();
        int height = getHeight();

        // 绘制横线（水平线）
        float rowSpacing = height / (float) (horizontalLines + 1);
        for (int i = 1; i <= horizontalLines; i++) {
            float y = i * rowSpacing;
            canvas.drawLine(0, y, width, y, linePaint);
        }

        // 绘制竖线（垂直线）
        float colSpacing = width / (float) (verticalLines + 1);
        for (int i = 1; i <= verticalLines; i++) {
            float x = i * colSpacing;
            canvas.drawLine(x, 0, x, height, linePaint);
        }
    }


    public void setLineColor(int color) {
        // onDraw reads only the Paint, so both must be updated; invalidate schedules the redraw.
        this.lineColor = color;
        linePaint.setColor(color);
        invalidate();
    }


}
