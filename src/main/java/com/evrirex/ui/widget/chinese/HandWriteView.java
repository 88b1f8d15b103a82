/*
 * Handwriting pad that fills a character's strokes as a pale guide and records the finger's track
 * on top as PathData polylines. onTouchEvent follows one active pointer: points inside the clipped
 * area extend savedPath, leaving that area ends the track and posts BoundsCaller, and lifting or
 * cancelling keeps tracks of more than two points and posts FinishCaller after delayTime. A new
 * ACTION_DOWN removes a pending FinishCaller, so onHandWriteFinish arrives only after the user
 * pauses for the full delay. onDraw paints the guide, then the in-progress track, then the
 * finished tracks in pathDatas.
 */
package com.evrirex.ui.widget.chinese;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evrirex.ui.component.R;
import com.evrirex.ui.widget.chinese.font.FontLabel;
import com.evrirex.ui.widget.chinese.font.FontPoint;
import com.evrirex.ui.widget.chinese.font.FontStroke;
import com.evrirex.ui.widget.chinese.font.PathData;

import java.util.ArrayList;
import java.util.List;

public class HandWriteView extends View {
    /**
     * Default milliseconds between lifting the finger and onHandWriteFinish; setDelayTime
     * overrides it.
     */
    static final int CALL_RESULT_DELAY = 1000;
    // 是否允许手写
    private boolean allowHandWrite;
    // 当前生效的触摸点ID
    private int mPointerId;
    // 裁切手写板边缘
    private int handWriteClip;
    // 反馈延迟
    private int delayTime;
    // 临时手写笔迹
    private PathData savedPath;
    // 已完成笔迹绘制集合
    private List<PathData> pathDatas;
    // 监听器
    private OnWriteListener writeListener;
    // 手写板的宽高比
    private float viewAspect;
    // 待书写汉字笔画
    private List<FontStroke> strokeList;
    // 汉字绘制路径
    private Path fontPath;
    // 绘制路径
    private Path drawPath;
    // 笔画画笔
    private Paint pathPaint;
    // 汉字路径画笔
    private Paint fontPaint;

    // 完成回调
    private FinishCaller finishCaller;
    // 边界回调
    private BoundsCaller boundsCaller;

    public HandWriteView(Context context) {
        this(context, null);
    }

