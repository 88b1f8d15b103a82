/*
 * Wraps an X5 WebView so hybrid handling sits between the page engine and the app's own client.
 * The constructor installs a HybridX5WebViewClient built with this object as its page state. Later
 * setWebViewClient calls only change the client that wrapper forwards to. postData runs the script
 * built by generateStJs while a view is attached. After detach drops both references,
 * setWebViewClient and postData do nothing.
 */
package com.garrora.evrirex.hybrid.webkit.x5;

import android.text.TextUtils;

import com.garrora.evrirex.hybrid.api.log.event.TalEventType;
import com.garrora.evrirex.hybrid.log.HybridEventHelper;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.webkit.HybridBaseWebView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * desc : 腾讯X5WebView增加Hybrid功能包装
 */
public class HybridX5WebView extends HybridBaseWebView implements IHybridX5Delegate {

    private HybridX5WebViewClient mWebViewClient;
    private WebView mWebView;

    /**
     * The wrapper client goes on the view here, so hybrid matching runs even if the app never
     * calls setWebViewClient.
     */
    public HybridX5WebView(WebView wv) {
        mWebView = wv;
        mWebViewClient = new HybridX5WebViewClient(this);
        mWebView.setWebViewClient(mWebViewClient);
        HybridLogManager.i("Bind X5WebView");
    }

    /**
     * Hands the app's client to the wrapper instead of the view, so the wrapper stays installed;
     * the event point records the class name of the view's context.
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        if (mWebViewClient != null) {
            mWebViewClient.updateClient(client);
            HybridLogManager.i("Bind X5WebViewClient");
            HybridEventHelper.point(TalEventType.WEB_ACCESS, "X5WebView: " + mWebView.getContext().getClass().getName());
        }
    }

    /**
     * The view is not given a new client, so it keeps the wrapper, whose callbacks fall back to
     * base WebViewClient behavior once its fields are cleared.
     */
    @Override
    public void detach() {
        if (mWebView != null) {
            mWebView = null;
        }
        if (mWebViewClient != null) {
            mWebViewClient.detach();
            mWebViewClient = null;
        }
    }

    @Override
    public void postData(String jsMethod) {
        // Read once into a local so the null check and the call use the same reference even if
        // detach runs in between.
        final WebView webView = mWebView;
        if (webView != null) {
            webView.evaluateJavascript(generateStJs(jsMethod), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    HybridLogManager.i("evaluateJavascript " + (TextUtils.equals(s, "1") ? "js方法存在" : "js方法不存在"));
                }
            });
        }
    }
}
