/*
 * Serves configuration values kept in ShareDataManager under storage type 2 through one lazily
 * created instance. getConfigure and getObjectConfigure memoize each key in an in-memory map on
 * first read, so later writes to the store are not seen through them. The persist getters read the
 * store on every call. saveConfigureMaps flattens a JSON object into string pairs and writes them
 * on a pool thread.
 */
package com.evrirex.common.business;

import com.evrirex.common.business.sharebusiness.http.AppHttpManager;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.ExecutorUtil;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xesrouter.route.ReflexCenter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PzcenterBll {
    public static final String TAG = "Pzcenter";
    protected ShareDataManager mShareDataManager;
    private AppHttpManager appHttpManager;
    /**
     * getConfigure and getObjectConfigure share this map. A key first read by one of them holds
     * that method's value type here, and the other method returns it as is.
     */
    private Map<String, Object> mCacheMap = new HashMap<>();

    public static PzcenterBll getInstance() {
        // Intance.student is created when the holder class first loads, which happens on the first
        // getInstance call.
        return Intance.student;
    }

    private static class Intance {
        private static PzcenterBll student = new PzcenterBll();
    }

    PzcenterBll() {
        mShareDataManager = ShareDataManager.getInstance();
    }

    public void getAppConfig() {
    }

    /**
     * The method is synchronized so that concurrent first calls create only one AppHttpManager.
     */
    private synchronized AppHttpManager getAppHttpManager() {
        if (appHttpManager == null) {
            appHttpManager = new AppHttpManager(ContextManager.getContext());
        }
        return appHttpManager;
    }

    private void test() {
        if (AppConfig.DEBUG) {
            mShareDataManager.put("sp_browser_enable_cache_key", true,
                    2, false);
            ReflexCenter.invokeMethod("com.evrirex.parentsmeeting.module.videobrower.Utils.BrowserCacheUtil",
                    "cacheResource");
        }
    }

    private void saveConfigureMaps(final JSONObject jsonData) {
        if (mShareDataManager != null) {
            // Parsing and writing run on the pool thread, so the caller returns before the values
            // are stored.
            ExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        HashMap<String, String> map = parseJsonObjectToHashMap(jsonData);
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            // Each pair is written as a string with storage type 2, so non-string
                            // JSON values come back as text from getString.
                            mShareDataManager.put(entry.getKey(), entry.getValue(),
                                    2, true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //key-value HashMap
    private HashMap<String, String> parseJsonObjectToHashMap(JSONObject object)
            throws JSONException {
        HashMap<String, String> data = new HashMap<String, String>();
        Iterator it = object.keys();
        while (it.hasNext()) {
            String key = String.valueOf(it.next().toString());
            // toString turns every value into text. For example, {"a":1,"b":{"c":true}} yields a
            // -> "1" and b -> the text {"c":true}.
            String value = object.get(key).toString();
            XesLog.dt(TAG, "key :" + key + " value :" + value);
            data.put(key, value);
        }
        return data;
    }

    public String getConfigure(String key) {
        Object cache = mCacheMap.get(key);
        // An empty string is non-null, so a missing key is cached as "" and the store is read only
        // once for it.
        if (cache != null) {
            return String.valueOf(cache);
        }
        if (mShareDataManager != null) {
            String value = mShareDataManager.getString(key, "", 2);
            mCacheMap.put(key, value);
            return value;
        }
        return "";
    }

    public String getPersistStringConfigure(String key, String defaultStr) {
        if (mShareDataManager != null) {
            return mShareDataManager.getString(key, defaultStr, 2);
        }
        return defaultStr;
    }

    public int getPersistIntConfigure(String key, int defaultVal) {
        if (mShareDataManager != null) {
            return mShareDataManager.getInt(key, defaultVal, 2);
        }
        return defaultVal;
    }

    public <T> T getObjectConfigure(String key, Class<T> clazz) {
        Object cache = mCacheMap.get(key);
        if (cache != null) {
            // A null result from jsonToObject is stored but fails this check, so that key is read
            // and parsed again on the next call.
            return (T) cache;
        }
        if (mShareDataManager != null) {
            T cacheT = (T) JsonUtil.jsonToObject(mShareDataManager.getString(key, "", 2), clazz);
            mCacheMap.put(key, cacheT);
            return cacheT;
        }
        return null;
    }

}