    public HandWriteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandWriteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HandWriteView);
        // viewRealAspect is width divided by height, and 0 turns off the correction in onMeasure;
        // handWriterClip insets the writing area on every side; pathStrokeSize defaults to 10 px.
        viewAspect = array.getFloat(R.styleable.HandWriteView_viewRealAspect, 0);
        handWriteClip = array.getDimensionPixelSize(R.styleable.HandWriteView_handWriterClip, 0);
        float size = array.getDimension(R.styleable.HandWriteView_pathStrokeSize, 10);
        int strokeColor = array.getColor(R.styleable.HandWriteView_pathStrokeColor, 0xff7663e2);
        int fontColor = 0xffd8e4ff;
        array.recycle();

        allowHandWrite = true;
        fontPath = new Path();
        fontPaint = new Paint();
        fontPaint.setAntiAlias(true);
        fontPaint.setStyle(Paint.Style.FILL);
        fontPaint.setColor(fontColor);

        drawPath = new Path();
        pathPaint = new Paint();
        pathPaint.setColor(strokeColor);
        pathPaint.setAntiAlias(true);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(size);
        pathPaint.setAntiAlias(true);

        // The callers are created once so removeCallbacks can match the same FinishCaller instance
        // that was posted.
        pathDatas = new ArrayList<>();
        boundsCaller = new BoundsCaller();
        finishCaller = new FinishCaller();
        delayTime = CALL_RESULT_DELAY;
    }

    /**
     * When false, onTouchEvent returns false at once, so touches are not consumed and the current
     * track is left as it is.
     */
    public void setAllowHandWrite(boolean allowHandWrite) {
        this.allowHandWrite = allowHandWrite;
    }

    public void setOnWriteListener(OnWriteListener writeListener) {
        this.writeListener = writeListener;
    }

    public void setFontStrokes(List<FontStroke> strokeList) {
        this.strokeList = strokeList;
        invalidate();
    }

    /**
     * Drops finished and in-progress tracks; the guide strokes stay.
     */
    public void clearPaths() {
        pathDatas.clear();
        savedPath = null;
        invalidate();
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * Returns the live list, so later tracks and clearPaths show through to the caller.
     */
    public List<PathData> getPathDatas() {
        return pathDatas;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 原汉字
        if (strokeList != null) {
            // Guide first so the user's ink is drawn over it.
            for (FontStroke stroke : strokeList) {
                drawFont(canvas, stroke);
            }
        }
        // 临时手写笔迹
        if (savedPath != null) {
            drawPath(canvas, savedPath);
        }
        // 已完成笔迹
        for (PathData pathData : pathDatas) {
            drawPath(canvas, pathData);
        }
    }

    // 绘制边界矩形
    private Paint rectPaint = null;

    /**
     * Outlines the same inset rectangle that isTouchCross treats as inside; the paint is made on
     * first use.
     */
    public void drawRect(Canvas canvas) {
        int left = handWriteClip;
        int right = getMeasuredWidth() - handWriteClip;
        int top = handWriteClip;
        int bottom = getMeasuredHeight() - handWriteClip;
        if (rectPaint == null) {
            rectPaint = new Paint();
            rectPaint.setColor(Color.RED);
            rectPaint.setStyle(Paint.Style.STROKE);
        }
        canvas.drawRect(left, top, right, bottom, rectPaint);
    }

    public void drawFont(Canvas canvas, FontStroke stroke) {
        int left = getPaddingLeft(), right = getPaddingRight();
        int top = getPaddingTop(), bottom = getPaddingBottom();
        int availableWidth = getMeasuredWidth() - left - right;
        int availableHeight = getMeasuredHeight() - top - bottom;

        int save = canvas.save();
        float scale = stroke.getScaled(availableWidth, availableHeight);
        float scaledWidth = stroke.scaledWidth(scale);
        float scaledHeight = stroke.scaledHeight(scale);
        float tx = availableWidth / 2 - scaledWidth / 2 + left;
        float ty = availableHeight / 2 - scaledHeight / 2 + top;
        canvas.translate(tx, ty);

        FontPoint start = stroke.startPoint;
        fontPath.reset();
        fontPath.moveTo(start.x(scale), start.y(scale));
        for (FontLabel label : stroke.fontLabels) {
            label.applyPath(fontPath, scale);
        }
        fontPath.close();

        canvas.drawPath(fontPath, fontPaint);
        canvas.restoreToCount(save);
    }

    /**
     * At least two points are needed for a segment; the points are drawn as one unfilled polyline
     * with pathPaint.
     */
    public void drawPath(Canvas canvas, PathData pathData) {
        int length = pathData.length();
        if (length <= 1) {
            return;
        }
        float startX = pathData.x(0);
        float startY = pathData.y(0);
        drawPath.reset();
        drawPath.moveTo(startX, startY);
        for (int i = 1; i < pathData.length(); i++) {
            drawPath.lineTo(pathData.x(i), pathData.y(i));
        }
        canvas.drawPath(drawPath, pathPaint);
    }

    public void onSecondaryPointerUp(MotionEvent event) {
        // The pointer index is packed into the action bits, so it is masked and shifted out.
        final int pointIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = event.getPointerId(pointIndex);
        if (pointerId == mPointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointIndex = pointIndex == 0 ? 1 : 0;
            mPointerId = event.getPointerId(newPointIndex);
        }
    }

    /**
     * Checks only the active pointer; if it is missing from this event the touch counts as inside.
     * Edges count as inside: with width 400 and clip 20, x from 20 to 380 is in range.
     */
    public boolean isTouchCross(MotionEvent event) {
        int pointIndex = event.findPointerIndex(mPointerId);
        if (pointIndex < 0) {
            return false;
        }
        float finger_x = event.getX(pointIndex);
        float finger_y = event.getY(pointIndex);

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // 判断当前触摸点是否越界
        return finger_x < handWriteClip || finger_x > measuredWidth - handWriteClip
                || finger_y < handWriteClip || finger_y > measuredHeight - handWriteClip;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!allowHandWrite) {
            return false;
        }
        if (savedPath == null) {
            savedPath = new PathData();
        }
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Cancelling the pending finish lets several strokes written within delayTime end in a
            // single onHandWriteFinish.
            removeCallbacks(finishCaller);
            final ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                // Keeps a scrolling parent from taking over the gesture while writing.
                parent.requestDisallowInterceptTouchEvent(true);
            }
            // 记录开始位置
            savedPath.add(event.getX(), event.getY());
            // 默认获取第0个触点为主触点
            mPointerId = event.getPointerId(0);
        } else if (action == MotionEvent.ACTION_MOVE) {
            // 检查触点ID，寻找定位点
            int pointIndex = event.findPointerIndex(mPointerId);
            if (pointIndex < 0) {
                // 无效的触摸事件
                return true;
            }
            // 超出手写范围，结束该笔迹
            if (isTouchCross(event)) {
                // Tracks of more than two points are kept and a shorter non-empty one is dropped.
                // Either way savedPath is emptied, so further moves outside post nothing more, and
                // moving back inside starts a new track without a new ACTION_DOWN.
                if (savedPath.length() > 2) {
                    pathDatas.add(savedPath);
                    savedPath = new PathData();
                    // post runs the listener after the current event, on the view's message queue.
                    post(boundsCaller);
                } else if (savedPath.length() > 0) {
                    savedPath = new PathData();
                    post(boundsCaller);
                }
            } else {
                // 在手写范围内
                float finger_x = event.getX(pointIndex);
                float finger_y = event.getY(pointIndex);
                // 记录该位置
                savedPath.add(finger_x, finger_y);
                invalidate();
            }
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            onSecondaryPointerUp(event);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // Cancel is handled like lifting, so an interrupted gesture still keeps its track and
            // schedules the finish callback.
            if (savedPath.length() > 2) {
                pathDatas.add(savedPath);
            }
            savedPath = null;
            postDelayed(finishCaller, delayTime);
        } else if (action == MotionEvent.ACTION_UP) {
            if (savedPath.length() > 2) {
                pathDatas.add(savedPath);
            }
            // Null makes the next event start a fresh PathData at the top of this method.
            savedPath = null;
            postDelayed(finishCaller, delayTime);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 按宽高比修正未确定的一边
        if (viewAspect > 0) {
            // When exactly one side is EXACTLY, the other is derived from viewAspect and also made
            // EXACTLY; with both or neither exact the specs pass through unchanged. Example:
            // aspect 1.5 and width 300 give height 200.
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
                //width is known, but height is unknown
                heightSize = (int) (widthSize / viewAspect);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
            }

            if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                //height is known, but width is unknown
                widthSize = (int) (heightSize * viewAspect);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 底层回调，横向或纵向超出边界
    private class BoundsCaller implements Runnable {

        @Override
        public void run() {
            // The listener field is read when the runnable runs, so a listener set after posting
            // still receives the call.
            if (writeListener != null) {
                writeListener.onWriteCrossBound();
            }
        }

    }

    // 底层回调，临时笔迹完成
    private class FinishCaller implements Runnable {
        @Override
        public void run() {
            if (writeListener != null) {
                writeListener.onHandWriteFinish();
            }
        }

    }

    /**
     * Both callbacks are delivered later on the view's message queue through BoundsCaller and
     * FinishCaller.
     */
    public interface OnWriteListener {
        /**
         * 横纵方向越界时通知
         */
        void onWriteCrossBound();

        /**
         * 通知结果
         */
        void onHandWriteFinish();
    }

    /**
     * No-op implementation so callers override only the callback they need.
     */
    public static class SimpleListener implements OnWriteListener {

        @Override
        public void onWriteCrossBound() {

        }

        @Override
        public void onHandWriteFinish() {

        }

    }

}
