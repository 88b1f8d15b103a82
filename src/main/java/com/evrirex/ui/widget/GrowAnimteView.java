/*
 * Reveals or hides a drawable by growing or shrinking its drawn width from one side over a fixed
 * duration. startShowAnimate and startHideAnimate record a start time and reset progress.
 * computeScroll, run during drawing, turns the elapsed time into growProgress and posts another
 * redraw until progress reaches 1. onDraw maps that progress to the drawable's bounds, using it
 * directly when showing and its complement when hiding.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.evrirex.ui.component.R;

/**
 * 从一侧变大出现效果
 */
public class GrowAnimteView extends View {

    private int      growDuration;
    private Drawable growResources;
    private boolean  showResources;
    private float    growProgress;
    /**
     * Zero until a start method runs, so the first computeScroll sees a huge elapsed time, clamps
     * it, and sets progress to 1, drawing the resting state chosen by showResources without
     * animating.
     */
    private long     growStartTime;
    /**
     * 0: right left
     * 1: left right
     */
    private int      growDirection;

    private Rect drawBounds;

    /**
     * Reads no attributes, so growResources stays null and onDraw and computeScroll do nothing.
     */
    public GrowAnimteView(Context context) {
        super(context);
    }

    public GrowAnimteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GrowAnimteView);
        growDuration = typedArray.getInt(R.styleable.GrowAnimteView_growDuration, 360);
        growDirection = typedArray.getInt(R.styleable.GrowAnimteView_growDirection, 1);
        growResources = typedArray.getDrawable(R.styleable.GrowAnimteView_growResources);
        showResources = typedArray.getBoolean(R.styleable.GrowAnimteView_showResources, false);
        typedArray.recycle();
        // A non-positive duration is replaced by the default so the progress division in
        // computeScroll never divides by zero.
        if (growDuration <= 0) {
            growDuration = 360;
        }
    }

    public GrowAnimteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GrowAnimteView);
        growDuration = typedArray.getInt(R.styleable.GrowAnimteView_growDuration, 360);
        growDirection = typedArray.getInt(R.styleable.GrowAnimteView_growDirection, 1);
        growResources = typedArray.getDrawable(R.styleable.GrowAnimteView_growResources);
        showResources = typedArray.getBoolean(R.styleable.GrowAnimteView_showResources, false);
        typedArray.recycle();
        if (growDuration <= 0) {
            growDuration = 360;
        }
    }

    public void startShowAnimate() {
        growStartTime = AnimationUtils.currentAnimationTimeMillis();
        showResources = true;
        growProgress = 0;
        invalidate();
    }

    public void startHideAnimate() {
        growStartTime = AnimationUtils.currentAnimationTimeMillis();
        showResources = false;
        growProgress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (growResources == null) {
            return;
        }
        if (drawBounds == null) {
            drawBounds = new Rect();
        }
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int l = getPaddingLeft();
        int t = getPaddingTop();
        int r = measuredWidth - getPaddingRight();
        int b = measuredHeight - getPaddingBottom();
        drawBounds.top = t;
        drawBounds.bottom = b;
        // Direction 1 keeps the left edge at the left padding and moves the right edge to l + (r -
        // l) * p; e.g. l 10, r 210 and p 0.25 give a right edge of 60. Any other value anchors the
        // right edge and moves the left edge to r - (r - l) * p.
        if (growDirection == 1) {

            float childProcess = showResources ? growProgress : 1 - growProgress;
            drawBounds.left = l;
            drawBounds.right = (int) ((r * childProcess) + l - (l * childProcess));
        } else {
            float childProcess = showResources ? growProgress : 1 - growProgress;
            drawBounds.right = r;
            drawBounds.left = (int) ((l * childProcess) + r - (childProcess * r));
        }
        growResources.setBounds(drawBounds);
        growResources.draw(canvas);
    }

    @Override
    public void computeScroll() {
        if (growResources != null) {
            // Once progress is complete no further redraws are posted, which ends the loop until a
            // start method resets progress.
            if (growProgress >= 1) {
                return;
            }
            long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
            long passTime = currentAnimationTimeMillis - growStartTime;
            if (passTime > growDuration) {
                passTime = growDuration;
            }
            // A start time later than now (negative elapsed time) restarts the timer from now at
            // progress 0.
            if (passTime < 0) {
                growStartTime = AnimationUtils.currentAnimationTimeMillis();
                passTime = 0;
            }
            growProgress = (float) passTime / growDuration;
            postInvalidate();
        }
    }
}
