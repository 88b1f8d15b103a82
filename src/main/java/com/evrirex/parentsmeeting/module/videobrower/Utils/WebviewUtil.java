/*
 * Tears down XesWebView instances, checks for and calls page JavaScript functions, and provides
 * small URL, context and scheme helpers. releaseWebview runs cleanBeforeReleaseWebview, then
 * destoryWebview, then detaches the view from the hybrid client, all inside one catch that logs
 * any exception. isJsFuncExist and getJsFuncResult chain asynchronous evaluateJavascript calls, so
 * their results arrive later through a JsFuncResultListener.
 */
package com.evrirex.parentsmeeting.module.videobrower.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.garrora.evrirex.hybrid.api.web.TalHybridX5Client;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.corebrowser.view.XesWebView;
import com.evrirex.lib.frameutils.thread.XesMainHandlerUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.module.videobrower.config.XesBrowseCofing;
import com.evrirex.parentsmeeting.module.videobrower.view.AreaWebView;

import javax.annotation.Nullable;

public class WebviewUtil {
    public static String TAG = "BaseBrowser";

    public static void releaseWebview(@Nullable Context mContext, @Nullable XesWebView mWebView) {
        try {
            if (null != mWebView) {
                // Cleanup runs first, so loading has stopped and the clients are cleared before
                // destroy, which may itself be delayed.
                cleanBeforeReleaseWebview(mWebView);

                destoryWebview(mContext, mWebView);
                TalHybridX5Client.detachWebView(mWebView);
                // Only a request to the runtime; a collection is not guaranteed.
                System.gc();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Loger.e("Webview", exception);
        }

    }

    public static void cleanBeforeReleaseWebview(XesWebView webView) {
        if (webView.getX5WebViewExtension() != null) {
            webView.getX5WebViewExtension().cancelLongPress();
        }
        ViewParent wvParent = webView.getParent();
        if (wvParent != null) {
            try {
                final ViewParent parent = wvParent;
                // The removal is posted to the main thread and happens after this method returns;
                // the catch covers only the posting, not the cast or removeView.
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) parent).removeView(webView);
                    }
                });

            } catch (Exception e) {
                XrsCrashReport.postCatchedException(e);
            }
        }
        CookieSyncManager.getInstance().stopSync();
        webView.stopLoading();
        webView.onPause();
        webView.removeAllViews();
        webView.setVisibility(View.GONE);
        webView.setOnLongClickListener(null);
        // The chrome client is replaced with a new AreaWebView.DefaultVideo, while the web view
        // client is set to null.
        webView.setWebChromeClient(new AreaWebView.DefaultVideo());
        webView.setWebViewClient(null);
        webView.destroyDrawingCache();
    }

    public static void destoryWebview(@Nullable Context mContext, @Nullable final XesWebView wvBrowser) {
        // Non-main processes wait this timeout plus 1000 ms, so with a 3000 ms timeout destroy
        // runs 4000 ms later; the main process destroys at once.
        long destroyDelay = ViewConfiguration.getZoomControlsTimeout();
        if (!BaseApplication.isMainProcess(mContext)) {//非主进程延迟销毁
            XesMainHandlerUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (wvBrowser != null) {
                            wvBrowser.destroy();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, destroyDelay + 1000);

        } else {
            if (wvBrowser != null) {
                try {
                    wvBrowser.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void isJsFuncExist(final WebView webView, final String fun, final JsFuncResultListener listener) {
        // fun is inserted verbatim twice, so it must be a valid JavaScript expression; for fun
        // "goBack", the snippet returns true only if goBack exists and is a function.
        String judgeEmpty = String.format("function judge(){\n" +
                "  if(typeof %s != \"undefined\" && typeof %s == \"function\"){\n" +
                "     return true;\n" +
                "  }else{\n" +
                "     return false;\n" +
                "  }\n" +
                "}\n" +
                "judge()", fun, fun);
        webView.evaluateJavascript(judgeEmpty, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // Any result other than the exact string "true", including null, is reported as
                // false.
                listener.jsFuncExist("true".equals(value));
            }

        });
    }

    /**
     * Calls fun with no arguments, and only after the existence check; a missing function yields
     * the string "false", the same text a function returning false would give.
     */
    public static void getJsFuncResult(final WebView webView, final String fun, final JsFuncResultListener listener) {
        isJsFuncExist(webView, fun, new JsFuncResultListener() {
            @Override
            public void jsFuncExist(boolean exist) {
                if (exist) {
                    final String data = "javascript:" + fun + "()";
                    webView.evaluateJavascript(data, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            listener.jsFuncResult(value);
                        }
                    });

                } else {
                    listener.jsFuncResult("false");
                }
            }


        });
    }


    /**
     * Returns the part before the first "?", or before "%3F" only when no "?" is present, so
     * "a/b?x=1" gives "a/b". Empty input, a URL with no marker, or nothing after the marker, as in
     * "a/b?", all give an empty string. The "%3F" match is case-sensitive.
     */
    public static String getRealUrl(String url) {
        String[] s = null;
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                s = url.split("\\?");
            } else if (url.contains("%3F")) {
                s = url.split("%3F");
            }
            if (s != null && s.length > 1) {
                return s[0];
            }
        }
        return "";
    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity is found; returns null for a
     * null context or for one with no Activity underneath, such as the application.
     */
    public static Activity scanForActivity(Context context) {
        if (context == null) return null;
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }


    /*
     * 根据链接前缀判断是否是拦截协议
     * */
    public static boolean jumScheme(String url) {
        // Matches url as a prefix against each entry of SCHEME_LIST in order; the first hit
        // returns true.
        for (int i = 0; i < XesBrowseCofing.SCHEME_LIST.length; i++) {
            if (url.startsWith(XesBrowseCofing.SCHEME_LIST[i])) {
                return true;
            }
        }
        return false;
    }

}
