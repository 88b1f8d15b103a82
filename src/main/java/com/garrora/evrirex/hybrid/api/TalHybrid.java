/*
 * Static entry point of the hybrid SDK. It passes log, statistics, event and download-strategy
 * callbacks to their managers. Its one-time init stores the application, product id and uid
 * provider, sets the environment, installs the local logger and sends the app-enter request. init
 * is synchronized and guarded by TAL_INIT, so calls after a successful one do nothing; the other
 * setters pass their argument straight on with no such guard.
 */
package com.garrora.evrirex.hybrid.api;

import android.app.Application;

import com.garrora.evrirex.hybrid.api.bean.TalHybridConfig;
import com.garrora.evrirex.hybrid.api.download.TalDownloadStrategy;
import com.garrora.evrirex.hybrid.api.log.TalLogCallback;
import com.garrora.evrirex.hybrid.api.log.event.TalEventCallback;
import com.garrora.evrirex.hybrid.api.log.statistics.TalSTCallback;
import com.garrora.evrirex.hybrid.config.HybridGlobalData;
import com.garrora.evrirex.hybrid.config.HybridSwitch;
import com.garrora.evrirex.hybrid.download.HybridDownloadManager;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.match.HybridCacheManager;
import com.garrora.evrirex.hybrid.net.request.HybridAppEnterReq;
import com.garrora.evrirex.hybrid.net.request.HybridUrl;
import com.garrora.evrirex.hybrid.utils.HybridUtils;

public class TalHybrid {
    /**
     * 是否已经调用 init 初始化
     */
    private static boolean TAL_INIT = false;
    /**
     * 设置日志 回调
     */
    public static void setupLog(final TalLogCallback callback) {
        HybridLogManager.setupLog(callback);
    }
    /**
     * 设置统计 回调
     */
    public static void setupST(final TalSTCallback callback) {
        HybridLogManager.setupST(callback);
    }
    /**
     * 初始化 入口，只执行一次
     */
    public synchronized static void init(final Application context, final TalHybridConfig config) {
        // Later calls return before checking their arguments, so a second config, even a different
        // one, is ignored.
        if (TAL_INIT) {
            return;
        }
        // A null context, a null config or a product id rejected by HybridUtils.isStrNull throws
        // before any state is stored.
        if (HybridUtils.isContextNull(context) || HybridUtils.isObjNull(config) || HybridUtils.isStrNull(config.productId))
            throw new RuntimeException("hybrid init method,context or productId is null!");
        HybridGlobalData.get().cache(context, config.productId, config.uid);
        HybridUrl.setHybridEnv(config.talHybridEnv);
        //setup default Logger
        HybridLogManager.setupLocal();
        HybridAppEnterReq.requestData();
        // Set only after every step above returns, so if one of them throws, the next init call
        // runs the whole sequence again.
        TAL_INIT = true;
    }
    /**
     * 是否已开启离线包
     */
    public static boolean isPreloadEnable() {
        return HybridSwitch.isCanUse();
    }
    /**
     * 异步清理缓存
     */
    public static void asyncClearCache() {
        HybridCacheManager.getInstance().asyncClearCache();
    }
    /**
     * 设置自定义下载策略
     */
    public static void setDownloadStrategy(final TalDownloadStrategy strategy) {
        HybridDownloadManager.setStrategy(strategy);
    }
    /**
     * 注册 事件 回调
     */
    @Deprecated
    public static void setupEvent(final TalEventCallback callback) {
        HybridLogManager.setupEvent(callback);
    }
    /**
     * 开关离线包功能，暂未对外开放
     */
    private static void enable(final boolean enable) {
        HybridSwitch.setCanUse(enable);
    }
    /**
     * 获取SDK版本号
     */
    public static String getSDKVersion() {
        return "1.0.18";
    }

}
