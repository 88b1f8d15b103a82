/*
 * Gives the bridge what it needs from a WebView: posting tasks, reading the URL and passing
 * JavaScript code.
 */
package com.garrora.evrirex.hybrid.jsbridge;

interface TalJsWebviewWraper {

    /**
     * post 一个任务
     */
    void post(Runnable runnable);

    /**
     * 获取当前url
     */
    String getUrl();

    void callJs(String code);
}
