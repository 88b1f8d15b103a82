/*
 * Builds and tears down XesWebView instances for hybrid pages. create makes a new view from a
 * Context, while build configures one the caller already holds. Every overload ends in
 * initWebView, which gets null for any argument the caller left out. Set-up installs both clients
 * and the settings, then exposes the optional bridge and any function providers to page
 * JavaScript. release is the matching teardown and ends in destroy, so it is the last call a view
 * may receive.
 */
package com.evrirex.lib.corebrowser.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.garrora.evrirex.hybrid.jsbridge.TalJsBridge;
import com.evrirex.lib.corebrowser.provider.FunctionProvider;
import com.evrirex.lib.corebrowser.provider.XesJsBridgeApi;
import com.evrirex.lib.corebrowser.view.XesWebChromeClient;
import com.evrirex.lib.corebrowser.view.XesWebSettings;
import com.evrirex.lib.corebrowser.view.XesWebView;
import com.evrirex.lib.corebrowser.view.XesWebViewClient;
import com.evrirex.lib.log.XesLog;

import java.util.Map;

public class BrowserManager {
    public static XesWebView create(Context context) {
        return create(context, null, null);
    }

    public static XesWebView create(Context context, XesJsBridgeApi jsBridgeApi) {
        return create(context, jsBridgeApi, null);
    }

    public static XesWebView create(Context context, Map<String, FunctionProvider> functionProviderMap) {
        return create(context, null, functionProviderMap);
    }

    public static XesWebView create(Context context, XesJsBridgeApi jsBridgeApi, Map<String, FunctionProvider> functionProviderMap) {
        XesWebView webview = new XesWebView(context);
        webview = initWebView(webview, jsBridgeApi, functionProviderMap);
        return webview;
    }

    public static XesWebView build(XesWebView webview) {
        return build(webview, null, null);
    }

    public static XesWebView build(XesWebView webview, XesJsBridgeApi jsBridgeApi) {
        return build(webview, jsBridgeApi, null);
    }

    public static XesWebView build(XesWebView webview, Map<String, FunctionProvider> functionProviderMap) {
        return build(webview, null, functionProviderMap);
    }

    public static XesWebView build(XesWebView webview, XesJsBridgeApi jsBridgeApi, Map<String, FunctionProvider> functionProviderMap) {
        webview = initWebView(webview, jsBridgeApi, functionProviderMap);
        return webview;
    }

    /**
     * Objects added through addJavascriptInterface only become visible to JavaScript after the
     * page next loads, so call create or build before loading any url.
     */
    private static XesWebView initWebView(XesWebView webView, XesJsBridgeApi jsBridgeApi, Map<String, FunctionProvider> functionProviderMap) {
        webView.setWebChromeClient(new XesWebChromeClient());
        webView.setWebViewClient(new XesWebViewClient());

        XesWebSettings.getSettings(webView);

        if (jsBridgeApi != null) {
            // The bridge is always exposed under the fixed name WXJsBridge.
            TalJsBridge.createHolder(webView).inject(jsBridgeApi, "WXJsBridge");
        }

        if (functionProviderMap != null && functionProviderMap.size() > 0) {
            for (Map.Entry<String, FunctionProvider> functionProviderEntry : functionProviderMap.entrySet()) {
                // A null or empty key falls back to xesApp, so the keys null and "" both target
                // that one name.
                webView.addJavascriptInterface(functionProviderEntry.getValue(), TextUtils.isEmpty(functionProviderEntry.getKey()) ? "xesApp" : functionProviderEntry.getKey());
            }
        }

        return webView;
    }

    public static void release(XesWebView webView) {
        if (webView != null) {
            try {
                webView.stopLoading();
                // Detaches the view before destroy, which WebView expects to run once the view is
                // out of the hierarchy. A parent that is not a ViewGroup throws here; the
                // exception is logged below and destroy still runs.
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.stopLoading();
                webView.onPause();
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
                webView.destroyDrawingCache();
                webView.release();
            } catch (Exception e) {
                XesLog.e("releaseWebView", e);
            } finally {
                // Because this sits in finally, destroy runs even when an earlier step throws.
                webView.destroy();
            }
        }
    }
}
