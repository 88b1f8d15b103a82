/*
 * Draws three vertical bars whose heights follow smoothed spectrum values, easing each new frame
 * in over about 90 ms. onFftDataCapture smooths slots 1 to 4 of the incoming array in place and
 * snapshots the shown values into mPreRawAudioBytes. It then starts a TimeAnimator that blends
 * those values toward the new targets in mRawAudioBytes and invalidates the view. drawChild reads
 * slots 2 to 4 of mRawAudioBytes, which stays null until the first frame arrives. A new frame,
 * doStop or detaching cancels the animator, and its cancel listener copies that frame's targets
 * straight into the shown values.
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
import android.util.Log;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;

import com.seltavex.audiovisualize.utils.ArithmeticMeanFilter;

import java.util.Arrays;

public class XesMediaVisualizeView extends AudioVisualizeView{
    private static final String TAG = XesMediaVisualizeView.class.getSimpleName();

    /**
     * Extra height factor on each bar, applied on top of the 1.3 already applied to the data in
     * onFftDataCapture.
     */
    private final float contentHeightScale = 1.3f;
    /**
     * AccelerateInterpolator(1.3) returns its input raised to 2.6, so an input of 0.5 gives about
     * 0.165.
     */
    BaseInterpolator linearInterpolator = new AccelerateInterpolator(1.3F);
    public static final int WINDOW_SIZE = 3;
    /**
     * Three bars are drawn, while a frame uses five slots: slots 1 to 4 are smoothed and animated,
     * and slot 0 is left as received.
     */
    private final int mTtsSpectrumCount = 3;
    private final int mTtsDataCount = 5;
    /**
     * One running-mean filter with a window of 3 per smoothed slot; slot i uses filter i-1, so
     * each slot keeps its own history across frames.
     */
    private final ArithmeticMeanFilter[] mArithmeticMeanFilter = new ArithmeticMeanFilter[]{new ArithmeticMeanFilter(WINDOW_SIZE), new ArithmeticMeanFilter(WINDOW_SIZE), new ArithmeticMeanFilter(WINDOW_SIZE), new ArithmeticMeanFilter(WINDOW_SIZE), new ArithmeticMeanFilter(WINDOW_SIZE),new ArithmeticMeanFilter(WINDOW_SIZE)};
    /**
     * Animator for the frame being eased in; it is replaced on every frame and cancelled by
     * doStop.
     */
    private TimeAnimator animation = null;

    public XesMediaVisualizeView(Context context) {
        super(context);
    }

    public XesMediaVisualizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XesMediaVisualizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        // SRC_OVER blends the bars over what is already on the canvas using normal alpha.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }
    @Override
    protected void handleAttr(TypedArray typedArray) {
    }

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, so positive results round
     * to the nearest pixel; 2 dp at density 2.75 gives 5.5 + 0.5 = 6.
     */
    public int dp2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    @Override
    protected void drawChild(Canvas canvas) {
        // Sizes scale with view width against a 1080-pixel reference; at width 1080 and density 3
        // the side padding is dp2px(29) = 87 px.
        float padding = dp2px(29f * mRect.width() / 1080f);
        float itemMargin = mItemMargin * mRect.width() / 1080f;
        float mMeasuredWidth = mRect.width();
        // The three bars share what is left after two margins and two paddings; width 1080,
        // padding 87 and margin 10 give (1080 - 20 - 174) / 3 ≈ 295.3 px each.
        mStrokeWidth = (mMeasuredWidth - itemMargin * 2 - padding * 2) / mTtsSpectrumCount;
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.FILL);
        for (int index = 1; index < mTtsSpectrumCount + 1; ++index) {
            // The midline sits at 46% of the height, moved down by 0.021 px for each pixel the
            // view is narrower than 1080.
            float midY = mRect.height() * 0.46f + (1080 - mRect.width()) * 0.021f;
            // bar heights are read from the following data slot
            float mBarLength = (mRect.width()/1080f) * mRawAudioBytes[index + 1] * contentHeightScale;
            // stopY rises above the midline by the bar length, while startY then drops below it by
            // 0.8 of that length, so each bar spans 1.8 times its length.
            float startY = midY;
            float stopY = startY - mBarLength;
            // Only the middle bar (index 2) is pushed a further dp2px(2 × width / 1080) px down.
            if ((index % 2) == 0) {
                startY = startY + mBarLength * 0.8f;
                startY = startY + dp2px((mRect.width()*2)/1080f);
            } else {
                startY = startY + mBarLength * 0.8f;
            }
            // Bar centres step by stroke width plus margin from the left padding; index 1 is
            // centred at padding + stroke / 2.
            float startX = padding + mStrokeWidth / 2f + (mStrokeWidth * (index - 1)) + (itemMargin * (index - 1));
            drawGrain(canvas, startX, startY, stopY, mStrokeWidth);
        }

    }


    /**
     * Draws the bar as a thick vertical line, then a rounded rect at its lower end (the larger y),
     * from a quarter stroke above that end to half a stroke below it.
     */
    private void drawGrain(Canvas canvas, float startX, float startY, float stopY, float strokeWidth) {
        canvas.drawLine(startX, startY, startX, stopY, mPaint);
        float x = startX;
        float maxY = Math.max(startY, stopY);
        // The corner radius also scales with width: 24 dp at the 1080 reference.
        float mRadius = dp2px((24 * mRect.width()) / 1080f);
        float left = x - strokeWidth / 2;
        float right = x + strokeWidth / 2;
        float bottom = maxY - strokeWidth / 4;
        float top = maxY + strokeWidth / 2;
        canvas.drawRoundRect(left, bottom, right, top, mRadius, mRadius, mPaint);
    }
    @Override
    public void onFftDataCapture(final float[] parseData) {
        // A hidden view zeroes the incoming array in place, so the bars decay toward zero through
        // the filters.
        if (getVisibility() != VISIBLE) {
            Arrays.fill(parseData, 0, parseData.length, 0.0f);
        }
        // Logging reads parseData[0..4], so the incoming array must hold at least five elements.
        Log.d(TAG,"onFftDataCapture: "+parseData.length+" "+parseData[0]+" "+parseData[1]+" "+parseData[2]+" "+parseData[3]+" "+parseData[4]);
        if (!isVisualizationEnabled) {
            return;
        }
        String temp = parseData[0] +" "+ parseData[1] +" "+parseData[2] +" "+parseData[3]+" "+parseData[4];
        Log.d("tester",temp);
        // On the first frame both arrays start as separate copies of the incoming array.
        if (mRawAudioBytes == null) {
            mPreRawAudioBytes = parseData.clone();
            mRawAudioBytes = parseData.clone();
        } else {
            // Later frames start from the values shown at this moment, so a frame arriving
            // mid-animation continues from the current bars.
            System.arraycopy(mRawAudioBytes, 1, mPreRawAudioBytes, 1, mTtsDataCount - 1);
        }
        // Smoothing overwrites parseData, the caller's array, which then serves as this frame's
        // targets for the listeners below.
        for (int index = 1; index < mTtsDataCount; ++index) {
            float value = (float)mArithmeticMeanFilter[index - 1].filter(parseData[index]);
            parseData[index] = value * 1.3f;
        }
        // Cancelling fires the previous animator's cancel listener, which copies the previous
        // targets into mRawAudioBytes.
        if (animation != null) {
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
                // Elapsed ms divided by 100 go through the interpolator and are doubled: at 50 ms,
                // 0.5^2.6 ≈ 0.165, and × 2 gives 0.33 of the way from start to target.
                float interpolation = linearInterpolator.getInterpolation((float) totalTime / 100L);
                for (int index = 1; index < mTtsDataCount; ++index) {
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
                // Once 90 ms have passed, the shown values are set exactly to the targets and
                // redrawn.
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
        super.onDetachedFromWindow();
        // Stops the animator so it no longer ticks or redraws after the view is detached.
        doStop();
    }
}
