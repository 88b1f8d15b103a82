/*
 * Applies the common settings to an XesWebView's settings object and returns that same object.
 * These are JavaScript, DOM storage and database enabled, file access disabled, text zoom fixed at
 * 100 percent, a wide viewport in overview mode, and mixed content in compatibility mode. It also
 * appends an app-specific suffix to the user agent.
 */
package com.evrirex.lib.corebrowser.view;

import android.content.Context;

import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.tencent.smtt.sdk.WebSettings;

/**
 * The settings every app web view starts with.
 */
public class XesWebSettings {

    public static WebSettings getSettings(XesWebView webView) {
        WebSettings settings = webView.getSettings();
        Context context = webView.getContext();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setTextZoom(100);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        String userAgent = settings.getUserAgentString();
        String suffix = " Version/" + AppUtils.getAppVersionCode(context) + AppBaseInfo.getWebUa(true);
        // The suffix is appended only when the agent does not already end with it, so calling this
        // again on the same view does not grow the string. A null agent becomes just the suffix.
        if (userAgent == null || !userAgent.endsWith(suffix)) {
            settings.setUserAgentString((userAgent == null ? "" : userAgent) + suffix);
        }
        return settings;
    }
}
