/*
 * Draws a single dashed line through the center of the view, horizontally or vertically, from
 * attributes read once at construction. The constructor turns the dash gap, length, thickness,
 * color and orientation into one stroked Paint with a dash effect, and onDraw only chooses the
 * line's direction.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evrirex.ui.component.R;

/**
 * A view which draws a line with configurable color, orientation, dash length and dash-gap length
 */
public class DottedLineView extends View {

    /**
     * The Horizontal orientation.
     */
    private static final int ORIENTATION_HORIZONTAL = 0;

    /**
     * The Vertical orientation.
     */
    private static final int ORIENTATION_VERTICAL = 1;
    private int orientation;

    private Paint mPaint;

    public DottedLineView(Context context) {
        this(context, null);
    }

    public DottedLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DottedLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int dashGap;
        int dashLength;
        int dashThickness;
        int dashColor;

        // Defaults apply when attrs is null or an attribute is missing: 5 px dashes and gaps, 3 px
        // thick, black, horizontal.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DottedLineView, 0, 0);
        try {
            dashGap = a.getDimensionPixelSize(R.styleable.DottedLineView_dl_dash_gap, 5);
            dashLength = a.getDimensionPixelSize(R.styleable.DottedLineView_dl_dash_length, 5);
            dashThickness = a.getDimensionPixelSize(R.styleable.DottedLineView_dl_dash_thickness, 3);
            dashColor = a.getColor(R.styleable.DottedLineView_dl_color, Color.BLACK);
            orientation = a.getInt(R.styleable.DottedLineView_dl_orientation, ORIENTATION_HORIZONTAL);
        } finally {
            // Recycling in finally returns the array even if reading an attribute throws.
            a.recycle();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(dashColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dashThickness);
        // Intervals alternate on and off: with the defaults each 5 px dash is followed by a 5 px
        // gap, starting at phase 0.
        mPaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashGap}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width;
        float height;
        height = 0.5f * getHeight();
        // Any orientation value other than 0 draws a vertical line.
        if (orientation == ORIENTATION_HORIZONTAL) {
            canvas.drawLine(0, height, getWidth(), height, mPaint);
        } else {
            width = 0.5f * getWidth();
            canvas.drawLine(width, 0, width, getHeight(), mPaint);
        }
    }
}
