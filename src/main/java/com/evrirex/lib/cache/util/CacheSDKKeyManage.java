/*
 * Keeps one registration code in a static field shared by the whole process and appends it to
 * cache keys, so the same key gives separate cache entries for each registration code; the
 * singleton instance holds no state of its own.
 */
package com.evrirex.lib.cache.util;

import android.text.TextUtils;

public class CacheSDKKeyManage {
    public static String mRegistrationCode;
    private static CacheSDKKeyManage mCacheSDKKeyManage;

    private CacheSDKKeyManage() {
    }

    public static CacheSDKKeyManage getInstance() {
        if (mCacheSDKKeyManage == null) {
            mCacheSDKKeyManage = new CacheSDKKeyManage();
        }
        return mCacheSDKKeyManage;
    }

    public static void setRegistrationCode(String registrationCode) {
        mRegistrationCode = registrationCode;
    }

    public static String getCacheKey(String key) {
        // The key comes back unchanged when it or the code is null or empty; for example, "user"
        // with code "A1" becomes "userA1".
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(mRegistrationCode)) {
            key += mRegistrationCode;
        }
        return key;
    }
}
