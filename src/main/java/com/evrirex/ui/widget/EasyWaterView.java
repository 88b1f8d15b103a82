/*
 * Draws concentric stroked circles that repeatedly expand from a start diameter to a maximum while
 * fading, like ripples. The inner ProgressComputer keeps the time elapsed since it was created.
 * computeScroll refreshes that time and posts a redraw, and onDraw asks it for each ring's
 * progress, so the animation runs as long as the view keeps being drawn. Ring i starts its cycle a
 * fixed delay after ring i-1.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.evrirex.ui.component.R;

/**
 * 简单水波进度
 */
public class EasyWaterView extends View {

    /**
     * 波纹起始直径
     */
    private int fromDiameter;
    /**
     * 波纹最大直径，不大于0时取控件宽高较小值
     */
    private int stopDiameter;
    /**
     * 画笔大小
     */
    private int strokeWidth;
    /**
     * 波纹圈数
     */
    private int waveNumbers;

    private ProgressComputer waveComputer;
    private Paint            circlePaint;
    private RectF            circleRectF;

    public EasyWaterView(Context context) {
        this(context, null);
    }

    public EasyWaterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyWaterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        waveComputer = new ProgressComputer();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EasyWaterView);
        fromDiameter = typedArray.getDimensionPixelSize(R.styleable.EasyWaterView_waterFromDiameter, 0);
        stopDiameter = typedArray.getDimensionPixelSize(R.styleable.EasyWaterView_waterStopDiameter, 0);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.EasyWaterView_waterStrokeWidth, 10);
        waveNumbers = typedArray.getInt(R.styleable.EasyWaterView_waterWaveNumbers, 3);
        typedArray.recycle();
        circleRectF = new RectF();
        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.parseColor("#27bee4"));
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int start = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (stopDiameter > 0) {
            start = stopDiameter;
        }
        // The maximum diameter is stopDiameter when positive, else the smaller side; e.g. a
        // 300x200 view without stopDiameter grows rings to 200.
        int end = start;
        int from = fromDiameter;
        // A start diameter at or above the maximum falls back to 0 so that rings still grow
        // outward.
        if (from >= end) {
            from = 0;
        }
        int cx = getMeasuredWidth() / 2;
        int cy = getMeasuredHeight() / 2;
        for (int i = 0; i < waveNumbers; i++) {
            float progess = waveComputer.getProgess(i);
            // With from 20, end 200 and progress 0.5 the ring is 110 across; a ring with progress
            // 0 is drawn at the start diameter.
            float diameter = from + ((end - from) * progess);
            circleRectF.left = cx - diameter / 2;
            circleRectF.right = cx + diameter / 2;
            circleRectF.top = cy - diameter / 2;
            circleRectF.bottom = cy + diameter / 2;
            // Alpha falls from 96 at progress 0 to 24 at progress 1, so rings fade as they widen.
            circlePaint.setAlpha((int) (96 + -72 * progess));
            // A corner radius of half the side turns the square bounds into a circle.
            canvas.drawRoundRect(circleRectF, diameter / 2, diameter / 2, circlePaint);
        }
    }

    @Override
    public void computeScroll() {
        waveComputer.compute();
        // postInvalidate leads to another draw pass and so another computeScroll, which keeps the
        // ripple looping.
        postInvalidate();
    }

    /**
     * 进度显示时间
     */
    private class ProgressComputer {
        private long animationFrom = AnimationUtils.currentAnimationTimeMillis();
        /**
         * 单圈从起始到最大扩散的毫秒数
         */
        private int  durationMillis = 1000;
        /**
         * 间隔出现毫秒数
         */
        private int  intervalMillis = 300;
        /**
         * 暂停时间
         */
        private int  sleepDuration = 2000;
        private long animationPass;

        public void compute() {
            long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
            animationPass = currentAnimationTimeMillis - animationFrom;
        }

        public float getProgess(int index) {
            // Each cycle lasts durationMillis + sleepDuration, 3000 ms: progress rises from 0 to 1
            // in the first 1000 ms, then stays 0 through the pause. E.g. at 800 ms elapsed, ring 1
            // (delayed 300 ms) returns 0.5 and ring 3 (delayed 900 ms) has not started and returns
            // 0.
            long currentUseTime = animationPass - (index * intervalMillis);
            if (currentUseTime > 0) {
                if ((currentUseTime % (durationMillis + sleepDuration)) < durationMillis) {
                    return (currentUseTime % (durationMillis + sleepDuration)) / (float) durationMillis;
                }
            }
            return 0;
        }
    }

}
