/*
 * Draws annotation marks over text for a list of CorLableByText items kept in index order. onDraw
 * shifts the canvas by the view's left and top, then draws each label by its type: a hand-drawn
 * loop for circles, an underline for bad and good text, and a bitmap in the top right for score. A
 * label with isPlayAnimation set starts a ValueAnimator whose 0-to-1 value, revealProgress, sets
 * how much of that mark is drawn, and labels after it are skipped until it ends. playAnim sets the
 * flag, and the animator's end listener clears it so the next frame draws every label in full.
 */
package com.elbevio.ubiqask.modules.widget.labtext;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.elbevio.meta.R;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.log.Loger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

public class LabLevelViewByText extends View {
    private final static String TAG = "LabLevelViewByText";
    private Paint mLinePaint;
    private Paint mWaveLinePaint;
    /**
     * Shared scratch paint passed to the draw helpers; getBgPaint and the selected branch of
     * drawableLineSelection change its colour, style and transfer mode in place.
     */
    Paint mBasePaint = new Paint();
    private Paint mDefaultPaint;

    /**
     * Cached by getOneTestCircleBitmap on first use.
     */
    private Bitmap oneCircleBitmap = null;
    private List<CorLableByText> mCorLableByTexts;
    private OnLableClickListener mOnLableClickListener;
    private Path roundRectPath = new Path();
    /**
     * clipPath and sectorPath are reset and rebuilt on every clip, so they are reused across
     * frames.
     */
    private final Path clipPath = new Path();
    private final Path sectorPath = new Path();
    /**
     * The label driven by animator: startAnimation reads its type and the end listener clears its
     * flag, so it must be set before startAnimation runs.
     */
    private CorLableByText animCorLableByText;
    /**
     * Fraction of the animated mark to draw, from 0 to 1; the update listener writes it, and it is
     * reset to 0 at the start and the end of each animation.
     */
    private float revealProgress = 0.5f;
    private ValueAnimator animator;
    private Matrix lineMatrix = new Matrix();

    public LabLevelViewByText(Context context) {
        super(context);
        init();
    }

    public LabLevelViewByText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LabLevelViewByText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LabLevelViewByText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Adds 0.5 before truncating, so positive values round to the nearest pixel: 4.2dp at density
     * 3 gives 12.6 + 0.5 = 13.1, so 13.
     */
    private int dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private void init() {
        mDefaultPaint = new Paint();
    }

    /**
     * Configures the given paint in place and returns that same object.
     */
    private Paint getCirclePaint(Paint mBasePaint) {
        mBasePaint.setColor(-R.anim.abc_fade_in);
        mBasePaint.setStrokeWidth(2);
        mBasePaint.setStyle(Paint.Style.STROKE);
        return mBasePaint;
    }

    /**
     * Clearing the transfer mode undoes the SRC mode that the selected branch of
     * drawableLineSelection leaves on the shared paint.
     */
    private Paint getBgPaint(Paint mBasePaint) {
        mBasePaint.setColor(0x3fff0000);
        mBasePaint.setStyle(Paint.Style.FILL);
        mBasePaint.setXfermode(null);
        return mBasePaint;
    }

    /**
     * Created once and reused by every label that draws a line, underline or loop.
     */
    private Paint getLinePaint() {
        if (mLinePaint == null) {
            mLinePaint = new Paint();
            mLinePaint.setColor(0xfff76c6c);
            mLinePaint.setStrokeWidth(4);
            mLinePaint.setStrokeCap(Paint.Cap.ROUND);
            mLinePaint.setStyle(Paint.Style.STROKE);
        }
        return mLinePaint;
    }

