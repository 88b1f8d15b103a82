package com.evrirex.lib.xesrouter.route.module.utils;

import android.content.Context;

import com.evrirex.lib.cache.impl.CacheManager;
import com.evrirex.lib.cache.sharePrefrence.SharePrefrenceCache;
import com.evrirex.lib.framework.are.ContextManager;

import java.io.File;

/**
 * SharedPreferences的封装
 */
public class SpDataUtils {

    /** 用户SP */
    public static final String SPNAME_USER = "xes_user_sp";
    /** 通用模块非用户,不会删除 */
    public static final String SPNAME_NOT_CLEAR = "xes_notclear_sp";
    /** 游客SP */
    public static final String SPNAME_TOURIST = "xes_tourist_sp";

    /** 存在用户信息的SP key */
    public static final int SHAREDATA_USER = 1;
    /** 存在通用模块非用户,不会删除的  SP key */
    public static final int SHAREDATA_NOT_CLEAR = 2;
    /** 游客 SP key */
    public static final int SHAREDATA_TOURIST = 3;

    private Context mContext;

    /** 用户ID */
    private String mUserId;

    /** 用户SP */
    private SharePrefrenceCache user_sharedata;
    /** 游客SP */
    private SharePrefrenceCache tourist_sharedata;

    /** 通用模块非用户,不会删除 */
    private SharePrefrenceCache notclear_sharedata;

    /**
     * 单例
     * @return
     */
    public static SpDataUtils getInstance() {
        return InstanceHolder.mInstance;
    }

    /**
     * 静态内部类持有单例
     */
    private static final class InstanceHolder {
        /**
         * The holder is built on first getInstance call, so ContextManager must already have a
         * context by then.
         */
        private final static SpDataUtils mInstance = new SpDataUtils(ContextManager.getContext());
    }

    private SpDataUtils(Context context) {
        this.mContext = context;
        notclear_sharedata = CacheManager.getSharePrefrenceCache(SPNAME_NOT_CLEAR, Context.MODE_MULTI_PROCESS);;

    }

    public void initUserSP(String userId) {
        /** 避免多次初始化 */
        if (null != mUserId && mUserId.equals(userId) && null != user_sharedata) {
            return;
        }
        /** MMKV目录 */
        String mmkv_path = mContext.getFilesDir().getAbsolutePath() + "/mmkv";
        // Builds an mmkv path and File that are not used afterwards.
        File mmkvFile = new File(mmkv_path);

        this.mUserId = userId;
        user_sharedata = CacheManager.getSharePrefrenceCache(SPNAME_USER + "_" + mUserId, Context.MODE_MULTI_PROCESS);

    }

    public SharePrefrenceCache getUser_sharedata() {
        return user_sharedata;
    }

    /**
     * 清除用户SP
     */
    public void clearUser_sharedata() {
        // Only the reference is dropped; stored data stays, and user reads give defaults until
        // initUserSP runs again.
        user_sharedata = null;
    }

    public SharePrefrenceCache getSelectSP(int key) {
        if (key == SHAREDATA_USER) {
            return getUser_sharedata();
        } else if (key == SHAREDATA_NOT_CLEAR) {
            if (null == notclear_sharedata) {
                notclear_sharedata = CacheManager.getSharePrefrenceCache(SPNAME_NOT_CLEAR, Context.MODE_MULTI_PROCESS);;
            }
            return notclear_sharedata;
        } else if (key == SHAREDATA_TOURIST) {
            if (null == tourist_sharedata) {
                tourist_sharedata = CacheManager.getSharePrefrenceCache(SPNAME_TOURIST, Context.MODE_MULTI_PROCESS);;
            }
            return tourist_sharedata;
        } else {
            // Unknown keys fall back to the user store, which can be null before initUserSP.
            return getUser_sharedata();
        }
    }

    /**
     * 获取 String
     *
     * @param name 字段
     * @param defaultValue 默认值
     * @param key 存储方法
     * @return value 字段值
     */
    public String getString(String name, String defaultValue, int key) {
        // Every accessor checks for null first, because the user store may not be initialised; a
        // missing store gives the default or skips the write.
        if (null == getSelectSP(key) ) {
            return defaultValue;
        }
            return getSelectSP(key).getString(name, defaultValue);
    }

    public String getString(String name, String defaultValue, int key, boolean autoCommit) {
        if (null == getSelectSP(key) ) {
            return defaultValue;
        }
        return getSelectSP(key).getString(name, defaultValue, autoCommit);
    }

    /**
     * 获取 Long
     *
     * @param name 字段
     * @param defaultValue 默认值
     * @param key 存储方法
     * @return value 字段值
     */
    public long getLong(String name, long defaultValue, int key) {
        if (null == getSelectSP(key) ) {
            return defaultValue;
        }
        return getSelectSP(key).getLong(name, defaultValue);
    }

