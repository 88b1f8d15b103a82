/*
 * Single hook for passing a data string out, left to subclasses by HybridBaseWebView.
 */
package com.garrora.evrirex.hybrid.webkit;

public interface IHybridWebStatistics {

    void postData(String data);


}
