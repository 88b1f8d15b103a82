/*
 * Reads developer switches from the private "debug_sp" preferences through one shared instance.
 * The instance is built on the first getInstance call and loads preferences through the
 * BaseApplication context, so that context must exist by then. The debug getters only honour
 * stored values when AppConfig.isPulish is false and return false otherwise. isAutoUpgrade is
 * inverted: it reads its key only when isPulish is true.
 */
package com.evrirex.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.toast.XesToastUtils;

public class NextDebugParamsManager {
    /**
     * The JVM creates INSTANCE when this holder class is first loaded, which gives lazy creation
     * that is safe across threads without locking.
     */
    private static final class InstanceHolder {
        private static final NextDebugParamsManager INSTANCE = new NextDebugParamsManager();
    }

    public static NextDebugParamsManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Only these keys are constants; the other getters use inline literals.
     */
    public static final String SP_KEY_NEXT_FLUTTER = "SP_KEY_NEXT_FLUTTER";
    public static final String SP_KEY_NEXT_AUTO_UPGRADE = "SP_KEY_NEXT_AUTO_UPGRADE";
    public static final String SP_KEY_NEXT_UNITY_TESTPLUGIN = "SP_KEY_NEXT_UNITY_TESTPLUGIN";

    private SharedPreferences sp;

    private NextDebugParamsManager() {
        sp = getDebugSP();
    }

    private static SharedPreferences getDebugSP() {
        return BaseApplication.getContext().getSharedPreferences("debug_sp", Context.MODE_PRIVATE);
    }

    public boolean isLockModRes() {
        if (!AppConfig.isPulish) {

            boolean lock = sp.getBoolean("SP_KEY_NEXT_LOCK", false);
            if (lock) {
                // The toast appears on every call while the lock is set, not just once.
                XesToastUtils.showToast("警告！Mod 资源已被锁定，将不会下载更新");
            }

            return lock;
        }
        return false;
    }

    public boolean isAllowEnterCourse() {

        if (!AppConfig.isPulish) {
            return sp.getBoolean("SP_KEY_NEXT_ENTER_COURSE", false);
        }
        return false;
    }


    public boolean isAllowProfileUnUnity() {

        if (!AppConfig.isPulish) {
            return sp.getBoolean("SP_KEY_NEXT_UNITY_PROFILER", false);
        }
        return false;
    }

    public boolean isAllowProfileUnPlayerUnity() {

        if (!AppConfig.isPulish) {
            return sp.getBoolean("SP_KEY_NEXT_UNITY_PLAYER_PROFILER", false);
        }
        return false;
    }

    public boolean isShowFlutterDebug() {
        if (!AppConfig.isPulish) {
            return sp.getBoolean("SP_KEY_NEXT_FLUTTER", false);
        }
        return false;
    }

    public boolean isShowLiveDebug() {
        if (!AppConfig.isPulish) {
            return sp.getBoolean("SP_KEY_NEXT_UNITY_TESTPLUGIN", false);
        }
        return false;
    }

    public boolean isAutoUpgrade(){
        if(AppConfig.isPulish){
            // Defaults to true when the key was never stored; non-publish builds always get true.
            return sp.getBoolean(SP_KEY_NEXT_AUTO_UPGRADE,true);
        }
        return true;
    }
}
