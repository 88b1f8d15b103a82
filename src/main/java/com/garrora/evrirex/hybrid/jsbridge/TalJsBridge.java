/*
 * Static entry point of the JS bridge. init stores the configuration and requests the list of
 * allowed hosts for a product id. createHolder returns a holder for a system or X5 WebView and
 * caches it in the view's tag. The agent reads the host list through getWhiteHost to decide
 * whether a page may call native code. The list stays null until the request succeeds with code
 * "200", and is also null after a failed request.
 */
package com.garrora.evrirex.hybrid.jsbridge;

import android.webkit.WebView;

import com.google.gson.reflect.TypeToken;
import com.garrora.evrirex.jsbridge.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * js和native交互框架
 */
public class TalJsBridge {

    public static final String TAG="TalJsBridge";

    /**
     * getConfig creates a default config if init has not run yet, so callers never see null.
     */
    private static TalJsBridgeConfig sConfig;
    
    /**
     * This field is written on OkHttp's callback thread and read when JS messages arrive. Null
     * means no list is loaded.
     */
    private static List<String> whiteHost;

    /**
     * h5和native交互初始化
     */
    public static void init(String productId, TalJsBridgeConfig config) {
        // A null config is replaced by defaults; a non-null one replaces any earlier config.
        TalJsBridge.sConfig = config == null ? new TalJsBridgeConfig() : config;
        requestInit(productId);
    }

    public static TalJsBridgeConfig getConfig() {
        if (sConfig == null) {
            sConfig = new TalJsBridgeConfig();
        }
        return sConfig;
    }

    /**
     * 绑定bridgeObject提供给js可调用的方法
     * @param webView 系统
     */
    public static TalJsBridgeHolder createHolder(WebView webView) {
        // A holder is reused through the view's tag. If the tag holds some other object, a new
        // holder is built on every call and never stored, so those holders do not share an agent.
        Object holderobj = webView.getTag(R.id.tal_js_bridge_holder_tag);
        TalJsBridgeHolder tbh;
        if (holderobj == null) {
            tbh = new TalJsBridgeHolder(webView);
            webView.setTag(R.id.tal_js_bridge_holder_tag, tbh);
        } else if (holderobj instanceof TalJsBridgeHolder) {
            tbh = ((TalJsBridgeHolder) holderobj);
        } else {
            tbh = new TalJsBridgeHolder(webView);
        }
        return tbh;
    }

    /**
     * 绑定bridgeObject提供给js可调用的方法
     * @param webView 腾讯X5
     */
    public static TalJsBridgeHolder createHolder(com.tencent.smtt.sdk.WebView webView) {
        Object holderobj = webView.getTag(R.id.tal_js_bridge_holder_tag);
        TalJsBridgeHolder tbh;
        if (holderobj == null) {
            tbh = new TalJsBridgeHolder(webView);
            webView.setTag(R.id.tal_js_bridge_holder_tag, tbh);
        } else if (holderobj instanceof TalJsBridgeHolder) {
            tbh = ((TalJsBridgeHolder) holderobj);
        } else {
            tbh = new TalJsBridgeHolder(webView);
        }
        return tbh;
    }


    protected static List<String> getWhiteHost(){
        return whiteHost;
    }

    /**
     * Expects a body such as {"code":"200","data":["example.com"]}. optString also turns a numeric
     * 200 into "200", so either form matches.
     */
    private static void requestInit(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("productId", id);
        TalJsBridgeNetUtil.sendGet("https://hybrid.example/webview_domain/list", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                TalJsBridge.getConfig().getLoger().log(TAG, "requestFail:" + e);
                whiteHost = null;
            }
            
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx response or a missing body leaves the previous list in place. Only
                    // a failed request or a code other than "200" resets it to null.
                    if (response.isSuccessful() && response.body() != null) {
                        TalJsBridge.getConfig().getLoger().log(TAG, "requestSuccess:");
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if ("200".equals(jsonObject.optString("code"))) {
                            // fromJson returns null if parsing fails, so malformed data also
                            // leaves the list null.
                            whiteHost = TalJsBridgeGsonUtils.fromJson(jsonObject.optString("data"), new TypeToken<List<String>>(){}.getType());
                        } else {
                            whiteHost = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    response.close();
                }
            }
        });
    }


}
