/*
 * Methods exposed to page JavaScript through the WebView bridge.
 */
package com.garrora.evrirex.hybrid.jsbridge;

import android.util.Log;
import android.webkit.JavascriptInterface;

class TalJsCommon {

    @JavascriptInterface
    public void setTitle(String title) {
        Log.i("TalJsBridge", title);
    }

    @JavascriptInterface
    public void getAppVersion(String data, TalJsCallBack callBack) {
        // Ignores data and always completes with a fixed string.
        callBack.complete("from android");
    }
}
