/*
 * Inflates its own layout into this RelativeLayout and keeps the Lottie view from it;
 * PageDataLoadManager starts the animation when showing loading and stops it on hide.
 */
package com.evrirex.ui.dataload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.ui.component.R;

/**
 * 通用加载动画视图（Lottie）
 */

public class XesCommonLoadingView extends RelativeLayout {

    private LottieAnimationView lottieAnimationView;

    public XesCommonLoadingView(Context context) {
        this(context, null);
    }

    public XesCommonLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XesCommonLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        // Inflating with this as root attaches the layout's views here, so the lookup searches
        // them.
        lottieAnimationView = LayoutInflater.from(context).inflate(R.layout.ui_xes_common_load_view
                , this).findViewById(R.id.lottie_loading);
    }


    public void startLoadingView(){
        // Skips the call while the animation is already running, so repeated calls do not restart
        // it.
        if (null != lottieAnimationView && !lottieAnimationView.isAnimating()){
            lottieAnimationView.playAnimation();
        }
    }

    public void startLoadingView(String animationName){
        if (null != lottieAnimationView && !lottieAnimationView.isAnimating()){
            // The new animation name is applied only when nothing is playing; a name passed during
            // playback is ignored.
            lottieAnimationView.setAnimation(animationName);
            lottieAnimationView.playAnimation();
        }
    }

    public void stopLoadingView(){
        if (null != lottieAnimationView && lottieAnimationView.isAnimating()){
            lottieAnimationView.cancelAnimation();
            // Resets progress to the first frame so the next start begins from the beginning.
            lottieAnimationView.setProgress(0);
        }
    }

}
