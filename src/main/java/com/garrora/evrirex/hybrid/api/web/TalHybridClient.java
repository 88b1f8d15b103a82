/*
 * Links a plain Android WebView to the hybrid layer by wrapping it in a HybridWebView, giving the
 * wrapper the caller's client and registering it under the view's hash; detach removes that
 * registration.
 */
package com.garrora.evrirex.hybrid.api.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.utils.HybridUtils;
import com.garrora.evrirex.hybrid.webkit.HybridWebViewManager;
import com.garrora.evrirex.hybrid.webkit._native.HybridWebView;

/**
 * Des: Android WebView 方式 Client
 */
@SuppressWarnings("unused")
public class TalHybridClient {
	/**
	 * 设置 NormalHybridWebView包装类给 WebViewClient
	 */
	public static void attachWebView(final WebView webView, final WebViewClient origin) {
		if (HybridUtils.isObjNull(webView)) {
			HybridLogManager.e("attachWebView,webView value is null");
			return;
		}
		final HybridWebView normalWebView = new HybridWebView(webView);
		normalWebView.setWebViewClient(origin);
		// The key comes from HybridUtils.hash of the WebView, so detachWebView must be given the
		// same view to find and remove this entry.
		HybridWebViewManager.get().register(HybridUtils.hash(webView), normalWebView);
	}
	/**
	 * 实例化的时候会new，所以此处需要反注册
	 */
	public static void detachWebView(final WebView webView) {
		HybridWebViewManager.get().unregister(HybridUtils.hash(webView));
	}
}
