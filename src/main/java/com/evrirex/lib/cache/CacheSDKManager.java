/*
 * Holds the application Context for the cache code and passes keys and values on to
 * CacheSDKKeyManage and DesUtils, with CacheSDKKeyManage.mRegistrationCode as the key for value
 * encryption and decryption. sAppContext stays null until init runs, and CacheFilePathProvider
 * returns empty paths until then.
 */
package com.evrirex.lib.cache;

import android.content.Context;

import com.evrirex.lib.cache.util.CacheSDKKeyManage;

/**
 * 缓存SDK入口：保存Context，提供缓存key与值的加解密
 */
public class CacheSDKManager {

    public static Context sAppContext;

    public interface OnGuardInitlistener {
        void over(boolean b);
    }

    /**
     * Keeps the application context when there is one, otherwise the context as given. A null
     * context keeps any earlier value, and the listener reports whether a context is now set,
     * which may be one from an earlier call.
     */
    public static void init(Context context, OnGuardInitlistener listener) {
        if (context != null) {
            sAppContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        }
        if (listener != null) {
            listener.over(sAppContext != null);
        }
    }

    public static String getCacheKey(String key) {
        return CacheSDKKeyManage.getCacheKey(key);
    }

    public static String getEnCrytptValue(String value) {
        return DesUtils.SEEncrypt(value, CacheSDKKeyManage.mRegistrationCode);
    }

    public static String getDeCryptValue(String value) {
        return DesUtils.SEDecrypt(value, CacheSDKKeyManage.mRegistrationCode);
    }
}
