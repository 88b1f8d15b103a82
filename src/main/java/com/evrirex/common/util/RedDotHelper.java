/*
 * Tracks red-dot badge versions in an MMKV store whose id is "REDDOT_" plus the process name, so
 * each process gets its own store. A dot shows while the caller's version is above the stored one;
 * callers then store it with put so the dot hides until a newer version arrives. If MMKV setup
 * fails, both fields stay null, reads return defaults and writes are dropped.
 */
package com.evrirex.common.util;

import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.data.RedDotBean;
import com.evrirex.lib.cache.sharePrefrence.SpUtils;
import com.evrirex.lib.log.Loger;

public class RedDotHelper {

    private static final class InstanceHolder {
        private static final RedDotHelper INSTANCE = new RedDotHelper();
    }

    public static RedDotHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private SharedPreferences mDotPreferences = null;
    private SharedPreferences.Editor mEditor;

    private RedDotHelper() {
        initIfNeed();
    }

    private void initIfNeed() {
        if (mDotPreferences == null) {
            try {
                mDotPreferences = MMKV.mmkvWithID("REDDOT_" +
                        SpUtils.getCurProcessName(BaseApplication.getContext()));
                mEditor = mDotPreferences.edit();
            } catch (Exception e) {
                Loger.e("红点MMKV初始化失败", e);
                mDotPreferences = null;
                mEditor = null;
            }
        }
    }

    /**
     * createKey("home", "a1") yields "home_a1".
     */
    public String createKey(String target, String appCode) {
        return target + "_" + appCode;
    }

    public boolean needShowRedDot(String key, int version) {
        // A negative version forces the dot on, even when storage is unavailable.
        if (version < 0) {
            return true;
        }
        if (mDotPreferences == null) {
            return false;
        }
        int oldVersion = mDotPreferences.getInt(key, -1);
        // With 3 stored, version 5 gives true, 3 gives false, and 2 is logged as lowered and gives
        // false; a key that was never stored reads as -1 and gives true.
        if (oldVersion < 0 || oldVersion < version) {
            return true;
        } else {
            if (version == oldVersion) {
                return false;
            } else {
                Loger.e("dot的版本号降低了");
                return false;
            }
        }
    }

    public int getInt(String key) {
        if (mDotPreferences == null) {
            return -1;
        }
        return mDotPreferences.getInt(key, -1);
    }

    public int getInt(String key, int defValue) {
        if (mDotPreferences == null) {
            return defValue;
        }
        return mDotPreferences.getInt(key, defValue);
    }

    public void put(String key, RedDotBean bean) {
        if (mEditor == null) {
            return;
        }
        // Stores the bean's version; apply writes without blocking the caller.
        mEditor.putInt(key, bean.getVersion()).apply();
    }

    public void put(String key, int value) {
        if (mEditor == null) {
            return;
        }
        mEditor.putInt(key, value).apply();
    }
}
