/*
 * Reads a cached on/off flag for browser caching and sets up the hybrid web library. The setup
 * covers log forwarding, initialisation with a product id, a user id provider and an environment,
 * and page-load statistics sent to the analytics system log under TAG. isEnableCache and
 * cacheResource are independent, and neither one calls the other.
 */
package com.evrirex.parentsmeeting.module.videobrower.Utils;

import com.garrora.evrirex.hybrid.api.TalHybrid;
import com.garrora.evrirex.hybrid.api.bean.TalHybridConfig;
import com.garrora.evrirex.hybrid.api.bean.TalHybridEnv;
import com.garrora.evrirex.hybrid.api.log.TalLogCallback;
import com.garrora.evrirex.hybrid.api.log.TalLogType;
import com.garrora.evrirex.hybrid.api.log.statistics.TalSTCallback;
import com.garrora.evrirex.hybrid.api.log.statistics.TalStatisticsWebPageLoadData;
import com.garrora.evrirex.hybrid.api.provider.TalUIdProvider;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.corebrowser.view.XesWebView;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.xesdebug.asprofiler.no.op.AsProfilerManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @function 工具类
 */

public class BrowserCacheUtil {
    /**
     * Null until the first isEnableCache call, which fills it once from shared data; later changes
     * to the stored value are not seen.
     */
    public static AtomicBoolean enable = null;
    public static String TAG = "XesWebPerformance";
    public static XesWebView webView;


    public static boolean isEnableCache() {
        if (enable == null) {
            // A missing key defaults to false.
            boolean isEnable = ShareDataManager.getInstance().getBoolean("sp_browser_enable_cache_key",
                    false,
                    2);

            enable = new AtomicBoolean(isEnable);
        }

        return enable.get();
    }

    public static void cacheResource() {
        // Every hybrid log message goes to the "Hybrid" logger at info level, whatever its type.
        TalHybrid.setupLog(new TalLogCallback() {
            @Override
            public void printLog(TalLogType type, String msg) {
                LoggerFactory.getLogger("Hybrid").i(msg);
            }
        });
        String productId = "5";
        // The debug settings need both a debug build config and a debug login; either one alone
        // keeps product id "5" and the release environment.
        boolean isDebug = AppConfig.DEBUG && AsProfilerManager.getInstance().isDebugLogin();
        if (isDebug) {
            productId = "10013";
        }
        TalHybridConfig talHybridConfig = new TalHybridConfig();
        // Evaluated on each getUid call, so it follows the current login; with no user info it
        // returns an empty string.
        talHybridConfig.uid = new TalUIdProvider() {
            @Override
            public String getUid() {
                return UserBll.getInstance().getMyUserInfoEntity() != null ? UserBll.getInstance().getMyUserInfoEntity().getStuId() : "";
            }
        };
        talHybridConfig.productId = productId;
        if (isDebug) {
            talHybridConfig.talHybridEnv = TalHybridEnv.HybridEnvDebug;
        } else {
            talHybridConfig.talHybridEnv = TalHybridEnv.HybridEnvRelease;
        }
        // Runs after all three config fields are set, and the statistics callback is attached only
        // after init.
        TalHybrid.init(ContextManager.getApplication(), talHybridConfig);

        TalHybrid.setupST(new TalSTCallback() {
            @Override
            public void statisticsWebPageLoadData(TalStatisticsWebPageLoadData talStatisticsWebPageLoadData) {
                super.statisticsWebPageLoadData(talStatisticsWebPageLoadData);
                Map<String, String> map = new HashMap<>();
                map.put("url", talStatisticsWebPageLoadData.chp_resource_url);
                map.put("hitCount", talStatisticsWebPageLoadData.chp_hit_count);
                map.put("totalCount", talStatisticsWebPageLoadData.chp_total_count);
                // Hit count and total count are passed as given; load time is turned into a string
                // by concatenation.
                map.put("loadTime",talStatisticsWebPageLoadData.chp_time_ms+"");
                UmsAgentManager.systemLog(ContextManager.getApplication(), TAG, map);

                }
        });
    }
}
