/*
 * Fetches configs for pages opened in the web view. requestData sends one page URL with its cached
 * hash by GET, and requestDatas sends a sorted, deduplicated list of URL and hash pairs by POST.
 * Both do nothing while HybridSwitch is closed and report success or failure through
 * HybridAppEnterReq.staticReqData. Each lets the reply's code update the switch and passes
 * returned configs to HybridCacheManager only if the switch is still open afterwards.
 */
package com.garrora.evrirex.hybrid.net.request;

import android.text.TextUtils;

import com.garrora.evrirex.hybrid.bean.HybridReqBean;
import com.garrora.evrirex.hybrid.config.HybridGlobalData;
import com.garrora.evrirex.hybrid.config.HybridSwitch;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.match.HybridCacheManager;
import com.garrora.evrirex.hybrid.net.okhttp.HybridNetUtil;
import com.garrora.evrirex.hybrid.net.okhttp.interfaces.HybridBaseNetReq;
import com.garrora.evrirex.hybrid.net.okhttp.interfaces.HybridNetCallBack;
import com.garrora.evrirex.hybrid.utils.HybridDeviceUtil;
import com.garrora.evrirex.hybrid.utils.HybridGsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Description: 打开WebActivity时触发的网络请求
 */

public class HybridWebOpenReq {

    /**
     * Sends productId, uid, the cached hash for url, the url itself and the SDK version as query
     * parameters.
     */
    public void requestData(final String url) {
        if (!HybridSwitch.isCanUse()) return;

        final HashMap<String, String> map = new HashMap<>();
        map.put("productId", HybridGlobalData.get().getProductId());
        map.put("uid", HybridGlobalData.get().getUid());
        map.put("hash", HybridCacheManager.getInstance().getH5HashStr(url));
        map.put("url", url);
        map.put("sdk_version", "1.0.18");
        String deviceId = "";
        if (HybridGlobalData.get().getAppContext() != null) {
            deviceId = HybridDeviceUtil.getDeviceId(HybridGlobalData.get().getAppContext());
        }
        // Unlike the startup request, device_id is omitted entirely when it is empty.
        if (!TextUtils.isEmpty(deviceId)) {
            map.put("device_id", deviceId);
        }

        final long startTime = System.currentTimeMillis();
        HybridNetUtil.getInstance().requestGet(HybridUrl.generateUrl("/program/getAppConfig"),
                map,
                new HybridNetCallBack<HybridBaseNetReq<HybridReqBean>>() {
                    @Override
                    public void requestSuccess(HybridBaseNetReq<HybridReqBean> baseData) {
                        // A null parsed reply skips statistics and switch handling.
                        if (baseData == null) {
                            return;
                        }
                        HybridAppEnterReq.staticReqData(HybridUrl.generateUrl("/program/getAppConfig"),
                                System.currentTimeMillis() - startTime,
                                "success", HybridGsonUtils.toJson(baseData), "",
                                HybridGsonUtils.toJson(map));

                        HybridSwitch.dealReqResultCode(baseData.getCode());
                        if (!HybridSwitch.isCanUse()) {
                            HybridLogManager.i("hybrid switch:close,WebOpenReq");
                            return;
                        }

                        // A single config object is passed on here; the list request below passes
                        // a list to the same method.
                        if (baseData.getData() != null)
                            HybridCacheManager.getInstance().dealReqData(baseData.getData());
                    }

                    @Override
                    public void requestFailure(String code, String msg) {
                        // The switch is updated before logging and statistics, so later requests
                        // see the new state.
                        HybridSwitch.dealReqResultCode(code);
                        HybridLogManager.e("WebOpenReq error: url = " + url + "；code=" + code + ";message=" + msg);
                        HybridAppEnterReq.staticReqData(HybridUrl.generateUrl("/program/getAppConfig"),
                                System.currentTimeMillis() - startTime,
                                "fail", msg, code, HybridGsonUtils.toJson(map));
                    }
                });


    }

    /**
     * The caller's list is replaced in place by its sorted, deduplicated contents, so ["b", "a",
     * "b"] becomes ["a", "b"] for both the request and the caller. A null entry makes the TreeSet
     * throw NullPointerException.
     */
    public static void requestDatas(final List<String> urls) {
        if (!HybridSwitch.isCanUse()) return;
        if (urls == null || urls.size() == 0) return;

        TreeSet<String> set = new TreeSet<>();
        set.addAll(urls);

        urls.clear();
        urls.addAll(set);

        // Object values let Gson serialize urlList as a JSON array of {url, hash} objects.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("productId", HybridGlobalData.get().getProductId());
        map.put("uid", HybridGlobalData.get().getUid());
        map.put("urlList", getUrlData(urls));
        map.put("sdk_version", "1.0.18");
        String deviceId = "";
        if (HybridGlobalData.get().getAppContext() != null) {
            deviceId = HybridDeviceUtil.getDeviceId(HybridGlobalData.get().getAppContext());
        }
        if (!TextUtils.isEmpty(deviceId)) {
            map.put("device_id", deviceId);
        }

        final long startTime = System.currentTimeMillis();

        HybridNetUtil.getInstance().requestPost(HybridUrl.generateUrl("/program/getAppConfigList"),
                HybridGsonUtils.toJson(map),
                new HybridNetCallBack<HybridBaseNetReq<List<HybridReqBean>>>() {
                    @Override
                    public void requestSuccess(HybridBaseNetReq<List<HybridReqBean>> baseData) {
                        if (baseData == null) {
                            return;
                        }
                        // The recorded url is the single-config path, so statistics do not
                        // separate list requests from single ones.
                        HybridAppEnterReq.staticReqData(HybridUrl.generateUrl("/program/getAppConfig"),
                                System.currentTimeMillis() - startTime,
                                "success", HybridGsonUtils.toJson(baseData), "",
                                HybridGsonUtils.toJson(map));

                        HybridSwitch.dealReqResultCode(baseData.getCode());
                        if (!HybridSwitch.isCanUse()) {
                            HybridLogManager.i("hybrid switch:close,WebOpenReq");
                            return;
                        }

                        if (baseData.getData() != null)
                            HybridCacheManager.getInstance().dealReqData(baseData.getData());
                    }

                    @Override
                    public void requestFailure(String code, String msg) {
                        HybridSwitch.dealReqResultCode(code);
                        // The logged list is the deduplicated one, since urls was rewritten above.
                        HybridLogManager.e("WebOpenReq error: url = "
                                + HybridGsonUtils.toJson(urls) + "；code=" + code + ";message=" + msg);
                        HybridAppEnterReq.staticReqData(HybridUrl.generateUrl("/program/getAppConfig"),
                                System.currentTimeMillis() - startTime,
                                "fail", msg, code, HybridGsonUtils.toJson(map));
                    }
                });


    }

    /**
     * Builds one {url, hash} map per url in list order. If a hash lookup throws, the stack trace
     * is printed and an empty string is returned, so urlList is sent as "" instead of an array.
     */
    private static Object getUrlData(List<String> urls) {
        List<Map<String, String>> maps = new ArrayList<>();

        try {
            for (String url : urls) {
                Map<String, String> map = new HashMap<>();
                map.put("url", url);
                map.put("hash", HybridCacheManager.getInstance().getH5HashStr(url));
                maps.add(map);
            }
            return maps;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return "";
    }
}
