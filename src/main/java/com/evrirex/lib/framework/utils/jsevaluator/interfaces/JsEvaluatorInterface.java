/*
 * Contract for running scripts in a WebView, optionally passing results to a JsCallback, and
 * releasing everything through destroy.
 */
package com.evrirex.lib.framework.utils.jsevaluator.interfaces;

import android.webkit.WebView;

public interface JsEvaluatorInterface
{
    /**
     * @return the WebView instance used to evaluate scripts
     */
    WebView getWebView();

    void evaluate(String script);

    void evaluate(String script, JsCallback callback);

    void callFunction(String command, JsCallback callback, String object, Object... parameters);

    void destroy();

}
