package com.evrirex.lib.frameutils;

import android.content.Context;

/**
 * 工具库使用的全局Context，应用启动时通过init设置
 */
public class FrameUtilsContext {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
