/*
 * Static holder for the application Context, an enable switch and the default tag "xes".
 * PrivateLogger reads both the switch and the tag.
 */
package com.evrirex.lib.log;

import android.content.Context;

/**
 * 日志工具输出配置中心
 */
public class LoggerConfig {

    private static Context mContext=null;

    /**
     * Starts false, so PrivateLogger prints nothing until setEnable(true) is called.
     */
    private static boolean isEnable;

    private static final String DEFAUlT_TAG="xes";

    /**
     * 私有化构造，防止new Instance
     */
    private LoggerConfig(){

    }


    public static void setApplicationContext(Context mContext){
        LoggerConfig.mContext=mContext;
    }


    public static void setEnable(boolean enable){
        isEnable=enable;
    }

    public static boolean isEnable(){return isEnable;}

    public static Context getContext(){
        return mContext;
    }

    public static String getDefaultTag() {
        return DEFAUlT_TAG;
    }
}
