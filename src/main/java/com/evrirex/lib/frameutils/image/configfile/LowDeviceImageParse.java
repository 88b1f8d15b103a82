/*
 * Rewrites image URLs to request a scaled-down version when the shorter screen side is under 1080
 * pixels. One shared instance holds the state; until init runs, the low-device flag stays false
 * and every URL is returned unchanged.
 */
package com.evrirex.lib.frameutils.image.configfile;

import com.evrirex.lib.frameutils.screen.XesScreenUtils;

/**
 * @desc:低分辨率设备处理图片大小策略
 */
public class LowDeviceImageParse {
    private static final String TAG = "LowDeviceImageParse";

    private static final int DEFAULT_SCALE = 100;

    private boolean isLowDevice = false;

    private int scalePer = DEFAULT_SCALE;

    private LowDeviceImageParse(){}

    public static LowDeviceImageParse getInstance() {
        return InstanceHolder.INSTANCE;
    }


    //外部初始化
    public void init(boolean downSizeImg) {

        int screenPix = Math.min(XesScreenUtils.getScreenWidth(), XesScreenUtils.getScreenHeight());
        if (screenPix < 1080) {
            // The scale is proportional to the shorter side, e.g. 720 gives 100*720/1080 = 66
            // after integer division.
            scalePer = (DEFAULT_SCALE * screenPix) / 1080;
        } else {
            scalePer = DEFAULT_SCALE;
        }

        isLowDevice = downSizeImg && (screenPix < 1080);
    }


    public String parse2LowSizeUrl(String url) {
        if (needDownSizeImg(url)) {
            // The URL is only changed when it already contains resize and init flagged a low
            // device.
            url = url + "/resize,p_" + scalePer;
        }
        return url;
    }

    //判断是否可以下压(低分辨率渲染)
    public boolean needDownSizeImg(String url){
        return (url.contains("resize") && isLowDevice);
    }

    //单例
    private static final class InstanceHolder {
        private static final LowDeviceImageParse INSTANCE =
                new LowDeviceImageParse();
    }
}
