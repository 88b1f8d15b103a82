/*
 * Clips an ImageView's drawing to a rounded rectangle whose rounded corners are chosen by a bit
 * mask. The constructor reads a whole-number radius and a corner mask from attributes, passes the
 * radius through XesDensityUtils.dp2px and fills the per-corner radius array once; onDraw rebuilds
 * the clip path only when the view size changes and clips before the image is drawn.
 */
package com.evrirex.parentsmeeting.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.base.R;

/**
 * Description:可配置圆角位置的ImageView
 */

public class CornerImageView extends ImageView {
    Path mPath;
    /**
     * Four x/y radius pairs in the order Path.addRoundRect takes them: top-left, top-right,
     * bottom-right, bottom-left; a corner whose bit is unset keeps 0.
     */
    private float[] radius = new float[8];
    private int mRadius;
    private int mCorners;
    private int width;
    private int height;

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * Skips the attribute reading and initCorner, so every radius stays 0 and the clip is a plain
     * rectangle.
     */
    public CornerImageView(Context context) {
        super(context);
    }
    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CornerImageView);
        mRadius = typedArray.getInt(R.styleable.CornerImageView_corner_radius,0);
        mRadius = (int) XesDensityUtils.dp2px(mRadius);
        mCorners = typedArray.getInt(R.styleable.CornerImageView_cornerType,0);
        typedArray.recycle();
        initCorner();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // width and height start at 0, so the first draw at a non-zero size builds the path; a
        // view drawn at 0x0 keeps mPath null and is drawn without clipping.
        if (getWidth() != width || getHeight() != height) {
            width = getWidth();
            height = getHeight();
            mPath = new Path();
            RectF rectF = new RectF(0f, 0f, width, height);
            mPath.addRoundRect(rectF, radius, Path.Direction.CW);
        }
        if (mPath != null) {
            canvas.clipPath(mPath);
        }
        super.onDraw(canvas);
    }

    // 位标记：8 左上 4 右上 2 右下 1 左下
    private void initCorner(){
        // Example: cornerType 12 (8|4) sets entries 0 to 3, rounding only the two top corners.
        if ((mCorners & 8)!=0) {
            radius[0] = mRadius;
            radius[1] = mRadius;
        }
        if ((mCorners & 4)!=0) {
            radius[2] = mRadius;
            radius[3] = mRadius;
        }
        if ((mCorners & 2) !=0) {
            radius[4] = mRadius;
            radius[5] = mRadius;
        }
        if ((mCorners & 1) !=0) {
            radius[6] = mRadius;
            radius[7] = mRadius;
        }
    }

}
