/*
 * Holds one string set from native code and gives it to page script through getInteractiveUrl,
 * which returns the same field as getInteractiveLog.
 */
package com.evrirex.parentsmeeting.module.videobrower.provider;

import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

public class StudyCenterProvider extends WebFunctionProvider {
    /**
     * Null until setInteractiveLog is called.
     */
    private String interactiveLog;

    public StudyCenterProvider(WebView webView) {
        super(webView);
    }

    public String getInteractiveLog() {
        return interactiveLog;
    }

    public void setInteractiveLog(String interactiveLog) {
        this.interactiveLog = interactiveLog;
    }

    @JavascriptInterface
    public String getInteractiveUrl() {
        return interactiveLog;
    }
}