    private Paint getWaveLinePaint() {
        if (mWaveLinePaint == null) {
            mWaveLinePaint = new Paint();
            PathEffect effect = new CornerPathEffect(8);
            mWaveLinePaint.setPathEffect(effect);
            mWaveLinePaint.setColor(0xff0cd7a6);
            mWaveLinePaint.setAntiAlias(true);
            // 设置画笔宽度
            mWaveLinePaint.setStrokeWidth(5);
            mWaveLinePaint.setStyle(Paint.Style.STROKE);
            // 防抖动
            mWaveLinePaint.setDither(true);
            mWaveLinePaint.setStrokeJoin(Paint.Join.ROUND);
            // 设置画笔笔刷类型 Cap为刷子类型
            mWaveLinePaint.setStrokeCap(Paint.Cap.ROUND);
        }
        return mWaveLinePaint;
    }

    /**
     * The stored list is a new list sorted by index, not the caller's list, so later changes to
     * the argument do not reach the view; corLables must not be null.
     */
    public void setCorLables(List<CorLableByText> corLables) {
        this.mCorLableByTexts = corLables;
        mCorLableByTexts = corLables.stream().sorted(Comparator.comparingInt(it -> it.index)).collect(Collectors.toList());
        this.invalidate();
    }

    public List<CorLableByText> getCorLables() {
        return mCorLableByTexts;
    }

    /**
     * Searches by index: a match is replaced at its own position, otherwise the label is appended
     * at the end. A new index smaller than existing ones therefore breaks index order; e.g.
     * indices [1, 3] plus 2 gives [1, 3, 2]. The finally block redraws even if the update throws.
     */
    public void addOrReplaceCorLable(CorLableByText corLable) {
        try {
            if (mCorLableByTexts == null) {
                mCorLableByTexts = new ArrayList<>();
            }
            int index = 0;
            for (CorLableByText corLableItem : mCorLableByTexts) {
                if (corLableItem.index == corLable.index) {
                    break;
                } else {
                    index++;
                }
            }
            // index equals the list size only when the loop found no match.
            if (index >= mCorLableByTexts.size()) {
                mCorLableByTexts.add(corLable);
            } else {
                mCorLableByTexts.remove(index);
                mCorLableByTexts.add(index, corLable);
            }
        } finally {
            invalidate();
        }
    }

    /**
     * Decodes only on the first call; later calls return that bitmap whatever circleRes is passed.
     */
    private Bitmap getOneTestCircleBitmap(int circleRes) {
        if (oneCircleBitmap == null) {
            oneCircleBitmap = BitmapFactory.decodeResource(getResources(), circleRes);
        }
        return oneCircleBitmap;
    }

    /**
     * Sweeps clockwise from the left side at 180 degrees; while animating, a revealProgress of
     * 0.25 draws a 90-degree arc.
     */
    private void pasteCircleSelection2(Canvas canvas, CorLableByText corLable) {
        RectF rectF = new RectF(corLable.left, corLable.top, corLable.right, corLable.bottom);
        float progress = corLable.isPlayAnimation ? (revealProgress * 360f) : 360;
        canvas.drawArc(rectF, 180, progress, false, getLinePaint());
    }

