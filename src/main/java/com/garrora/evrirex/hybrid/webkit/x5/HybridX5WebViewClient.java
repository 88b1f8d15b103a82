/*
 * Acts as the installed X5 WebViewClient and forwards each callback it overrides to the
 * app-supplied inner client, or to the base WebViewClient when none is set. On URL overrides, page
 * start and page finish, and resource interception, it also passes the URL to a HybridMatchX5
 * built from the page state given at construction. Interception asks the matcher first and returns
 * its response when non-null, so matched resources never reach the inner client. A request-based
 * override that is a redirect, with HybridSwitch redirect support on, is always reported as
 * handled. After detach both delegates are null and only base behavior remains.
 */
package com.garrora.evrirex.hybrid.webkit.x5;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.garrora.evrirex.hybrid.config.HybridSwitch;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.match.HybridMatchX5;
import com.garrora.evrirex.hybrid.webkit.IHybridPageState;
import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * desc : 腾讯WebView Client Hook
 */
public class HybridX5WebViewClient extends WebViewClient {

    /**
     * Null after detach; each hybrid hook checks it first, so matching stops once detached.
     */
    private HybridMatchX5 mHybridX5Match;
    /**
     * The app's own client; while it is null, each callback falls to the base WebViewClient
     * implementation.
     */
    private WebViewClient mInnerWebViewClient;

    /**
     * Only the matcher is built here; the inner client stays unset until updateClient.
     */
    public HybridX5WebViewClient(IHybridPageState pageState) {
        mHybridX5Match = new HybridMatchX5(pageState);
    }

    /**
     * Replaces rather than chains: a second call drops the previous inner client.
     */
    public void updateClient(WebViewClient wvc) {
        mInnerWebViewClient = wvc;
    }

    /**
     * The matcher is detached before being dropped; later callbacks see both fields null.
     */
    public void detach() {
        if (mHybridX5Match != null) {
            mHybridX5Match.detach();
            mHybridX5Match = null;
        }
        mInnerWebViewClient = null;
    }

