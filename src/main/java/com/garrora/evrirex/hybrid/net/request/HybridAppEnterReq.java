/*
 * Runs the startup configuration request once the cache manager has finished its setup. It posts
 * product, user, device and cached app information and records the outcome for statistics. It then
 * updates HybridSwitch from the server's result code and, while the switch stays open, stores the
 * returned app configs in HybridCacheManager. staticReqData builds the statistics record and is
 * also used by HybridWebOpenReq.
 */
package com.garrora.evrirex.hybrid.net.request;

import android.text.TextUtils;

import com.garrora.evrirex.hybrid.api.log.statistics.TalStaticsReqData;
import com.garrora.evrirex.hybrid.bean.HybridAppEnterParamBean;
import com.garrora.evrirex.hybrid.bean.HybridReqBean;
import com.garrora.evrirex.hybrid.config.HybridGlobalData;
import com.garrora.evrirex.hybrid.config.HybridSwitch;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.match.HybridCacheManager;
import com.garrora.evrirex.hybrid.match.IHybridInitCallback;
import com.garrora.evrirex.hybrid.net.okhttp.HybridNetUtil;
import com.garrora.evrirex.hybrid.net.okhttp.interfaces.HybridBaseNetReq;
import com.garrora.evrirex.hybrid.net.okhttp.interfaces.HybridNetCallBack;
import com.garrora.evrirex.hybrid.statiatics.HybridStatistics;
import com.garrora.evrirex.hybrid.utils.HybridDeviceUtil;
import com.garrora.evrirex.hybrid.utils.HybridGsonUtils;
import com.garrora.evrirex.hybrid.webkit.HybridWebState;
import com.garrora.evrirex.hybrid.webkit.HybridWebViewManager;

import java.util.List;

/**
 * Description: App入口请求
 */

public class HybridAppEnterReq {

    /**
     * Everything runs inside initFinish, so nothing is sent until HybridCacheManager.setup reports
     * completion, and getAppsStr reads the state that setup prepared.
     */
    public static void requestData() {
        HybridCacheManager.getInstance().setup(new IHybridInitCallback() {
            @Override
            public void initFinish() {
                HybridGlobalData globalData = HybridGlobalData.get();
                final String productId = globalData.getProductId();
                // The path literal is not empty, so only a missing productId stops the request
                // here.
                if (TextUtils.isEmpty("/program/preloadAppConfigs") ||
                        TextUtils.isEmpty(productId)) {
                    return;
                }

                final HybridAppEnterParamBean req = new HybridAppEnterParamBean();
                req.uid = HybridGlobalData.get().getUid();
                req.sdk_version = "1.0.18";
                req.productId = productId;
                req.apps = HybridCacheManager.getInstance().getAppsStr();
                // Without an application context the device id is sent as an empty string rather
                // than left out.
                req.device_id = HybridGlobalData.get().getAppContext() != null ?
                        HybridDeviceUtil.getDeviceId(HybridGlobalData.get().getAppContext())
                        : "";
                // Captured just before enqueueing; each callback subtracts it to get the elapsed
                // milliseconds reported to statistics.
                final long startTime = System.currentTimeMillis();
                HybridNetUtil.getInstance().requestPost(HybridUrl.generateUrl("/program/preloadAppConfigs"), req.toJson()
                        , new HybridNetCallBack<HybridBaseNetReq<List<HybridReqBean>>>() {
                            @Override
                            public void requestSuccess(HybridBaseNetReq<List<HybridReqBean>> baseData) {
                                if (baseData == null) {
                                    return;
                                }

                                // Statistics are posted before the switch check, so a reply that
                                // closes the switch is still recorded as a success.
                                staticReqData(HybridUrl.generateUrl("/program/preloadAppConfigs"),
                                        System.currentTimeMillis() - startTime,
                                        "success", HybridGsonUtils.toJson(baseData), "",
                                        HybridGsonUtils.toJson(req));

                                // The server code decides whether the hybrid feature stays
                                // enabled; when the switch closes, the redirect flag and the data
                                // are ignored.
                                HybridSwitch.dealReqResultCode(baseData.getCode());
                                if (!HybridSwitch.isCanUse()) {
                                    HybridLogManager.i("hybrid switch:close,AppEnterReq");
                                    return;
                                }
                                // Any non-zero redirect_support enables redirect support, and 0
                                // disables it.
                                HybridSwitch.setRedirectSupport(baseData.getRedirect_support() == 0 ? false : true);

                                HybridLogManager.i("hybrid switch:open,AppEnterReq");
                                if (baseData.getData() == null || baseData.getData().isEmpty()) {
                                    return;
                                }

                                HybridCacheManager.getInstance().dealReqData(baseData.getData());
                            }

                            @Override
                            public void requestFailure(String code, String msg) {
                                HybridLogManager.e("AppEnterReq error: code= " + code + "; message=" + msg);

                                // Failure codes ("-1", "-2" or an HTTP status) are also fed to the
                                // switch, so its state after a failure depends on how
                                // dealReqResultCode treats those codes.
                                HybridSwitch.dealReqResultCode(code);
                                if (HybridSwitch.isCanUse()) {
                                    HybridLogManager.i("hybrid switch:open,AppEnterReq failure");
                                }

                                staticReqData(HybridUrl.generateUrl("/program/preloadAppConfigs"),
                                        System.currentTimeMillis() - startTime,
                                        "fail", msg, code, HybridGsonUtils.toJson(req));
                            }
                        });

                // Runs right after the request is enqueued, without waiting for the response, so
                // the openApp notification comes before any config update.
                HybridWebViewManager.get().notify(HybridWebState.openApp());
            }
        });
    }

    /**
     * Copies the arguments into one statistics record tagged with version 1.0.18 and posts it; msg
     * holds the JSON reply on success or the error message on failure.
     */
    public static void staticReqData(String url, long time, String status, String msg,
                                     String code, String param) {
        TalStaticsReqData data = new TalStaticsReqData();

        data.chp_config_url = url;
        data.chp_config_time_ms = time;
        data.chp_status = status;
        data.chp_config_msg = msg;
        data.chp_config_error_code = code;
        data.chp_config_param = param;
        data.chp_version = "1.0.18";

        HybridStatistics.postReqData(data);
    }
}