    /**
     * Builds an open hand-drawn loop around the label: from the bottom middle it curves to the
     * left middle, over the top to the right middle, and back to just right of the start. Label
     * coordinates are offset by getLeft and getTop here, and onDraw translates the canvas by the
     * same amounts, so the two cancel.
     */
    private void pasteCircleSelection3(Canvas canvas, CorLableByText corLable) {
        roundRectPath.reset();
        int errPadding = XesDensityUtils.dp2px(4);
        int padding = 4;
        int lt = corLable.left - getLeft() - padding;
        int rt = corLable.right - getLeft() + padding;
        int tp = corLable.top - getTop();
        // The bottom of the loop sits errPadding above the label's bottom, unless the label ends
        // within 16dp of the view's bottom edge, where it sits on the label's bottom.
        int bm = corLable.bottom - getTop() - errPadding;
        if (getBottom() - corLable.bottom - getTop() < XesDensityUtils.dp2px(16)) {
            bm += errPadding;
        }
        int centerX = (lt + rt) / 2;
        int centerY = (tp + bm) / 2;
        int labelWidth = corLable.right - corLable.left;
        roundRectPath.moveTo(centerX, bm);//起点，位于底部中点
        roundRectPath.quadTo(lt, bm, lt, centerY);
        // Labels wider than 200px get three quadratic curves that rise errPadding above the top at
        // one fifth and four fifths of the width, and twice that at the centre; e.g. a label from
        // 0 to 300 gives rt 304 and peaks near x 64, 150 and 244.
        if (labelWidth > 200) {
            roundRectPath.quadTo(lt, tp, rt - 4 * (labelWidth) / 5f, tp - errPadding);
            roundRectPath.quadTo(centerX, tp - errPadding * 2, rt - (labelWidth) / 5f, tp - errPadding);
            roundRectPath.quadTo(rt, tp, rt, centerY);
        } else {
            // Narrow labels use one cubic curve with both control points 2 * errPadding above the
            // top.
            roundRectPath.cubicTo(lt, tp - errPadding * 2, rt, tp - errPadding * 2, rt, centerY);
        }
        // The loop ends 10px right of its start, or 5px for labels under 40px wide, so it closes
        // with a small gap before the start point.
        int extra = 10;
        if (labelWidth<40){
            extra = 5;
        }
        roundRectPath.quadTo(rt, bm, centerX + extra, bm);

        // PathMeasure gives the path's length, and while animating only the first revealProgress
        // of it is copied out; e.g. length 600 at progress 0.5 draws the first 300px, starting at
        // the bottom middle and heading left.
        PathMeasure pathMeasure = new PathMeasure(roundRectPath, false);
        float fullLength = pathMeasure.getLength();
        float usedLength = corLable.isPlayAnimation ? (fullLength * revealProgress) : fullLength;
        Path drawnPath = new Path();
        pathMeasure.getSegment(0, usedLength, drawnPath, true);
        canvas.drawPath(drawnPath, getLinePaint());
    }

    /**
     * Fills the eight radius values in x/y pairs, each pair taken from one argument in the order
     * top, bottom, left, right.
     */
    public float[] setRadius(float top, float bottom, float left, float right) {
        float[] radius = new float[8];
        radius[0] = top;
        radius[1] = top;
        radius[2] = bottom;
        radius[3] = bottom;
        radius[4] = left;
        radius[5] = left;
        radius[6] = right;
        radius[7] = right;
        return radius;
    }

    /**
     * Draws the circle bitmap stretched over the label's box, clipped to a growing sector while
     * the label animates.
     */
    private void pasteCircleSelection(Canvas canvas, CorLableByText corLable) {
        Bitmap bitmap = getOneTestCircleBitmap(corLable.getCorLabUiConfig().getLabCircleRes()[0]);
        Rect rect1 = new Rect();
        rect1.left = corLable.left;
        rect1.top = corLable.top;
        rect1.right = corLable.right;
        rect1.bottom = corLable.bottom;
        if (corLable.isPlayAnimation) {
            canvaClip2(rect1, canvas);
        }
        canvas.drawBitmap(bitmap, null, rect1, mDefaultPaint);
    }

    /**
     * Clips to a pie slice centred on the rectangle, starting at 12 o'clock and sweeping clockwise
     * revealProgress * 360 degrees. The radius is half the diagonal so that a full slice covers
     * every corner: a 60 by 80 rect has a diagonal of 100 and a radius of 50. The canvas is saved
     * before clipping, and at progress 1 no clip is applied.
     */
    private void canvaClip2(Rect rect1, Canvas canvas) {
        float progress = revealProgress * 360f;
        //画扇形
        sectorPath.reset();
        clipPath.reset();
        int centerX = (rect1.left + rect1.right) / 2;
        int centerY = (rect1.top + rect1.bottom) / 2;
        sectorPath.moveTo(centerX, centerY);
        float radius = (float) (Math.sqrt(Math.pow(rect1.right - rect1.left, 2) + Math.pow(rect1.bottom - rect1.top, 2)) / 2);
        sectorPath.arcTo(centerX - radius, centerY - radius, centerX + radius, centerY + radius, -90, progress, false);
        sectorPath.close();
        clipPath.addPath(sectorPath);
        canvas.save();
        if (revealProgress < 1f) {
            canvas.clipPath(clipPath);
        }
    }

