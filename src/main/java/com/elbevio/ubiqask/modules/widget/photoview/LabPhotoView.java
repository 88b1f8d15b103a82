/*
 * Adds two hooks to PhotoView. setBaseRotation hands the angle to the attacher from getAttacher.
 * dispatchTouchEvent offers every event to the stored listener before normal dispatch.
 */
package com.elbevio.ubiqask.modules.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.luck.picture.lib.photoview.PhotoView;

/**
 * 可缩放的图片；setBaseRotation 以给定角度作为图片的初始旋转；
 * setOnSlientTouchListener 的监听只旁听触摸事件，不影响图片自身的拖动与缩放
 */
public class LabPhotoView extends PhotoView {

    private OnTouchListener silentTouchListener;

    public LabPhotoView(Context context) {
        super(context);
    }

    public LabPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBaseRotation(float degrees) {
        getAttacher().setBaseRotation(degrees);
    }

    public void setOnSlientTouchListener(OnTouchListener listener) {
        // Passing null stops the forwarding.
        silentTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (silentTouchListener != null) {
            // The listener's return value is ignored and super.dispatchTouchEvent always runs, so
            // the listener cannot consume or block an event. It sees each event before the view's
            // own drag and zoom handling does.
            silentTouchListener.onTouch(this, event);
        }
        return super.dispatchTouchEvent(event);
    }
}
