/*
 * Shows a Lottie animation loaded from app assets, centred horizontally near the top, and lets
 * callers set its frame by progress value. Both constructors call init, which builds the view with
 * an image delegate for its bitmaps and adds it at 180x46 dp. Configuration changes only reapply
 * the top margin for the new orientation.
 */
package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.utils.LottieEffectInfo;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

public class VideoVoiceLayout extends RelativeLayout {
    /**
     * Asset directory that holds the animation JSON and its images subfolder.
     */
    private static String LOTTIE_RES_ASSETS_ROOTDIR = "ct_video_voice";
    //图片资源
    private static String IMAGE_RES_PATH = LOTTIE_RES_ASSETS_ROOTDIR + "/images";
    private static String JSON_PATH = LOTTIE_RES_ASSETS_ROOTDIR + "/data.json";
    LottieAnimationView lottieAnimationView;
    Logger logger = LoggerFactory.getLogger("VideoVoiceLayout");
    private float lastProgress;

    public VideoVoiceLayout(Context context) {
        super(context);
        logger.setLogMethod(false);
        init();
    }

    public VideoVoiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        logger.setLogMethod(false);
        init();
    }

    public void init() {
        lottieAnimationView = new LottieAnimationView(getContext());
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(IMAGE_RES_PATH, JSON_PATH);
        // Lottie asks this delegate for each image layer; bitmaps are read from the assets images
        // folder at the width and height the animation declares.
        final ImageAssetDelegate assetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
                return bubbleEffectInfo.fetchBitmapFromAssets(lottieAnimationView, lottieImageAsset.getFileName(),
                        lottieImageAsset.getId(), lottieImageAsset.getWidth(),
                        lottieImageAsset.getHeight(), getContext());
            }
        };
        lottieAnimationView.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(getContext()), "videoVoiceLayout");
        lottieAnimationView.setImageAssetDelegate(assetDelegate);
        lottieAnimationView.useHardwareAcceleration(true); //硬件加速开启；
        LayoutParams layoutParams = new LayoutParams(XesDensityUtils.dp2px(180), XesDensityUtils.dp2px(46));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        boolean mIsLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Top margin is 52 dp in landscape and 28 dp in portrait, and onConfigurationChanged
        // repeats this rule.
        layoutParams.topMargin = XesDensityUtils.dp2px(mIsLand ? 52 : 28);
        addView(lottieAnimationView, layoutParams);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean mIsLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int topMargin = XesDensityUtils.dp2px(mIsLand ? 52 : 28);
        LayoutParams layoutParams = (LayoutParams) lottieAnimationView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        lottieAnimationView.setLayoutParams(layoutParams);
    }

    /**
     * Equal values are skipped, so there is no redundant redraw or log; because lastProgress
     * starts at 0, a first call with 0 does nothing.
     */
    public void setProgress(float p) {
        if (this.lastProgress == p) {
            return;
        }
        this.lastProgress = p;
        logger.d("setProgress:p=" + p);
        lottieAnimationView.setProgress(p);
    }
}
