/*
 * Draws a configurable row of bottom-anchored bars from smoothed spectrum values, easing each new
 * frame in over about 90 ms. handleAttr fixes the bar count N (3, or mSpectrumCount when positive)
 * and a data width of N + 2 slots. init then builds one filter per slot and initVisualizer passes
 * that width to the VisualizerHelper, so handleAttr must have run first. onFftDataCapture smooths
 * slots 1 to N + 1 in place, snapshots the shown values into mPreRawAudioBytes and starts a
 * TimeAnimator that blends them toward the targets in mRawAudioBytes; drawChild reads slots 2 to N
 * + 1. A new frame, doStop or detaching cancels the animator, whose cancel listener copies the
 * targets straight in.
 */
package com.seltavex.audiovisualize.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;

import com.seltavex.audiovisualize.utils.ArithmeticMeanFilter;
import com.seltavex.audiovisualize.visualize.VisualizerHelper;

import java.util.Arrays;

public class XesSmallMediaVisualizeView extends AudioVisualizeView {
    private static final String TAG = XesSmallMediaVisualizeView.class.getSimpleName();

    private final float contentHeightScale = 0.5f;

    /**
     * Volatile, so a count or filter array written on one thread is seen by another thread reading
     * it.
     */
    private volatile int mTtsSpectrumCount;
    private int mTtsDataCount;
    private volatile ArithmeticMeanFilter[] mArithmeticMeanFilter;
    /**
     * First slot used by the bars and by the smoothing loop; at 1, slot 0 is left as received.
     */
    private int mDataStartIndex = 1;

    /**
     * AccelerateInterpolator(1.5) returns its input cubed, so 0.5 maps to 0.125.
     */
    BaseInterpolator linearInterpolator = new AccelerateInterpolator(1.5F);
    private TimeAnimator animation = null;

    public XesSmallMediaVisualizeView(Context context) {
        super(context);
    }

    public XesSmallMediaVisualizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XesSmallMediaVisualizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void handleAttr(TypedArray typedArray) {
        // With mSpectrumCount at 0 the view draws 3 bars over 5 data slots; with 6 it draws 6 bars
        // over 8 slots.
        mTtsSpectrumCount = 3;
        if (mSpectrumCount > 0) {
            mTtsSpectrumCount = mSpectrumCount;
        }
        mTtsDataCount = 2 + mTtsSpectrumCount;
        mDataStartIndex = 1;
    }

    @Override
    protected void init() {
        super.init();
        // The array length follows mTtsDataCount, so handleAttr must already have set it; each
        // slot gets a running-mean filter with a window of 5.
        mArithmeticMeanFilter = new ArithmeticMeanFilter[mTtsDataCount];
        for (int i = 0; i < mTtsDataCount; i++) {
            mArithmeticMeanFilter[i] = new ArithmeticMeanFilter(5);
        }
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    @Override
    protected void initVisualizer() {
        visualizerHelper = new VisualizerHelper();
        visualizerHelper.setVisualizeCallback(this);
        // Passes the same N + 2 width that the filters and the copy loops assume.
        visualizerHelper.setVisualCount(mTtsDataCount);
    }

    public int dp2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void drawChild(Canvas canvas) {
        // Nothing is drawn until the first frame has arrived.
        if(mRawAudioBytes == null){
            return ;
        }
        // The start padding serves as the inset on both sides.
        float itemWidth = getPaddingStart();
        float itemMargin = mItemMargin;
        float mMeasuredWidth = mRect.width();
        // Margins fall only between bars; width 300, padding 10, margin 12 and three bars give
        // (300 - 20 - 24) / 3 ≈ 85.3 px per bar.
        mStrokeWidth = (mMeasuredWidth - itemWidth * 2 - (mTtsSpectrumCount - 1) * itemMargin) / mTtsSpectrumCount;
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.FILL);
        for (int index = mDataStartIndex; index < mDataStartIndex + mTtsSpectrumCount; ++index) {
            float startX;
            // Bars grow up from the bottom of mRect; the data was already halved in
            // onFftDataCapture and is halved again here, so a smoothed mean of 100 gives a 25 px
            // bar.
            float startY = mRect.height();
            // bar heights are read from the following data slot
            float mBarLength = mRawAudioBytes[index + 1] * contentHeightScale;
            float stopY = startY - mBarLength;
            // The bar at position i, counting from the first bar, is centred at inset + stroke / 2
            // + i × (stroke + margin).
            startX = itemWidth + mStrokeWidth / 2f + (mStrokeWidth * (index - mDataStartIndex)) + (itemMargin * (index - mDataStartIndex));
            drawGrain(canvas, startX, startY, stopY, mStrokeWidth);
        }

    }


