/*
 * Routes bottom progress-line calls to one of two views: a canvas-drawn line or a container of
 * child views, chosen by the category passed to addView. addView creates the chosen view on first
 * use and attaches it to the caller's group. Later setters forward values to whichever views
 * exist, checking each for null. If addView is called with both categories over time, both views
 * exist, and setSeekPos and setDuration update both. Layout params, translation, Y and cached
 * duration reach only the child-view version.
 */
package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 底部进度线的桥接，按模式选择绘制版本或布局版本
 */
public class VideoBottomBridge {
    /**
     * Limits category fields and parameters to the two constants below at compile time only, since
     * the annotation is not kept at runtime.
     */
    @IntDef({CUSTOM_VIEW_CANVAS, LAYOUT_VIEW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoBottomSeekLineCategory { }
    //绘制版本
    public static final int CUSTOM_VIEW_CANVAS = 1;
    //常规的view对象加部分绘制
    public static final int LAYOUT_VIEW = 2;

    VideoBottomSeekLine seekLine;
    VideoBottomSeekVG seekVG;
    //当前的模式，只用一个
    @VideoBottomSeekLineCategory
    int category;
    /**
     * Any other category value is stored but adds nothing. The views are reused across calls, so a
     * repeat call adds the same instance again; it must first be detached with removeView, or
     * ViewGroup.addView throws because the child already has a parent.
     */
    public void addView(int category, Context context, ViewGroup group, RelativeLayout.LayoutParams lp) {
        this.category = category;
        if (category == CUSTOM_VIEW_CANVAS) {
            if(null == seekLine){
                seekLine = new VideoBottomSeekLine(context);
            }
            group.addView(seekLine,lp);
        } else if (category == LAYOUT_VIEW) {
            if(null == seekVG){
                seekVG = new VideoBottomSeekVG(context);
            }
            group.addView(seekVG,lp);
            // Builds the background track only after the container sits in the group.
            seekVG.addView();
        }
    }

    /**
     * Detaches each view from whatever parent holds it but keeps the instance, so a later addView
     * reuses it with its stored position and duration.
     */
    public void removeView() {
        if(null != seekVG && seekVG.getParent() != null ) {
            ((ViewGroup)seekVG.getParent()).removeView(seekVG);
        }

        if(null != seekLine && seekLine.getParent() != null) {
            ((ViewGroup)seekLine.getParent()).removeView(seekLine);
        }
    }

    /**
     * Skips views that are not attached. GONE rather than INVISIBLE, so a hidden line takes no
     * layout space.
     */
    public void setVisible(boolean isVisible) {
        if(null != seekLine && seekLine.getParent() != null) {
            seekLine.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        if(null != seekVG && seekVG.getParent() != null) {
            seekVG.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setSeekPos(long seekPos){
        if(null != seekVG){
            seekVG.setSeekPos(seekPos);
        }

        if(null != seekLine){
            seekLine.setSeekPos(seekPos);
        }
    }

    public void setDuration(long duration){
        if(null != seekVG){
            seekVG.setDuration(duration);
        }

        if(null != seekLine){
            seekLine.setDuration(duration);
        }
    }

    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if(null != seekVG){
            seekVG.setLayoutParams(layoutParams);
        }
    }

    public void setTranslateY(float endY) {
        if(null != seekVG){
            seekVG.setTranseLateY(endY);
        }
    }

    /**
     * Returns 0 when no child-view version has been created, including when only the canvas
     * version exists.
     */
    public float getY() {
        float y = 0;
        if(null != seekVG){
           y = seekVG.getNowY();
        }
        return y;
    }

    public void setVideoCachedDuration(long videoCachedDuration){
        if(null != seekVG){
            seekVG.setVideoCachedDuration(videoCachedDuration);
        }
    }

}
