/*
 * Draws a progress bar on a canvas as two horizontal lines: a white 2dp track across the padded
 * width and a red 3dp segment whose length is seekPos over duration. setDuration only stores the
 * total, while setSeekPos stores the position and requests a redraw, and onDraw reads both at draw
 * time. The segment stays empty until a positive duration is set. The cached duration is stored
 * but not drawn.
 */
package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.module.player.R;

/**
 * 用画布绘制的底部进度线
 */
public class VideoBottomSeekLine extends View {
    /**
     * mPaint is the 2dp track paint and seekPaint the 3dp progress paint. Their stroke widths also
     * set the y positions in onDraw.
     */
    Paint mPaint;
    Paint seekPaint;

    long duration;
    long seekPos = 0;
    long videoCachedDuration;
    public VideoBottomSeekLine(Context context) {
        super(context);
        init();
    }

    public VideoBottomSeekLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoBottomSeekLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VideoBottomSeekLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getContext().getColor(R.color.COLOR_FFFFFF));
        mPaint.setStrokeWidth(XesDensityUtils.dp2px(2));

        seekPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        seekPaint.setColor(getContext().getColor(R.color.COLOR_EB002A));
        seekPaint.setStrokeWidth(XesDensityUtils.dp2px(3));
    }

    /**
     * Width always takes the spec size. Under AT_MOST, as with wrap_content, the height becomes
     * 3dp to fit the thicker progress stroke. Under EXACTLY or UNSPECIFIED the spec height is used
     * as given.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthVal = MeasureSpec.getSize(widthMeasureSpec);
        int heightVal = MeasureSpec.getSize(heightMeasureSpec);
        int height = widthVal;
        if (heightMode == MeasureSpec.AT_MOST) {
            height = XesDensityUtils.dp2px(3);
        } else {
            height = heightVal;
        }
        setMeasuredDimension(widthVal, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int paddingTop = getPaddingTop();
        int width = getWidth();
        int height = getHeight();

        // Each line starts one stroke width above the bottom edge and ends at the bottom edge, so
        // both stay inside the view's height.
        int lineY = (int) (getHeight() - mPaint.getStrokeWidth());
        canvas.drawLine(paddingLeft, lineY, getWidth() - paddingRight, lineY + mPaint.getStrokeWidth(), mPaint);
        int seekLineY = (int) (getHeight() - seekPaint.getStrokeWidth());
        // Example: seekPos 30000, duration 120000 and a 400px content width give a progress width
        // of 100px. While duration is 0 the progress width is 0. The end x adds paddingLeft.
        int seekWidth = duration > 0 ? (int) (1.0*seekPos/duration * (getWidth() - paddingLeft - paddingRight)) : 0;
        canvas.drawLine(paddingLeft, seekLineY, paddingLeft + seekWidth , seekLineY + seekPaint.getStrokeWidth(), seekPaint);

    }

    public void setDuration(long duration){
        this.duration = duration;
    }

    /**
     * Only this setter calls invalidate. A new duration therefore shows on the next seek update or
     * another redraw.
     */
    public void setSeekPos(long seekPos){
        this.seekPos = seekPos;
        invalidate();
    }

    public void setVideoCachedDuration(long videoCachedDuration) {
        this.videoCachedDuration = videoCachedDuration;
    }

    ConstraintLayout.LayoutParams cachedLayoutParams;
    View cachedLineView;
    int mStartpos = -1;
    int seekStartTop = -1;
}
