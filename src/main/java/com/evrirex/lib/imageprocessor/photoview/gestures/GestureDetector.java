package com.evrirex.lib.imageprocessor.photoview.gestures;

import android.view.MotionEvent;

/**
 * Interface definition for a callback to be invoked when a {@link android.view.MotionEvent} is
 * detected.
 */
public interface GestureDetector {

    /**
     * Returns whether the event was consumed, so the caller can pass the result on from its own
     * touch handling.
     */
    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);

}
