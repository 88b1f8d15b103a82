/*
 * Wraps three SharePrefrenceCache stores behind one lazily created singleton and picks among them
 * by an int type: a per-user store named after the user id, a store kept across logout and a
 * global tourist store. initUserSP must run before user data is read or written; until then, and
 * after clearUser_sharedata, user-typed getters return their defaults and puts are skipped. The
 * other two stores are opened on demand and need no setup. The entity helpers turn objects into
 * JSON text with fastjson or Gson and store it through the string put.
 */
package com.evrirex.common.sharedata;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.cache.impl.CacheManager;
import com.evrirex.lib.cache.sharePrefrence.SharePrefrenceCache;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.Loger;

import java.io.File;

public class ShareDataManager {

    //#################################################################
    //######################工厂方法以及构造方法########################
    private static final String TAG = "ShareDataManager";

    /**
     * The holder class defers creation to the first call, and the JVM runs its static
     * initialisation once even with concurrent callers.
     */
    public static ShareDataManager getInstance() {
        return InstanceHolder.mInstance;
    }

    private static final class InstanceHolder {
        /**
         * ContextManager must already hold a context at the first getInstance, since initUserSP
         * calls getFilesDir on it.
         */
        private static final ShareDataManager mInstance = new ShareDataManager(ContextManager.getContext());
    }

    private Context mContext;

    // 包含用户id
    private SharePrefrenceCache user_sharedata;

    // 注销时不清除的数据
    private SharePrefrenceCache notclear_sharedata;

    // 非用户相关数据，供应用全局使用
    private SharePrefrenceCache tourist_sharedata;

    /**
     * Id of the open user store; initUserSP compares against it to avoid reopening the same store.
     */
    private String mUserId;

