/*
 * Renders FFT captures as bars mirrored about the view's vertical centre, one buffer slot per bar
 * chosen through mapArray and wrapped into the buffer's filled range. onFftDataCapture smooths
 * each capture per slot and halves it. It then starts a TimeAnimator that tweens mRawAudioBytes
 * from the mPreRawAudioBytes snapshot toward those values, calling invalidate so that drawChild
 * repaints. Both buffers start zero-filled, so the first tween rises from zero. handleAttr sets
 * mTtsDataCount, which init and initVisualizer read. doStop clears the filters and the animator,
 * after which captures are ignored.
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
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.seltavex.audiovisualize.R;
import com.seltavex.audiovisualize.utils.ArithmeticMeanFilter;
import com.seltavex.audiovisualize.visualize.VisualizerHelper;

import java.util.Arrays;

public class XesAudioVisualizeViewAll extends AudioVisualizeView {
    private static final String TAG = "XesAudioVisualizeViewAll";
    /**
     * Bar-to-slot table: bar j reads entry mapArray[j] + 2, wrapped into the buffer by drawChild;
     * after 25 bars it repeats.
     */
    private static final int[] mapArray;
    private volatile ArithmeticMeanFilter[] mArithmeticMeanFilter;
    /**
     * Slot count each capture is filtered and tweened over, also the count requested from
     * VisualizerHelper.
     */
    private int mTtsDataCount;
    private volatile int mTtsSpectrumCount;
    int mSpectrumRealCount;
    /**
     * fft 步长
     */
    private final int mFftStep = 1;
    /**
     * 起始位置
     */
    private int mDataStartIndex;
    /**
     * 居中比例
     */
    private final float contentHeightScale = 0.5f;

    static {
        mapArray = new int[]{
                21, 7, 11, 4, 12, 8, 20, 6, 7, 8, 9, 10,
                11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23
        };
    }

    public XesAudioVisualizeViewAll(Context context) {
        super(context);
    }

    public XesAudioVisualizeViewAll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XesAudioVisualizeViewAll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void handleAttr(TypedArray typedArray) {
        mSpectrumRealCount = typedArray.getInteger(R.styleable.AudioVisualizeView_visualize_real_count, 7);
        mTtsSpectrumCount = mSpectrumCount > 0 ? mSpectrumCount : 3;
        // mDataStartIndex is 2 only for this sum and then becomes 1, leaving slot 0 untouched;
        // mSpectrumCount 4 gives (4 + 2 + 4) * 1 = 10 slots.
        mDataStartIndex = 2;
        mTtsDataCount = (mTtsSpectrumCount + mDataStartIndex + 4) * mFftStep;
        mDataStartIndex = 1;
    }

    @Override
    protected void init() {
        super.init();
        mPaint.setStrokeWidth(dp2px(3f));
        // Slot i uses filter i - 1, so slots 1..mTtsDataCount - 1 map onto the first mTtsDataCount
        // - 1 filters.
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
        // parseData is expected to be at least this long by the copy loops in onFftDataCapture.
        visualizerHelper.setVisualCount(mTtsDataCount);
    }

    public int dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // mRect spans the whole view; padding is taken off in drawChild.
        mRect.set(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void drawChild(Canvas canvas) {
        float startX = getPaddingStart();
        // Equal bar widths after padding on both sides and the gaps between bars: width 400,
        // padding 16, margin 8 and 7 bars give (400 - 32 - 48) / 7 ≈ 45.7 px.
        mStrokeWidth = (mRect.width() - startX * 2 - (mSpectrumRealCount - 1) * mItemMargin) / mSpectrumRealCount;
        float maxLength = mRect.height() - getPaddingTop() - getPaddingBottom();
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.FILL);

        for (int i = mDataStartIndex; i < mDataStartIndex + mSpectrumRealCount; i++) {
            int j = (i - mDataStartIndex) % mapArray.length;
            // bars read the data slots picked by mapArray, offset past the start index and
            // wrapped into the filled slots of the buffer
            int dataIndex = mapArray[j % mapArray.length] * mFftStep + mDataStartIndex * mFftStep + mFftStep;
            // dataIndex is wrapped into slots 1..length - 1: with a 9-slot buffer, entry 21 gives
            // dataIndex 23 and reads slot 1 + 22 % 8 = 7, and entry 7 gives 9 and reads 1 + 8 % 8
            // = 1; the buffer must be longer than mDataStartIndex for the modulo to be defined.
            float mul = mRawAudioBytes == null ? 0f : 1.0F * mRawAudioBytes[mDataStartIndex + (dataIndex - mDataStartIndex) % (mRawAudioBytes.length - mDataStartIndex)];
            if (isAllowMaxHeightChanged) {
                // With growth enabled the divisor only rises to the largest value seen, so the
                // ratio stays near or below 1.
                mMaxLenght = (int) Math.max(mMaxLenght, mul);
            }
            // Decelerate curve 1 - (1 - x)^10: a ratio of 0.3 gives 1 - 0.7^10 ≈ 0.97, so
            // mid-level values already draw near full height.
            float length = (interpolator.getInterpolation(mul / mMaxLenght) * maxLength) / 2;
            float halfContentHeight = maxLength / 2;
            if (length > halfContentHeight) {
                Log.d("", "topLength: " + length + " " + halfContentHeight);
            }

            // Each bar centre sits half a bar in, then one bar width plus one margin per step.
            float x = startX + mStrokeWidth / 2 + j * mStrokeWidth + j * mItemMargin;
            canvas.drawLine(x, mRect.height() / 2 - length, x, mRect.height() / 2 + length, mPaint);
        }
    }

    @Override
    public void onFftDataCapture(final float[] parseData) {
        // doStop nulls the filters, so captures after it are dropped.
        if (mArithmeticMeanFilter == null) {
            return;
        }
        if (getVisibility() != View.VISIBLE) {
            Arrays.fill(parseData, 0, parseData.length, 0f);//view不显示不更新显示数据
        }

        if (!isVisualizationEnabled) {
            return;
        }

        if (mRawAudioBytes == null) {
            // On the first capture both buffers are allocated at the capture length. Later
            // captures snapshot the current values into mPreRawAudioBytes as the tween start.
            mPreRawAudioBytes = new float[parseData.length];
            mRawAudioBytes = new float[parseData.length];
        } else {
            // The tween starts from what is on screen now; all three arrays need at least
            // mTtsDataCount slots.
            System.arraycopy(mRawAudioBytes, 1, mPreRawAudioBytes, 1, mTtsDataCount - 1);
        }

        for (int i = mDataStartIndex; i < mTtsDataCount; i++) {
            // Filtered and halved in place, parseData becomes the target the tween and end
            // handlers read.
            parseData[i] = (float) mArithmeticMeanFilter[i - 1].filter(parseData[i]) * 0.5f;
        }

        if (animation != null) {
            // Cancelling first lets the old tween's cancel handler write its target, while the new
            // start values are already snapshotted.
            animation.cancel();
            animation.removeAllListeners();
        }

        // A new animator per capture, which the time listener ends when fraction hits 0.5.
        animation = new TimeAnimator();
        animation.setDuration(90);
        animation.setRepeatCount(1);
        animation.setInterpolator(linearInterpolator);
        animation.setStartDelay(9);

        animation.setTimeListener(new TimeAnimator.TimeListener() {
            int delayTime = 0;

            @Override
            public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
                // The accelerate curve over 100 ms, doubled below, makes the tween reach the
                // target at about half the time, where it ends.
                final float fraction = Math.min(0.5f, linearInterpolator.getInterpolation(Math.min(1f, totalTime / 100f)));
                // fraction is capped at 0.5 and doubled here: at totalTime 50 ms it is 0.5^3 =
                // 0.125, so slots move 0.25 of the way, and the cap is reached near 79 ms, where
                // x^3 = 0.5.
                for (int i = mDataStartIndex; i < mTtsDataCount; i++) {
                    if (mRawAudioBytes == null) {
                        continue;
                    }
                    mRawAudioBytes[i] = mPreRawAudioBytes[i] + (parseData[i] - mPreRawAudioBytes[i]) * fraction * 2f;
                }
                // Frame deltas add up and trigger a redraw once 5 ms have passed since the last
                // one.
                if ((delayTime += deltaTime) >= 5) {
                    delayTime = 0;
                    invalidate();
                }
                if (fraction >= 0.5f) {
                    // Ending triggers onAnimationEnd, which writes the exact targets.
                    animation.end();
                }
            }
        });

        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Whether cancelled or ended, the slots settle on the filtered targets.
                System.arraycopy(parseData, 1, mRawAudioBytes, 1, mTtsDataCount - 1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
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
            // Listeners are removed before cancel, so no handler copies data back after stopping.
            mArithmeticMeanFilter = null;
            animation.setTimeListener(null);
            animation.removeAllListeners();
            animation.cancel();
            animation = null;
            invalidate();
        }
    }

    /**
     * Bar values are divided by this; it starts at 130 and can be set or grown by drawChild.
     */
    private int mMaxLenght = 130;

    public void setMaxHeight(int maxHeight) {
        mMaxLenght = maxHeight;
    }

    private boolean isAllowMaxHeightChanged = true;

    public void setMaxHeightChangeEnable(boolean isAllowMaxHeightChanged) {
        this.isAllowMaxHeightChanged = isAllowMaxHeightChanged;
    }

    /**
     * Accelerate curve with factor 1.5, i.e. x^3, timing the tween.
     */
    BaseInterpolator linearInterpolator = new AccelerateInterpolator(1.5f);
    private BaseInterpolator interpolator = new DecelerateInterpolator(5);
    private TimeAnimator animation = null;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the tween and ends further updates.
        doStop();
    }
}
