/*
 * Keeps a single float offset as the whole scroll state. Drags from the GestureDetector add to it
 * directly, and flings run an OverScroller whose position computeScroll copies into it. When the
 * touch ends or the fling stops, settle() animates it to the nearest multiple of itemHeight.
 * onDraw derives every row's position from the offset, and getSelectedItem rounds it back to an
 * index, wrapping with floorMod when looping and clamping otherwise. Without loop, scrollBy and
 * settle keep the offset between the first and last item.
 */
package com.evrirex.ui.widget.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: a vertical list of texts scrolled by drag or fling that always settles with one
 * item on the centre line. With loop on (the default) the list wraps around.
 */
public class LoopView extends View {
    private final List<String> items = new ArrayList<>();
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Kept odd by setItemsVisibleCount so one row sits on the centre line.
     */
    private int itemsVisibleCount = 7;
    private boolean isLoop = true;
    private int initPosition;
    private float itemHeight;
    /** Scroll offset in px; item i sits on the centre line when offset == i * itemHeight. */
    private float offset;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        outerPaint.setColor(0xFFAFAFAF);
        centerPaint.setColor(0xFF313131);
        dividerPaint.setColor(0xFFC5C5C5);
        setTextSize(16f);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous minus the current position, so dragging the finger up
                // raises the offset and brings later items to the centre.
                scrollBy(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated to match the offset direction. The very wide bounds put
                // no limit on the fling here; non-loop limits come from scrollBy in computeScroll.
                scroller.fling(0, (int) offset, 0, (int) -velocityY, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Re-centres on initPosition; if that is out of range for the new list, the offset is left
        // as it was.
        setCurrentPosition(initPosition);
    }

    public int getInitPosition() {
        return initPosition;
    }

    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
        setCurrentPosition(initPosition);
    }

    public void setCurrentPosition(int position) {
        if (items.isEmpty() || position < 0 || position >= items.size()) {
            return;
        }
        scroller.forceFinished(true);
        offset = position * itemHeight;
        invalidate();
    }

    public int getSelectedItem() {
        if (items.isEmpty()) {
            return 0;
        }
        int index = Math.round(offset / itemHeight);
        // With 5 items and itemHeight 40, offset -35 rounds to index -1. That wraps to 4 when
        // looping and clamps to 0 otherwise.
        return isLoop ? Math.floorMod(index, items.size()) : Math.max(0, Math.min(items.size() - 1, index));
    }

    public String getSelectText() {
        return items.isEmpty() ? null : items.get(getSelectedItem());
    }

    public void setTextSize(float sp) {
        float px = sp * getResources().getDisplayMetrics().scaledDensity;
        outerPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        // The centred index is read with the old itemHeight so the same item stays centred. Offset
        // 120 at height 40 is item 3, and a new height of 80 moves it to 240.
        int index = itemHeight == 0 ? 0 : Math.round(offset / itemHeight);
        itemHeight = px * 2f;
        offset = index * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setOuterTextColor(int color) {
        outerPaint.setColor(color);
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setItemsVisibleCount(int count) {
        if (count > 0 && count != itemsVisibleCount) {
            // An even count is raised by one, so 4 becomes 5.
            itemsVisibleCount = count % 2 == 0 ? count + 1 : count;
            requestLayout();
        }
    }

    public void setNotLoop() {
        isLoop = false;
        // isLoop is already false here, so an offset past either end selects the nearest end item,
        // not the wrapped one.
        setCurrentPosition(getSelectedItem());
    }

    private void scrollBy(float dy) {
        offset += dy;
        if (!isLoop && !items.isEmpty()) {
            offset = Math.max(0, Math.min((items.size() - 1) * itemHeight, offset));
        }
        invalidate();
    }

    private void settle() {
        float target = Math.round(offset / itemHeight) * itemHeight;
        if (!isLoop && !items.isEmpty()) {
            target = Math.max(0, Math.min((items.size() - 1) * itemHeight, target));
        }
        // Offsets less than a pixel from the target are snapped at once instead of animated.
        if (Math.abs(target - offset) < 1f) {
            offset = target;
            invalidate();
            return;
        }
        // startScroll works in ints, so it can stop slightly off target. computeScroll then finds
        // the offset off the item grid and calls settle again, which snaps once within a pixel.
        scroller.startScroll(0, (int) offset, 0, (int) (target - offset), 200);
        postInvalidateOnAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A fling started by this same UP leaves the scroller running, so settling waits for
        // computeScroll when the fling ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Moving by the difference lets scrollBy's non-loop clamping apply to flings too.
            scrollBy(scroller.getCurrY() - offset);
            if (scroller.isFinished() && offset % itemHeight != 0) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String item : items) {
            widest = Math.max(widest, centerPaint.measureText(item));
        }
        int width = resolveSize((int) widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // Height fits itemsVisibleCount rows; 7 rows of 64 px give 448 px plus padding.
        int height = resolveSize((int) (itemHeight * itemsVisibleCount) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
        // Starts one row above the top visible row and draws itemsVisibleCount + 3 rows, so
        // part-visible rows at both edges are covered while scrolling. Offset 130, itemHeight 40
        // and 7 rows give rows -1 to 8.
        int first = (int) Math.floor(offset / itemHeight) - itemsVisibleCount / 2 - 1;
        for (int i = first; i <= first + itemsVisibleCount + 2; i++) {
            if (!isLoop && (i < 0 || i >= items.size())) {
                continue;
            }
            // floorMod maps negative and past-the-end rows back into the list when looping.
            String text = items.get(Math.floorMod(i, items.size()));
            float y = centerY + i * itemHeight - offset;
            // Only the row whose centre lies within half a row of the centre line uses the centre
            // colour.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? centerPaint : outerPaint;
            // Subtracting the mean of descent and the negative ascent centres the glyphs
            // vertically on y.
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, centerX - paint.measureText(text) / 2, baseline, paint);
        }
    }
}