    private ShareDataManager(Context applicationContext) {
        mContext = applicationContext;
        // Only this store opens eagerly; the tourist store waits until it is first selected.
        notclear_sharedata = CacheManager.getSharePrefrenceCache(SPNAME_NOT_CLEAR, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    //#################################################################
    //######################SP相关############################

    // 变量声明：关联用户id的partents_sp名称
    public static final String SPNAME_USER = "xes_user_sp";
    // 变量声明：不能在注销时清除的partents_sp名称
    public static final String SPNAME_NOT_CLEAR = "xes_notclear_sp";
    // 变量声明：完全不依赖用户id的partents_sp名称
    public static final String SPNAME_TOURIST = "xes_tourist_sp";

    /**
     * 写userID
     */
    public void initUserSP(String user_id) {
        Loger.d(TAG, "initUserSP: " + user_id);

        // The same id with an open store returns early. clearUser_sharedata keeps mUserId, so a
        // later call with that id still reopens, because the store is null.
        if (mUserId != null && mUserId.equals(user_id) && user_sharedata != null) {
            return;
        }

        // 记录存储目录的剩余空间
        String storageRoot = mContext.getFilesDir().getAbsolutePath() + "/mmkv";
        XrsCrashReport.d(TAG, "initUserSP:userId=" + user_id + "free="
                + new File(storageRoot).getFreeSpace());

        mUserId = user_id;
        // E.g. user id "42" opens store "xes_user_sp_42", and a null id opens "xes_user_sp_null".
        user_sharedata = CacheManager.getSharePrefrenceCache(SPNAME_USER + "_" + user_id, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public SharePrefrenceCache getUser_sharedata() {
        return user_sharedata;
    }


    public void clearUser_sharedata() {
        // Drops only the reference; stored data stays, and user-typed calls fall back to defaults
        // or no-ops until initUserSP runs again.
        user_sharedata = null;
    }

    /**
     * Values for the type argument used by every accessor below.
     */
    public static final int SHAREDATA_USER = 1;
    public static final int SHAREDATA_NOT_CLEAR = 2;
    public static final int SHAREDATA_TOURIST = 3;

    /**
     * Any other type, e.g. 0 or 4, falls through to the user store, which can be null; callers
     * then get defaults or skipped writes.
     */
    public SharePrefrenceCache getSelectSP(int type) {
        if (type == SHAREDATA_USER) {
            return getUser_sharedata();
        } else if (type == SHAREDATA_NOT_CLEAR) {
            if (notclear_sharedata == null) {
                notclear_sharedata = CacheManager.getSharePrefrenceCache(SPNAME_NOT_CLEAR, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            }
            return notclear_sharedata;
        } else if (type == SHAREDATA_TOURIST) {
            if (tourist_sharedata == null) {
                tourist_sharedata = CacheManager.getSharePrefrenceCache(SPNAME_TOURIST, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            }
            return tourist_sharedata;
        } else {
            return getUser_sharedata();
        }
    }

    /**
     * Every getter follows this shape: a null store gives back defaultValue, otherwise the cache
     * answers.
     */
    public String getString(String key, String defaultValue, int type) {
        SharePrefrenceCache sp = getSelectSP(type);
        if (sp == null) {
            return defaultValue;
        } else {
            return sp.getString(key, defaultValue);
        }
    }

    /**
     * Like the getter above, but passes enc through to the cache and logs key and type on every
     * call.
     */
    public String getString(String key, String defaultValue, int type, boolean enc) {
        SharePrefrenceCache sp = getSelectSP(type);
        Loger.d(TAG, "getString2: " + key + " " + type);
        if (sp == null) {
            return defaultValue;
        } else {
            return sp.getString(key, defaultValue, enc);
        }
    }

    public long getLong(String key, long defaultValue, int type) {
        SharePrefrenceCache sp = getSelectSP(type);
        if (sp == null) {
            return defaultValue;
        } else {
            return sp.getLong(key, defaultValue);
        }
    }

    public float getFloat(String key, float defaultValue, int type) {
        SharePrefrenceCache sp = getSelectSP(type);
        if (sp == null) {
            return defaultValue;
        } else {
            return sp.getFloat(key, defaultValue);
        }
    }

    public int getInt(String key, int defaultValue, int type) {
        SharePrefrenceCache sp = getSelectSP(type);
        if (sp == null) {
            return defaultValue;
        } else {
            return sp.getInt(key, defaultValue);
        }
    }

    public int getInt(String key, int defaultValue, int type, boolean enc) {
        SharePrefrenceCache sp = getSelectSP(type);
        if (sp == null) {
            return defaultValue;
        } else {
            return sp.getInt(key, defaultValue, enc);
        }
    }

    public boolean getBoolean(String key, boolean defaultValue, int type) {
        SharePrefrenceCache sp = getSelectSP(type);
        if (sp == null) {
            return defaultValue;
        } else {
            return sp.getBoolean(key, defaultValue);
        }
    }

    /**
     * Forwards with enc false, while the other three-argument puts call the cache's methods
     * without an enc flag.
     */
    public void put(String key, String value, int type) {
        put(key, value, type, false);
    }

    public void put(String key, String value, int type, boolean enc) {
        SharePrefrenceCache sp = getSelectSP(type);
        if (sp == null) {
            return;
        } else {
            sp.putString(key, value, enc);
        }
    }

    /**
     * Calls the cache's putInt without a flag; the overload below passes enc through.
     */
    public void put(String key, int value, int type) {
        SharePrefrenceCache sp = getSelectSP(type);
        if (sp == null) {
            return;
        } else {
            sp.putInt(key, value);
        }
    }

    public void put(String key, int value, int type, boolean enc) {
        SharePrefrenceCache sp = getSelectSP(type);
        if (sp == null) {
            return;
        } else {
            sp.putInt(key, value, enc);
        }
    }

    public void put(String key, float value, int type) {
        SharePrefrenceCache sp = getSelectSP(type);
        if (sp == null) {
            return;
        } else {
            sp.putFloat(key, value);
        }
    }

    public void put(String key, float value, int type, boolean enc) {
        SharePrefrenceCache sp = getSelectSP(type);
        if (sp == null) {
            return;
        } else {
            sp.putFloat(key, value, enc);
        }
    }

    public void put(String key, long value, int type) {
        SharePrefrenceCache sp = getSelectSP(type);
        if (sp == null) {
            return;
        } else {
            sp.putLong(key, value);
        }
    }

    public void put(String key, long value, int type, boolean enc) {
        SharePrefrenceCache sp = getSelectSP(type);
        if (sp == null) {
            return;
        } else {
            sp.putLong(key, value, enc);
        }
    }

    public void put(String key, boolean value, int type) {
        SharePrefrenceCache sp = getSelectSP(type);
        if (sp == null) {
            return;
        } else {
            sp.putBoolean(key, value);
        }
    }

    public void put(String key, boolean value, int type, boolean enc) {
        SharePrefrenceCache sp = getSelectSP(type);
        if (sp == null) {
            return;
        } else {
            sp.putBoolean(key, value, enc);
        }
    }

    /**
     * Like the getters, this gives false when the user store is not open.
     */
    public boolean hasKey(String key, int type) {
        SharePrefrenceCache sp = getSelectSP(type);
        if (sp == null) {
            return false;
        }
        return sp.contains(key);
    }

    /**
     * keys is varargs, so a call with no keys passes an empty array and removes nothing.
     */
    public void remove(int type, String... keys) {
        try {
            // If the selected store is null, the first remove throws and the empty catch ends the
            // call, so nothing is removed.
            if (keys != null) {
                SharePrefrenceCache sp = getSelectSP(type);
                for (String key : keys) {
                    sp.remove(key);
                }
            }
        } catch (Exception e) {
        }
    }

    //#################################################################
    //######################Entity存储相关############################

    public <T> void saveCacheEntity(T entity, String key, int type) {
        try {
            // The fastjson text goes through the String put with enc false, so with the user type
            // nothing is written before initUserSP.
            put(key, JSON.toJSONString(entity), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With isList true, the text is parsed as an array into a List of clazz, otherwise as one
     * clazz object. The cast to T is unchecked, so a wrong T fails only at the caller's
     * assignment. Empty text, a null store or a parse error all give null.
     */
    public <T> T getCacheEntity(Class clazz, boolean isList, String key, int type) {
        T object;
        try {
            String json = getString(key, "", type);
            if (!TextUtils.isEmpty(json)) {
                if (isList) {
                    object = (T) JSON.parseArray(json, clazz);
                } else {
                    object = (T) JSON.parseObject(json, clazz);
                }
                return object;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses a new Gson per call; the text is stored like saveCacheEntity's, through the String put
     * with enc false.
     */
    public <T> void saveCacheGsonEntity(T entity, String key, int type) {
        Gson gson = new Gson();
        try {
            String json = gson.toJson(entity);
            put(key, json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored JSON text itself and leaves parsing to the caller; empty text, a missing
     * key and a null store all give null.
     */
    public String getCacheEntity(Class clazz, String key, int type) {
        String cacheJson = getString(key, "", type);

        if (!TextUtils.isEmpty(cacheJson)) {
            return cacheJson;
        }
        return null;
    }
}