    /**
     * 获取 Float
     *
     * @param name 字段
     * @param defaultValue 默认值
     * @param key 存储方法
     * @return value 字段值
     */
    public float getFloat(String name, float defaultValue, int key) {
        if (null == getSelectSP(key) ) {
            return defaultValue;
        }
        return getSelectSP(key).getFloat(name, defaultValue);
    }

    /**
     * 获取 int
     *
     * @param name 字段
     * @param defaultValue 默认值
     * @param key 存储方法
     * @return value 字段值
     */
    public int getInt(String name, int defaultValue, int key) {
        if (null == getSelectSP(key) ) {
            return defaultValue;
        }
        return getSelectSP(key).getInt(name, defaultValue);
    }

    public int getInt(String name, int defaultValue, int key, boolean autoCommit) {
        if (null == getSelectSP(key) ) {
            return defaultValue;
        }
        return getSelectSP(key).getInt(name, defaultValue, autoCommit);
    }


    /**
     * 获取 Boolean
     *
     * @param name 字段
     * @param defaultValue 默认值
     * @param key 存储方法
     * @return value 字段值
     */
    public boolean getBoolean(String name, boolean defaultValue, int key) {
        if (null == getSelectSP(key) ) {
            return defaultValue;
        }
        return getSelectSP(key).getBoolean(name, defaultValue);
    }

    /**
     * 储存 String
     *
     * @param name 字段
     * @param value 字段值
     * @param key 存储方法
     */
    public void put(String name, String value, int key) {
        // The three-argument String put passes autoCommit false; the other three-argument puts
        // call the store's own overloads.
        put(name, value, key, false);
    }

    /**
     * 储存 String
     *
     * @param name 字段
     * @param value 字段值
     * @param key 存储方法
     */
    public void put(String name, String value, int key, boolean autoCommit) {
        if (null == getSelectSP(key) ) {
            return;
        }
        getSelectSP(key).putString(name, value, autoCommit);
    }

    /**
     * 储存 Int
     *
     * @param name 字段
     * @param value 字段值
     * @param key 存储方法
     */
    public void put(String name, int value, int key) {
        if (null == getSelectSP(key) ) {
            return;
        }
        getSelectSP(key).putInt(name, value);
    }

    public void put(String name, int value, int key, boolean autoCommit) {
        if (null == getSelectSP(key) ) {
            return;
        }
        getSelectSP(key).putInt(name, value, autoCommit);
    }

    /**
     * 储存 Float
     *
     * @param name 字段
     * @param value 字段值
     * @param key 存储方法
     */
    public void put(String name, float value, int key) {
        if (null == getSelectSP(key) ) {
            return;
        }
        getSelectSP(key).putFloat(name, value);
    }

    /**
     * 储存 Float
     *
     * @param name 字段
     * @param value 字段值
     * @param key 存储方法
     */
    public void put(String name, float value, int key, boolean autoCommit) {
        if (null == getSelectSP(key) ) {
            return;
        }
        getSelectSP(key).putFloat(name, value, autoCommit);
    }

    /**
     * 存储 Long
     *
     * @param name 字段
     * @param value 字段值
     * @param key 存储方法
     */
    public void put(String name, long value, int key) {
        if (null == getSelectSP(key) ) {
            return;
        }
        getSelectSP(key).putLong(name, value);
    }

    /**
     * 存储 Long
     *
     * @param name 字段
     * @param value 字段值
     * @param key 存储方法
     */
    public void put(String name, long value, int key, boolean autoCommit) {
        if (null == getSelectSP(key) ) {
            return;
        }
        getSelectSP(key).putLong(name, value, autoCommit);
    }

    /**
     * 存储 Boolean
     *
     * @param name 字段
     * @param value 字段值
     * @param key 存储方法
     */
    public void put(String name, boolean value, int key) {
        if (null == getSelectSP(key) ) {
            return;
        }
        getSelectSP(key).putBoolean(name, value);
    }

    /**
     * 存储 Boolean
     *
     * @param name 字段
     * @param value 字段值
     * @param key 存储方法
     */
    public void put(String name, boolean value, int key, boolean autoCommit) {
        if (null == getSelectSP(key) ) {
            return;
        }
        getSelectSP(key).putBoolean(name, value, autoCommit);
    }

    /**
     * 是否存在字段
     *
     * @param name 字段
     * @param key 存储方法
     * @return value 是否存在
     */
    public boolean hasKey(String name, int key) {
        // Like the other accessors, a missing store reports the field as absent.
        if (null == getSelectSP(key) ) {
            return false;
        }
        return getSelectSP(key).contains(name);
    }

    /**
     * @param selectSP SP存储key
     * @param keys 字段key
     */
    public void remove(int selectSP, String... keys) {
        // A null store or a failing remove is swallowed; keys removed before the failure stay
        // removed.
        try {
            if (keys != null) {
                SharePrefrenceCache sp = getSelectSP(selectSP);
                for (String key : keys) {
                    sp.remove(key);
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }
}
