/*
 * Binds one bridge agent to one WebView, either system or X5 depending on the constructor used.
 * The first inject creates the agent around the view's URL lookup, JS evaluation and posting, and
 * exposes it to scripts as "talAndroidJsBridge". Every inject, including the first, registers the
 * business object under its name with that agent. The constructors are protected, so instances
 * come from TalJsBridge.createHolder.
 */
package com.garrora.evrirex.hybrid.jsbridge;

import android.webkit.ValueCallback;
import android.webkit.WebView;

public class TalJsBridgeHolder {

    private TalJsBridgeAgent mTalJsBridgeAgent;

    private WebView mWebView;

    private com.tencent.smtt.sdk.WebView x5WebView;
    
    protected TalJsBridgeHolder(WebView webView) {
        mWebView = webView;
    }

    protected TalJsBridgeHolder(com.tencent.smtt.sdk.WebView webView) {
        x5WebView = webView;
    }
    
    /**
     * @param businessObject JS回调的所有方法提供方
     */
    public TalJsBridgeHolder inject(Object businessObject, String businessName) {
        // The agent and its interface are set up once per holder; later calls only add business
        // objects.
        if (mWebView != null && mTalJsBridgeAgent == null) {
            mTalJsBridgeAgent = new TalJsBridgeAgent(new TalJsWebviewWraper() {
                @Override
                public String getUrl() {
                    return mWebView.getUrl();
                }

                @Override
                public void callJs(String js) {
                    TalJsBridge.getConfig().getLoger().log(TalJsBridge.TAG, "from_native:" + js);
                    // The script's return value is ignored.
                    mWebView.evaluateJavascript(js, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }

                @Override
                public void post(Runnable runnable) {
                    mWebView.post(runnable);
                }
            });
            // For the system WebView, an injected object is visible to scripts only after the page
            // is next loaded.
            mWebView.addJavascriptInterface(mTalJsBridgeAgent, "talAndroidJsBridge");
        }
        if (x5WebView != null && mTalJsBridgeAgent == null) {
            mTalJsBridgeAgent = new TalJsBridgeAgent(new TalJsWebviewWraper() {
                @Override
                public String getUrl() {
                    return x5WebView.getUrl();
                }

                @Override
                public void callJs(String js) {
                    TalJsBridge.getConfig().getLoger().log(TalJsBridge.TAG, "from_native:" + js);
                    x5WebView.evaluateJavascript(js, new com.tencent.smtt.sdk.ValueCallback<String>(){

                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }

                @Override
                public void post(Runnable runnable) {
                    x5WebView.post(runnable);
                }
            });
            x5WebView.addJavascriptInterface(mTalJsBridgeAgent, "talAndroidJsBridge");
        }
        mTalJsBridgeAgent.addBisnessObject(businessName, businessObject);
        return this;
    }

}
