/*
 * Hosts a Lottie animation loaded from the ct_video_light assets folder, which the caller drives
 * by progress. init parses data.json and supplies images through a delegate that reads them from
 * the images subfolder. It then adds the view centred horizontally, with a top margin of 52dp in
 * landscape or 28dp in portrait. onConfigurationChanged recomputes that margin so the animation
 * moves on rotation.
 */
package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.utils.LottieEffectInfo;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

public class VideoLightLayout extends RelativeLayout {

    /**
     * These paths are relative to the app's assets root. The JSON path and the image folder path
     * are both built from this one.
     */
    private static String LOTTIE_RES_ASSETS_ROOTDIR="ct_video_light";

    private static String IMAGE_RES_PATH=LOTTIE_RES_ASSETS_ROOTDIR + "/images";

    private static String JSON_PATH=LOTTIE_RES_ASSETS_ROOTDIR + "/data.json";


    LottieAnimationView lottieAnimationView;
    Logger logger;

    public VideoLightLayout(Context context) {
        super(context);
        logger = LoggerFactory.getLogger("VideoLightLayout");
        logger.setLogMethod(false);
        init();
    }

    public VideoLightLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        logger = LoggerFactory.getLogger("VideoLightLayout");
        logger.setLogMethod(false);
        init();
    }


    public void init(){
        lottieAnimationView = new LottieAnimationView(getContext());
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(IMAGE_RES_PATH,JSON_PATH);
        // Lottie calls this for each image the animation refers to. The bitmap is loaded at the
        // width and height the asset declares.
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
                Bitmap bitmap = bubbleEffectInfo.fetchBitmapFromAssets(lottieAnimationView, lottieImageAsset.getFileName(),
                        lottieImageAsset.getId(),lottieImageAsset.getWidth(),lottieImageAsset.getHeight(),getContext());
                return bitmap;
            }
        };
        // The second argument is the cache key for the parsed composition.
        lottieAnimationView.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(getContext()),"videoLightLayout");
        lottieAnimationView.setImageAssetDelegate(imageAssetDelegate);
        lottieAnimationView.useHardwareAcceleration(true);
        LayoutParams layoutParams = new LayoutParams(XesDensityUtils.dp2px(180),XesDensityUtils.dp2px(46));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        float dp = isLandscape ? 52 : 28;
        layoutParams.topMargin = XesDensityUtils.dp2px(dp);
        addView(lottieAnimationView,layoutParams);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        float dp = isLandscape ? 52 : 28;
        int topMargin = XesDensityUtils.dp2px(dp);
        // Reuses the params created in init and applies the same 52dp or 28dp rule. Calling
        // setLayoutParams makes the changed margin take effect.
        RelativeLayout.LayoutParams params = (LayoutParams) lottieAnimationView.getLayoutParams();
        params.topMargin = topMargin;
        lottieAnimationView.setLayoutParams(params);
    }

    /**
     * p goes straight to Lottie, which treats it as a fraction of the animation from 0 to 1.
     */
    public void setProgress(float p) {
        logger.d("setProgress:p=" + p);
        lottieAnimationView.setProgress(p);
    }
}
