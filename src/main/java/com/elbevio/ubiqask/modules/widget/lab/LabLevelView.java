/*
 * Draws label overlays on top of an image shown in a bound LabPhotoView and turns taps on them
 * into selection toggles. Label shapes are drawn in image-pixel coordinates onto an off-screen
 * bitmap sized to the photo's drawable bounds. onDraw paints that bitmap through the photo view's
 * image matrix, so overlays pan and zoom with the image. Each draw pass clears and refills every
 * label's touchRects, and handleTouchClick maps those rects through the same matrix to hit-test
 * touches forwarded from the photo view. Until setBgView is called, onDraw draws nothing and no
 * touches arrive.
 */
package com.elbevio.ubiqask.modules.widget.lab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elbevio.meta.R;
import com.elbevio.ubiqask.modules.widget.photoview.LabPhotoView;
import com.evrirex.lib.log.Loger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class LabLevelView extends View {
    private final static String TAG = "LabLevelView";
    private Paint mTextPaint;
    private Paint mTextCorrectPaint;
    private Paint mTextSelectedPaint;
    private Paint mLabPaint;
    private Paint mLabSelectedPaint;
    private Paint mLinePaint;
    private Paint mDefaultPaint;
    private Paint mWaveLinePaint;
    /**
     * Photo view whose drawable bounds size the off-screen bitmap and whose image matrix maps
     * image pixels to screen; null until setBgView.
     */
    private LabPhotoView mBeBindedView = null;
    private OnLableClickListener mOnLableClickListener;
    /**
     * Sizes are in view pixels at screen density; getLableHalfWidth and getCircleRadius rescale
     * them into image pixels before drawing.
     */
    private final int lableHalfWidth = dp2px(11);
    private final int circleRadius = dp2px(10);
    private final int textSize = dp2px(13);
    /**
     * Decoded once and cached; whatever resId is passed first is used for every later call.
     */
    private Bitmap oneCircleBitmap = null;
    /**
     * Reused for every wave line and reset before each rotation.
     */
    private Matrix lineMatrix = new Matrix();
    private int headerHeight;
    private int tailerHeight;

    public LabLevelView(Context context) {
        super(context);
        init();
    }

    public LabLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LabLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LabLevelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();

    }

    /**
     * Touches reach this view through the photo view's listener rather than this view's own touch
     * handling. The listener returns false whatever handleTouchClick decides, so the event is
     * never reported as consumed from here.
     */
    public void setBgView(LabPhotoView scaleImgView) {
        mBeBindedView = scaleImgView;
        scaleImgView.setOnSlientTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleTouchClick(event);
                return false;
            }
        });
    }

    public boolean isInited() {
        return mBeBindedView != null;
    }

    /**
     * Rounds half up, e.g. 11dp at density 2.75 gives 30.25 + 0.5 = 30 px.
     */
    private int dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * All text paints are centre-aligned, so the x passed to drawText is the text's horizontal
     * centre.
     */
    private void init() {
        mDefaultPaint = new Paint();
        mLabPaint = new Paint();
        mLabPaint.setColor(0xff2E353D);
        mLabPaint.setStyle(Paint.Style.FILL);

        mLabSelectedPaint = new Paint();
        mLabSelectedPaint.setColor(0xffffc100);
        mLabSelectedPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setStrokeWidth(4);
        Typeface typeface = Typeface
                .create(Typeface.SERIF, Typeface.BOLD);
        mTextPaint.setTypeface(typeface);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setStyle(Paint.Style.FILL);


        // Corrected text is red, 1.1 times the base size, with a white shadow of radius 4 around
        // it.
        mTextCorrectPaint = new Paint();
        mTextCorrectPaint.setColor(0xffff0000);
        mTextCorrectPaint.setTextSize(textSize * 1.1f);
        mTextCorrectPaint.setShadowLayer(4, 0, 0, Color.WHITE);

        mTextCorrectPaint.setStrokeWidth(4);
        mTextCorrectPaint
                .setTypeface(typeface);
        mTextCorrectPaint.setFakeBoldText(true);
        mTextCorrectPaint.setTextAlign(Paint.Align.CENTER);
        mTextCorrectPaint.setStyle(Paint.Style.FILL);

        mTextSelectedPaint = new Paint();
        // Black at alpha 0x26, roughly 15% opacity.
        mTextSelectedPaint.setColor(0x26000000);
        mTextSelectedPaint.setStrokeWidth(4);
        mTextSelectedPaint
                .setTypeface(typeface);
        mTextSelectedPaint.setFakeBoldText(true);
        mTextSelectedPaint.setTextSize(textSize);
        mTextSelectedPaint.setStyle(Paint.Style.FILL);
        mTextSelectedPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Mutates and returns the caller's paint, so the shared paint keeps this stroke style until
     * another helper changes it.
     */
    private Paint getCirclePaint(Paint paint) {
        paint.setColor(-R.anim.abc_fade_in);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    /**
     * Clears any xfermode left by earlier SRC drawing so the 0x44-alpha black dim blends normally;
     * also mutates the paint passed in.
     */
    private Paint getBgPaint(Paint circlePaint) {
        circlePaint.setColor(0x44000000);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setXfermode(null);
        return circlePaint;
    }

    /**
     * Lazily created yellow 4 px stroke used for straight underlines.
     */
    private Paint getLinePaint() {
        if (mLinePaint == null) {
            mLinePaint = new Paint();
            mLinePaint.setColor(0xffffC100);
            mLinePaint.setStrokeWidth(4);
            mLinePaint.setStyle(Paint.Style.STROKE);
        }
        return mLinePaint;
    }

    /**
     * Lazily created; the CornerPathEffect rounds the sharp vertices of the zigzag from
     * getWavePath.
     */
    private Paint getWaveLinePaint() {
        if (mWaveLinePaint == null) {
            mWaveLinePaint = new Paint();

            CornerPathEffect cornerPathEffect = new CornerPathEffect(8);
            mWaveLinePaint.setPathEffect(cornerPathEffect);

            mWaveLinePaint.setColor(0xff0CD7A6);

            mWaveLinePaint.setAntiAlias(true);
            mWaveLinePaint.setStrokeWidth(5);
            mWaveLinePaint.setStyle(Paint.Style.STROKE);

            mWaveLinePaint.setDither(true);
            mWaveLinePaint.setStrokeJoin(Paint.Join.ROUND);
            mWaveLinePaint.setStrokeCap(Paint.Cap.ROUND);
        }

        return mWaveLinePaint;
    }

    /**
     * Builds a horizontal zigzag starting at (x, y): one segment interval wide is built once and
     * appended count times, each copy shifted right by interval. With baseScale 2, interval is 86,
     * and lineWidth 400 gives count round(4.65) = 5, so the wave spans 430 px.
     */
    private Path getWavePath(float x, float y, float lineWidth, int heigh) {
        float baseScale = getBaseScale();
        int interval = (int) (43 * baseScale);
        float line_width = (float) interval;
        // Rounding lets the wave overshoot or fall short of lineWidth by up to half a segment;
        // when lineWidth is under half an interval, count is 0 and the path is empty.
        int count = Math.round(lineWidth / line_width);
        Path path = new Path();
        path.moveTo(x, y);

        {
            Path m2 = new Path();
            m2.moveTo(x, y + 2);
            // Integer division sets the vertical offsets: with heigh 10 these come to 1, 6 and 7
            // px below y. The points in between return to y, giving the zigzag.
            m2.lineTo(x + 0, y + heigh * 2 / 20);
            m2.lineTo(x + 10 * baseScale, y + heigh * 12 / 20);
            m2.lineTo(x + 20 * baseScale, y + 0);
            m2.lineTo(x + 30 * baseScale, y + heigh * 15 / 20);
            m2.lineTo(x + 40 * baseScale, y + 0);
            m2.lineTo(x + line_width, y + heigh * 2 / 20);

            for (int i = 0; i < count; i++) {
                float dx = i * interval;
                path.addPath(m2, dx, 0);
            }
        }
        return path;
    }

    private List<CorLable> mCorLables;

    /**
     * Stores a new list sorted by index rather than the caller's list, so later in-place changes
     * here do not touch the caller's list. Does not invalidate.
     */
    public void setCorLables(List<CorLable> corLables) {
        this.mCorLables = corLables;
        this.mCorLables = corLables
                .stream()
                .sorted(Comparator.comparingInt(corLable -> corLable.index))
                .collect(Collectors.toList());
    }

    public List<CorLable> getCorLables() {
        return mCorLables;
    }

    /**
     * Searches linearly for a label with the same index. A match is replaced at the same position;
     * otherwise the label is appended. Appending does not re-sort, so indices [1,3] plus 2 give
     * [1,3,2]. The finally block invalidates the bound photo view even if something throws.
     */
    public void addOrReplaceCorLable(CorLable lable) {
        try {
            if (mCorLables == null) {
                mCorLables = new ArrayList<>();
            }

            int index = 0;
            for (CorLable corLable : mCorLables) {
                if (corLable.index == lable.index) {
                    break;
                }
                index++;
            }
            // index equals size exactly when no label matched.
            if (index >= mCorLables.size()) {
                mCorLables.add(lable);
            } else {
                mCorLables.remove(index);
                mCorLables.add(index, lable);
            }
        } finally {
            if (mBeBindedView != null) {
                mBeBindedView.invalidate();
            }
        }
    }

    /**
     * Puts the disc below y when y is less than one diameter from the top, otherwise above it.
     * With radius 10 and y 15, circleY is 25. The text baseline is lowered by half the (negative)
     * ascent so the text sits roughly centred in the disc, and tempRect receives the disc bounds.
     */
    private void drawableIndexLable(Canvas canvas, String indexText, int x, int y, int radius, boolean isSelected, Rect tempRect) {
        int labY = y < (radius * 2) ? 0 : 1;

        int circleY;
        if (labY != 0) {
            circleY = y - radius;
        } else {
            circleY = y + radius;
        }

        canvas.drawCircle(x, circleY, radius, isSelected ? mLabSelectedPaint : mLabPaint);
        canvas.drawText(indexText, x, (int) (circleY - mTextPaint.ascent() / 2), isSelected ? mTextSelectedPaint : mTextPaint);

        tempRect.left = x - radius;
        tempRect.right = x + radius;
        tempRect.top = circleY - radius;
        tempRect.bottom = circleY + radius;
    }

    /**
     * Draws a marker bitmap (resource [1] when selected, [0] otherwise) scaled to a width of twice
     * the label half width, with the label text centred on it. Returns early when the text is
     * empty. The resource is decoded on every call and recycled at the end.
     */
    private void drawableImageIndexLable(Canvas canvas, CorLable corLable, int x, int y, Rect tempRect) {
        if (TextUtils.isEmpty(corLable.getLabText())) {
            return;
        }
        Bitmap bitmap = null;
        if (corLable.isSelected) {
            bitmap = BitmapFactory.decodeResource(this.getResources(), corLable.getCorLabUiConfig().getLabIndexRes()[1]);
        } else {
            bitmap = BitmapFactory.decodeResource(this.getResources(), corLable.getCorLabUiConfig().getLabIndexRes()[0]);
        }

        int halfWidth = bitmap.getWidth() / 2;
        int radius = halfWidth;
        // left serves as the marker's horizontal centre: x shifted right by half the bitmap's
        // natural width, not its scaled width.
        int left = x + radius;
        Rect rect = new Rect();
        int textSize = getLableHalfWidth(canvas) * 2;
        // Keeps the bitmap's aspect ratio; e.g. a 60x80 bitmap at textSize 30 gets height 40 and
        // offY 10, so it spans y-10 to y+30 and its bottom always sits textSize below y.
        int height = bitmap.getHeight() * textSize / bitmap.getWidth();

        int offY = height - textSize;
        int top = y - offY;
        rect.left = left - textSize / 2;
        rect.right = left + textSize / 2;
        rect.top = top;
        rect.bottom = top + height;
        canvas.drawBitmap(bitmap, null, rect, mDefaultPaint);

        // Changes the shared mTextPaint size, which drawableIndexLable later draws with as well.
        mTextPaint.setTextSize(this.textSize * getBaseScale());
        // Centres the text vertically on the marker by taking the middle and subtracting half of
        // (ascent + descent).
        int drawTextY = (int) (top + height / 2 - (mTextPaint.ascent() + mTextPaint.descent()) / 2);
        int textLeft = left;
        canvas.drawText(corLable.getLabText(), textLeft, drawTextY, mTextPaint);

        // These bounds are centred on x, while the bitmap is centred on left.
        tempRect.left = x - textSize / 2;
        tempRect.right = x + textSize / 2;
        tempRect.top = top;
        tempRect.bottom = top + height;
        bitmap.recycle();
    }

    /**
     * Caches the first decoded bitmap; later resIds are ignored.
     */
    private Bitmap getOneTestCircleBitmap(int resId) {
        if (oneCircleBitmap == null) {
            oneCircleBitmap = BitmapFactory.decodeResource(this.getResources(), resId);
        }
        return oneCircleBitmap;
    }

    /**
     * For each point, strokes a ring and then fills radius-1 with translucent white in SRC mode,
     * so the fill replaces the dimmed pixels instead of blending over them. Adds a square touch
     * rect of the scaled radius around the point.
     */
    private void drawableCircleSelection(Canvas canvas, Paint paint, CorLable corLable) {
        for (float[] point : corLable.points) {
            int x = (int) point[0];
            int y = (int) point[1];
            int testRadius = getCircleRadius(canvas);

            Paint circlePaint = getCirclePaint(paint);
            canvas.drawCircle(x, y, getCircleRadius(canvas), circlePaint);
            circlePaint.setColor(0x60FFFFFF);
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            canvas.drawCircle(x, y, getCircleRadius(canvas) - 1, circlePaint);

            Rect touchRect = new Rect();
            touchRect.left = x - testRadius;
            touchRect.right = x + testRadius;
            touchRect.top = y - testRadius;
            touchRect.bottom = y + testRadius;
            corLable.touchRects.add(touchRect);
        }
    }

    /**
     * Stamps the cached circle bitmap into a square of twice the scaled radius at each point. It
     * writes the corrected text to the upper right, at x + 1.5r, with a baseline of y - r plus
     * mLabPaint's descent, and records a square touch rect per point.
     */
    private void pasteCircleSelection(Canvas canvas, Paint paint, CorLable corLable) {
        for (float[] point : corLable.points) {
            int x = (int) point[0];
            int y = (int) point[1];
            int testRadius = getCircleRadius(canvas);
            Bitmap circleBit = getOneTestCircleBitmap(corLable.getCorLabUiConfig().getLabCircleRes()[0]);
            Rect rect = new Rect();
            rect.left = x - getCircleRadius(canvas);
            rect.top = y - getCircleRadius(canvas);
            rect.right = x + getCircleRadius(canvas);
            rect.bottom = y + getCircleRadius(canvas);

            canvas.drawBitmap(circleBit, null, rect, mDefaultPaint);
            canvas.drawText(corLable.getCorrectedText(),
                    (int) (x + getCircleRadius(canvas) * 1.5),
                    y - getCircleRadius(canvas) + mLabPaint.descent(), mTextCorrectPaint);

            Rect touchRect = new Rect();
            touchRect.left = x - testRadius;
            touchRect.right = x + testRadius;
            touchRect.top = y - testRadius;
            touchRect.bottom = y + testRadius;
            corLable.touchRects.add(touchRect);
        }
    }

    /**
     * Here each row of points is [x1, y1, x2, y2, width]. This first pass draws a band lineWidth
     * thick just below the line. When selected, transparent colour in SRC mode clears the dim so
     * the image shows through. When unselected, getBgPaint resets the xfermode, so the transparent
     * colour blends to nothing and the dim remains.
     */
    private void drawableLineSelection(Canvas canvas, Paint linePaint, CorLable corLable, int lineType) {
        float[][] lines = corLable.points;

        for (float[] line : lines) {
            float lineWidth = line[4];
            if (corLable.isSelected) {
                linePaint.setColor(0x00000000);
                linePaint.setStyle(Paint.Style.FILL);
                linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                linePaint.setStrokeWidth(lineWidth);
                canvas.drawLine(line[0], line[1] + lineWidth / 2, line[2], line[3] + lineWidth / 2, linePaint);
            } else {
                getBgPaint(linePaint).setColor(0x00000000);
                linePaint.setStrokeWidth(lineWidth);
                canvas.drawLine(line[0], line[1] + lineWidth / 2, line[2], line[3] + lineWidth / 2, linePaint);
            }
        }

        // This second pass draws the underline 1dp below the band. Type 1 uses a zigzag whose
        // length is only the horizontal extent, rotated to the line's angle about the start point;
        // otherwise it draws a straight yellow line.
        for (float[] line : lines) {
            float lineWidth = line[4];
            float x = line[0];
            float y = line[1] + lineWidth + dp2px(1);
            float x2 = line[2];
            float y2 = line[3] + lineWidth + dp2px(1);
            //绘制线条
            int touchHalfHeight = 5;
            if (lineType == 1) {
                Paint wavePaint = getWaveLinePaint();
                wavePaint.setStrokeWidth(4 * getBaseScale());
                float lineALnegth = line[2] - line[0];
                Path p = getWavePath(x, y, lineALnegth, 10);
                lineMatrix.reset();
                // atan2 gives radians, which are converted to degrees for setRotate; a horizontal
                // line gives 0 and no rotation.
                double tan = Math.atan2(line[3] - line[1], line[2] - line[0]);
                double angle = (tan * 180 / Math.PI);
                lineMatrix.setRotate((float) angle, line[0], line[1]);
                p.transform(lineMatrix);
                canvas.drawPath(p, wavePaint);
                touchHalfHeight = 10;
            } else {
                canvas.drawLine(x, y, x2, y2, getLinePaint());
            }
            // The touch rect runs from the start point to the end x and to the end y plus the band
            // width and touchHalfHeight. For example, the straight line (10,100,210,100,20) gives
            // (10,100,210,125).
            Rect touchRect = new Rect();
            touchRect.left = (int) line[0];
            touchRect.top = (int) line[1];
            touchRect.right = (int) line[2];
            touchRect.bottom = (int) ((int) line[3] + touchHalfHeight + lineWidth);

            corLable.touchRects.add(touchRect);
        }
    }

    /**
     * Sizes the score bitmap to 18% of the canvas width with its aspect kept, and places its right
     * edge at 98% of the width and its top at 15% of the width (not height). Width 1000 gives x
     * 800 to 980 and top 150. It adds no touch rect, so such labels never receive clicks.
     */
    private void drawScoreImage(Canvas canvas, Paint scorePaint, CorLable corLable) {
        Bitmap one = BitmapFactory.decodeResource(this.getResources(), corLable.getCorLabUiConfig().labScoreRes);
        Rect rect = new Rect();
        float width = canvas.getWidth() * 0.18f;
        float height = one.getHeight() * width / one.getWidth();

        rect.top = (int) (canvas.getWidth() * 0.15f);
        rect.right = (int) (canvas.getWidth() * 0.98f);
        rect.left = (int) (rect.right - width);
        rect.bottom = (int) (rect.top + height);
        canvas.drawBitmap(one, null, rect, null);
    }


    /**
     * State carried from ACTION_DOWN to ACTION_UP for click detection.
     */
    private RectF mTouchDownRect = null;
    private CorLable mLastDownLab = null;
    private long mLastTouchDownTime = 0l;

    /**
     * On DOWN, maps every touchable label's image-pixel rects through the photo view's image
     * matrix and remembers the first rect containing the touch. On UP inside that same rect within
     * 1000 ms, toggles the label's selection, redraws and notifies the listener. CANCEL, a miss or
     * a slow release clear the remembered rect.
     */
    private boolean handleTouchClick(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                mTouchDownRect = null;
                break;
            case MotionEvent.ACTION_DOWN: {
                // The down time is recorded before any early return.
                mLastTouchDownTime = System.currentTimeMillis();
                if (mBeBindedView == null) {
                    return false;
                }
                Matrix scaleImageMatrix = mBeBindedView.getImageMatrix();
                if (mCorLables == null || mCorLables.isEmpty()) {
                    mTouchDownRect = null;
                    return false;
                }

                for (CorLable corLable : mCorLables) {
                    if (!corLable.isTouchable) {
                        continue;
                    }
                    for (Rect rect : corLable.touchRects) {
                        RectF rectF = new RectF(rect);
                        scaleImageMatrix.mapRect(rectF);
                        if (rectF.contains((int) event.getX(), (int) event.getY())) {
                            mTouchDownRect = rectF;
                            mLastDownLab = corLable;
                            return true;
                        }
                    }
                }
                mTouchDownRect = null;
            }
            break;
            case MotionEvent.ACTION_UP: {
                if (mTouchDownRect != null && mTouchDownRect.contains((int) event.getX(), (int) event.getY())
                        && mLastDownLab != null) {
                    // A press held 1000 ms or longer is not treated as a click.
                    if (System.currentTimeMillis() - mLastTouchDownTime < 1000) {
                        mLastDownLab.isSelected = !mLastDownLab.isSelected;
                        invalidate();
                        if (mOnLableClickListener != null) {
                            mOnLableClickListener.onLableClick(mLastDownLab, mLastDownLab.isSelected);
                        }
                        return true;
                    } else {
                        mTouchDownRect = null;
                    }
                } else {
                    mTouchDownRect = null;
                }
            }
            default:
                break;
        }

        return false;
    }

    /**
     * Converts a view-pixel size to image pixels by the ratio of off-screen canvas width to this
     * view's width. A 2000 px drawable in a 1000 px view turns 30 into 60. Integer division
     * truncates, and the canvas argument is not used.
     */
    private int getLableHalfWidth(Canvas canvas) {

        return getDrawCanvas().getWidth() * this.lableHalfWidth / getWidth();
    }

    /**
     * The same width ratio as a float, used to scale wave spacing, wave stroke and marker text.
     */
    private float getBaseScale() {
        return (float) getDrawCanvas().getWidth() / getWidth();
    }

    private int getCircleRadius(Canvas canvas) {

        return getDrawCanvas().getWidth() * this.circleRadius / getWidth();
    }

    /**
     * Clears touchRects first so hit-testing matches only this pass. Types 2 and 3 draw the band
     * and underline before the marker so the marker lands on top. The marker is anchored at the
     * first point, moved left by twice the half width. Types other than 1 to 4 draw nothing.
     */
    private void drawCorLable(Canvas canvas, Paint paint, CorLable corLable) {
        if (corLable.touchRects != null) {
            corLable.touchRects.clear();
        }
        if (corLable.type == 1) {
            int indexX = (int) (corLable.points[0][0] - 2 * getLableHalfWidth(canvas));
            int indexY = (int) (corLable.points[0][1]);
            Rect tempRect = new Rect();
            drawableImageIndexLable(canvas, corLable, indexX, indexY, tempRect);
            pasteCircleSelection(canvas, paint, corLable);
        } else if (corLable.type == 2) {
            int indexX = (int) (corLable.points[0][0] - 2 * getLableHalfWidth(canvas));
            int indexY = (int) (corLable.points[0][1]);
            Rect tempRect = new Rect();
            drawableLineSelection(canvas, paint, corLable, 0);
            drawableImageIndexLable(canvas, corLable, indexX, indexY, tempRect);
        } else if (corLable.type == 3) {
            int indexX = (int) (corLable.points[0][0] - 2 * getLableHalfWidth(canvas));
            int indexY = (int) (corLable.points[0][1]);
            Rect tempRect = new Rect();
            drawableLineSelection(canvas, paint, corLable, 1);
            drawableImageIndexLable(canvas, corLable, indexX, indexY, tempRect);
        } else if (corLable.type == 4) {
            drawScoreImage(canvas, paint, corLable);
        }
    }

    private Bitmap frontBitmap;
    private Canvas frontCanvas;

    public void setHeaderAndTailerHeight(int headerHeight, int tailerHeight) {
        this.headerHeight = headerHeight;
        this.tailerHeight = tailerHeight;
    }

    /**
     * Reuses the off-screen bitmap while its size matches the drawable bounds, and otherwise
     * recycles it and creates a new one pre-filled with the dim colour. Returns null when there is
     * no bound view or drawable, the bounds are empty, or allocation runs out of memory.
     */
    private Canvas getDrawCanvas() {
        boolean needCreate = true;
        if (mBeBindedView == null || mBeBindedView.getDrawable() == null) {
            return null;
        }

        Rect drawRect = mBeBindedView.getDrawable().getBounds();
        if (frontCanvas != null && frontBitmap != null && !frontBitmap.isRecycled() && frontBitmap.getWidth() == drawRect.width() && frontBitmap.getHeight() == drawRect.height()) {
            needCreate = false;
        }

        if (needCreate) {
            if (frontBitmap != null && !frontBitmap.isRecycled()) {
                frontBitmap.recycle();
            }

            if (drawRect.width() <= 0 || drawRect.height() <= 0) {
                frontBitmap = null;
                frontCanvas = null;
                return null;
            }
            try {
                frontBitmap = Bitmap.createBitmap(drawRect.width(), drawRect.height(), Bitmap.Config.ARGB_8888);
                frontCanvas = new Canvas(frontBitmap);
                Rect r = new Rect(drawRect);
                r.right += r.left;
                r.top = 0;
                r.bottom = r.bottom;
                frontCanvas.drawRect(r, getBgPaint(mBasePaint));
            } catch (OutOfMemoryError oe) {
                frontBitmap = null;
                frontCanvas = null;
                return null;
            }
        }

        return frontCanvas;
    }

    /**
     * Shared by all drawing helpers, which each overwrite its colour, style and xfermode, so each
     * step must set whatever it relies on.
     */
    Paint mBasePaint = new Paint();

    @Override
    public void onDraw(Canvas canvas) {
        if (mBeBindedView == null) {
            return;
        }
        long time = System.nanoTime();
        long cost1 = System.nanoTime() - time;

        printSize();
        canvas.save();
        canvas.translate(mBeBindedView.getLeft(), mBeBindedView.getTop());
        if (mBeBindedView.getImageMatrix() != null) {
            canvas.concat(mBeBindedView.getImageMatrix());
        }
        if (mCorLables != null) {
            Canvas drawCanvas = getDrawCanvas();
            if (drawCanvas != null) {
                // Erasing first matters: the dim fill blends over existing pixels, so without it
                // each frame would darken further and old cut-outs would linger.
                frontBitmap.eraseColor(Color.TRANSPARENT);
                Rect bgRect = new Rect(mBeBindedView.getDrawable().getBounds());
                bgRect.right += bgRect.left;
                bgRect.top = 0;
                drawCanvas.drawRect(bgRect, getBgPaint(mBasePaint));
                for (CorLable corLable : mCorLables) {
                    drawCorLable(drawCanvas, mBasePaint, corLable);
                }
            }
        }

        if (frontBitmap != null && !frontBitmap.isRecycled()) {
            canvas.drawBitmap(frontBitmap, 0, 0, mDefaultPaint);
        }
        canvas.restore();

        long cost2 = System.nanoTime() - time - cost1;
    }

    /**
     * Deselects every label and redraws; expects mCorLables to have been set.
     */
    public void clearAllSelection() {
        for (CorLable good : mCorLables) {
            good.isSelected = false;
        }
        invalidate();
    }

    /**
     * Empties the stored list in place; after setCorLables this is the sorted copy, not the
     * caller's list.
     */
    public void clearAllLable() {
        mCorLables.clear();
        invalidate();
    }

    /**
     * If the label is in the list by equals, only that object is changed; otherwise every stored
     * label with the same index is set.
     */
    public void highlightLab(CorLable corLable, boolean highlight) {
        if (mCorLables == null) {
            return;
        }
        int index = mCorLables.indexOf(corLable);
        if (index >= 0) {
            corLable.isSelected = highlight;
        } else {
            for (CorLable corLable1 : mCorLables) {
                if (corLable.index == corLable1.index) {
                    corLable1.isSelected = highlight;
                }
            }
        }
        invalidate();
    }

    /**
     * Returns the first point as fractions of the drawable's width and height after truncating to
     * int. For example, (400,300) in an 800x600 drawable gives (0.5, 0.5); the method returns null
     * without a drawable.
     */
    public float[] getXyPercenter(CorLable corLable) {
        if (mBeBindedView != null && mBeBindedView.getDrawable() != null) {
            int bitmapWidth = mBeBindedView.getDrawable().getBounds().width();
            int bitmapHeight = mBeBindedView.getDrawable().getBounds().height();
            int maxX = (int) corLable.points[0][0];
            int maxY = (int) corLable.points[0][1];
            return new float[]{(float) maxX / bitmapWidth, (float) maxY / bitmapHeight};
        }
        return null;
    }

    public float[] getXyPercenter(int maxX, int maxY) {
        if (mBeBindedView != null && mBeBindedView.getDrawable() != null) {
            int bitmapWidth = mBeBindedView.getDrawable().getBounds().width();
            int bitmapHeight = mBeBindedView.getDrawable().getBounds().height();
            return new float[]{(float) maxX / bitmapWidth, (float) maxY / bitmapHeight};
        }
        return null;
    }

    /**
     * Deselects every label whose index differs from the given one, and redraws only if at least
     * one actually changed.
     */
    public void clearOtherHighlightLab(CorLable corLable) {
        if (mCorLables == null) {
            return;
        }
        if (corLable == null) {
            return;
        }
        boolean hasChanged = false;
        for (CorLable corLable1 : mCorLables) {
            if (corLable.index != corLable1.index) {
                if (corLable1.isSelected) {
                    corLable1.isSelected = false;
                    hasChanged = true;
                }
            }
        }
        if (hasChanged) {
            invalidate();
        } else {
            Loger.d(TAG, "clearOtherHighlightLab hasChanged = " + hasChanged);
        }
    }

    private void printSize() {

    }

    /**
     * Frees the off-screen bitmap; getDrawCanvas recreates it on the next draw.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleFrontBitmap();
    }

    private void recycleFrontBitmap() {
        if (frontBitmap != null && !frontBitmap.isRecycled()) {
            frontBitmap.recycle();
        }
        frontBitmap = null;
        frontCanvas = null;
    }

    public void setOnLableClickListener(OnLableClickListener onLableClickListener) {
        mOnLableClickListener = onLableClickListener;
    }

    /**
     * Receives the clicked label and its selection state after the toggle.
     */
    public interface OnLableClickListener {
        void onLableClick(CorLable clickLab, boolean selected);
    }
}
