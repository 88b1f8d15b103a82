/*
 * Object exposed to page scripts. postMethod parses a JSON message and checks the page host
 * against the allow list. It then reflectively calls a public method with a single
 * TalJsNativeParam parameter on the business object registered under the given name. That method
 * must carry @JavascriptInterface. Results, progress and errors are returned by posting to the
 * WebView a call to app_executeCallBack. Its JSON argument carries the callback id, a result or
 * error, and goOn, where 1 means more responses will follow.
 */
package com.garrora.evrirex.hybrid.jsbridge;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

class TalJsBridgeAgent {
    
    private TalJsWebviewWraper mWebView;
    
    /**
     * Names map to business objects; registering the same name again replaces the earlier object.
     */
    private Map<String, Object> mBusinessObjectMap = new HashMap<>();
    
    public TalJsBridgeAgent(TalJsWebviewWraper webView) {
        mWebView = webView;
    }
    
    public void addBisnessObject(String name, Object obj) {
        mBusinessObjectMap.put(name, obj);
    }
    
    /**
     * For the system WebView this runs on the JavaScript bridge thread, not the UI thread.
     */
    @JavascriptInterface
    public void postMethod(String param, String name) {
        final TalJsParam talJsParam = new TalJsParam();
        try {
            // A rejected page gets no callback at all; only a log line is written.
            if (!checkWhiteHost()) {
                TalJsBridge.getConfig().getLoger().log(TalJsBridge.TAG, "from_js_Illegal_url:" + mWebView.getUrl());
                return;
            }
            TalJsBridge.getConfig().getLoger().log(TalJsBridge.TAG, "from_js:" + param);
            // Message shape: {"taljsfname":"getUser","callbackid":"cb1","params":{...}}.
            // taljsfname is required, because getString throws; callbackid and params may be
            // missing, and params then defaults to an empty object.
            JSONObject json = new JSONObject(param);
            talJsParam.method = json.getString("taljsfname");
            talJsParam.callBack = json.optString("callbackid");
            talJsParam.data = json.optJSONObject("params");
            if (talJsParam.data == null) {
                talJsParam.data = new JSONObject();
            }
            dispatchMethod(talJsParam, name);
        } catch (Exception e) {

            // Parse errors, a missing object or method, and exceptions thrown by the business
            // method are all reported with code 0. For those exceptions the wrapped cause is
            // appended. Unlike the callback paths, this reply is sent even when the callback id is
            // empty.
            TalJsResp resp = new TalJsResp();
            resp.error = new TalJsResp.TalJsError(0, e.toString());
            if (e instanceof InvocationTargetException) {
                if (((InvocationTargetException) e).getTargetException() != null) {
                    resp.error.message += ((InvocationTargetException) e).getTargetException().toString();
                }
            }

            resp.goOn = 0;
            resp.callbackId = talJsParam.callBack;
            callJs("app_executeCallBack", TalJsBridgeGsonUtils.toJson(resp));

            TalJsBridge.getConfig().getLoger().log(TalJsBridge.TAG, "from_js_exception:" + e + "  param:" + param);
        }
    }

    /**
     * 反射方式调用
     */
    private void dispatchMethod(final TalJsParam talJsParam, String businessName) throws Exception {
        String method = talJsParam.method;
        Object businessObj = mBusinessObjectMap.get(businessName);
        if (businessObj == null) {
            throw new Exception("no object:" + businessName);
        }
        Method businessMethod = null;
        try {
            // getMethod finds only public methods, inherited ones included, whose single parameter
            // is exactly TalJsNativeParam.
            businessMethod = businessObj.getClass().getMethod(method, TalJsNativeParam.class);
        } catch (NoSuchMethodException e) {
            throw e;
        }
        JavascriptInterface jsImp = businessMethod.getAnnotation(JavascriptInterface.class);
        if (jsImp == null) {
            throw new Exception("Method need JavascriptInterface annotation");
        }
        businessMethod.setAccessible(true);
        TalJsNativeParam callerparam = new TalJsNativeParam();
        callerparam.data = talJsParam.data;
        // complete and error end the exchange with goOn 0, while progress sends goOn 1. All three
        // do nothing when the page gave no callback id.
        callerparam.callBack = new TalJsCallBack() {

            @Override
            public void complete(Object oj) {
                if (!TextUtils.isEmpty(talJsParam.callBack)) {
                    TalJsResp resp = new TalJsResp();
                    resp.callbackId = talJsParam.callBack;
                    resp.result = oj;
                    resp.goOn = 0;
                    callJs("app_executeCallBack", TalJsBridgeGsonUtils.toJson(resp));
                }
            }

            @Override
            public void progress(Object oj) {
                if (!TextUtils.isEmpty(talJsParam.callBack)) {
                    TalJsResp resp = new TalJsResp();
                    resp.callbackId = talJsParam.callBack;
                    resp.result = oj;
                    resp.goOn = 1;
                    callJs("app_executeCallBack", TalJsBridgeGsonUtils.toJson(resp));
                }
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                if (!TextUtils.isEmpty(talJsParam.callBack)) {
                    TalJsResp resp = new TalJsResp();
                    resp.error = new TalJsResp.TalJsError(errorCode, errorMsg);
                    resp.goOn = 0;
                    resp.callbackId = talJsParam.callBack;
                    callJs("app_executeCallBack", TalJsBridgeGsonUtils.toJson(resp));
                }
            }
        };
        businessMethod.invoke(businessObj, callerparam);
    }

    private void callJs(final String method, final String param) {
        // postMethod runs off the UI thread, so the JS call is posted to the view's thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.callJs(String.format("javascrit:%s(%s)", method, param));
            }
        });
    }
    
    /**
     * Null or empty list allows every page, and a URL without a host is denied. Each entry has "*"
     * removed. An empty result allows all. A leading dot matches subdomains only: "*.example.com"
     * becomes ".example.com", which accepts m.example.com but not example.com. A plain
     * "example.com" accepts both.
     */
    private boolean checkWhiteHost() {
        List<String> whiteHost = TalJsBridge.getWhiteHost();
        if (whiteHost == null || whiteHost.size() == 0) {
            return true;
        }
        String url = mWebView.getUrl();
        String host = url == null ? null : Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        for (int i = 0; i < whiteHost.size(); i++) {
            String entry = whiteHost.get(i);
            if (entry == null) {
                continue;
            }
            String domain = entry.replace("*", "").trim().toLowerCase(Locale.ROOT);
            if (domain.isEmpty()) {
                return true;
            }
            if (domain.startsWith(".")) {
                if (host.endsWith(domain)) {
                    return true;
                }
            } else if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    
}
