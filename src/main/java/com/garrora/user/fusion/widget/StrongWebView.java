/*
 * WebView that hosts a captcha page and reports its progress through one StatusListener. A page
 * load reports SUCCESS or FAIL from onPageFinished, depending on whether an error arrived since
 * that page started. Page script calls the talAccSdk bridge to report FINISH, FAIL, SHOW or CLOSE,
 * and these are posted to the main thread. loadJs lets the app call a global function on the page,
 * and each callback reads the listener at the moment it fires.
 */
package com.garrora.user.fusion.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.garrora.user.fusion.util.TalAccLoggerFactory;
import com.garrora.user.fusion.util.TalAccWebViewUtil;

public class StrongWebView extends WebView {
    private static final String TAG = "StrongWebView";
    /**
     * Bound to the main looper so that bridge callbacks, which arrive on a WebView background
     * thread, reach the listener on the UI thread.
     */
    private Handler handler;
    private StatusListener statusListener;

    public StrongWebView(Context context) {
        super(context);
        handler = new Handler(Looper.getMainLooper());
    }

    public StrongWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(Looper.getMainLooper());
        // Only the constructors that take attributes call init(), so settings, bridge and clients
        // are installed on those paths.
        init();
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public StrongWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
        handler = new Handler(Looper.getMainLooper());
        init();
    }

    private void init() {
        initSettings();
        // Exposes JSInterface to page script as window.talAccSdk; only its @JavascriptInterface
        // methods can be called from script.
        addJavascriptInterface(new JSInterface(), "talAccSdk");
        setWebViewClient(new StrongWevViewClicent());
        setWebChromeClient(new StrongChromeClicent());
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    public void loadJs(String methodName, String params) {
        // For methodName "show" and params "x" this yields javascript:window.show('x'); params is
        // placed inside single quotes unchanged.
        String loadJS = "javascript:" + "window." + methodName + "('" + params + "')";
        loadUrl(loadJS);
        JSHookAop.loadUrl(this, loadJS);
    }

    /**
     * WebSetting 设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        WebSettings mWebSettings = getSettings();
        // Shared settings are applied first, so the four calls after it override any of the same
        // settings it changes.
        TalAccWebViewUtil.setTalAccWebSettings(mWebSettings);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
    }

    public static Context getFixedContext(Context context) {
        // Returns the given context unchanged; the three-argument constructor routes its context
        // through here before calling super.
        return context;
    }

    private class StrongChromeClicent extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            ConsoleMessage.MessageLevel messageLevel = consoleMessage.messageLevel();
            if (messageLevel == ConsoleMessage.MessageLevel.ERROR
                    || messageLevel == ConsoleMessage.MessageLevel.WARNING) {
            }
            // Every console message is logged at info level, whatever its level, and then passed
            // on to the default handling.
            TalAccLoggerFactory.getLogger(TAG).i("onConsoleMessage" + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }
    }

    private class StrongWevViewClicent extends WebViewClient {
        /**
         * Holds the last load error for the current page; it is reset on each page start so that
         * one failed load does not mark later loads as failed.
         */
        private String errorDescription;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            errorDescription = "";
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only the description is kept; a later error on the same page overwrites an earlier
            // one.
            this.errorDescription = description;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            final StatusListener currentListener = statusListener;
            if (currentListener == null) {
                return;
            }
            // isEmpty also treats the initial null as no error, so a load with no reported error
            // counts as SUCCESS.
            if (TextUtils.isEmpty(errorDescription)) {
                currentListener.onReceived(ReceiveStatus.SUCCESS, "");
            } else {
                currentListener.onReceived(ReceiveStatus.FAIL, errorDescription);
            }
        }
    }

    private class JSInterface {
        @JavascriptInterface
        public void fetchCaptchaSuccessedMessage(final String message) {
            // The listener is read on the bridge thread and captured, so the posted task uses that
            // listener even if another is set before the task runs; with no listener, nothing is
            // posted or logged.
            final StatusListener currentListener = statusListener;
            if (currentListener == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    currentListener.onReceived(ReceiveStatus.FINISH, message);
                }
            });
            TalAccLoggerFactory.getLogger("TalFusion").i("fetchCaptchaSuccessedMessage:" + message);
        }

        @JavascriptInterface
        public void loadJsFailedMessage(final String message) {
            final StatusListener currentListener = statusListener;
            if (currentListener == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    currentListener.onReceived(ReceiveStatus.FAIL, message);
                }
            });
            TalAccLoggerFactory.getLogger("TalFusion").i("loadJsFailedMessage:" + message);
        }

        @JavascriptInterface
        public void captchaReadyShow(final String message) {
            final StatusListener currentListener = statusListener;
            if (currentListener == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    currentListener.onReceived(ReceiveStatus.SHOW, message);
                }
            });
            TalAccLoggerFactory.getLogger("TalFusion").i("captchaReadyShow:" + message);
        }

        @JavascriptInterface
        public void fetchCaptchaClosedMessage(final String message) {
            final StatusListener currentListener = statusListener;
            if (currentListener == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    currentListener.onReceived(ReceiveStatus.CLOSE, message);
                }
            });
            TalAccLoggerFactory.getLogger("TalFusion").i("fetchCaptchaClosedMessage:" + message);
        }
    }

    public interface StatusListener {
        void onReceived(ReceiveStatus status, String message);
    }

    public enum ReceiveStatus {
        /**
         * FINISH, SHOW and CLOSE come only from page script, SUCCESS only from onPageFinished, and
         * FAIL from either a load error or the script's loadJsFailedMessage.
         */
        FINISH, FAIL, SUCCESS, SHOW, CLOSE
    }

}
