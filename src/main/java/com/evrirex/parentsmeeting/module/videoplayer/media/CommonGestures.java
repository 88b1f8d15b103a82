/*
 * Passes each touch to a GestureDetector, and also to a ScaleGestureDetector when more than one
 * pointer is down. Their callbacks forward to the GestureTouchListener set by setTouchListener.
 * The first scroll of a gesture fixes its kind in three flags, which onTouchEvent clears when the
 * finger goes up or the touch is cancelled. Without a listener nothing is consumed; with gestures
 * disabled, only single taps still reach the listener.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Turns touches on the player into player gestures: a tap, a double tap, a vertical slide on the
 * left half (brightness) or right half (volume), a horizontal slide (seeking, applied on release)
 * and a pinch (zoom). Slides report the distance from where the finger went down, as a fraction
 * of the screen's height or width.
 */
public class CommonGestures {

    /**
     * These are the scaleState values passed to onScale, in the order begin, scaling, end.
     */
    public static final int SCALE_STATE_BEGIN = 0;
    public static final int SCALE_STATE_SCALING = 1;
    public static final int SCALE_STATE_END = 2;

    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private GestureTouchListener mListener;
    private boolean mGestureEnabled;
    /** Whether the current gesture became a horizontal seek, a vertical slide or a pinch. */
    private boolean mSeeking;
    private boolean mSliding;
    private boolean mScaling;

    public CommonGestures(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (mListener != null && mGestureEnabled) {
                    mListener.onGestureBegin();
                }
                // Returning true claims the down event so the rest of the touch keeps arriving,
                // even when gestures are disabled and single taps must still be seen.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) {
                    mListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mListener != null && mGestureEnabled) {
                    mListener.onDoubleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // e1 can be null when the detector did not see the down event. While a pinch is
                // running, scrolls are ignored so a zoom does not also seek or slide.
                if (mListener == null || !mGestureEnabled || e1 == null || mScaling) {
                    return false;
                }
                mListener.onScroll(e1, e2, distanceX, distanceY);
                int width = widthOf(context), height = heightOf(context);
                float dx = e2.getX() - e1.getX(), dy = e2.getY() - e1.getY();
                // The direction is fixed on the first scroll. With dx 120 and dy 40 the gesture is
                // horizontal and becomes a seek only if canSeek returns true. If it returns false,
                // both flags stay false and the next scroll decides again.
                if (!mSeeking && !mSliding) {
                    if (Math.abs(dx) > Math.abs(dy)) {
                        mSeeking = mListener.canSeek();
                    } else {
                        mSliding = true;
                    }
                }
                if (mSeeking && width > 0) {
                    // dx is measured from the down point, not from the last event. A 300 px drag
                    // right on a 1200 px wide window reports 0.25; a drag left reports a negative
                    // value.
                    mListener.onSeekControl(dx / width);
                } else if (mSliding && height > 0) {
                    // Screen y grows downward, so dy is negated to make an upward slide positive.
                    // Moving up 400 px on a 1600 px high window gives 0.25.
                    float percent = -dy / height;
                    // The side is chosen by where the finger went down, so a slide that crosses
                    // the middle keeps controlling the same side.
                    if (e1.getX() < width / 2f) {
                        mListener.onLeftSlide(percent);
                    } else {
                        mListener.onRightSlide(percent);
                    }
                }
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (mListener == null || !mGestureEnabled) {
                    return false;
                }
                // Setting mScaling here blocks onScroll until the touch ends.
                mScaling = true;
                // Begin and end report a factor of 0. Only SCALING carries the detector's factor,
                // which is relative to the previous scale event.
                mListener.onScale(0, SCALE_STATE_BEGIN);
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mListener != null && mGestureEnabled) {
                    mListener.onScale(detector.getScaleFactor(), SCALE_STATE_SCALING);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (mListener != null && mGestureEnabled) {
                    mListener.onScale(0, SCALE_STATE_END);
                }
            }
        });
    }

    /**
     * With enable false the listener is kept but only onSingleTap is called. Begin, end, scroll,
     * slide, seek, double tap and scale callbacks are all suppressed.
     */
    public void setTouchListener(GestureTouchListener listener, boolean enable) {
        mListener = listener;
        mGestureEnabled = enable;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null) {
            return false;
        }
        // Single-pointer events skip the scale detector, so a one-finger touch never starts a
        // pinch.
        if (event.getPointerCount() > 1) {
            mScaleDetector.onTouchEvent(event);
        }
        // The gesture detector sees every event, including those of a pinch, after the scale
        // detector has had them.
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // onSeekTo fires only on a real up, so a cancelled seek slide ends without seeking.
        // Clearing the flags afterwards lets the next touch decide its kind anew.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mSeeking && action == MotionEvent.ACTION_UP) {
                mListener.onSeekTo();
            }
            if (mGestureEnabled) {
                mListener.onGestureEnd();
            }
            mSeeking = mSliding = mScaling = false;
        }
        return handled;
    }

    /**
     * Uses the decor view's size when the context is an Activity, otherwise the display metrics. A
     * decor view not yet laid out gives 0, which the width > 0 and height > 0 checks in onScroll
     * skip.
     */
    private static int widthOf(Context context) {
        return context instanceof Activity ? ((Activity) context).getWindow().getDecorView().getWidth()
                : context.getResources().getDisplayMetrics().widthPixels;
    }

    private static int heightOf(Context context) {
        return context instanceof Activity ? ((Activity) context).getWindow().getDecorView().getHeight()
                : context.getResources().getDisplayMetrics().heightPixels;
    }

    public interface GestureTouchListener {
        void onGestureBegin();

        void onGestureEnd();

        void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        /** Vertical slide on the left half; up is positive. */
        void onLeftSlide(float percent);

        /** Vertical slide on the right half; up is positive. */
        void onRightSlide(float percent);

        void onSingleTap();

        void onDoubleTap();

        /** scaleState is SCALE_STATE_BEGIN, SCALE_STATE_SCALING (with the factor) or SCALE_STATE_END. */
        void onScale(float scaleFactor, int scaleState);

        /** Horizontal slide while seeking; right is positive. */
        void onSeekControl(float percent);

        /** The seek slide was released. */
        void onSeekTo();

        /**
         * Asked when a slide turns out horizontal. It is asked again on each later scroll for as
         * long as it returns false.
         */
        boolean canSeek();
    }
}
