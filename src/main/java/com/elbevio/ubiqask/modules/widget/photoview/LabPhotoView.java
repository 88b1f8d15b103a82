package com.elbevio.ubiqask.modules.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;

import com.luck.picture.lib.photoview.PhotoView;

/**
 * 可缩放的图片；setBaseRotation 以给定角度作为图片的初始旋转
 */
public class LabPhotoView extends PhotoView {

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
}
