/*
 * Base for web views that forwards page start and finish events to the shared
 * HybridWebViewManager, and builds a script that calls the page's onWebviewCached function when
 * one is defined.
 */
package com.garrora.evrirex.hybrid.webkit;

public abstract class HybridBaseWebView implements IHybridPageState {

    private  static String FUN_NAME = "onWebviewCached";

    /**
     * The script defines and invokes talHybridJudge, which passes the formatted argument to
     * onWebviewCached and evaluates to 1, or to 0 when no such function exists.
     */
    private  String js = "function talHybridJudge(){\n" +
            "  if(typeof " + FUN_NAME + " != \"undefined\" && typeof "+FUN_NAME + " == \"function\"){\n" +
            "   "  + FUN_NAME + "(%s);\n" +
            "    return 1;\n" +
            "  }else{\n" +
            "     return 0;\n" +
            "  }\n" +
            "}\n" +
            "talHybridJudge()";


    @Override
    public void onPageStart(String url, String path) {
        // The path, not the url, becomes the state's appId.
        HybridWebViewManager.get().notify(HybridWebState.start(path));
    }

    @Override
    public void onPageFinished(String url, String path) {
        HybridWebViewManager.get().notify(HybridWebState.finish(path));
    }

    protected  String generateStJs(String data) {
        // data is inserted verbatim as JavaScript source, so a string argument must arrive already
        // quoted; any % added to the template must be written as %%.
        return String.format(js, data);
    }


}