    /**
     * Draws the bar as a thick line, then a rounded rect at its lower end from a quarter stroke
     * above to half a stroke below, with corners of radius mSpectrumRatio.
     */
    private void drawGrain(Canvas canvas, float startX, float startY, float stopY, float strokeWidth) {
        canvas.drawLine(startX, startY, startX, stopY, mPaint);
        float x = startX;
        float maxY = Math.max(startY, stopY);
        float mRadius = mSpectrumRatio;
        float left = x - strokeWidth / 2;
        float right = x + strokeWidth / 2;
        float bottom = maxY - strokeWidth / 4;
        float top = maxY + strokeWidth / 2;
        canvas.drawRoundRect(left, bottom, right, top, mRadius, mRadius, mPaint);
    }

    @Override
    public void onFftDataCapture(final float[] parseData) {
        // Frames that arrive before init has built the filters are dropped.
        if(mArithmeticMeanFilter == null){
            return ;
        }
        // A hidden view zeroes the incoming array in place, so the bars decay toward zero through
        // the filters.
        if (getVisibility() != VISIBLE) {
            Arrays.fill(parseData, 0, parseData.length, 0.0f);
        }
        if (!isVisualizationEnabled) {
            return;
        }
        // The first frame, before smoothing, becomes both the start and the shown data, each in
        // its own copy.
        if (mRawAudioBytes == null) {
            mPreRawAudioBytes = parseData.clone();
            mRawAudioBytes = parseData.clone();
        } else {
            // Later frames start from the values shown at this moment, so a frame arriving
            // mid-animation continues from the current bars.
            System.arraycopy(mRawAudioBytes, 1, mPreRawAudioBytes, 1, mTtsDataCount - 1);
        }
        // Filter index-1 serves slot index; results overwrite parseData, the caller's array, which
        // the listeners keep as this frame's targets.
        for (int index = mDataStartIndex; index < mTtsDataCount; ++index) {
            float value = (float) mArithmeticMeanFilter[index - 1].filter(parseData[index]);
            parseData[index] = value * 0.5f; //contentHeightScale
        }
        if (animation != null) {
            // Cancelling fires the previous animator's cancel listener, which copies the previous
            // targets into mRawAudioBytes.
            animation.cancel();
        }
        animation = new TimeAnimator();
        // TimeAnimator keeps ticking on its own, so the time listener checks this duration and
        // ends the animation itself.
        animation.setDuration(90L);
        animation.setRepeatCount(1);
        animation.setInterpolator(linearInterpolator);
        animation.setStartDelay(9L);
        animation.setTimeListener(new TimeAnimator.TimeListener() {
            int delayTime = 0;

            @Override
            public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
                if (totalTime >= animation.getDuration()) {
                    animation.end();
                    return;
                }
                // At 50 ms, 0.5^3 = 0.125, doubled to 0.25, so each slot has moved a quarter of
                // the way to its target.
                float interpolation = linearInterpolator.getInterpolation((float) totalTime / 100L);
                for (int index = mDataStartIndex; index < mTtsDataCount; ++index) {
                    mRawAudioBytes[index] = mPreRawAudioBytes[index] + (parseData[index] - mPreRawAudioBytes[index]) * interpolation * 2f;
                }
                // Redraws only after at least 5 ms of frame time have built up since the last
                // redraw.
                delayTime += deltaTime;
                if (delayTime >= 5) {
                    delayTime = 0;
                    invalidate();
                }
            }
        });
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // A cancelled frame snaps to its targets without redrawing; the code that
                // cancelled it redraws.
                System.arraycopy(parseData, 1, mRawAudioBytes, 1, mTtsDataCount - 1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once 90 ms have passed, the targets are set exactly and drawn.
                System.arraycopy(parseData, 1, mRawAudioBytes, 1, mTtsDataCount - 1);
                invalidate();
            }
        });
        animation.start();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void doStop() {
        if (animation != null) {
            animation.cancel();
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it no longer ticks or redraws after the view is detached.
        super.onDetachedFromWindow();
        doStop();
    }
}
