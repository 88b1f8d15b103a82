package com.evrirex.lib.frameutils;

import android.content.Context;

/**
 * 工具库使用的全局Context，应用启动时通过init设置
 */
public class FrameUtilsContext {

    private static Context sContext;

    /**
     * The application calls this before its base context is attached, so the context is kept as given.
     */
    public static void init(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
