package com.evrirex.lib.imageprocessor.photoview.gestures;

/**
 * The listener for listening to standard gestures.
 */
public interface OnGestureListener {

    /**
     * Callback when dragging
     *
     * @param dx The change of the coordinate on the x-axis
     * @param dy The change of the coordinate on the y-axis
     */
    void onDrag(float dx, float dy);

    /**
     * Callback when the dragging is released and has the initial velocity of the dragging.
     *
     * @param vX The velocity on the x-axis
     * @param vY The velocity on the y-axis
     */
    void onFling(float startX, float startY, float vX, float vY);

    /**
     * Reports a relative change in scale around the given focus point, in view coordinates.
     */
    void onScale(float scaleFactor, float focusX, float focusY);

}
