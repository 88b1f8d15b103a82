/*
 * Shows a single agreement page inside an XesWebView; the page address arrives in the "url" intent
 * extra. A back button simply finishes the screen. onCreate wires the clients, applies the
 * settings from setWebSetings and then loads the address, also handing it to the analytics hook.
 * MyWebClient adds log lines under the "privacyweb" tag for page finish, load errors and SSL
 * errors, and leaves the handling itself to its base class.
 */
package com.evrirex.parentsmeeting.modules.launch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.lib.corebrowser.view.XesWebChromeClient;
import com.evrirex.lib.corebrowser.view.XesWebView;
import com.evrirex.lib.corebrowser.view.XesWebViewClient;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.parentsmeeting.modules.launch.R;

public class PrivacyWebActivity extends XesBaseActivity {
    private XesWebView mWebView;
    private String mUrl;
    private View vBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_web);
        XesBusinessUtils.setSteep(this, true);
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");
        vBack = findViewById(R.id.iv_activity_privacy_web_back);
        vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mWebView = (XesWebView) findViewById(R.id.wv_activity_privacy_web);
        WebSettings mWebSettings = mWebView.getSettings();
        mWebView.setWebViewClient(new MyWebClient());
        // The chrome client's overrides only delegate to XesWebChromeClient, so its default
        // progress and console handling apply.
        mWebView.setWebChromeClient(new XesWebChromeClient(){
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }
        });
        // Settings are applied before loadUrl, so the first load already uses them.
        setWebSetings();
        mWebView.loadUrl(mUrl);
        // The analytics SDK hook receives the same view and address after the load call.
        JSHookAop.loadUrl(mWebView, mUrl);
    }

    private class MyWebClient extends XesWebViewClient {
        public MyWebClient() {
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            LoggerFactory.getLogger("privacyweb").i("onPageFinish");
            super.onPageFinished(webView, url);
        }

        /**
         * The two error overloads cover the older code-and-description callback and the newer
         * request-based one; both only log after the base handling.
         */
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            LoggerFactory.getLogger("privacyweb").i("onError:" + description + failingUrl);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            LoggerFactory.getLogger("privacyweb").i("onError:" + webResourceError.toString());
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            LoggerFactory.getLogger("privacyweb").i("onSslError:" + sslError.getPrimaryError());
            // Whether the page proceeds past the certificate error is left to XesWebViewClient.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    private void setWebSetings() {
        WebSettings webSettings = mWebView.getSettings();
        // A scale of 0 leaves the initial zoom to the web view's default, while wide viewport and
        // overview mode fit the page to the screen width.
        mWebView.setInitialScale(0);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setTextZoom(100);
        webSettings.setUseWideViewPort(true);
        // Scripts stay off; DOM storage and the database are still enabled below.
        webSettings.setJavaScriptEnabled(false);

        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadWithOverviewMode(true);
        // The user agent gains " Version/" plus the app version code, followed by the suffix from
        // AppBaseInfo.getWebUa(true). For example, version 80 gives "... Version/80" and then that
        // suffix.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " Version/" + AppUtils.getAppVersionCode(mContext) + AppBaseInfo.getWebUa(true));
        // 0: always allow mixed content
        webSettings.setMixedContentMode(0);
        // Media may start playing without a user tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
    }
}
