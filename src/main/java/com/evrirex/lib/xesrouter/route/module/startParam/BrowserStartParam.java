/*
 * Carries browser start settings: the url and title used to key the module, colours, and flags for
 * auth, transparency and POST.
 */
package com.evrirex.lib.xesrouter.route.module.startParam;

/**
 * 浏览器参数（暂时）
 */
public class BrowserStartParam extends ModuleStartParam {

    private static final long serialVersionUID = 1L;

    public String url;
    public String title;
    /**
     * Both colour fields default to 0.
     */
    public int backgroundColor = 0;
    public int titleBackgroundColor = 0;

    /**
     * Auth is on by default, while transparency and POST are off.
     */
    public boolean needAuth = true;
    public boolean isTransparent = false;
    //是否使用post请求
    public boolean isPost = false;
}