    /**
     * Same steps as canvaClip2.
     */
    private void canvaClip(Rect rect1, Canvas canvas) {
        float progress = revealProgress * 360f;
        //画扇形
        sectorPath.reset();
        clipPath.reset();
        int centerX = (rect1.left + rect1.right) / 2;
        int centerY = (rect1.top + rect1.bottom) / 2;
        sectorPath.moveTo(centerX, centerY);
        float radius = (float) (Math.sqrt(Math.pow(rect1.right - rect1.left, 2) + Math.pow(rect1.bottom - rect1.top, 2)) / 2);
        sectorPath.arcTo(centerX - radius, centerY - radius, centerX + radius, centerY + radius, -90, progress, false);
        sectorPath.close();
        clipPath.addPath(sectorPath);
        canvas.save();
        if (revealProgress < 1f) {
            canvas.clipPath(clipPath);
        }
    }

    /**
     * Cancels any running animator, then redraws at progress 0 so the mark starts empty before the
     * new animator runs from 0 to 1. Circle labels accelerate; other types reveal at a constant
     * rate.
     */
    private void startAnimation(long duration) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        revealProgress = 0f;
        invalidate();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        if (animCorLableByText.type == 1) {
            animator.setInterpolator(new AccelerateInterpolator());
        } else {
            animator.setInterpolator(new LinearInterpolator());
        }
        animator.addUpdateListener(animation -> {
            revealProgress = (Float) animation.getAnimatedValue();
            invalidate();
        });
        // When the animation ends, the label's flag is cleared and progress reset, so the next
        // onDraw draws the label in full and goes on to later labels.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animCorLableByText.isPlayAnimation = false;
                revealProgress = 0f;
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Draws an underline along the label's bottom that grows from left to right while animating;
     * at progress 0.5 on a 200px label it ends 100px from the left.
     */
    private void drawableLineSelection2(Canvas canvas, Paint mBasePaint, CorLableByText corLable) {
        Paint paint = getLinePaint();
        float endX = corLable.right;
        if (corLable.isPlayAnimation) {
            endX = corLable.left + (corLable.right - corLable.left) * revealProgress;
        }
        int padding = XesDensityUtils.dp2px(4f);
        // The line sits 4dp above the label's bottom unless the label ends within 16dp of the
        // view's bottom edge; e.g. in a 500px-high view, a label ending at 490 is 10px from the
        // edge, so the line is drawn at 490.
        if (getBottom() - corLable.bottom - getTop() < XesDensityUtils.dp2px(16)) {
            padding = XesDensityUtils.dp2px(0f);
        }
        canvas.drawLine(corLable.left - getLeft(), corLable.bottom - getTop() - padding,
                endX - getLeft(), corLable.bottom - getTop() - padding, paint);
    }

