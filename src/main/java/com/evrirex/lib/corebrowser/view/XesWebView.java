/*
 * An X5 WebView that starts performance monitoring each time a URL is loaded and ends the memory
 * monitor when the hosting FragmentActivity pauses. It also turns off password saving whenever
 * settings are fetched and reports the vertical scroll offset to one optional listener. Each
 * loadUrl first hands the url to the superclass, then starts a "common" web monitor and a
 * "browser" memory monitor, both tagged with the query-stripped url and the full url.
 */
package com.evrirex.lib.corebrowser.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.lib.corebrowser.utils.WebViewResourceHelper;
import com.evrirex.lib.corebrowser.utils.WebViewUtil;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;

import java.util.HashMap;
import java.util.Map;

public class XesWebView extends WebView {

    public OnScrollListener mOnScrollListener; // 网页滚动监听

    public XesWebView(Context context) {
        this(context, null);
    }

    public XesWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XesWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the superclass constructor, so each view adds one lifecycle observer; only a
        // FragmentActivity context gets one.
        init(context);
        WebViewResourceHelper.addChromeResourceIfNeeded(context);
    }

    /**
     * ends the browser memory monitor when the hosting activity pauses
     *
     * @param context
     */
    private void init(Context context) {
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            activity.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                public void onPause() {
                    // Ends only the "browser" memory monitor; the "common" monitor started in
                    // initProperty is not ended here.
                    XesMonitor.endMonitor("browser", new XesMonitorConfig().addMem());
                }
            });
        }
    }

    /**
     * @param url 原始url
     */
    private void initProperty(String url) {
        Map<String, String> propertyMap = new HashMap<>();
        // getRealUrl keeps the part before '?', so "page?id=1" is recorded as "page". A url with
        // no query gives an empty string here, while allUrl still holds the full value.
        propertyMap.put("url", WebViewUtil.getRealUrl(url));
        propertyMap.put("allUrl", url);
        XesMonitor.startMonitor("common", new XesMonitorConfig().addWeb()
                .setExtraParam(propertyMap));
        XesMonitor.startMonitor("browser", new XesMonitorConfig().addMem()
                .setExtraParam(propertyMap).uploadToAllApp());
    }

    @Override
    public WebSettings getSettings() {
        WebSettings webSettings = super.getSettings();
        // Applied on every call, so each caller receives settings with password saving already
        // off.
        webSettings.setSavePassword(false);
        return webSettings;
    }

    public void release() {

    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        // Monitoring starts after the load is requested and again on every call, so loading twice
        // starts both monitors twice.
        initProperty(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        initProperty(url);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 监听网页滚动
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            // Only the new vertical offset t is passed on; horizontal scroll and the old values
            // are not reported.
            mOnScrollListener.scrollHeight(t);
        }
    }

    /**
     * 监听滚动变化
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        // There is a single listener slot: setting a new one replaces the previous one, and
        // passing null turns reporting off.
        mOnScrollListener = onScrollListener;
    }

    public interface OnScrollListener {
        void scrollHeight(int t);
    }

}
