/*
 * Page lifecycle callbacks, both implemented by HybridBaseWebView to publish start and finish
 * states.
 */
package com.garrora.evrirex.hybrid.webkit;

public interface IHybridPageState extends IHybridWebStatistics {

    void onPageStart(String appId, String args);

    void onPageFinished(String appId, String args);
}
