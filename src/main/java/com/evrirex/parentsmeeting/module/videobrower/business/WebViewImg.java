/*
 * Renders a page in a hidden web view and saves a bitmap of it to the app cache as a share image.
 * cutWebView builds that view inside an invisible ScrollView attached to the activity content and
 * retries the load two seconds later when an error was reported. The loaded page drives capture
 * through the xesApp JavaScript bridge: a call with param "1" waits one second, draws the view to
 * a bitmap, writes it to disk and destroys the hidden view. onScreenShotShare also passes the
 * saved path to the visible WebView's getSharePic, and onPagerFinish repeats that hand-off once a
 * path exists. State is shared through the webView, view and localPath fields, and view work is
 * posted to the main-thread handler.
 */
package com.evrirex.parentsmeeting.module.videobrower.business;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.logerhelper.UmsAgentUtil;
import com.evrirex.lib.corebrowser.view.XesWebView;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.videobrower.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WebViewImg {
    String TAG = "WebViewImg";
    /**
     * Main-looper handler for the retry, capture and destroy work, all of which touch views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    boolean loadFinish = false;
    Activity activity;
    /**
     * The hidden view being captured; each cutWebView call replaces it with a new one.
     */
    private XesWebView webView;
    static Logger logger = LoggerFactory.getLogger("WebViewImg");
    /**
     * The visible WebView that receives the saved path through getSharePic.
     */
    private WebView view;

    public WebViewImg(Activity activity){
        this.activity = activity;
    }

    /**
     * Requires the activity to expose android.R.id.content or R.id.ll_root_browser, since the
     * ScrollView is added to whichever of them is found.
     */
    public void cutWebView(WebView view, String url){
        logger.d("cutWebView:url="+url);
        this.view = view;
        ScrollView scrollView = new ScrollView(activity);
        webView = new XesWebView(activity);
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        // Page scripts reach PrimaryReport as xesApp, which is how they signal that the page is
        // ready to capture.
        webView.addJavascriptInterface(new PrimaryReport(), "xesApp");
        settings.setMixedContentMode(0);
        webView.setWebViewClient(new WebViewClient() {
            // Cleared on every page start and set by an error, so onPageFinished retries only when
            // the load that just finished failed.
            private String failingUrl;
            @Override
            public void onPageStarted(final WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                failingUrl = null;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                this.failingUrl = failingUrl;
                logger.d("cutWebView:onReceivedError:errorCode="+errorCode+",failingUrl="+failingUrl);
            }

            @Override
            public void onPageFinished(final WebView finishedView, String finishedUrl) {
                super.onPageFinished(finishedView, finishedUrl);
                if(failingUrl != null) {
                    // 加载失败时延迟重新截取原页面
                    if(activity.isFinishing()){
                        // A finishing activity gets no retry; the failed view is only destroyed.
                        finishedView.destroy();
                    }else {
                        // After 2000 ms the failed view and its ScrollView are removed, and
                        // cutWebView runs again with the same visible view and url, building a
                        // fresh hidden view; each failed load schedules another attempt.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                detachScrollView(finishedView);
                                finishedView.destroy();
                                cutWebView(view, url);
                            }
                        }, 2000);
                    }
                }


            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
                ConsoleMessage.MessageLevel messageLevel = consoleMessage.messageLevel();
                // Warnings are reported with the error flag, the same as errors.
                boolean error = messageLevel == ConsoleMessage.MessageLevel.ERROR || messageLevel == ConsoleMessage.MessageLevel.WARNING;
                UmsAgentUtil.webConsoleMessage(activity, TAG, url, consoleMessage,error);
                return super.onConsoleMessage(consoleMessage);
            }
        });


        webView.loadUrl(url);
        JSHookAop.loadUrl(webView, url);
        // The ScrollView is then set INVISIBLE, which unlike GONE still takes part in layout, so
        // the hidden view gets the width and height that the capture needs.
        scrollView.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        //在屏幕外的view，不显示也可以
        scrollView.setVisibility(View.INVISIBLE);
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // Falls back to the browser root layout and records both values in the crash report log.
        if(contentView == null){
            contentView = (ViewGroup) activity.findViewById(R.id.ll_root_browser);
            XrsCrashReport.d(TAG,"cutWebView:contentView="+contentView+",activity="+activity);
        }
        contentView.addView(scrollView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 页面加载完成的回调
     * @param view
     * @param url
     */
    public void onPagerFinish(WebView view, String url) {
        loadFinish = true;
        logger.d("onPagerFinish:url="+url);
        // Only after onScreenShotShare has saved a snapshot: the visible page is given localPath
        // through getSharePic and remoteUrl through getSharePicAn, each quoted into a javascript:
        // URL.
        if (localPath != null) {
            String s = "javascript:getSharePic('" + localPath + "')";
            view.loadUrl(s);
            JSHookAop.loadUrl(view, s);

            s = "javascript:getSharePicAn('" + remoteUrl + "')";
            view.loadUrl(s);
            JSHookAop.loadUrl(view, s);
        }
    }

    /**
     * Null until onScreenShotShare saves a bitmap; after that it holds the saved file path.
     */
    private String localPath = null;
    private String remoteUrl = null;

    /**
     * Removes the ScrollView that wraps child from its own parent, following the chain from the
     * hidden webView to its ScrollView to the content view; does nothing when child is not
     * attached that way.
     */
    private void detachScrollView(View child) {
        ViewParent scrollView = child.getParent();
        if (scrollView instanceof View && scrollView.getParent() instanceof ViewGroup) {
            ((ViewGroup) scrollView.getParent()).removeView((View) scrollView);
        }
    }

    /**
     * Bridge object exposed to page scripts; its methods are called from JavaScript and hand view
     * work to the handler.
     */
    class PrimaryReport {
        @JavascriptInterface
        public void start(String name, String param) {
            screenWebImg(name, param);
        }

        @JavascriptInterface
        public void onScreenShotShare(String name,String param) {
            // Only param "1" captures; any other value just destroys the hidden view when the
            // activity is finishing.
            if("1".equals(param)){
                // Requests a redraw, and the 1000 ms delay below gives it time to happen before
                // the bitmap is drawn.
                webView.postInvalidate();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Captured at the view's laid-out size; a width or height of 0 makes the
                        // bitmap null, so nothing is saved or sent.
                        Bitmap bitmap = convertViewToBitmap(webView,webView.getWidth(),webView.getHeight());
                        if (bitmap != null) {
                            File file = geCacheFile(activity, "webview");
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            File cache = new File(file, System.currentTimeMillis() + ".jpg");
                            saveImage(bitmap, cache.getPath());
                            logger.d("cutWebView:onPageFinished:cache=" + cache);
                            // Stored before the view is destroyed so onPagerFinish can send the
                            // same path again later.
                            localPath = cache.getPath();
                            detachScrollView(webView);
                            webView.destroy();
                            // The visible WebView, not the hidden one just destroyed.
                            WebView view = WebViewImg.this.view;
                            String s = "javascript:getSharePic('" + localPath + "')";
                            view.loadUrl(s);
                            JSHookAop.loadUrl(view, s);
                        }
                    }
                }, 1000);
            }else if(activity.isFinishing()){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.destroy();
                    }
                });
            }
        }

        /**
         * Same capture as onScreenShotShare, but the path is neither kept in localPath nor sent to
         * the visible view; param "3" also keeps the hidden view alive when the activity is
         * finishing.
         */
        private void screenWebImg(String name, String param) {
            logger.d("start:name=" + name + ",param=" + param);
            if("1".equals(param)){
                webView.postInvalidate();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = convertViewToBitmap(webView, webView.getWidth(), webView.getHeight());
                        if (bitmap != null) {
                            File file = geCacheFile(activity, "webview");
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            File cache = new File(file, System.currentTimeMillis() + ".jpg");
                            saveImage(bitmap, cache.getPath());
                            logger.d("cutWebView:onPageFinished:cache=" + cache);
                            detachScrollView(webView);
                            webView.destroy();
                        }
                    }
                }, 1000);
            }else if(!"3".equals(param) && activity.isFinishing()){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.destroy();
                    }
                });
            }
        }
    }

    /**
     * Draws view onto a new ARGB_8888 bitmap of the given size. Every Throwable is swallowed: if
     * createBitmap fails, for example on a zero size or when out of memory, null is returned,
     * while a failure inside draw returns the bitmap as far as it was drawn.
     */
    public static Bitmap convertViewToBitmap(View view,int bitmapWidth, int bitmapHeight) {
        logger.d("convertViewToBitmap:bitmapWidth="+bitmapWidth+",bitmapHeight="+bitmapHeight);
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        } catch (Throwable e) {
        }
        return bitmap;
    }

    /**
     * Uses cacheName under the external cache directory, or parentsmeeting/cacheName under the
     * external storage root when there is no external cache directory, and creates the directories
     * if absent.
     */
    public static File geCacheFile(Context context, String cacheName) {
        File file;
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            file = new File(externalCacheDir, cacheName);
        } else {
            file = new File(Environment.getExternalStorageDirectory(), "parentsmeeting/" + cacheName);
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
    /**
     * 保存截图
     *
     * @param bm
     */
    public static void saveImage(Bitmap bm, String picName) {
        // Writes bm as PNG at quality 100 to picName; a file that cannot be opened is logged and
        // nothing is written, and an opened stream is closed in the finally block.
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(picName);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
