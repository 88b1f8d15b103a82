/*
 * Lottie animation view used for tab icons. It writes the layer type to the crash report log each
 * time a layer is built.
 */
package com.evrirex.common.widget.navigation;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

public class HomeLottieView extends LottieAnimationView {
    private final Logger logger = LoggerFactory.getLogger("HomeLottieView");

    public HomeLottieView(Context context) {
        super(context);
        logger.setLogMethod(false);
    }

    public HomeLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        logger.setLogMethod(false);
    }

    @Override
    public void buildLayer() {
        // Written before the superclass builds the layer, so the entry is already recorded if
        // building fails.
        XrsCrashReport.d("HomeLottieView", "buildLayer:layerType=" + getLayerType());
        super.buildLayer();
    }

    protected boolean saveInstance() {
        return false;
    }
}
