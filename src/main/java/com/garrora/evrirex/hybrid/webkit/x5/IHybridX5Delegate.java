/*
 * Adds to IHybridDelegate a setter for the X5 WebViewClient that the hybrid wrapper forwards to.
 */
package com.garrora.evrirex.hybrid.webkit.x5;

import com.garrora.evrirex.hybrid.webkit.IHybridDelegate;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * desc : 腾讯X5代理
 */
public interface IHybridX5Delegate extends IHybridDelegate {

    void setWebViewClient(WebViewClient client);

}
