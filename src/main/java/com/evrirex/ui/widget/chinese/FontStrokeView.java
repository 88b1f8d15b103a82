/*
 * Animates a character's strokes in writing order: strokes already passed are filled whole, the
 * current one grows over time, and the stroke at strokeError is tinted with errorColor.
 * setFontStrokes loads the list and resets the animation state. draw paints the finished strokes
 * and asks getProgress for the current stroke's fraction, then advances strokeIndex when that
 * fraction reaches 1, wrapping to 0 after the last stroke so the sequence repeats. computeScroll
 * keeps requesting frames while strokes are loaded. Both drawStroke overloads share strokePath and
 * pathPaint and center the scaled glyph inside the padding.
 */
package com.evrirex.ui.widget.chinese;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.evrirex.ui.component.R;
import com.evrirex.ui.widget.chinese.font.FlowPoint;
import com.evrirex.ui.widget.chinese.font.FontLabel;
import com.evrirex.ui.widget.chinese.font.FontPoint;
import com.evrirex.ui.widget.chinese.font.FontStroke;

import java.util.List;

public class FontStrokeView extends View {
    /**
     * Milliseconds the longest stroke takes to fill; shorter strokes take proportionally less
     * time, see getProgress.
     */
    static final long EFFECT_DURATION = 1000;
    // 字笔顺序
    private List<FontStroke> strokeList;
    // 字笔画长度最大值
    private float maxumLength;
    // 笔画效果开始时间
    private long startMillis;
    // 当前笔画的索引
    private int strokeIndex;
    // 错误笔画的索引
    private int strokeError;
    // 正确笔画的颜色
    private int rightColor;
    // 错误笔画的颜色
    private int errorColor;
    // 使用的笔画路径
    private Path strokePath;
    // 使用的画笔
    private Paint pathPaint;

    public FontStrokeView(Context context) {
        this(context, null);
    }

