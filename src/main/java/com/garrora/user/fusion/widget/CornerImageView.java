/*
 * Image view that clips its drawing to a rounded rectangle whose corners are picked by a bit mask
 * from XML attributes. The constructor converts the radius from dp to pixels and fills the
 * eight-entry radius array once. onDraw rebuilds the clip path only when the view size changes,
 * then lets the normal image drawing run inside that clip.
 */
package com.garrora.user.fusion.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.garrora.user.fusion.R;

public class CornerImageView extends AppCompatImageView {
    /**
     * Four x/y radius pairs in Path order: top-left, top-right, bottom-right, bottom-left; corners
     * not in the mask stay 0.
     */
    private float[] radius = new float[8];
    private int mRadius;
    private int mCorners;
    private Path mPath;
    private int width;
    private int height;


    public CornerImageView(Context context) {
        super(context);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CornerImageView);
        // Read as a plain integer in dp and converted on the next line; for example, 8 at density
        // 2.0 gives 8*2+0.5 = 16.5, truncated to 16 px.
        mRadius = arr.getInt(R.styleable.CornerImageView_talacc_cornerRadius, 0);
        mRadius = Dp2Px(context, mRadius);
        mCorners = arr.getInt(R.styleable.CornerImageView_talacc_cornerType, 0);
        arr.recycle();
        initCorner();
    }


    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // width and height start at 0, so a view still sized 0x0 never builds a path and draws
        // without a clip.
        if (getWidth() != width || getHeight() != height) {
            width = getWidth();
            height = getHeight();
            mPath = new Path();
            RectF rectF = new RectF(0, 0, width, height);
            mPath.addRoundRect(rectF, radius, Path.Direction.CW);
        }
        if (mPath != null) {
            canvas.clipPath(mPath);
        }
        super.onDraw(canvas);
    }

    // 角标志位：1 左上，2 右上，4 右下，8 左下
    private void initCorner() {
        // For example, mask 5 (1|4) rounds only the top-left and bottom-right corners.
        if ((mCorners & 1) != 0) {
            radius[0] = mRadius;
            radius[1] = mRadius;
        }
        if ((mCorners & 2) != 0) {
            radius[2] = mRadius;
            radius[3] = mRadius;
        }
        if ((mCorners & 4) != 0) {
            radius[4] = mRadius;
            radius[5] = mRadius;
        }
        if ((mCorners & 8) != 0) {
            radius[6] = mRadius;
            radius[7] = mRadius;
        }
    }

}
