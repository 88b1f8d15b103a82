/*
 * Injects two remote scripts into a web view reached by reflection, so any object with a public
 * loadUrl(String) method works. Each script is added by loading a javascript: URL that appends a
 * script tag to document.head.
 */
package com.evrirex.lib.monitor;

import java.lang.reflect.Method;

public class WebViewInjectUtils {


    public final static String SEHNCHE_JS_URL = "https://static-assets.example/Android/appjavascript/inject_js_sdk_to.js";
    public final static String COLLECTOR_JS_URL = "https://static-assets.example/Android/appjavascript/collector.js";

    public static void injectX5WebView(Object webView) {


        if (webView == null) {
            return;
        }

        if (webView == null) {
            return;
        }


        try {
            // getMethod finds only public methods; when none matches, it throws, and the catch
            // below drops the injection silently.
            Method loadUrlMethod = webView.getClass().getMethod("loadUrl", String.class);
            if (loadUrlMethod == null) {
                return;
            }

            // The collector script goes in first, and its onload calls startWebViewMonitor, which
            // only exists after that script has run.
            loadUrlMethod.invoke(webView,
                    "javascript:   (function() { " +
                            "       var script=document.createElement('script'); " +
                            "        script.setAttribute('type','text/javascript'); " +
                            "        script.setAttribute('src', '" + COLLECTOR_JS_URL + "');" +
                            "        document.head.appendChild(script);" +
                            "        script.onload = function() {" +
                            "           startWebViewMonitor();" +
                            "       };" +
                            "     }    )" +
                            "();");


            // This second script has no onload hook; its tag is appended after the collector's.
            loadUrlMethod.invoke(webView,
                    "javascript:   (function() { " +
                            "       var script=document.createElement('script'); " +
                            "        script.setAttribute('type','text/javascript'); " +
                            "        script.setAttribute('src', '" + SEHNCHE_JS_URL + "');" +
                            "        document.head.appendChild(script);" +
                            "     }    )" +
                            "();");


        } catch (Exception e) {
        }


    }
}
