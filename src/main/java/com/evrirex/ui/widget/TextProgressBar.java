/*
 * A horizontal progress bar for a download button that draws a label over the bar. The label is a
 * fixed text for the default, paused and finished states and a one-decimal percentage while
 * downloading. Progress and maximum are kept as longs for the label and overlay, while the base
 * ProgressBar gets them cast to int. onDraw draws the label in the text color, then redraws it in
 * an offscreen bitmap where the filled part is painted white through SRC_IN, so the letters over
 * the fill turn white.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.evrirex.ui.component.R;

import java.text.DecimalFormat;

/**
 * 可以显示文字的进度条，并根据下载状态显示不同的文字
 */

public class TextProgressBar extends ProgressBar {

    //默认状态
    public static final int STATE_DEFAULT = 101;
    //下载中状态
    public static final int STATE_DOWNLOADING = STATE_DEFAULT + 1;
    //暂停状态
    public static final int STATE_PAUSE = STATE_DOWNLOADING + 1;
    //完成状态
    public static final int STATE_DOWNLOAD_FINISH = STATE_PAUSE + 1;

    private Context mContext;

    //绘制工具
    private Paint mPaint;
    private int mTextColor;
    private PorterDuffXfermode mPorterDuffXfermode;

    private long mProgress = 0;
    /**
     * Starts at Integer.MAX_VALUE, so until setMaxProgress is called the percentage and white
     * overlay stay near zero.
     */
    private long mMaxProgress = Integer.MAX_VALUE;

    private int mState = STATE_DEFAULT;

    /**
     * Labels for the non-downloading states; a state outside the four constants shows
     * mDefaultText.
     */
    private String mDefaultText = "下载";
    private String mPauseText = "继续";
    private String mFinishText = "打开";

    public TextProgressBar(Context context) {
        // Uses the framework's horizontal progress bar style; the other constructors rely on their
        // attrs and style arguments.
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        mContext = context;
        init();
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        //设置Indeterminate为false，设置progress才有效。不然会显示成一个圈圈在转
        setIndeterminate(false);
        setIndeterminateDrawable(ContextCompat.getDrawable(mContext, android.R.drawable.progress_indeterminate_horizontal));
        //设置整个progressbar背景
        setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.tpb_shape_bg));

        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setTextAlign(Paint.Align.LEFT);
        // With the monospace typeface every digit has the same width, so the percentage's width
        // changes only with its length.
        mPaint.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.xes_dp_value_13));
        mTextColor = ContextCompat.getColor(mContext, R.color.COLOR_E02727);
        mPaint.setColor(mTextColor);
        mPaint.setTypeface(Typeface.MONOSPACE);

        // SRC_IN keeps only the parts of the rectangle that fall on text already drawn in the
        // bitmap.
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    public void setState(int state) {
        mState = state;
        invalidate();
    }

    public int getState() {
        return mState;
    }

    public void setProgress(long progress) {
        // The base bar gets an int cast, while mProgress keeps the full long that the label and
        // overlay use.
        super.setProgress((int) progress);
        mProgress = progress;
    }

    public long getCurrentProgress() {
        // Negative progress is clamped to 0 and stored, so later draws also see 0.
        if (mProgress < 0) {
            mProgress = 0;
        }
        return mProgress;
    }

    /**
     * Takes a color resource id, not a color value.
     */
    public void setPaintColor(int colorRes) {
        mTextColor = ContextCompat.getColor(mContext, colorRes);
        mPaint.setColor(mTextColor);
    }

    public void setMaxProgress(long max) {
        if (mMaxProgress == max) {
            return;
        }
        setMax((int) max);
        mMaxProgress = max;
    }

    public void setProgressDrawable(int drawableRes) {
        setProgressDrawable(ContextCompat.getDrawable(mContext, drawableRes));
        invalidate();
    }

    public void setDefaultText(String text) {
        // Null is stored as empty text, so the default label can be blank.
        mDefaultText = TextUtils.isEmpty(text) ? "" : text;
        invalidate();
    }

    public void setPauseText(String pauseText) {
        mPauseText = pauseText;
        invalidate();
    }

    public void setFinishText(String finishText) {
        mFinishText = finishText;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reset on every draw because the previous draw left the paint white for the overlay.
        mPaint.setColor(mTextColor);
        String text = getText();
        Rect bounds = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), bounds);
        // Centers the glyph bounds: with width 200 and bounds.centerX() 30, x = 100 - 30 = 70. y
        // does the same vertically, so the middle of the ink lands on the middle of the view.
        float x = getWidth() / 2 - bounds.centerX();
        float y = getHeight() / 2 - bounds.centerY();
        canvas.drawText(text, x, y, mPaint);
        //Porter-duff
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawText(text, x, y, mPaint);
        mPaint.setXfermode(mPorterDuffXfermode);
        mPaint.setColor(Color.WHITE);
        // Fill width is getWidth() * mProgress / mMaxProgress in long arithmetic: with width 200
        // and progress 30 of 100 this gives 60, so text in the left 60 px turns white and the rest
        // keeps mTextColor.
        c.drawRect(new RectF(0, 0, getWidth() * mProgress / mMaxProgress, getHeight()), mPaint);
        // Outside the fill the bitmap holds the label in the same color, so only the covered part
        // visibly changes.
        canvas.drawBitmap(bitmap, 0, 0, null);
        // Clears the transfer mode so the next draw puts its label onto the canvas normally.
        mPaint.setXfermode(null);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private String getText() {
        String text;
        switch (mState) {
            case STATE_DEFAULT:
                text = mDefaultText;
                break;
            case STATE_DOWNLOADING:
                // "#0.0" gives one decimal and at least one integer digit, so 0 of 100 shows
                // "0.0%".
                DecimalFormat df = new DecimalFormat("#0.0");
                // Floating-point division keeps the fraction, so 1 of 3 shows "33.3%".
                text = df.format(mProgress * 100.0 / mMaxProgress) + "%";
                break;
            case STATE_PAUSE:
                text = mPauseText;
                break;
            case STATE_DOWNLOAD_FINISH:
                text = mFinishText;
                break;
            default:
                text = mDefaultText;
                break;
        }
        return text;
    }
}
