/*
 * Moves a target view by changing its translation as touch events arrive, and tells the caller
 * whether a gesture counts as a tap. ACTION_DOWN records the touch point and time. Each
 * ACTION_MOVE past a small threshold shifts the view by the finger's offset from that point,
 * clamped so the view stays inside its parent. ACTION_UP reports a tap when it comes within 100 ms
 * of the down. The start point stays fixed for the whole gesture, while event coordinates are
 * relative to the view as it moves.
 */
package com.evrirex.lib.xesmonitor.ui.floatview;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * FloatView移动方法
 */
public class FloatViewHelper {

    private float mTouchStartX, mTouchStartY;
    private View targetView;

    public FloatViewHelper(View targetView) {
        this.targetView = targetView;
    }

    /**
     * Returns true only for an ACTION_UP within 100 ms of the last ACTION_DOWN; every other action
     * returns false. The target must have a ViewGroup parent, since the move branch casts
     * getParent() to one.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean needClick = false;
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // 减小偏移量,防止过度抖动
                if (!((Math.abs(mTouchStartX - moveX) > 3)
                        || (Math.abs(mTouchStartY - moveY) > 3))) {
                    // A move of 3 px or less on both axes from the start point does nothing.
                    break;
                }
                float transX = (x - mTouchStartX);
                float transY = (y - mTouchStartY);
                // Left and top clamps: getX() and getY() already include the translation, so a
                // step can never push an edge below 0. For example, with the view at x 40, a step
                // of -60 becomes -40.
                if (transX < -targetView.getX()) {
                    transX = -targetView.getX();
                }
                if (transY < -targetView.getY()) {
                    transY = -targetView.getY();
                }
                Log.i("tang", String.format("X:%s  Y:%s  transX:%s  transY:%s  width:%s  " +
                                "height:%s  parentW:%s  parentH:%s",
                        targetView.getX(), targetView.getY(),
                        targetView.getTranslationX(), targetView.getTranslationY(),
                        targetView.getWidth(), targetView.getHeight(),
                        ((ViewGroup) targetView.getParent()).getWidth(),
                        ((ViewGroup) targetView.getParent()).getHeight()));
                // Right and bottom clamps: with a parent 1080 wide and a view at x 800 with width
                // 200, a step of +100 is cut to 1080 - 800 - 200 = 80.
                if (targetView.getX() + targetView.getWidth() + transX > ((ViewGroup) targetView.getParent()).getWidth()) {
                    transX = ((ViewGroup) targetView.getParent()).getWidth() - targetView.getX() - targetView.getWidth();
                }
                if (targetView.getY() + targetView.getHeight() + transY > ((ViewGroup) targetView.getParent()).getHeight()) {
                    transY = ((ViewGroup) targetView.getParent()).getHeight() - targetView.getY() - targetView.getHeight();
                }
                Log.i("tang", String.format("transX:%s  transY:%s", transX, transY));
                targetView.setTranslationX(targetView.getTranslationX() + transX);
                targetView.setTranslationY(targetView.getTranslationY() + transY);
                break;
            case MotionEvent.ACTION_UP:
                // A tap is judged by elapsed time alone, so a drag released within 100 ms still
                // counts as a click.
                if (System.currentTimeMillis() - startTime > 100) {
                    needClick = false;
                } else {
                    needClick = true;
                }
                break;
        }
        return needClick;
    }

    long startTime;
}
