/*
 * Draws evenly spaced interior grid lines across the whole view, with no border lines: onDraw
 * splits the height and width into equal gaps and strokes each divider with the paint that init
 * prepares.
 */
package com.elbevio.ubiqask.modules.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;

/**
 * GridLinesView: 直接绘制线的布局
 */
public class GridLinesView extends View {

    private Paint linePaint;
    private int horizontalLines = 2; // 横向线的数量，默认为2
    private int verticalLines = 2;   // 纵向线的数量，默认为2
    private int lineColor = Color.BLACK; // 线的颜色，默认为黑色
    private int lineWidth = 1;       // 线的宽度，默认为1px

    public GridLinesView(Context context) {
        super(context);
        init();
    }

    public GridLinesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // These colour and width values replace the field defaults before the paint is built.
        lineColor = Color.parseColor("#80FAFAFA");
        lineWidth = XesDensityUtils.dp2px(1f);
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // 绘制横向线
        float horizontalGap = height / (float) (horizontalLines + 1);
        // N lines split the height into N + 1 equal gaps, e.g. height 300 with 2 lines gives a gap
        // of 100 and lines at y = 100 and 200; the vertical lines follow the same rule.
        for (int i = 1; i <= horizontalLines; i++) {
            float y = i * horizontalGap;
            canvas.drawLine(0, y, width, y, linePaint);
        }

        // 绘制纵向线
        float verticalGap = width / (float) (verticalLines + 1);
        for (int i = 1; i <= verticalLines; i++) {
            float x = i * verticalGap;
            canvas.drawLine(x, 0, x, height, linePaint);
        }
    }

    /**
     * Drawing reads linePaint rather than the field, so the paint is updated directly before the
     * redraw.
     */
    public void setLineColor(int color) {
        this.lineColor = color;
        linePaint.setColor(color);
        invalidate();
    }
}