    public FontStrokeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontStrokeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Colors come from the FontStrokeView styleable, falling back to the hard-coded ARGB
        // defaults.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FontStrokeView);
        rightColor = array.getColor(R.styleable.FontStrokeView_rightTextColor, 0xff4b4b4d);
        errorColor = array.getColor(R.styleable.FontStrokeView_errorTextColor, 0xffea575d);
        array.recycle();
        strokePath = new Path();
        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setStyle(Paint.Style.FILL);
        // Black is only an initial value; draw sets rightColor or errorColor before every stroke
        // it paints.
        pathPaint.setColor(Color.BLACK);
    }

    public void setRightColor(int rightColor) {
        this.rightColor = rightColor;
        invalidate();
    }

    /**
     * Restarts from the first stroke with a cleared timer. errantStroke is compared with stroke
     * indexes in draw, so a value outside 0..size-1 leaves every stroke in rightColor. maxumLength
     * becomes the largest flowLength, the common speed reference for getProgress.
     */
    public void setFontStrokes(List<FontStroke> strokeList, int errantStroke) {
        this.strokeList = strokeList;
        this.strokeError = errantStroke;
        this.strokeIndex = 0;
        this.startMillis = 0;
        this.maxumLength = 0;
        for (FontStroke stroke : strokeList) {
            maxumLength = Math.max(maxumLength, stroke.flowLength());
        }
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (strokeList == null || strokeList.isEmpty()) {
            return;
        }
        final int size = strokeList.size();
        for (int i = 0; i < strokeIndex; i++) {
            int color = i == strokeError ? errorColor : rightColor;
            pathPaint.setColor(color);
            drawStroke(canvas, strokeList.get(i));
        }
        // 特效
        if (strokeIndex >= size) {
            return;
        }
        int color = strokeIndex == strokeError ? errorColor : rightColor;
        pathPaint.setColor(color);
        // 绘制当前笔画
        FontStroke stroke = strokeList.get(strokeIndex);
        // progress is clamped to 0..1; reaching 1 finishes this stroke, and clearing startMillis
        // gives the next stroke a fresh timer on the following frame.
        float progress = getProgress(stroke);
        drawStroke(canvas, stroke, progress);
        if (progress >= 1) {
            startMillis = 0;
            strokeIndex++;
        }
        // Wrapping to 0 after the last stroke makes the animation loop instead of stopping.
        if (strokeIndex == size) {
            strokeIndex = 0;
        }
    }

    /**
     * Fills a whole stroke: the outline starts at startPoint, each FontLabel appends its part at
     * the given scale, and the path is closed. The translation centers the scaled glyph box, e.g.
     * 200 available width and 120 scaled width give tx = 100 - 60 + left = 40 + left.
     */
    public void drawStroke(Canvas canvas, FontStroke fontStroke) {
        int left = getPaddingLeft(), top = getPaddingTop();
        int right = getPaddingRight(), bottom = getPaddingBottom();
        int availableWidth = getMeasuredWidth() - left - right;
        int availableHeight = getMeasuredHeight() - top - bottom;

        int save = canvas.save();
        float scale = fontStroke.getScaled(availableWidth, availableHeight);
        float scaledWidth = fontStroke.scaledWidth(scale);
        float scaledHeight = fontStroke.scaledHeight(scale);
        float tx = availableWidth / 2 - scaledWidth / 2 + left;
        float ty = availableHeight / 2 - scaledHeight / 2 + top;
        canvas.translate(tx, ty);

        FontPoint start = fontStroke.startPoint;

        strokePath.reset();
        strokePath.moveTo(start.x(scale), start.y(scale));
        for (FontLabel fontLabel : fontStroke.fontLabels) {
            fontLabel.applyPath(strokePath, scale);
        }
        strokePath.close();

        canvas.drawPath(strokePath, pathPaint);
        canvas.restoreToCount(save);
    }

    /**
     * Fills the part of a stroke reached at progress. The flow index is flowSize * progress
     * clamped to 1..flowSize-1, e.g. 20 flow points give 10 at 0.5 and 19 at 1.0. That FlowPoint
     * bounds the outline: fontPoints forward up to pathIndex-1, then bothPoints from bothIndex
     * back down to 0, closed into one filled shape.
     */
    public void drawStroke(Canvas canvas, FontStroke fontStroke, float progress) {
        int save = canvas.save();
        int flowSize = fontStroke.flowPoints.size();
        int flowIndex = (int) (flowSize * progress);
        if (flowIndex < 1) {
            flowIndex = 1;
        }
        if (flowIndex >= flowSize) {
            flowIndex = flowSize - 1;
        }
        FlowPoint flowPoint = fontStroke.flowPoints.get(flowIndex);
        int leftBound = flowPoint.pathIndex;
        int rightBound = flowPoint.bothIndex;

        int left = getPaddingLeft(), top = getPaddingTop();
        int right = getPaddingRight(), bottom = getPaddingBottom();
        int availableWidth = getMeasuredWidth() - left - right;
        int availableHeight = getMeasuredHeight() - top - bottom;

        float scale = fontStroke.getScaled(availableWidth, availableHeight);
        float scaleWidth = fontStroke.scaledWidth(scale);
        float scaleHeight = fontStroke.scaledHeight(scale);
        float tx = availableWidth / 2 - scaleWidth / 2 + left;
        float ty = availableHeight / 2 - scaleHeight / 2 + top;
        canvas.translate(tx, ty);

        FontPoint start = fontStroke.fontPoints.get(0);

        strokePath.reset();
        strokePath.moveTo(start.x(scale), start.y(scale));
        for (int i = 1; i < leftBound; i++) {
            FontPoint point = fontStroke.fontPoints.get(i);
            strokePath.lineTo(point.x(scale), point.y(scale));
        }
        for (int i = rightBound; i >= 0; i--) {
            FontPoint point = fontStroke.bothPoints.get(i);
            strokePath.lineTo(point.x(scale), point.y(scale));
        }

        strokePath.close();

        canvas.drawPath(strokePath, pathPaint);
        canvas.restoreToCount(save);
    }

    /**
     * Turns time since the stroke's first frame into a 0..1 fraction at a speed of maxumLength per
     * EFFECT_DURATION. Example: maxumLength 500 and a stroke of 250 give singleLength 0.5 per ms
     * and singleDuration 500 ms, so 250 ms elapsed yields 0.5.
     */
    public float getProgress(FontStroke stroke) {
        if (startMillis <= 0) {
            startMillis = AnimationUtils.currentAnimationTimeMillis();
        }
        long currentMillis = AnimationUtils.currentAnimationTimeMillis() - startMillis;
        float singleLength = maxumLength * 1.0f / EFFECT_DURATION;
        float singleDuration = stroke.flowLength() * 1.0f / singleLength;
        float progress = currentMillis / singleDuration;
        // A negative value means the animation clock is behind startMillis, so the timer restarts
        // from now.
        if (progress < 0) {
            startMillis = AnimationUtils.currentAnimationTimeMillis();
            progress = 0;
        }
        return progress > 1 ? 1 : progress;
    }

    @Override
    public void computeScroll() {
        // Invalidating here requests another frame each time the view is drawn, which keeps the
        // animation running while strokes are loaded.
        if (strokeList == null || strokeIndex >= strokeList.size()) {
            return;
        }
        invalidate();
    }

}
