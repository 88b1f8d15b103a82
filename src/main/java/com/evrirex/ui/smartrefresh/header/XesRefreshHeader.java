/*
 * A refresh header that wraps an existing view and drives a Lottie animation found inside it by
 * id, using only the drag offset. While the user drags, the animation view grows from half to full
 * size as the offset goes from 30 to 160. Past 160 the animation starts playing. Once the finger
 * is up and the offset falls below 30, it stops and rewinds. State changes are ignored.
 */
package com.evrirex.ui.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.ui.component.R;
import com.evrirex.ui.smartrefresh.api.RefreshHeader;
import com.evrirex.ui.smartrefresh.api.RefreshKernel;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.constant.RefreshState;
import com.evrirex.ui.smartrefresh.internal.InternalAbstract;

public class XesRefreshHeader extends InternalAbstract implements RefreshHeader {

    LottieAnimationView lottieAnimationView;
    /**
     * Full-scale size of the animation view, reached when the offset equals dis.
     */
    private float width = XesDensityUtils.dp2px(45);
    private float height = XesDensityUtils.dp2px(30);
    /**
     * Offset at which scaling ends and playback begins, in the same units as the offset passed to
     * onMoving.
     */
    private float dis = 160;
    View mView;

    public XesRefreshHeader(View wrapped) {
        super(wrapped);
        mView = wrapped;
        lottieAnimationView = wrapped.findViewById(R.id.lottieLoading);
    }

    protected XesRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        return super.onFinish(layout, success);
    }


    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
                break;
            case PullDownToRefresh:

                break;
            case Refreshing:

                break;
            case ReleaseToTwoLevel:

                break;
            case TwoLevel:

                break;
            case TwoLevelFinish:
                break;
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        super.onInitialized(kernel, height, maxDragHeight);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        // An offset of exactly 30 while dragging matches no branch. A released offset of 30 or
        // more also leaves playback running until it drops below 30.
        if (offset > 30 && offset <= dis && isDragging) {//手上拉阶段
            setLayoutWidth(offset);
        } else if (offset > dis && isDragging) {//松开开始刷新
            // Fires on every move past dis. startAnim ignores calls while already playing, so the
            // animation is not restarted.
            startAnim();
        } else if (offset < 30 && !isDragging) {//手松开阶段
            stopAnim();
        }

    }

    private void stopAnim() {
        if (lottieAnimationView.isAnimating()) {
            // Progress is reset to the start before cancelling, so the next play begins from the
            // first frame.
            lottieAnimationView.setProgress(0);
            lottieAnimationView.cancelAnimation();
        }
    }

    private void startAnim() {
        if (lottieAnimationView.isAnimating()) {
            return;
        }
        lottieAnimationView.playAnimation();
    }

    private void setLayoutWidth(int offset) {
        if (lottieAnimationView == null) {
            return;
        }
        // The cast assumes the animation view sits in a RelativeLayout. Any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lottieAnimationView.getLayoutParams();
        // dis is a float, so this is float division. Offset 80 gives 80/160*0.5+0.5 = 0.75, i.e.
        // 75% of the base size. Offset 160 gives 1.0.
        float percent = offset / dis * 0.5f + 0.5f;
        layoutParams.width = (int) (width * percent);
        layoutParams.height = (int) (height * percent);
        lottieAnimationView.setLayoutParams(layoutParams);
    }
}
