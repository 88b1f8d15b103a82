/*
 * Keeps app configuration stored as one JSON string in ShareDataManager under KEY_APP_INFO.
 * Callers share one lazily created instance through getInstance. getConfigure(name) answers from
 * an in-memory map and reloads the whole stored object into that map on a miss. getConfigure()
 * instead parses the stored text into AppInfoDomain on every call. The AppHttpManager is created
 * under a lock on first use, from the application context.
 */
package com.evrirex.common.business;

import com.evrirex.common.business.sharebusiness.http.AppHttpManager;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.framework.are.ContextManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 统一管理APP的一些配置信息
 */
public class AppInfoConfigBll {

    public final static String TAG = "AppInfoConfigBll";

    private final static String KEY_APP_INFO = "aitutor_app_info";

    /**
     * Filled only from the stored JSON, key by key. Entries are never removed, so a value read
     * once stays until the process ends.
     */
    private Map<String, Object> mCacheMap = new HashMap<>();
    private AppHttpManager appHttpManager;

    protected ShareDataManager mShareDataManager = ShareDataManager.getInstance();

    /**
     * The holder class creates the instance the first time getInstance touches it.
     */
    public static AppInfoConfigBll getInstance() {
        return Intance.appconfig; }
    private synchronized AppHttpManager getAppHttpManager() {
        if (appHttpManager == null) {
            appHttpManager = new AppHttpManager(ContextManager.getContext());
        }
        return appHttpManager;
    }

    private static class Intance {
        private static AppInfoConfigBll appconfig = new AppInfoConfigBll();
    }

    AppInfoConfigBll() {
    }

    /**
     * Typed view of the stored app-info JSON. toString renders the three fields as JSON nested
     * under an "AppInfoDomain" key.
     */
    public static class AppInfoDomain {
        //是否是游客模式 （1.游客 2.家长）
        public int tourist_mode = -1;
        //-1 不支持录题 0 错题 1 录题
        public int photo_question_version = -1;
        //0: 讯飞引擎, 1：欢朋识别 默认为0
        public int asr_engine_type;

        public AppInfoDomain() {
        }

        @Override
        public String toString() {
            return "{\"AppInfoDomain\":{\"tourist_mode\":" + this.tourist_mode + ",\"photo_question_version\":" + this.photo_question_version + ",\"asr_engine_type\":" + this.asr_engine_type + "}}";
        }
    }

    public void getAppConfig() {
    }

    /**
     * Persists the whole object as one string under KEY_APP_INFO, the same key that both
     * getConfigure overloads read.
     */
    private void saveConfigureMaps(JSONObject jsonObject) {
        if (mShareDataManager != null) {
            mShareDataManager.put(KEY_APP_INFO, jsonObject.toString(), 2, true);
        }
    }

    public Object getConfigure(String name) {
        //先查缓存，未命中时从本地配置加载到缓存
        Object object = mCacheMap.get(name);
        // A hit returns the value's string form, e.g. a cached Integer 1 comes back as "1". After
        // a reload the raw JSON value is returned instead.
        if (object != null) {
            return String.valueOf(object);
        }
        if (mShareDataManager != null) {
            // A miss copies every stored key into the cache, so one miss warms all names. An
            // unknown name stays null and triggers another reload next time.
            String data = mShareDataManager.getString(KEY_APP_INFO, "", 2, true);
            try {
                JSONObject jsonObject = new JSONObject(data);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object val = jsonObject.opt(key);
                    mCacheMap.put(key, val);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return mCacheMap.get(name);
    }

    /**
     * Parses the stored text directly without touching mCacheMap. It returns null only when
     * ShareDataManager is absent.
     */
    public AppInfoDomain getConfigure() {
        if (mShareDataManager != null) {
            String data = mShareDataManager.getString(KEY_APP_INFO, "", 2);
            return GsonUtils.fromJson(data, AppInfoDomain.class);
        }
        return null;
    }
}
