/*
 * Builds one nested payload from the SDK's device, system, network and risk info maps. It sends
 * that payload either to a server, as a field encoded by TalDeviceAES.aesEncode, or to UMS as a
 * plain map. Both senders go through setContent, so each call re-reads all four maps through
 * TalDeviceSdk and throws IllegalStateException if the SDK is not initialized. Server outcomes are
 * only logged; nothing is returned.
 */
package com.garrora.user.device.report;

import com.alibaba.fastjson.JSON;
import com.garrora.user.device.config.TalDeviceConstant;
import com.garrora.user.device.http.TalHttpCallBack;
import com.garrora.user.device.http.TalHttpManager;
import com.garrora.user.device.http.TalHttpRequestParams;
import com.garrora.user.device.openapi.TalDeviceSdk;
import com.garrora.user.device.ums.TalDeviceUmsManager;
import com.garrora.user.device.utils.TalDeviceAES;
import com.garrora.user.device.utils.TalDeviceLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上报相关信息
 */
public class TalDeviceReporter {
    /**
     * Eagerly created singleton; the private constructor prevents other instances.
     */
    private static TalDeviceReporter instance = new TalDeviceReporter();

    private TalDeviceReporter() {
    }

    public static TalDeviceReporter getInstance() {
        return instance;
    }

    /**
     * 上报到服务端
     * @param str_event 事件id
     */
    public void reportSource(String str_event) {
        Map<String, Object> content = setContent(str_event);
        String contentStr = JSON.toJSONString(content);
        // Newlines are stripped before encoding, and again from the encoded output, so the body
        // field carries no line breaks.
        contentStr = contentStr.replace("\n", "");
        String aesStr = "";
        try {
            aesStr = TalDeviceAES.aesEncode(contentStr);
            // A null result becomes an empty string so the replace below cannot fail on null.
            if (aesStr == null) {

                aesStr = "";
            }

            aesStr = aesStr.replace("\n", "");
        } catch (Exception e) {
            TalDeviceLoggerFactory.getLogger("TalDevice").e(e);
        }
        TalHttpRequestParams params = new TalHttpRequestParams();
        // Logs the JSON before it is encoded.
        TalDeviceLoggerFactory.getLogger("TalDevice").d(contentStr);
        params.addBodyParam("str", aesStr);
        // The URL is fetched on each call and also captured for the log lines in the callback.
        final String url = TalDeviceConstant.GET_TAL_DEVICE_INIT();
        // All three callbacks only log; errors and failures are logged at info level, the same as
        // success.
        TalHttpManager.getInstance().postWithDefaultParam(url, params, new TalHttpCallBack() {
            /**
             * 成功
             *
             * @param json_body json body
             */
            @Override
            public void onSuccess(Object json_body) {
                TalDeviceLoggerFactory.getLogger("TalDevice").i("url:" + url + "  success");
            }

            /**
             * 异常
             *
             * @param code 异常码
             * @param msg  异常信息
             */
            @Override
            public void onError(int code, String msg) {
                TalDeviceLoggerFactory.getLogger("TalDevice").i("url:" + url + "  errCode:" + code + " msg:" + msg);
            }

            /**
             * 失败
             *
             * @param code        失败码
             * @param description 异常信息
             */
            @Override
            public void onFail(int code, String description) {
                TalDeviceLoggerFactory.getLogger("TalDevice").i("url:" + url + "  errCode:" + code + " msg:" + description);
            }
        });

    }


    /**
     * 上报到UMS
     * @param str_event 事件id
     */
    public void reportToLogger(String str_event) {
        // The map goes to UMS unencoded, under fixed event and tag names.
        Map<String, Object> content = setContent(str_event);
        TalDeviceUmsManager.getInstance().onLaunch(content, "device_sdk_report", "TALDeviceSDK");
    }


    /**
     * 组装数据
     * @param str_event 事件id
     * @return 上报内容
     */
    private Map<String, Object> setContent(String str_event) {
        // Collected again on every report, so each payload reflects current helper values.
        Map<String, String> deviceInfo = TalDeviceSdk.getInstance().getDeviceInfo();
        Map<String, String> sysInfo = TalDeviceSdk.getInstance().getSysInfo();
        Map<String, String> netInfo = TalDeviceSdk.getInstance().getNetInfo();
        Map<String, String> rminInfo = TalDeviceSdk.getInstance().getRiskInfo();

        Map<String, Object> networkInfo = new HashMap<String, Object>();
        Map<String, String> wifi = new HashMap<String, String>();
        // Missing network keys become empty strings, so every wifi and operator field is always
        // present.
        wifi.put("name", netInfo.get("wifi_name") != null ? netInfo.get("wifi_name") : "");
        wifi.put("channel", netInfo.get("wifi_channel") != null ? netInfo.get("wifi_channel") : "");
        wifi.put("mac", netInfo.get("wifi_mac") != null ? netInfo.get("wifi_mac") : "");

        Map<String, String> operate = new HashMap<String, String>();
        operate.put("name", netInfo.get("name") != null ? netInfo.get("name") : "");
        // The netInfo key "dbm" is exported under the name "dbm_asu".
        operate.put("dbm_asu", netInfo.get("dbm") != null ? netInfo.get("dbm") : "");
        operate.put("code", netInfo.get("code") != null ? netInfo.get("code") : "");
        operate.put("type", netInfo.get("type") != null ? netInfo.get("type") : "");
        // "operator" is always a list holding exactly one entry.
        List<Map<String, String>> operators = new ArrayList<>(1);
        operators.add(operate);

        networkInfo.put("wifi", wifi);
        networkInfo.put("operator", operators);

        Map<String, Object> Content = new HashMap<String, Object>();
        Content.put("networkInfo", networkInfo);
        // browserInfo is always sent as an empty map.
        Content.put("browserInfo", new HashMap<String, String>());
        Content.put("deviceInfo", deviceInfo);
        Content.put("systemInfo", sysInfo);
        // Risk management info is placed under the "applicationInfo" key.
        Content.put("applicationInfo", rminInfo);
        Content.put("version", TalDeviceSdk.getInstance().getVersionName());
        Content.put("event", str_event);

        return Content;
    }

}
