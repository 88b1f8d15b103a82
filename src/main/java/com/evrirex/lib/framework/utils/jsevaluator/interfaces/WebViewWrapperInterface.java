/*
 * Wraps a WebView, runs JavaScript command strings in it, and tears it down on destroy.
 */
package com.evrirex.lib.framework.utils.jsevaluator.interfaces;

import android.webkit.WebView;

public interface WebViewWrapperInterface
{
    public WebView getWebView();

    public void destroy();

    public void loadJavaScript(String command);
}