    /**
     * Each row of points is read as start x, start y, end x, end y and line width. The first loop
     * paints over each segment; the second adds an underline below it and records a touch
     * rectangle for it.
     */
    private void drawableLineSelection(Canvas canvas, Paint mBasePaint, CorLableByText corLable, int contentType) {
        float[][] points = corLable.points;
        for (float[] point : points) {
            float lineWidth = point[4];
            // With SRC mode and a transparent colour, the stroke replaces the pixels under the
            // segment with transparent ones.
            if (corLable.isSelected) {
                // 清除占用线条所在区域的像素点
                mBasePaint.setColor(Color.TRANSPARENT);
                mBasePaint.setStyle(Paint.Style.FILL);
                mBasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                mBasePaint.setStrokeWidth(lineWidth);
                canvas.drawLine(point[0], point[1] + lineWidth / 2, point[2], point[3] + lineWidth / 2, mBasePaint);
            } else {
                // getBgPaint resets the transfer mode to normal blending before the transparent
                // colour is set, and the stroke grows with revealProgress while animating.
                getBgPaint(mBasePaint).setColor(Color.TRANSPARENT);
                mBasePaint.setStrokeWidth(lineWidth);
                float endX = point[2];
                if (corLable.isPlayAnimation) {
                    endX = point[0] + (point[2] - point[0]) * revealProgress;
                }
                canvas.drawLine(point[0], point[1] + lineWidth / 2, endX, point[3] + lineWidth / 2, mBasePaint);
            }
        }
        for (float[] point : points) {
            float lineWidth = point[4];
            float startX = point[0];
            // The underline sits one line width plus 1dp below the segment's start and end points.
            float startY = point[1] + lineWidth + dp2px(1);
            float endX = point[2];
            float endY = point[3] + lineWidth + dp2px(1);
            int padding = 5;
            // For contentType 1, the matrix is set to rotate by the segment's angle about its
            // start point, and the touch rectangle gets 10px padding instead of 5; a segment from
            // (0,0) to (10,10) gives atan2 = pi/4, which is 45 degrees.
            if (contentType == 1) {
                getWaveLinePaint();
                lineMatrix.reset();
                double slop = Math.atan2(point[3] - point[1], point[2] - point[0]);
                lineMatrix.setRotate((float) (slop * 180 / Math.PI), point[0], point[1]);
                padding = 10;
            } else {
                canvas.drawLine(startX, startY, endX, endY, getLinePaint());
            }
            // The rectangle spans from the segment's start to its end x and down to end y plus
            // padding and line width; e.g. end y 100, width 6 and padding 5 give a bottom of 111.
            Rect rect = new Rect();
            rect.left = (int) (point[0]);
            rect.top = (int) (point[1]);
            rect.right = (int) (point[2]);
            rect.bottom = (int) ((int) point[3] + padding + lineWidth);
            corLable.touchRects.add(rect);
        }
    }

