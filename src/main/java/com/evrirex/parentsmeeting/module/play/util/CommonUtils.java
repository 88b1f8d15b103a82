/*
 * Reports whether the context's current configuration is anything but landscape, so an undefined
 * orientation also counts as portrait.
 */
package com.evrirex.parentsmeeting.module.play.util;

import android.content.Context;
import android.content.res.Configuration;

public class CommonUtils {

    // 检查竖屏
    public static boolean checkConfiguration(Context context) {
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
        return mConfiguration.orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
