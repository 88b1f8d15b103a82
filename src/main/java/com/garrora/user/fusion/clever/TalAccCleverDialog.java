/*
 * Shows an external login page in a full-screen WebView dialog and turns its redirect into a token
 * for the caller. The constructor builds the intercept callback, loads the redirect URL from the
 * CleverLoginResp and wires the back button. MyWebClient watches each navigation. When a URL
 * starts with the intercept URL, it takes code and state from it and passes them to that callback,
 * which exchanges them through TalAccApiFactory while a blocking loading dialog is shown. Token
 * results, page errors and close actions all go to the single TalAccCleverListener given to the
 * constructor.
 */
package com.garrora.user.fusion.clever;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.garrora.user.fusion.R;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.garrora.user.fusion.ums.TalAccUmsManager;
import com.garrora.user.fusion.util.TalAccLoggerFactory;
import com.garrora.user.fusion.util.TalAccWebViewUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class TalAccCleverDialog extends Dialog {

    private Activity activity;

    private TalAccResp.CleverLoginResp cleverLoginResp;
    private TalAccCleverListener<TalAccResp.TokenResp> callBack;
    private TalAccApiCallBack<TalAccReq.CleverLoginReq> intercept;
    private WebView wvCleverLogin;
    private AlertDialog alertDialog;
    private final String tag = "cleverLogin";
    private ProgressBar cleverProgressBar;

    /**
     * intercept is built before initViews starts loading the page whose redirect MyWebClient hands
     * to it; initClicks runs last because it looks up a view in the layout that initViews sets.
     */
    public TalAccCleverDialog(Activity context, TalAccResp.CleverLoginResp cleverLoginResp, TalAccCleverListener<TalAccResp.TokenResp> callBack) {
        super(context, R.style.TalAccTransparent2);
        activity = context;
        this.cleverLoginResp = cleverLoginResp;
        this.callBack = callBack;
        initData();
        initViews();
        initClicks();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history, and only on the first page does it report
        // onClickClose and close the dialog; super is skipped for this key, so the dialog's own
        // back handling is not started.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wvCleverLogin != null && wvCleverLogin.canGoBack()) {
                wvCleverLogin.goBack();
            } else {
                if (callBack != null) {
                    callBack.onClickClose();
                }
                quit();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void quit() {
        try {
            dismissLoadingDialog();
            // dismiss is only tried while the activity is alive and the dialog is showing, and the
            // WebView is destroyed after it; any exception on the way is dropped, so failures
            // never reach the caller.
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && isShowing()) {
                dismiss();
            }
            if (wvCleverLogin != null) {
                wvCleverLogin.destroy();
            }
        } catch (Exception e) {

        }
    }

    //重新加载页面
    public void reload() {
        if (wvCleverLogin != null) {
            wvCleverLogin.reload();
        }
    }

    private void initData() {

        // Receives the code and state taken from the intercepted URL, shows the loading dialog and
        // asks the clever-login API for a token; the loading dialog is dismissed before either
        // outcome is forwarded to callBack.
        intercept = new TalAccApiCallBack<TalAccReq.CleverLoginReq>() {
            @Override
            public void onSuccess(TalAccReq.CleverLoginReq resp) {
                showLoadingDialog();
                TalAccApiCallBack<TalAccResp.TokenResp> callBack1 = new TalAccApiCallBack<TalAccResp.TokenResp>() {

                    @Override
                    public void onSuccess(TalAccResp.TokenResp cleverLoginResp) {
                        dismissLoadingDialog();
                        if (callBack != null) {
                            callBack.onSuccess(cleverLoginResp);
                        }

                    }

                    @Override
                    public void onError(TalAccErrorMsg resp) {
                        super.onError(resp);
                        dismissLoadingDialog();
                        if (callBack != null) {
                            callBack.onError(resp);
                        }
                    }
                };
                TalAccApiFactory.getTalAccCleverLoginApi().cleverLoginByCode(resp, callBack1);
            }

            @Override
            public void onError(TalAccErrorMsg resp) {
                super.onError(resp);
                if (callBack != null) {
                    callBack.onError(resp);
                }
            }
        };
    }

    private void initClicks() {

        // The back image acts like the back key on the first page: onClickClose, then quit, and
        // then the click is reported to Sensors Data.
        findViewById(R.id.img_tal_clever_login_back).setOnClickListener(v -> {
            if (callBack != null) {
                callBack.onClickClose();
            }
            quit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initViews() {
        setContentView(R.layout.tal_acc_clever_login);
        // Cookies are cleared before the first load so that the page does not start with an
        // earlier login session.
        CookieManager.getInstance().removeAllCookie();

        TalAccUmsManager.getInstance().onSystem(null, "showCleverLoginPage", tag);

        cleverProgressBar = findViewById(R.id.cleverProgressBar);
        wvCleverLogin = findViewById(R.id.wv_dialog_tal_clever_login);
        wvCleverLogin.setWebViewClient(new MyWebClient());
        initSettings();
        wvCleverLogin.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                cleverProgressBar.setProgress(newProgress);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                TalAccUmsManager.getInstance().onSystem(null, "permissionRequest", tag);
                TalAccLoggerFactory.getLogger("TalFusion").i("permissionRequest:" + request.getResources()[0]);
                // Only the first requested resource is checked. When camera permission is missing,
                // the system prompt is shown and the web request is denied.
                if (request.getResources()[0].equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                    // When CAMERA is already held, grant gives the page every resource it asked
                    // for in this request.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        TalAccLoggerFactory.getLogger("TalFusion").i("permissionRequest:已授予权限");
                        request.grant(request.getResources());
                    } else {
                        TalAccLoggerFactory.getLogger("TalFusion").i("permissionRequest:未授予权限");
                        // The web request is denied right away without waiting for the user's
                        // answer; the result for request code 2134 comes back through the
                        // activity's permission callback.
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 2134);
                        request.deny();
                    }
                } else {
                    request.deny();
                }
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                super.onPermissionRequestCanceled(request);
                // When a pending permission request is cancelled, the flow restarts from the
                // redirect URL.
                String google_url = cleverLoginResp.getRedirect_url();
                wvCleverLogin.loadUrl(google_url);
                JSHookAop.loadUrl(wvCleverLogin, google_url);
            }
        });

        // Each loadUrl in this class is followed by JSHookAop.loadUrl with the same URL, for the
        // Sensors Data JS bridge.
        String google_url = cleverLoginResp.getRedirect_url();
        wvCleverLogin.loadUrl(google_url);
        JSHookAop.loadUrl(wvCleverLogin, google_url);
    }

    private void initSettings() {
        WebSettings settings = wvCleverLogin.getSettings();
        // Shared defaults are applied first so that the lines below override them.
        TalAccWebViewUtil.setTalAccWebSettings(settings);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setGeolocationEnabled(true);
    }

    public void showLoadingDialog() {
        try {
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                // Each call creates a new AlertDialog and stores it in alertDialog for
                // dismissLoadingDialog; it cannot be cancelled by touch, back or search.
                alertDialog = new AlertDialog.Builder(activity).create();
                Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable());
                alertDialog.setCancelable(false);
                alertDialog.setOnKeyListener((dialog, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                        // 拦截搜索键和返回键
                        return true;
                    } else {
                        // 其他按键就是使用默认的
                        return false;
                    }
                });
                alertDialog.show();
                // The content is set after show because AlertDialog installs its own layout when
                // first shown.
                alertDialog.setContentView(R.layout.tal_acc_loading_alert);
                alertDialog.setCanceledOnTouchOutside(false);
            }
        } catch (Exception e) {

        }
    }

    public void dismissLoadingDialog() {
        try {
            if (alertDialog != null) {
                // Dismissing is skipped once the activity is finishing or destroyed, and
                // exceptions are ignored.
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }

    private void onEvent(String status, String type) {
        // Wraps one value under the map key "key" and reports it with the given event type and the
        // dialog's tag.
        Map<String, String> map = new HashMap<>();
        map.put("key", status);
        TalAccUmsManager.getInstance().onSystem(map, type, tag);
    }

    class MyWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            TalAccLoggerFactory.getLogger("TalFusion").i("url:" + request.getUrl().toString());
            // A URL starting with the intercept URL ends the web flow: code and state become a
            // CleverLoginReq, a missing parameter is sent as an empty string, and the WebView does
            // not load it. Example: a redirect with ?code=abc and no state gives code "abc" and
            // state "".
            if (Objects.requireNonNull(request.getUrl().toString()).startsWith(cleverLoginResp.getIntercept_url())) {
                if (intercept != null) {
                    onEvent(request.getUrl().toString(), "requestUrl");
                    String code = request.getUrl().getQueryParameter("code");
                    String state = request.getUrl().getQueryParameter("state");
                    TalAccReq.CleverLoginReq cleverLoginReq = new TalAccReq.CleverLoginReq();
                    cleverLoginReq.code = code == null ? "" : code;
                    cleverLoginReq.state = state == null ? "" : state;
                    intercept.onSuccess(cleverLoginReq);
                }
                return true;
            }
            // Every other URL is loaded by hand in the same WebView, paired with the JSHookAop
            // call, and true tells the WebView not to load it again itself.
            String google_url = request.getUrl().toString();
            view.loadUrl(google_url);
            JSHookAop.loadUrl(view, google_url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Every error, including errors for images and other subresources, is logged and
            // reported as a weberror event.
            int code = error.getErrorCode();
            String msg = error.getDescription().toString();
            onEvent(code + ":" + msg, "weberror");
            TalAccLoggerFactory.getLogger("TalFusion").i("weberror:" + code + ":" + msg);
            if (callBack != null && request.isForMainFrame()) {
                // Only main frame errors are reported to the caller.
                callBack.onError(new TalAccErrorMsg(13214, msg, true));
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // super is not called; the load is cancelled here.
            onEvent(error.toString(), "websslerror");
            TalAccLoggerFactory.getLogger("TalFusion").i("websslerror:" + error.getPrimaryError());
            // After cancelling, the SSL error goes to the caller as code 13212 with the error's
            // text, whatever frame it came from.
            handler.cancel();
            if (callBack != null) {
                callBack.onError(new TalAccErrorMsg(13212, error.toString(), true));
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // msg stays empty when no response object is given, and a main-frame request still
            // reports code 13214, the same code onReceivedError uses.
            String msg = "";
            if (errorResponse != null) {
                msg = errorResponse.getStatusCode() + ":" + errorResponse.getReasonPhrase();
                TalAccLoggerFactory.getLogger("TalFusion").i("webhttperror:" + msg);
                onEvent(msg, "webhttperror");
            }
            if (callBack != null && request.isForMainFrame()) {
                callBack.onError(new TalAccErrorMsg(13214, msg, true));
            }
        }
    }

}
