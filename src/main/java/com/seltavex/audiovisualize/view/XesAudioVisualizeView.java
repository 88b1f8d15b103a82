/*
 * Draws a row of vertically centred bars whose heights follow smoothed FFT values.
 * onFftDataCapture filters each frame and runs a short TimeAnimator that tweens mRawAudioBytes
 * from the previously shown values toward it. drawChild reads a permuted odd slot per bar, scales
 * it against an adaptive peak and shapes it with a decelerating curve. init relies on
 * mTtsDataCount from handleAttr, and doStop, also run on detach, tears down the animator and drops
 * the filters.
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
import android.view.animation.DecelerateInterpolator;

import com.seltavex.audiovisualize.utils.ArithmeticMeanFilter;
import com.seltavex.audiovisualize.visualize.VisualizerHelper;

import java.util.Arrays;

public class XesAudioVisualizeView extends AudioVisualizeView {
    private static final String TAG = "XesAudioVisualizeView";

    /**
     * Bar k reads data point mapArray[k] and uses alpha alphaArray[k], each indexed by loop
     * position modulo its own array's length.
     */
    private static final int[] mapArray = {20, 14, 10, 6, 4, 18, 8, 2, 11, 12, 17, 3, 13, 1, 9, 16, 5, 7, 19, 15, 21, 22, 23};
    private static final int[] alphaArray = {51, 127, 127, 230, 255, 51, 127, 230, 255, 179, 102, 179, 230, 255, 127, 51, 255, 230, 51, 127, 51};

    private volatile ArithmeticMeanFilter[] mArithmeticMeanFilter;

    private int mTtsDataCount;
    private volatile int mTtsSpectrumCount;

    private final int mFftStep = 2;//每隔着一个点取值

    private int mDataStartIndex;//从2开始取值

    /**
     * A full-scale bar reaches half the content height above and below the centre, spanning the
     * whole content height.
     */
    private final float contentHeightScale = 0.5f;

    BaseInterpolator linearInterpolator = new AccelerateInterpolator(1.5f);
    private BaseInterpolator interpolator = new DecelerateInterpolator(5.0f);

    public XesAudioVisualizeView(Context context) {
        super(context);
    }

    public XesAudioVisualizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XesAudioVisualizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void handleAttr(TypedArray ta) {
        // Falls back to three bars when no positive count is set. mDataStartIndex is 2 only for
        // this sum, so three bars give (3 + 2 + 4) * 2 = 18.
        mTtsSpectrumCount = mSpectrumCount > 0 ? mSpectrumCount : 3;
        mDataStartIndex = 2;
        mTtsDataCount = (mTtsSpectrumCount + mDataStartIndex + 4) * mFftStep;
        mDataStartIndex = 1;
    }

    @Override
    protected void init() {
        super.init();
        mPaint.setStrokeWidth(dp2px(3));
        // Creates one five-sample filter per data slot; a count of 0 would leave the array empty.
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
        visualizerHelper.setVisualCount(mTtsDataCount);
    }

    public int dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 2.75 gives
        // 8.25 + 0.5, which is 8.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mRect.set(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void drawChild(Canvas canvas) {
        final float padding = getPaddingStart();
        mStrokeWidth = (((mRect.width() - (mTtsSpectrumCount - 1) * mItemMargin - padding * 2) / (mTtsSpectrumCount)) * 1);
        float contentHeight = mRect.height() - getPaddingTop() - getPaddingBottom();
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = mDataStartIndex; i < mDataStartIndex + mTtsSpectrumCount; i++) {
            //剔除上个循环产生的偏移影响
            int loopIndex = i - mDataStartIndex;
            int index;

            // index sets the alpha here; after the decrement below it also sets x = padding +
            // index * (stroke + margin) + stroke / 2, so loop index 2 with padding 10, stroke 20
            // and margin 4 lands at 44.
            index = loopIndex % mapArray.length;
            //设置alpha
            mPaint.setAlpha(alphaArray[index % alphaArray.length]);

            float temp;
            //奇数位取值
            int rawAudioOffset = mDataStartIndex * mFftStep + 1 + mapArray[loopIndex % mapArray.length] * mFftStep;

            if (mRawAudioBytes == null || rawAudioOffset >= mRawAudioBytes.length) {
                temp = 0;
            } else {
                temp = 1f * mRawAudioBytes[rawAudioOffset];
            }

            if (isAllowMaxHeightChanged) {
                //允许自适应调整最大值的范围
                mMaxLenght = (int) Math.max(mMaxLenght, temp);
            }

            // drawChild only ever raises the peak, so one loud frame keeps later bars shorter
            // until setMaxHeight resets it.
            float imageMaxLength = this.mMaxLenght;

            // Dividing by the peak gives 0..1, and factor 5 yields 1 - (1 - t)^10. Thus 0.1
            // becomes about 0.65, and with content height 200 that is 65 units each side of the
            // centre.
            temp /= imageMaxLength;
            //非线性拉伸，返回0~1的值使控件随着声音大小变化而反复横跳
            temp = interpolator.getInterpolation(temp);
            //控制最大高度
            temp = contentHeight * contentHeightScale * temp;

            // bars are placed one slot to the left
            index--;

            //画线
            canvas.drawLine(padding + (index * mStrokeWidth + mStrokeWidth / 2) + index * mItemMargin, mRect.height() / 2 - temp, padding + (index * mStrokeWidth + mStrokeWidth / 2) + index * mItemMargin, mRect.height() / 2 + temp, mPaint);
        }
    }

    @Override
    public void onFftDataCapture(final float[] parseData) {
        if (mArithmeticMeanFilter == null) {
            //已经释放状态，操作无效数组
            return;
        }
        // While the view is hidden the frame is zeroed in place, so the bars tween down to
        // nothing.
        if (getVisibility() != VISIBLE) {
            Arrays.fill(parseData, 0, parseData.length, 0);
        }
        if (!isVisualizationEnabled) return;
        if (mRawAudioBytes == null) {
            mPreRawAudioBytes = parseData.clone();
            mRawAudioBytes = parseData.clone();
        } else {
            //将上次数据拷贝到mPreRawAudioBytes[1,mTtsDataCount-1]
            System.arraycopy(mRawAudioBytes, 1, mPreRawAudioBytes, 1, mTtsDataCount - 1);
        }

        for (int i = mDataStartIndex; i < mTtsDataCount; i++) {
            // Slot i uses filter i - 1, and the halved result overwrites the caller's array, which
            // the listeners keep as the target.
            parseData[i] = (float) (mArithmeticMeanFilter[i - 1].filter(parseData[i]) * 0.5f);
        }

        // Cancelling first fires the old listener, which snaps to the old target before its
        // listeners are dropped; the new tween starts from mPreRawAudioBytes.
        if (animation != null) {
            animation.cancel();
            //移除之前的动画
            animation.removeAllListeners();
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
                // The listener ends the tween itself after 90 ms, which runs onAnimationEnd.
                if (totalTime >= animation.getDuration()) {
                    animation.end();
                    return;
                }
                float time1 = totalTime / 100f;
                // Factor 1.5 gives t cubed, doubled below as the blend: at 50 ms, 0.125 * 2 =
                // 0.25, so a slot moving from 10 to 30 shows 15.
                float time = linearInterpolator.getInterpolation(time1);
                for (int i = mDataStartIndex; i < mTtsDataCount; i++) {
                    if (mRawAudioBytes == null) {
                        continue;
                    }
                    mRawAudioBytes[i] = (mPreRawAudioBytes[i] + (parseData[i] - mPreRawAudioBytes[i]) * time * 2);
                }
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
            // With the filters gone, onFftDataCapture returns at once. Listeners are cleared
            // before cancel so cancelling no longer copies data, and nothing happens if no tween
            // ever started.
            mArithmeticMeanFilter = null;
            animation.setTimeListener(null);
            animation.removeAllListeners();
            animation.cancel();
            animation = null;
            invalidate();
        }
    }

    private TimeAnimator animation = null;
    private int mMaxLenght = 130;
    private boolean isAllowMaxHeightChanged = true;

    public void setMaxHeight(int maxHeight) {
        mMaxLenght = maxHeight;
    }

    public void setMaxHeightChangeEnable(boolean enabled) {
        isAllowMaxHeightChanged = enabled;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frames that arrive after detach are ignored.
        doStop();
    }
}
