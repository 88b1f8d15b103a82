/*
 * Forwards each callback to the app's inner client when one is set, and otherwise to the
 * WebViewClient default. A HybridMatchNative built from the page state is told about URL loads,
 * page starts and page finishes, and request interception asks it first. After detach both
 * references are null, so every callback falls through to the defaults.
 */
package com.garrora.evrirex.hybrid.webkit._native;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrora.evrirex.hybrid.config.HybridSwitch;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.match.HybridMatchNative;
import com.garrora.evrirex.hybrid.webkit.IHybridPageState;

/**
 * desc : 系统WebView Client Hook; serves matched offline files and forwards the rest to the app's
 * client.
 */
public class HybridWebViewClient extends WebViewClient {

    /**
     * Null after detach; every use is guarded.
     */
    private HybridMatchNative mHybridMatch;
    /**
     * Null until updateClient is called; passing null there again restores the default behaviour.
     */
    private WebViewClient mInnerWebViewClient;

    public HybridWebViewClient(IHybridPageState pageState) {
        mHybridMatch = new HybridMatchNative(pageState);
    }

    public void updateClient(WebViewClient wvc) {
        mInnerWebViewClient = wvc;
    }

    public void detach() {
        if (mHybridMatch != null) {
            mHybridMatch.detach();
            mHybridMatch = null;
        }
        mInnerWebViewClient = null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The match object only observes the URL; its result is ignored, and the decision stays
        // with the inner client or the default.
        if (mHybridMatch != null) {
            mHybridMatch.shouldOverrideUrlLoading(url);
        }
        return mInnerWebViewClient != null
                ? mInnerWebViewClient.shouldOverrideUrlLoading(view, url)
                : super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (mHybridMatch != null && request != null && request.getUrl() != null) {
            mHybridMatch.shouldOverrideUrlLoading(request.getUrl().toString());
        }
        // With the redirect switch on, both paths return true. If the inner client is missing or
        // declines, the view loads the redirect URL itself through loadUrl and true cancels the
        // WebView's own navigation. If the inner client accepts, it has handled the redirect.
        if (request != null && request.isRedirect() && HybridSwitch.isRedirectSupport()) {
            if (mInnerWebViewClient == null || !mInnerWebViewClient.shouldOverrideUrlLoading(view, request)) {
                String redirectUrl = request.getUrl().toString();
                view.loadUrl(redirectUrl);
                HybridLogManager.i("shouldOverrideUrlLoading,拦截重定向：" + redirectUrl);
                return true;
            }
            return true;
        }
        // Requests that are not redirects, or any request while the switch is off, go to the inner
        // client or the default.
        return mInnerWebViewClient != null
                ? mInnerWebViewClient.shouldOverrideUrlLoading(view, request)
                : super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The app's client sees the start before the match object; onPageFinished keeps the same
        // order.
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onPageStarted(view, url, favicon);
        } else {
            super.onPageStarted(view, url, favicon);
        }
        if (mHybridMatch != null) {
            mHybridMatch.onPageStart(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onPageFinished(view, url);
        } else {
            super.onPageFinished(view, url);
        }
        if (mHybridMatch != null) {
            mHybridMatch.onPageFinished(url);
        }
    }

    /**
     * Plain forwarding; the match object is not told about loaded resources, nor about the three
     * error callbacks below.
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onLoadResource(view, url);
        } else {
            super.onLoadResource(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onReceivedError(view, request, error);
        } else {
            super.onReceivedError(view, request, error);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onReceivedHttpError(view, request, errorResponse);
        } else {
            super.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // When there is no inner client, the default handler cancels the load.
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onReceivedSslError(view, handler, error);
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // This overload has no method to check, so the match object answers first for every URL.
        WebResourceResponse matchResponse = mHybridMatch != null ? mHybridMatch.shouldInterceptRequest(url) : null;
        if (matchResponse != null) {
            // A request the match object answers never reaches the inner client.
            return matchResponse;
        }
        return mInnerWebViewClient != null
                ? mInnerWebViewClient.shouldInterceptRequest(view, url)
                : super.shouldInterceptRequest(view, url);
    }

    /**
     * Only GET requests are served from the offline files.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse matchResponse = null;
        // Requests with any method other than GET skip the match object and go straight to the
        // inner client or the default.
        if (mHybridMatch != null && request != null && request.getUrl() != null && "GET".equalsIgnoreCase(request.getMethod())) {
            matchResponse = mHybridMatch.shouldInterceptRequest(request.getUrl().toString());
        }
        if (matchResponse != null) {
            return matchResponse;
        }
        return mInnerWebViewClient != null
                ? mInnerWebViewClient.shouldInterceptRequest(view, request)
                : super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        // Forwarding only; the match object plays no part here.
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onPageCommitVisible(view, url);
        } else {
            super.onPageCommitVisible(view, url);
        }
    }
}