    /**
     * Decodes the score bitmap on each call and scales it to 18% of the canvas width, keeping its
     * aspect ratio. Both top and right are measured from the canvas width: at width 1000 with a
     * 200x100 bitmap the box is left 800, top 150, right 980, bottom 240, before onDraw's
     * translation.
     */
    private void drawScoreImage(Canvas canvas, Paint mBasePaint, CorLableByText corLable) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), corLable.getCorLabUiConfig().labScoreRes);
        Rect rect = new Rect();
        float scoreImageWidth = canvas.getWidth() * 0.18f;
        float scoreImageHeight = scoreImageWidth * bitmap.getHeight() / bitmap.getWidth();
        rect.top = (int) (canvas.getWidth() * 0.15f);
        rect.right = (int) (canvas.getWidth() * 0.98f);
        rect.left = (int) (rect.right - scoreImageWidth);
        rect.bottom = (int) (rect.top + scoreImageHeight);
        canvas.drawBitmap(bitmap, null, rect, null);
    }

    /**
     * Touch rectangles are cleared first, so each frame rebuilds them instead of adding to the
     * previous ones. Bad and good text both draw an underline, and a type outside 1 to 4 draws
     * nothing.
     */
    private void drawCorLable(Canvas canvas, Paint mBasePaint, CorLableByText corLable) {
        if (corLable.touchRects != null) {
            corLable.touchRects.clear();
        }
        if (corLable.type == LabTypeByText.TYPE_CIRCLE) {
            pasteCircleSelection3(canvas, corLable);
        } else if (corLable.type == LabTypeByText.TYPE_BAD_TEXT) {
            drawableLineSelection2(canvas, mBasePaint, corLable);
        } else if (corLable.type == LabTypeByText.TYPE_GOOD_TEXT) {
            drawableLineSelection2(canvas, mBasePaint, corLable);
        } else if (corLable.type == LabTypeByText.TYPE_SCORE) {
            drawScoreImage(canvas, mBasePaint, corLable);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With no labels, the default View drawing runs instead.
        if (mCorLableByTexts != null && !mCorLableByTexts.isEmpty()) {
            System.nanoTime();
            System.nanoTime();
            canvas.save();
            canvas.translate(getLeft(), getTop());
            if (mCorLableByTexts != null) {
                // Labels are drawn in list order; the first animating label is drawn and ends the
                // loop, so labels after it wait until its animation finishes.
                for (CorLableByText corLable : mCorLableByTexts) {
                    if (corLable.isPlayAnimation) {
                        animCorLableByText = corLable;
                        // A new animator starts only when none is running, so later frames of the
                        // same animation reuse it.
                        if (animator == null || !animator.isRunning()) {
                            // 动画时长按标注框周长计算
                            int perimeter = (corLable.right - corLable.left) * 2 + (corLable.bottom - corLable.top) * 2;
                            // The duration in milliseconds is twice the perimeter: a 100 by 40
                            // label has a perimeter of 280 and animates for 560 ms.
                            long duration = perimeter * 2L;
                            Loger.i("ssss->per-->" + duration);
                            startAnimation(duration);
                        }
                        drawCorLable(canvas, mBasePaint, corLable);
                        break;
                    } else {
                        drawCorLable(canvas, mBasePaint, corLable);
                    }
                }
            }
            canvas.restore();
            System.nanoTime();
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Empties the stored list in place, and does nothing before any list has been set.
     */
    public void clearAllLable() {
        if (mCorLableByTexts != null) {
            mCorLableByTexts.clear();
            invalidate();
        }
    }

    /**
     * Sets the flag on the given object if the list holds it, and otherwise on every stored label
     * with the same index. CorLableByText does not override equals, so indexOf matches by
     * identity. The redraw lets onDraw start the animation.
     */
    public void playAnim(CorLableByText corLableByText1, boolean isPlayCircleAnim) {
        if (mCorLableByTexts == null) {
            return;
        }
        if (mCorLableByTexts.indexOf(corLableByText1) >= 0) {
            corLableByText1.isPlayAnimation = isPlayCircleAnim;
        } else {
            for (CorLableByText corLableByText : mCorLableByTexts) {
                if (corLableByText1.index == corLableByText.index)
                    corLableByText.isPlayAnimation = isPlayCircleAnim;
            }
        }
        invalidate();
    }

    /**
     * 清除其它高亮标注项选中状态
     */
    public void clearOtherHighlightLab(final CorLableByText corLableByText) {
        if (mCorLableByTexts == null || corLableByText == null) {
            return;
        }

        // Compares by index, so other labels that share the given index keep their selection; the
        // view redraws only when some label was deselected.
        boolean hasChanged = false;
        for (CorLableByText item : mCorLableByTexts) {
            if (corLableByText.index != item.index && item.isSelected) {
                item.setSelected(false);
                hasChanged = true;
            }
        }
        if (hasChanged) {
            invalidate();
        } else {
            Loger.d(TAG, "clearOtherHighlightLab hasChanged = " + hasChanged);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling a running animator also runs the end listener, which clears the animating
        // label's flag and resets progress.
        if (animator != null) {
            animator.cancel();
        }
    }

    public void setOnLableClickListener(OnLableClickListener onLableClickListener) {
        mOnLableClickListener = onLableClickListener;
    }

    public interface OnLableClickListener {
        void onLableClick(CorLableByText label, boolean isHighlight);
    }
}
