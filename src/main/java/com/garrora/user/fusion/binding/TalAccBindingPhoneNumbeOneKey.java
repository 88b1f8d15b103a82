/*
 * Builds a one-key phone binding screen whose bind request depends on thirdLoginType. The
 * constructor inflates the layout, then fills in texts and wires clicks from a
 * TalAccOneKeyLoginConfig and bind info. Once the consent icon is selected, tapping the finish
 * button asks the quick-login helper for a login token, stores the token on the config, and posts
 * it with the bind context to an endpoint chosen by thirdLoginType. Outcomes go back through the
 * listener: loading is turned on before the token request, success carries the token response, and
 * token problems go through getAliTokenFail. The protocol link opens either an in-page WebView
 * panel or a custom privacy listener.
 */
package com.garrora.user.fusion.binding;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.garrora.user.fusion.R;
import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.entity.TalAccThirdBindLoginResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalAccCallBackImp;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.http.TalHttpRequestParams;
import com.garrora.user.fusion.manager.ITalAccQuickLogInApi;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.garrora.user.fusion.manager.TalAccQuickLoginImp;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.garrora.user.fusion.ums.TalAccUmsManager;
import com.garrora.user.fusion.util.TalAccAlertUtil;
import com.garrora.user.fusion.util.TalAccImageUtil;
import com.garrora.user.fusion.util.TalAccLoggerFactory;
import com.garrora.user.fusion.util.TalAccToastUtil;
import com.garrora.user.fusion.util.TalAccWebViewUtil;
import com.garrora.user.fusion.util.TalDeviceUtils;
import com.garrora.user.fusion.widget.OnMultiClickListener;
import com.garrora.user.fusion.widget.TalAccClickSpan;

/**
 * Holds each view reference plus the listener and activity. All are set during construction and
 * afterwards only used by the click handlers, getAliTokenFail and MyWebClient.
 */
public class TalAccBindingPhoneNumbeOneKey implements ITalAccBindingPhoneNumberView{

    /**
     * Stays null when the constructor gets a null activity, because initViews then returns before
     * inflating, so getRootView returns null too.
     */
    private View rootView;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private TextView tvTip;
    private TextView btFinish;
    private TextView tvProtocol;
    private TextView tvOtherType;
    private TextView tvSkip;
    private ImageView imgBack;
    private LinearLayout llWeb;
    private ImageView ivWebClose;
    private TextView tvWebTitle;
    /**
     * Shows the protocol page inside the llWeb panel; MyWebClient keeps navigation within this
     * view.
     */
    private WebView mWebView;
    /**
     * The same listener that initData receives, kept as a field so getAliTokenFail can report
     * token failures from the nested callbacks.
     */
    private ITalAccBindingPhoneNumberListener mListener;
    private LinearLayout vAcceptBtn;
    /**
     * Its selected state is the consent flag: vAcceptBtn toggles it, and the finish button
     * requires it before any token request.
     */
    private ImageView vAcceptIcon;

    /**
     * Used by MyWebClient as the context for the SSL error alert.
     */
    private Activity mActivity;


    /**
     * initViews must run before initData, because initData attaches handlers to the views that
     * initViews finds; the listener is stored first so that getAliTokenFail can already reach it.
     */
    public TalAccBindingPhoneNumbeOneKey(Activity activity, final int thirdLoginType, final TalAccOneKeyLoginConfig oneKeyLoginConfig, final TalAccThirdBindLoginResp.BindInfo bindInfo, final ITalAccBindingPhoneNumberListener listener){
        mListener = listener;
        mActivity = activity;
        initViews(activity);
        initData(activity,thirdLoginType,oneKeyLoginConfig,bindInfo,listener);
    }

