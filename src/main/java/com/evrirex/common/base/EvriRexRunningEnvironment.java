/*
 * Holds process-wide static state on top of RunningEnvironment: a soft reference to the current
 * Context, a first-UI flag, a running-activity counter, and a serializable AppData. The counter is
 * guarded by sARELock; when it falls to zero, exit() runs. init sets up the base environment and
 * then the cache SDK. AppData survives process recreation only if the host calls
 * onSaveInstanceState and onRestoreInstanceState.
 */
package com.evrirex.common.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrirex.lib.cache.CacheSDKManager;
import com.evrirex.lib.framework.are.RunningEnvironment;

import java.lang.ref.SoftReference;

public class EvriRexRunningEnvironment extends RunningEnvironment {

    /**
     * Held softly, so the GC may clear it under memory pressure; callers must null-check get().
     */
    public static SoftReference<Context> mCurrentContext;


    public static void setCurrentContext(Context context) {
        mCurrentContext = new SoftReference<>(context);
    }


    /**
     * The base init runs first; initCache then passes sAppContext, inherited from
     * RunningEnvironment, to the cache SDK.
     */
    public static void init(Application application, boolean isLogin) {
        RunningEnvironment.init(application);
        initCache();
    }

    /**
     * 设置APP的内部版本号
     *
     * @param v
     */
    public static void setInternalVersion(String v) {

    }

    private static void initCache() {
        CacheSDKManager.init(sAppContext, new CacheSDKManager.OnGuardInitlistener() {
            @Override
            public void over(boolean b) {
            }
        });
    }

    /**
     * 标识APP是否在第一次进入
     */
    private static boolean sIsAppFirstUI = true;
    /**
     * 当前激活活动的Activity数
     */
    private static int sActivityCount = 0;
    /**
     * ARE锁
     */
    private static byte[] sARELock = new byte[0];

    private static byte[] sAccountInfoLock = new byte[0];
    private static byte[] sNewUserInfoLock = new byte[0];
    private static byte[] sDeviceStatusLock = new byte[0];

    private static String sLocation = null;

    public static boolean isAppFirstUI() {
        return sIsAppFirstUI;
    }

    /**
     * Clears the flag; no method sets it back to true.
     */
    public static void startAppUI() {
        sIsAppFirstUI = false;
    }

    public static void onActivityStart() {
        synchronized (sARELock) {
            ++sActivityCount;
        }
    }

    /**
     * Example: start, start, stop, stop takes the count 1, 2, 1, 0, so exit() runs only on the
     * second stop.
     */
    public static void onActivityStop() {
        synchronized (sARELock) {
            if (--sActivityCount == 0) {
                exit();
            }
        }
    }

    public static void exit() {
    }

    /**
     * Marks AppData as exiting, then broadcasts an Intent with the action string through the
     * inherited application context.
     */
    public static void exitAPP() {
        sAppData.sIsExitApp = true;
        exit();
        Intent intent = new Intent();
        intent.setAction("XRS_APP_EXIT_BRODCAST_ACTION");
        sAppContext.sendBroadcast(intent);
    }

    public static AppData sAppData = new AppData();
    private static final String APPDATA_INFO = "APPDATA_INFO";

    public static void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(APPDATA_INFO, sAppData);
    }

    /**
     * A missing or null entry keeps the current sAppData rather than replacing it with null.
     */
    public static void onRestoreInstanceState(Bundle state) {
        AppData data = (AppData) state.getSerializable(APPDATA_INFO);
        if (data != null) {
            sAppData = data;
        }
    }

    public static String randomEncodeData;
    public static String DATAKEY = "YOUR_DATA_KEY";
    public static String SECURITYKEY = "YOUR_SECURITY_KEY";
    public static boolean mock = false;
    public static boolean debug = false;
    public static boolean bury = true;
}
