/*
 * Shows playback progress as up to three 2dp child views pinned to the bottom of a
 * ConstraintLayout: a translucent track, a cached segment and a red progress segment. addView adds
 * the track. The two segments are created lazily on the first setSeekPos, and each is attached
 * with a ConstraintSet bottom link. Every seek update resizes both segments from seekPos,
 * videoCachedDuration and duration against the container's current width. setTranseLateY moves all
 * three children together, and getNowY reads back the track's position.
 */
package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Constraints;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.module.player.R;

/**
 * 用子View实现的底部进度线：背景线、缓冲线、进度线
 */
public class VideoBottomSeekVG extends ConstraintLayout {
    public VideoBottomSeekVG(Context context) {
        super(context);
        init();
    }

    public VideoBottomSeekVG(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoBottomSeekVG(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init(){
        // A view created in code has no id; generateViewId gives it a unique one.
        setId(generateViewId());
    }

    long duration;
    long seekPos = 0;
    long videoCachedDuration;
    //背景线图；进度线图；缓冲线图
    View viewBrounground;
    View viewSeekLine;
    View cachedLineView;

    //原始布局加入到VG中
    public void addView() {
        // The null check makes repeat calls do nothing, so the track is added once per instance.
        if (viewBrounground == null) {
            viewBrounground = new View(getContext());
            viewBrounground.setId(generateViewId());
            viewBrounground.setBackground(getContext().getDrawable(R.color.COLOR_4DFFFFFF));

            createLayoutParams();

            this.addView(viewBrounground,layoutParams);
            createBackgroundSet();
        }
    }

    private LayoutParams layoutParams;
    //背景线需要用到的布局参数
    void createLayoutParams(){
        if(null == layoutParams) {
            // The track spans the full width at 2dp. The params object is built once and then
            // reused.
            layoutParams = new Constraints.LayoutParams(LayoutParams.MATCH_PARENT, XesDensityUtils.dp2px(2));
        }
    }

    /**
     * Cloning first captures the constraints of the children already added, so applying the set
     * back adds the track's bottom link without dropping theirs.
     */
    void createBackgroundSet() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(viewBrounground.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.applyTo(this);
    }

    ViewGroup.LayoutParams cachedLayoutParams;
    void createCachedLayoutParams(){
        if(null == cachedLayoutParams) {
            // The width starts at 0, and invalidateCachedLine sets the real value.
            cachedLayoutParams = new LayoutParams(0, XesDensityUtils.dp2px(2));
        }
    }

    void createCachedConstraintSet() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(cachedLineView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.applyTo(this);
    }

    private ViewGroup.LayoutParams seekLineLayoutParams;
    void createSeekLayoutParams(){
        if(null == seekLineLayoutParams) {
            seekLineLayoutParams = new LayoutParams(0, XesDensityUtils.dp2px(2));
            seekLineLayoutParams.width = 0;
        }
    }

    void createSeekConstraintSet() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(viewSeekLine.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.applyTo(this);
    }

    public void setDuration(long duration){
        this.duration = duration;
    }

    /**
     * The cached segment is handled before the progress segment. On the first call it is therefore
     * added first, and the red view, added after it, draws above it.
     */
    public void setSeekPos(long seekPos){
        this.seekPos = seekPos;
        invalidateCachedLine();
        invalidateSeekLine();
    }

    void invalidateCachedLine() {
        //绘制线
        if(null == cachedLineView) {
            cachedLineView = new View(getContext());
            cachedLineView.setId(generateViewId());
            cachedLineView.setBackgroundColor(0x88ffffff);
        }

        // A null params object marks the first pass. The view is added and constrained once here;
        // later calls only change its width.
        if(null == cachedLayoutParams) {
            createCachedLayoutParams();
            this.addView(cachedLineView , cachedLayoutParams);
            createCachedConstraintSet();
        }

        // Example: cached 20000 plus seekPos 30000 over duration 100000 in a 500px container gives
        // 0.5*500 = 250px. With duration 0 the width keeps its last value. Before the first layout
        // getWidth() is 0, so the width is 0.
        if(duration >0) {
            int width = (int)((videoCachedDuration + seekPos) * 1.0 / duration * getWidth());
            cachedLayoutParams.width = width;
            cachedLineView.setLayoutParams(cachedLayoutParams);
        }

        invalidate();
    }

    void invalidateSeekLine() {
        //绘制线
        if(null == viewSeekLine) {
            viewSeekLine = new View(getContext());
            viewSeekLine.setId(generateViewId());
            viewSeekLine.setBackground(getContext().getDrawable(R.color.COLOR_E02727));

            createSeekLayoutParams();

            this.addView(viewSeekLine , seekLineLayoutParams);
            createSeekConstraintSet();
        }

        if(null != viewSeekLine && duration >0) {
            // Example: seekPos 30000 of 100000 in a 500px container gives 150px.
            int width = (int)((seekPos) * 1.0 / duration * getWidth());
            seekLineLayoutParams.width = width;
            viewSeekLine.setLayoutParams(seekLineLayoutParams);
        }

        invalidate();
    }

    public void setVideoCachedDuration(long videoCachedDuration) {
        this.videoCachedDuration = videoCachedDuration;
    }

    /**
     * Shifts each existing child by the same amount. The container itself is not translated, so
     * its own bounds do not move.
     */
    public void setTranseLateY(float endY) {
        if(null != viewSeekLine) {
            viewSeekLine.setTranslationY(endY);
        }
        if(null != viewBrounground) {
            viewBrounground.setTranslationY(endY);
        }
        if(null != cachedLineView) {
            cachedLineView.setTranslationY(endY);
        }
    }

    /**
     * getY adds translationY to the layout top, so the value reflects the last setTranseLateY. It
     * returns 0 before addView has created the track.
     */
    public float getNowY(){
        if(null != viewBrounground) {
            return viewBrounground.getY();
        }
        return 0f;
    }
}
