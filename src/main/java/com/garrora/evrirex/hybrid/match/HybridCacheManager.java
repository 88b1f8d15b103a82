/*
 * Singleton front for the hybrid resource cache, wrapping one HybridLocalCache. setup must run
 * first: it loads local data on a pool thread and only then sets mInitFinished and calls back;
 * until then requests are dropped and the guarded queries return empty values or null. Requests
 * not already covered locally go to HybridActionDelegate, and an observer on HybridWebViewManager
 * refreshes the local cache as web views open, close or change app id.
 */
package com.garrora.evrirex.hybrid.match;

import android.text.TextUtils;

import com.garrora.evrirex.hybrid.bean.HybridActionBean;
import com.garrora.evrirex.hybrid.bean.HybridAppsParamBean;
import com.garrora.evrirex.hybrid.bean.HybridLocalBean;
import com.garrora.evrirex.hybrid.bean.HybridMatchBean;
import com.garrora.evrirex.hybrid.bean.HybridReqBean;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.utils.HybridThreadPool;
import com.garrora.evrirex.hybrid.webkit.HybridWebState;
import com.garrora.evrirex.hybrid.webkit.HybridWebViewManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Describe : hybrid资源管理类
 */

public class HybridCacheManager {

    static final String UPDATE = "update";
    static final String DELETE = "delete";

    private HybridLocalCache mDataCache;
    /**
     * Set only in setup's completion callback; the request entries and the four queries below
     * check it.
     */
    private boolean mInitFinished = false;

    /**
     * hybrid资源的内部处理方法
     *
     * @param res 原生传来的hybrid资源
     */
    public void dealReqData(List<HybridReqBean> res) {
        // Requests before init are discarded, not held.
        if (!mInitFinished) {
            return;
        }
        for (HybridReqBean reqBean : res) {
            // Batch requests use isHigh false; the single-request overload passes true.
            doAction(reqBean, false);
        }
    }

    public void dealReqData(HybridReqBean reqBean) {
        if (!mInitFinished) {
            return;
        }
        doAction(reqBean, true);
    }

    private void doAction(HybridReqBean reqBean, boolean isHigh) {
        // checkLocalRes returning true means no delegate is started.
        if (mDataCache.checkLocalRes(reqBean)) {
            return;
        }
        HybridActionDelegate.doAction(reqBean, isHigh);
    }

    /**
     * The JVM builds INSTANCE once, on the first getInstance call, through class initialization.
     */
    private static class MappingTableInnerClass {
        private static final HybridCacheManager INSTANCE = new HybridCacheManager();
    }

    private HybridCacheManager() {
        mDataCache = new HybridLocalCache();
    }

    public static HybridCacheManager getInstance() {
        return MappingTableInnerClass.INSTANCE;
    }

    /**
     * @param callback 该接口必须在所有准备流程完成后调用
     */
    public void setup(final IHybridInitCallback callback) {
        //1.异步初始化本地数据
        HybridThreadPool.execute(new HybridThreadPool.AsyncRun<String>() {
            @Override
            public String call() {
                HybridLogManager.d("HybridCacheManager asyncInit start");
                mDataCache.asyncInit();
                HybridLogManager.d("HybridCacheManager asyncInit end");
                return null;
            }
        }, new HybridThreadPool.Fun<String>() {
            @Override
            public void call(String s) {
                HybridLogManager.i("HybridCacheManager asyncInit finish");
                mInitFinished = true;
                if (callback != null) {
                    callback.initFinish();
                }
            }
        });
        //初始化webView监听
        initEventObserver();
    }

    private void initEventObserver() {
        HybridWebViewManager webViewManager = HybridWebViewManager.get();
        webViewManager.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // Unchecked cast: every notification from this manager must carry a
                // HybridWebState.
                HybridWebState state = (HybridWebState) arg;
                String appId = state.appId;
                switch (state.state) {
                    case APPID_CHANGED:
                        // App id changed in a web view: refresh that app with isLocal true.
                        updateLocalCache(appId, true);
                        break;
                    case OPEN_APP:
                        // No break: OPEN_APP refreshes, then falls into the OPEN_WEB check and may
                        // refresh again.
                        updateLocalCache();
                    case OPEN_WEB:
                        // Refresh when the first web view opens (count 1) and when the last closes
                        // (count 0).
                        if (HybridWebViewManager.get().delegateSize() == 1) {
                            updateLocalCache();
                        }
                        break;
                    case CLOSE_WEB:
                        if (HybridWebViewManager.get().delegateSize() == 0) {
                            updateLocalCache();
                        }
                        break;
                    case WEB_FINISH:
                        updateLocalCache(appId, false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public List<HybridAppsParamBean> getAppsStr() {
        if (!mInitFinished) {
            return new ArrayList<>();
        }
        List<HybridAppsParamBean> appsStr = mDataCache.getAppsStr();
        // A null list becomes a new empty list.
        return appsStr == null ? new ArrayList<HybridAppsParamBean>() : appsStr;
    }

    public String getH5HashStr(String url) {
        if (!mInitFinished) {
            return "";
        }
        HybridLocalBean matchedPrefixBean = mDataCache.getMatchedPrefixBean(url);
        // Empty when no prefix matches the url.
        return matchedPrefixBean != null ? matchedPrefixBean.getHash() : "";
    }

    HybridMatchBean getMatchAppId(String loadUrl) {
        if (!mInitFinished) {
            return null;
        }
        return mDataCache.getMatchAppId(loadUrl);
    }

    Map<String, String> getResourceInfo(String appId) {
        if (!mInitFinished) {
            return null;
        }
        return mDataCache.getResourceInfo(appId);
    }

    void putLocalUpdateMap(String appId, HybridActionBean localBean) {
        mDataCache.putLocalUpdateMap(appId, localBean);
    }

    String getAppIdName(String appId) {
        return mDataCache.getAppIdName(appId);
    }

    String getLocalPath() {
        return mDataCache.getLocalPath();
    }

    String getStaticAbsolutePath(String appId, String staticPath) {
        String appIdName = mDataCache.getAppIdName(appId);
        // Empty string when no version folder is recorded. Example: local path /data/h5, app id
        // a1, folder v2, staticPath js/a.js gives /data/h5/a1/v2/js/a.js with the / separator.
        if (TextUtils.isEmpty(appIdName)) {
            return "";
        } else {
            return mDataCache.getLocalPath() + File.separator + appId + File.separator + appIdName + File.separator + staticPath;
        }
    }

    /**
     * Same layout as above; neither path method waits for init.
     */
    String getHtmlAbsolutePath(String appId, String htmlPath) {
        String appIdName = mDataCache.getAppIdName(appId);
        if (TextUtils.isEmpty(appIdName)) {
            return "";
        } else {
            return mDataCache.getLocalPath() + File.separator + appId + File.separator + appIdName + File.separator + htmlPath;
        }
    }

    void updateLocalCache() {
        // Null app id with isLocal false; its scope is decided by HybridLocalCache.
        updateLocalCache(null, false);
    }

    void updateLocalCache(String appId, boolean isLocal) {
        mDataCache.updateLocalCache(appId, isLocal);
    }

    void updateWithAppId(String appId, HybridActionBean actionBean) {
        mDataCache.updateWithAppId(appId, actionBean);
    }

    public String getH5InfoMapPath() {
        String h5InfoMapPath = mDataCache.getH5InfoMapPath();
        // Null from the cache becomes an empty string.
        return TextUtils.isEmpty(h5InfoMapPath) ? "" : h5InfoMapPath;
    }

    public void asyncClearCache() {
        mDataCache.asyncClearCache();
    }
}
