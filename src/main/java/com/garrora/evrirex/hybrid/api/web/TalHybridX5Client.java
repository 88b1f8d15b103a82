/*
 * Same flow as TalHybridClient for the X5 WebView: wraps it in a HybridX5WebView, hands the
 * caller's client to the wrapper and registers it in HybridWebViewManager keyed by the view's
 * hash; detach removes that key.
 */
package com.garrora.evrirex.hybrid.api.web;

import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.utils.HybridUtils;
import com.garrora.evrirex.hybrid.webkit.HybridWebViewManager;
import com.garrora.evrirex.hybrid.webkit.x5.HybridX5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Des: X5WebView 方式 Client
 */
@SuppressWarnings("unused")
public class TalHybridX5Client {
	/**
	 * 设置 X5HybridWebView包装类给 WebViewClient
	 */
	public static void attachWebView(final WebView x5WebView, final WebViewClient origin) {
		if (HybridUtils.isObjNull(x5WebView)) {
			HybridLogManager.e("attachWebView,webView value is null");
			return;
		}
		final HybridX5WebView normalWebView = new HybridX5WebView(x5WebView);
		normalWebView.setWebViewClient(origin);
		// Keyed by HybridUtils.hash of the X5 view, so detachWebView with that same view finds and
		// removes this entry.
		HybridWebViewManager.get().register(HybridUtils.hash(x5WebView), normalWebView);
	}
	/**
	 * 实例化的时候会new，所以此处需要反注册
	 */
	public static void detachWebView(final WebView x5WebView) {
		HybridWebViewManager.get().unregister(HybridUtils.hash(x5WebView));
	}
}
