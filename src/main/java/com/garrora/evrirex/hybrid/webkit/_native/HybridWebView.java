/*
 * Wraps a platform WebView and installs HybridWebViewClient at once. setWebViewClient passes the
 * app's client into that hybrid client as its inner client instead of replacing it. detach drops
 * both references, and postData runs script from generateStJs in the view.
 */
package com.garrora.evrirex.hybrid.webkit._native;

import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrora.evrirex.hybrid.api.log.event.TalEventType;
import com.garrora.evrirex.hybrid.log.HybridEventHelper;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.webkit.HybridBaseWebView;
import com.garrora.evrirex.hybrid.webkit.IHybridDelegate;

/**
 * desc : 系统WebView增加Hybrid功能包装
 */
public class HybridWebView extends HybridBaseWebView implements IHybridDelegate {

    private HybridWebViewClient mWebViewClient;
    private WebView mWebView;

    /**
     * Installs the hybrid client at once; a client the app sets later becomes its inner client.
     */
    public HybridWebView(WebView wv) {
        mWebView = wv;
        mWebViewClient = new HybridWebViewClient(this);
        // Calling the WebView's own setWebViewClient later would replace the hybrid client; going
        // through this wrapper's setWebViewClient keeps it in place.
        mWebView.setWebViewClient(mWebViewClient);
        HybridLogManager.i("Bind WebView");
    }

    public void setWebViewClient(WebViewClient client) {
        // After detach the client is null, so this call does nothing.
        if (mWebViewClient != null) {
            mWebViewClient.updateClient(client);
            HybridLogManager.i("Bind WebViewClient");
            HybridEventHelper.point(TalEventType.WEB_ACCESS, "WebView: " + mWebView.getContext().getClass().getName());
        }
    }

    @Override
    public void detach() {
        mWebView = null;
        if (mWebViewClient != null) {
            mWebViewClient.detach();
            mWebViewClient = null;
        }
    }

    @Override
    public void postData(String jsMethod) {
        // The field is read once, so the null check and the call use the same reference.
        final WebView webView = mWebView;
        if (webView != null) {
            webView.evaluateJavascript(generateStJs(jsMethod), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    // A result of "1" is logged as the js method existing; any other result is
                    // logged as it not existing.
                    HybridLogManager.i("evaluateJavascript " + (TextUtils.equals(s, "1") ? "js方法存在" : "js方法不存在"));
                }
            });
        }
    }
}
