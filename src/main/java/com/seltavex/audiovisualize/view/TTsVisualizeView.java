/*
 * Shows four bars. onFftDataCapture smooths data slots 1..5 of each frame with moving-average
 * filters, then starts a short TimeAnimator that tweens mRawAudioBytes from the previously shown
 * values toward the smoothed ones, redrawing as it goes. drawChild draws slots 2..5 as bars
 * spanning both sides of the vertical centre, with orientation taken from handleAttr. Each new
 * frame cancels the running tween, and detaching cancels it too.
 */
package com.seltavex.audiovisualize.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;

import com.seltavex.audiovisualize.R;
import com.seltavex.audiovisualize.utils.ArithmeticMeanFilter;

public class TTsVisualizeView extends BaseAudioVisualizeView {

    public static final int WINDOW_SIZE = 4;
    private final int mTtsSpectrumCount = 5;
    /**
     * Slots 1..5 are smoothed and tweened, while slot 0 keeps its first cloned value; each frame
     * must hold at least six values.
     */
    private final int mTtsDataCount = 6;
    private int mOrientation;
    /**
     * Gain applied to each smoothed value in onFftDataCapture and again to each drawn value; at 1
     * it changes nothing.
     */
    float scale = 1f;
    private ArithmeticMeanFilter[] mArithmeticMeanFilter = new ArithmeticMeanFilter[]{
            new ArithmeticMeanFilter(WINDOW_SIZE),
            new ArithmeticMeanFilter(WINDOW_SIZE),
            new ArithmeticMeanFilter(WINDOW_SIZE),
            new ArithmeticMeanFilter(WINDOW_SIZE),
            new ArithmeticMeanFilter(WINDOW_SIZE),
            new ArithmeticMeanFilter(WINDOW_SIZE)
    };

    public TTsVisualizeView(Context context) {
        super(context);
    }

    public TTsVisualizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TTsVisualizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void handleAttr(TypedArray ta) {
        mOrientation = ta.getInteger(R.styleable.AudioVisualizeView_visualize_orientation, 1);
    }

    @Override
    protected void drawChild(Canvas canvas) {
        // Width is split into five columns after four margins, but only four bars are drawn, at x
        // = width * i / 5 for i = 1..4 (20%, 40%, 60% and 80% across).
        mStrokeWidth = (((mRect.width() - mItemMargin * 4) / (5)) * 1);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 1; i < 5; i++) {
            switch (mOrientation) {
                case 1:
                    // Bar i shows slot i + 1, so slots 2..5 are drawn and slot 1 is tweened but
                    // never shown.
                    drawGrain(canvas, mRect.width() * i / 5f, mRect.height() / 2, mRect.height() / 2 + 2 - mRawAudioBytes[i + 1] * scale);
                    break;
                case 2:
                    drawGrain(canvas, mRect.width() * i / 5f, mRect.height() / 2, mRect.height() / 2 + 2 + mRawAudioBytes[i + 1] * scale);
                    break;
            }
        }
    }

    private void drawGrain(Canvas canvas, float x, float baseLine, float y) {
        drawVocalic(canvas, x, baseLine, y);
    }

    /**
     * The first line runs from the centre to y and the second from the mirror point 2 * baseLine -
     * y to y; with baseLine 50 and y 42 the bar covers 42 to 58.
     */
    private void drawVocalic(Canvas canvas, float x, float baseLine, float y) {
        canvas.drawLine(x, baseLine, x, y, mPaint);
        canvas.drawLine(x, 2 * baseLine - y, x, y, mPaint);
    }


    @Override
    public void onFftDataCapture(final float[] parseData) {
        Log.d("TTsVisualizeView", "onFftDataCapture: " + parseData.length + " " + parseData[0] + " "
                + parseData[1] + " " + parseData[2] + " " + parseData[3] + " " + parseData[4]);
        if (!isVisualizationEnabled) return;

        Log.d("TTsVisualizeView", parseData[0] + " "
                + parseData[1] + " " + parseData[2] + " " + parseData[3] + " " + parseData[4]);
        // On the first frame the previous and current arrays start as copies of the incoming one.
        // Later frames save the shown slots 1..5 as the tween's start.
        if (mRawAudioBytes == null) {
            mPreRawAudioBytes = parseData.clone();
            mRawAudioBytes = parseData.clone();
        } else {
            for (int i = 1; i < mTtsDataCount; i++) {
                mPreRawAudioBytes[i] = mRawAudioBytes[i];
            }
        }

        for (int i = 1; i < mTtsDataCount; i++) {
            // Filter i - 1 smooths slot i, so filters 0..4 are used. The result overwrites the
            // caller's array, which the listeners keep as the tween target.
            float filted = (float) mArithmeticMeanFilter[i - 1].filter(parseData[i]);
            parseData[i] = filted * scale;
        }

        // Cancelling fires the old listener, which snaps mRawAudioBytes to the old target. The new
        // tween still starts from mPreRawAudioBytes, saved above before the cancel.
        if (animation != null) {
            animation.cancel();
        }

        animation = new TimeAnimator();
        animation.setDuration(90);
        animation.setRepeatCount(1);
        animation.setInterpolator(linearInterpolator);
        animation.setStartDelay(9);
        animation.setTimeListener(new TimeAnimator.TimeListener() {

            int delayTime = 0;

            @Override
            public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
                // Elapsed milliseconds map to 0..1 per 100 ms, are bent to t^2.6 and capped at
                // 0.5; doubling gives the blend. At 50 ms, 0.5^2.6 ≈ 0.165, so a slot moving from
                // 10 to 30 shows about 16.6.
                float time1 = totalTime / 100f;
                float time = Math.min(linearInterpolator.getInterpolation(time1), 0.5f);
                for (int i = 1; i < mTtsDataCount; i++) {
                    mRawAudioBytes[i] = (mPreRawAudioBytes[i] + (parseData[i] - mPreRawAudioBytes[i]) * time * 2);
                }
                Log.d("TTsVisualizeView", "onTimeUpdate... " + totalTime + " " + deltaTime + " " + time1 + " " + time);
                // Redraws only once at least 5 ms have accumulated since the last redraw.
                delayTime += deltaTime;
                if (delayTime >= 5) {
                    delayTime = 0;
                    invalidate();
                }
                // The cap is reached near 77 ms (0.77^2.6 ≈ 0.5), when each slot equals its
                // target; end() then runs onAnimationEnd.
                if (time >= 0.5f) {
                    invalidate();
                    animation.end();
                }
            }
        });
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                Log.d("TTsVisualizeView", "onAnimationCancel...");
                for (int i = 1; i < mTtsDataCount; i++) {
                    mRawAudioBytes[i] = parseData[i];
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Log.d("TTsVisualizeView", "onAnimationEnd---...");

                // Copies the target again so the bars settle exactly on it however the tween
                // stopped.
                for (int i = 1; i < mTtsDataCount; i++) {
                    mRawAudioBytes[i] = parseData[i];
                }

                animation.cancel();
            }
        });
        animation.start();
        invalidate();
    }

    /**
     * AccelerateInterpolator with factor 1.3 returns t raised to the power 2.6.
     */
    BaseInterpolator linearInterpolator = new AccelerateInterpolator(1.3f);

    private TimeAnimator animation = null;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the tween so no updates or redraws run after detach.
        if (animation != null) {
            animation.cancel();
        }


    }
}