    /**
     * Inflates the layout and wires the parts that need no config: the protocol web panel and the
     * consent toggle.
     */
    private void initViews(Activity activity){
        if(activity == null){
            return;
        }
        // Inflated with a null parent, so the view is not attached here; a caller gets it through
        // getRootView.
        rootView = View.inflate(activity, R.layout.tal_acc_binding_phone_number_easy,null);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvSubtitle = rootView.findViewById(R.id.tv_subtitle);
        tvTip = rootView.findViewById(R.id.tv_tip);
        btFinish = rootView.findViewById(R.id.bt_finish);
        tvProtocol = rootView.findViewById(R.id.tv_protocol);
        tvOtherType = rootView.findViewById(R.id.tv_other_type);
        tvSkip = rootView.findViewById(R.id.tv_skip);
        imgBack = rootView.findViewById(R.id.img_back);

        llWeb = rootView.findViewById(R.id.ll_dialog_tal_acc_one_touch_web);
        ivWebClose = rootView.findViewById(R.id.iv_dialog_tal_acc_one_touch_web_close);
        tvWebTitle = rootView.findViewById(R.id.tv_dialog_tal_acc_one_touch_web_title);
        mWebView = rootView.findViewById(R.id.wv_dialog_tal_acc_one_touch);
        mWebView.setWebViewClient(new TalAccBindingPhoneNumbeOneKey.MyWebClient());
        TalAccWebViewUtil.setTalAccWebSettings(mWebView.getSettings());
        // Closing hides the panel that the protocol link makes visible.
        ivWebClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onRealClick(View v) {
                llWeb.setVisibility(View.GONE);
                mWebView.loadUrl("");
                JSHookAop.loadUrl(mWebView, "");
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });



