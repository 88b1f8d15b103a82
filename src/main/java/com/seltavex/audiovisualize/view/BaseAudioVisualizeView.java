/*
 * Fields are filled in a fixed order at construction: the 2dp margin first, then whatever
 * handleAttr reads from the styled attributes, and the paint last, so the paint takes the colour
 * as it stands after handleAttr. Size changes keep the full-view rectangle and centre for
 * subclasses to draw against. Subclasses that want audio must override onFftDataCapture, which
 * ignores the data here, and fill mRawAudioBytes, since onDraw skips drawChild while it is null.
 */
package com.seltavex.audiovisualize.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.seltavex.audiovisualize.R;
import com.seltavex.audiovisualize.visualize.VisualizerHelper;

/**
 * Base of the bar visualizers: shared paint, drawing area and the current/previous frame buffers.
 * The constructor passes the AudioVisualizeView attributes to handleAttr, then calls init();
 * subclasses draw in drawChild, which runs once a frame buffer exists.
 */
public abstract class BaseAudioVisualizeView extends View implements VisualizerHelper.VisualizeCallback {

    protected Paint mPaint;
    protected RectF mRect = new RectF();
    protected float mStrokeWidth;
    /**
     * Default bar count, which AudioVisualizeView passes on to its VisualizerHelper.
     */
    protected int mSpectrumCount = 7;
    protected float mSpectrumRatio = 1f;
    protected float mItemMargin;
    protected int mColor = Color.WHITE;
    protected float centerX;
    protected float centerY;
    /**
     * Null until a subclass stores a frame, and nothing is drawn while it is null.
     */
    protected float[] mRawAudioBytes;
    protected float[] mPreRawAudioBytes;
    protected boolean isVisualizationEnabled = true;

    public BaseAudioVisualizeView(Context context) {
        this(context, null);
    }

    public BaseAudioVisualizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAudioVisualizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 2dp converted to pixels by screen density, e.g. 6 px at density 3.
        mItemMargin = 2 * getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AudioVisualizeView);
        try {
            handleAttr(ta);
        } finally {
            // The TypedArray is recycled even if handleAttr throws.
            ta.recycle();
        }
        init();
    }

    protected abstract void handleAttr(TypedArray ta);

    protected abstract void drawChild(Canvas canvas);

    protected void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mColor);
        // Round caps end each stroked bar in a semicircle.
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangle spans the whole view in its own coordinates; the centre is half of each
        // size, e.g. (100, 50) for a 200x100 view.
        mRect.set(0, 0, w, h);
        centerX = w / 2f;
        centerY = h / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRawAudioBytes != null) {
            drawChild(canvas);
        }
    }

    @Override
    public void onFftDataCapture(float[] parseData) {
    }

    public void setVisualizationEnabled(boolean enabled) {
        isVisualizationEnabled = enabled;
    }
}
