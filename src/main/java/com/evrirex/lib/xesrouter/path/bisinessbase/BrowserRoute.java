/*
 * Browser route paths. BROWSER_MODULE is "/browser", but the three page and service paths use a
 * separate "/module" prefix written out in full.
 */
package com.evrirex.lib.xesrouter.path.bisinessbase;

/**
 * @describe Browser模块
 */
public interface BrowserRoute {

    String BROWSER_MODULE = "/browser";

    String BROWSER_ACTIVITY = "/module/Browser";
    String OTHER_PROCESS_BROWSER_ACTIVITY = "/module/OtherProcessBrowser";


    String OTHER_PROCESS_BROWSER_PROTECT_SERVICE = "/module/OtherProcessBrowserProtect";

}