        vAcceptBtn = rootView.findViewById(R.id.ll_page_acc_merge_accept);
        vAcceptIcon = rootView.findViewById(R.id.iv_one_touch_acc_accept);
        // Each tap flips the icon's selected state, and that state is all the finish button
        // checks.
        vAcceptBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onRealClick(View v) {
                vAcceptIcon.setSelected(!vAcceptIcon.isSelected());
            }
        });

    }
    /**
     * Does nothing unless all four references are non-null, which leaves the views without texts
     * or click handlers.
     */
    private void initData(final Activity activity, final int thirdLoginType,final TalAccOneKeyLoginConfig oneKeyLoginConfig, final TalAccThirdBindLoginResp.BindInfo bindInfo, final ITalAccBindingPhoneNumberListener listener){
        if(activity == null || oneKeyLoginConfig == null || bindInfo == null || listener == null){
            return;
        }
        // Logs the tap as an interaction event, then lets the listener switch to another login.
        tvOtherType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalAccUmsManager.getInstance().onInterActive(null, activity.getResources().getString(R.string.tal_acc_ums_02_04_02_00_OTHER),"微信登录后一键绑定手机号-用户在一键绑定页面点击“使用其他号码”");

                listener.jumpOtherLogin();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Logs the back tap, then reports cancel to the listener.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalAccUmsManager.getInstance().onInterActive(null, activity.getResources().getString(R.string.tal_acc_ums_02_04_02_00_BACKCLC),"微信登录后一键绑定手机号-用户在一键绑定页面点击“返回”");

                listener.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Passes the bind context from bindInfo to the listener so the skip can carry it on.
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalAccUmsManager.getInstance().onInterActive(null, activity.getResources().getString(R.string.tal_acc_ums_02_04_02_00_SKIP),"微信登录后一键绑定手机号-用户在一键绑定页面点击“跳过”");

                listener.skip(bindInfo.ctx);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The skip button is hidden right after its handler is set, so as built this screen offers
        // no skip.
        tvSkip.setVisibility(View.GONE);
        // The background comes from the config's color, with the configured corner radius
        // converted from dp to pixels.
        btFinish.setBackgroundDrawable(TalAccImageUtil.getButtonDrawable(oneKeyLoginConfig.getFinishButtonColor(),TalDeviceUtils.Dp2Px(activity,oneKeyLoginConfig.getFinishButtonRadius())));
        btFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without consent, only a toast appears: loading never starts and the listener
                // gets no callback.
                if(!vAcceptIcon.isSelected()){
                    String tip = TalAccSdk.getInstance().getApplication().getResources()
                            .getString(R.string.tal_acc_op_auth_login_unchecked_text_2);
                    TalAccToastUtil.showToast(activity,tip);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                TalAccUmsManager.getInstance().onInterActive(null, activity.getResources().getString(R.string.tal_acc_ums_02_04_02_00_BINDPHONE),"微信登录后一键绑定手机号-用户在一键绑定页面点击“一键绑定”");

                // Loading goes on before the token request; the server callbacks and
                // getAliTokenFail turn it off again.
                listener.loading(true);
                // Only the TalAccQuickLoginImp implementation supplies the auth helper; any other
                // implementation fails at once through getAliTokenFail.
                ITalAccQuickLogInApi logInApi = TalAccApiFactory.getTalAccQuickLoginApi();
                if(logInApi instanceof TalAccQuickLoginImp){
                    TalAccQuickLoginImp logInApiImp = (TalAccQuickLoginImp) logInApi;
                    logInApiImp.getPhoneNumberAuthHelper(activity).getLoginToken(3000, new TokenResultListener() {
                        @Override
                        public void onTokenSuccess(String s) {
                            // The helper's result arrives as JSON text; a parse exception reports
                            // failure and stops here.
                            TokenRet tokenRet = null;

                            try {
                                tokenRet = JSON.parseObject(s, TokenRet.class);
                            }catch (Exception e){
                                e.printStackTrace();
                                getAliTokenFail();
                                return;
                            }
                            // Only a parsed result whose code equals 600000 goes on to the bind
                            // request; a null result or any other code goes to getAliTokenFail.
                            if(tokenRet !=null && "600000".equals(tokenRet.getCode())){
                                if(activity != null){
                                    TalAccUmsManager.getInstance().onInterActive(null, activity.getResources().getString(R.string.tal_acc_ums_02_04_02_00_STATE),"微信登录后一键绑定手机号-手机号状态正常");
                                }
                                // The token is written to the shared config and read back for the
                                // request body, so the config holds the latest token after this
                                // step.
                                oneKeyLoginConfig.setAccess_token(tokenRet.getToken());

                                // Server replies are parsed into TokenResp. An error reply turns
                                // loading off and toasts the server's message but never calls
                                // fail, unlike token errors.
                                TalAccCallBackImp tokenRespCallBackImp = new TalAccCallBackImp(new TalAccApiCallBack<TalAccResp.TokenResp>() {
                                    @Override
                                    public void onSuccess(TalAccResp.TokenResp data) {
                                        if(activity != null){
                                            TalAccUmsManager.getInstance().onInterActive(null, activity.getResources().getString(R.string.tal_acc_ums_02_04_02_00_BINDSUCESS),"微信登录后一键绑定手机号-用绑定成功");
                                        }

                                        if(listener != null){
                                            listener.loading(false);
                                        }
                                        if(listener != null){
                                            listener.success(data);
                                        }
                                    }

                                    @Override
                                    public void onError(TalAccErrorMsg resp) {
                                        if(listener != null){
                                            listener.loading(false);
                                        }
                                        if(activity != null){
                                            TalAccToastUtil.showToast(activity,resp.getMsg());
                                        }
                                    }
                                }).setDataClass(TalAccResp.TokenResp.class);

                                // The body carries the bind context from bindInfo together with
                                // the token just obtained.
                                TalHttpRequestParams params = new TalHttpRequestParams();
                                params.addBodyParam("ctx",bindInfo.ctx);
                                params.addBodyParam("access_token",oneKeyLoginConfig.getAccess_token());

                                // thirdLoginType 1 posts to the WX bind endpoint and 2 to the DY
                                // one; any other value sends no request.
                                if (1 == thirdLoginType){
                                    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_APP_WX_BIND_ONETOUCH(), params, tokenRespCallBackImp);
                                }else if(2 == thirdLoginType){
                                    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_APP_DY_BIND_ONETOUCH(), params, tokenRespCallBackImp);
                                }
                            } else { //其他失败场景
                                getAliTokenFail();
                            }
                        }

                        @Override
                        public void onTokenFailed(String s) {
                            getAliTokenFail();
                        }
                    });
                }else {
                    getAliTokenFail();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The config's subtitle replaces the layout's title only when it is non-empty; the
        // subtitle view shows the phone number.
        if(!TextUtils.isEmpty(oneKeyLoginConfig.getSubTitle())){
            tvTitle.setText(oneKeyLoginConfig.getSubTitle());
        }
        tvSubtitle.setText(oneKeyLoginConfig.getPhoneNumber());
        // The tip reads prefix resource + config tip + suffix resource.
        tvTip.setText(activity.getString(R.string.tal_acc_binding_phone_tip_prefix) + oneKeyLoginConfig.getTip() + activity.getString(R.string.tal_acc_binding_phone_tip_suffix));
        final String protocalName = oneKeyLoginConfig.getProtocolName();

        //隐私协议
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        spannableStringBuilder.append(activity.getString(R.string.tal_acc_op_auth_login_protocol_pre));

        // The protocol name is wrapped in 《》 and the click span covers its whole length.
        SpannableString protocolNameSS = new SpannableString("《" + protocalName + "》");
        protocolNameSS.setSpan(new TalAccClickSpan(oneKeyLoginConfig.getProtocolColor(),new OnMultiClickListener() {
            @Override
            public void onRealClick(View v) {
                // Without a custom privacy listener, the protocol URL opens in the in-page panel
                // titled with the protocol name; otherwise the URL goes to the listener and the
                // panel stays hidden.
                if(oneKeyLoginConfig.getTalAccQuickLoginPrivacyListener() == null){
                    llWeb.setVisibility(View.VISIBLE);
                    tvWebTitle.setText(protocalName);
                    String loadUrl = oneKeyLoginConfig.getProtocolUrl();
                    // 加载需要显示的网页
                    WebView webView = mWebView;
                    webView.loadUrl(loadUrl);
                    JSHookAop.loadUrl(webView, loadUrl);
                }else {
                    oneKeyLoginConfig.getTalAccQuickLoginPrivacyListener().onCustomJumpTo(oneKeyLoginConfig.getProtocolUrl());
                }

            }
        }), 0, protocolNameSS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(protocolNameSS);

        // LinkMovementMethod lets the click span receive taps; the highlight color has alpha 00,
        // so tapping the link shows no highlight.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocol.setHighlightColor(Color.parseColor("#00ffffff"));
        tvProtocol.setText(spannableStringBuilder);

        // Waits for layout so the line count is known, and removes itself on the first call so
        // gravity is set once: one line is centered, wrapped text is left-aligned.
        tvProtocol.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvProtocol.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if(1 == tvProtocol.getLineCount()){
                    tvProtocol.setGravity(Gravity.CENTER);
                }else {
                    tvProtocol.setGravity(Gravity.LEFT);
                }
            }
        });
    }

    /**
     * Shared failure exit for the token step: turns loading off and reports fail with mode 3; the
     * null check covers a null listener passed to the constructor.
     */
    private void getAliTokenFail() {
        if(mListener != null){
            mListener.loading(false);
            mListener.fail(3);
        }
    }


    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * An inner class so it can reach mActivity for the SSL alert; the other error callbacks only
     * log through the TalFusion logger.
     */
    class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            JSHookAop.loadUrl(view, url);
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
            TalAccLoggerFactory.getLogger("TalFusion").i("weberror:" + error.toString());
        }

        /**
         * Does not call super; the handler goes to TalAccAlertUtil's alert along with the primary
         * error code, and nothing else happens when the handler is null.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            TalAccLoggerFactory.getLogger("TalFusion").i("websslerror:" + error.getPrimaryError());
            if (handler != null) {
                TalAccAlertUtil.showTalAccAlert(mActivity, handler, error.getPrimaryError());
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            TalAccLoggerFactory.getLogger("TalFusion").i("webhttperror:" + errorResponse.toString());
        }

        /**
         * The variant with an int error code logs only the description text.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            TalAccLoggerFactory.getLogger("TalFusion").i("weberror:" + description);
        }
    }
}