    /**
     * Pattern shared by most callbacks: exactly one of the inner client or the base implementation
     * runs, never both.
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onLoadResource(view, url);
        } else {
            super.onLoadResource(view, url);
        }
    }

    /**
     * The matcher sees the URL first, but its result is ignored; the return value comes only from
     * the inner client or base.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (mHybridX5Match != null) {
            mHybridX5Match.shouldOverrideUrlLoading(url);
        }
        return mInnerWebViewClient != null
                ? mInnerWebViewClient.shouldOverrideUrlLoading(view, url)
                : super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webResourceRequest) {
        if (mHybridX5Match != null && webResourceRequest != null && webResourceRequest.getUrl() != null) {
            mHybridX5Match.shouldOverrideUrlLoading(webResourceRequest.getUrl().toString());
        }

        //兼容webview重定向
        if (webResourceRequest != null && (webResourceRequest.isRedirect() && HybridSwitch.isRedirectSupport())) {
            // The inner client is asked first; only when it declines or is absent does this client
            // load the redirect target itself.
            if (mInnerWebViewClient == null || !mInnerWebViewClient.shouldOverrideUrlLoading(view, webResourceRequest)) {
                String redirectUrl = webResourceRequest.getUrl().toString();
                // Loads the redirect target explicitly before reporting the request handled.
                view.loadUrl(redirectUrl);
                HybridLogManager.i("shouldOverrideUrlLoading,拦截重定向：" + redirectUrl);
                return true;
            }
            // Also true when the inner client claimed the redirect, so by WebViewClient rules the
            // engine does not load it either way.
            return true;
        }
        // Requests outside the redirect branch are forwarded to the inner client or the default
        // once.
        return mInnerWebViewClient != null
                ? mInnerWebViewClient.shouldOverrideUrlLoading(view, webResourceRequest)
                : super.shouldOverrideUrlLoading(view, webResourceRequest);
    }

    /**
     * Here the inner client runs before the matcher, the reverse of the override hooks, so the
     * matcher sees the page start after the app does.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onPageStarted(view, url, favicon);
        } else {
            super.onPageStarted(view, url, favicon);
        }

        if (mHybridX5Match != null) {
            mHybridX5Match.onPageStart(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onPageFinished(view, url);
        } else {
            super.onPageFinished(view, url);
        }

        // Same order as onPageStarted: app callback first, then matcher.
        if (mHybridX5Match != null) {
            mHybridX5Match.onPageFinished(url);
        }
    }

    /**
     * Errors are forwarded only; the matcher is not told about failures.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onReceivedError(view, webResourceRequest, webResourceError);
        } else {
            super.onReceivedError(view, webResourceRequest, webResourceError);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onReceivedHttpError(view, webResourceRequest, webResourceResponse);
        } else {
            super.onReceivedHttpError(view, webResourceRequest, webResourceResponse);
        }
    }

    /**
     * A non-null matcher response short-circuits, so the inner client is never asked about that
     * URL.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse matchResponse = mHybridX5Match != null ? mHybridX5Match.shouldInterceptRequest(url) : null;
        if (matchResponse != null) {
            return matchResponse;
        }
        return mInnerWebViewClient != null
                ? mInnerWebViewClient.shouldInterceptRequest(view, url)
                : super.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest) {
        WebResourceResponse matchResponse = null;
        // Only GET requests consult the matcher, and the comparison ignores case, so "get" also
        // matches. A POST to a matched URL goes to the inner client or base untouched.
        if (mHybridX5Match != null && webResourceRequest != null && webResourceRequest.getUrl() != null && "GET".equalsIgnoreCase(webResourceRequest.getMethod())) {
            matchResponse = mHybridX5Match.shouldInterceptRequest(webResourceRequest.getUrl().toString());
        }
        if (matchResponse != null) {
            return matchResponse;
        }
        return mInnerWebViewClient != null
                ? mInnerWebViewClient.shouldInterceptRequest(view, webResourceRequest)
                : super.shouldInterceptRequest(view, webResourceRequest);
    }

    /**
     * Same GET-only rule as the two-argument variant; the Bundle goes only to the inner client or
     * base.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest, Bundle bundle) {
        WebResourceResponse matchResponse = null;
        if (mHybridX5Match != null && webResourceRequest != null && webResourceRequest.getUrl() != null && "GET".equalsIgnoreCase(webResourceRequest.getMethod())) {
            matchResponse = mHybridX5Match.shouldInterceptRequest(webResourceRequest.getUrl().toString());
        }
        if (matchResponse != null) {
            return matchResponse;
        }
        return mInnerWebViewClient != null
                ? mInnerWebViewClient.shouldInterceptRequest(view, webResourceRequest, bundle)
                : super.shouldInterceptRequest(view, webResourceRequest, bundle);
    }

    /**
     * The remaining callbacks are pure pass-through with no hybrid logic.
     */
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.doUpdateVisitedHistory(view, url, isReload);
        } else {
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onFormResubmission(view, dontResend, resend);
        } else {
            super.onFormResubmission(view, dontResend, resend);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler httpAuthHandler, String host, String realm) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onReceivedHttpAuthRequest(view, httpAuthHandler, host, realm);
        } else {
            super.onReceivedHttpAuthRequest(view, httpAuthHandler, host, realm);
        }
    }

    /**
     * SSL decisions are left wholly to the inner client or base; the wrapper adds nothing.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onReceivedSslError(view, sslErrorHandler, sslError);
        } else {
            super.onReceivedSslError(view, sslErrorHandler, sslError);
        }
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest clientCertRequest) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onReceivedClientCertRequest(view, clientCertRequest);
        } else {
            super.onReceivedClientCertRequest(view, clientCertRequest);
        }
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onScaleChanged(view, oldScale, newScale);
        } else {
            super.onScaleChanged(view, oldScale, newScale);
        }
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onUnhandledKeyEvent(view, event);
        } else {
            super.onUnhandledKeyEvent(view, event);
        }
    }

    /**
     * Without an inner client the base default decides whether the key event is consumed.
     */
    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return mInnerWebViewClient != null
                ? mInnerWebViewClient.shouldOverrideKeyEvent(view, event)
                : super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onTooManyRedirects(view, cancelMsg, continueMsg);
        } else {
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onReceivedLoginRequest(view, realm, account, args);
        } else {
            super.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    /**
     * Takes no view argument but is forwarded in the same way.
     */
    @Override
    public void onDetectedBlankScreen(String url, int blankScreenType) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onDetectedBlankScreen(url, blankScreenType);
        } else {
            super.onDetectedBlankScreen(url, blankScreenType);
        }
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onPageCommitVisible(view, url);
        } else {
            super.onPageCommitVisible(view, url);
        }
    }
}
