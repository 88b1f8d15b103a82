/*
 * Shows a dialog that asks the user to sign in with an account shared from another app, using the
 * token in the quick-login info, and reports the result to a listener. The constructor fills in
 * blank protocol URLs. initView then binds every view and picks layout A (two logos and names) or
 * layout B (one bold spanned title) from the info's ui value. It reruns whenever the mask's layout
 * reports a new orientation. Login proceeds only once the accept icon is selected; loginByToken
 * callbacks act only while the dialog is still showing. Protocol links open an inline WebView
 * panel, and closing, back and login results call endUms to report how long the dialog was shown.
 */
package com.garrora.user.fusion.sso;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.garrora.user.fusion.R;
import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.config.TalAccShareLoginConfig;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccQuickLoginInfo;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.image.TalAccImageLoader;
import com.garrora.user.fusion.listener.TalAccQuickLoginListener;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.garrora.user.fusion.ums.TalAccUmsManager;
import com.garrora.user.fusion.util.TalAccAlertUtil;
import com.garrora.user.fusion.util.TalAccImageUtil;
import com.garrora.user.fusion.util.TalAccLanguageUtils;
import com.garrora.user.fusion.util.TalAccLoggerFactory;
import com.garrora.user.fusion.util.TalAccWebViewUtil;
import com.garrora.user.fusion.util.TalDeviceUtils;
import com.garrora.user.fusion.widget.CornerImageView;
import com.garrora.user.fusion.widget.TalAccClickSpan;

import java.util.HashMap;
import java.util.Map;

public class TalAccShareLoginDialog extends Dialog {
    private CornerImageView logFrom;
    private CornerImageView logoTo;
    private TextView nameFrom;
    private TextView nameTo;
    private TextView tvName;
    private TextView tvAccount;
    private ImageView ivClose;
    private TextView tvLogin;
    private TextView tvProtocol;
    private FrameLayout flLogin;
    private WebView mWebView;
    private View mLoadingView;
    private LinearLayout llWeb;
    private ImageView ivWebClose;
    private TextView tvWebTitle;
    /**
     * When true, a successful login dismisses the dialog before the listener hears of it; a failed
     * login dismisses it whatever this holds.
     */
    private boolean isAutoClose;
    private TalAccQuickLoginInfo mInfo;
    private TalAccShareLoginConfig shareLoginConfig;
    private Activity mActivity;
    private TalAccQuickLoginListener mLoginSuccess;
    private View vMask;
    /**
     * Orientation the current views were built for; the mask's layout-change listener compares
     * against it to decide whether initView must rebuild.
     */
    private volatile int ori;
    private LinearLayout llA;
    private TextView tvBTitle;
    private RelativeLayout rlRoot;
    private View vAcceptBtn;
    private View vAcceptIcon;
    /**
     * Set in onShow and read by endUms; stays 0 until the dialog has been shown.
     */
    private long startTime;
    /**
     * Computed once in the constructor from the config; together with the init entity's children
     * name map, it decides whether a third agreement link is added.
     */
    private boolean hasChildrenAgreementNameUrl;

    /**
     * The passed config object itself is changed: a blank user or privacy URL is replaced by the
     * account host, so the caller sees the new values too. info and shareLoginConfig must be
     * non-null, because initView runs here and dereferences both before the dialog is shown.
     */
    public TalAccShareLoginDialog(final Activity context, boolean isAutoClose, final TalAccQuickLoginInfo info, final TalAccQuickLoginListener loginSuccess, TalAccShareLoginConfig shareLoginConfig) {
        super(context,R.style.TalAccTransparent);
        mInfo = info;
        mActivity = context;
        ori = context.getResources().getConfiguration().orientation;
        mLoginSuccess = loginSuccess;
        this.shareLoginConfig = shareLoginConfig;
        if (TextUtils.isEmpty(shareLoginConfig.getUserProtocolUrl())){
            this.shareLoginConfig.setUserProtocolUrl(TalAccConstant.GET_TAL_ACC_HOST());
        }
        if (TextUtils.isEmpty(this.shareLoginConfig.getPrivacyProtocolUrl())){
            this.shareLoginConfig.setPrivacyProtocolUrl(TalAccConstant.GET_TAL_ACC_HOST());
        }
        hasChildrenAgreementNameUrl = !TextUtils.isEmpty(shareLoginConfig.getChildrenAgreementUrl());
        this.isAutoClose = isAutoClose;
        initView();
    }

    /**
     * setContentView inflates a fresh hierarchy, so every field is looked up again and every
     * listener is attached again; this lets the orientation listener call it a second time. State
     * held only by the old views, such as the accept icon's selection, is not carried over.
     */
    private void initView(){
        setContentView(R.layout.tal_acc_dialog_share_login);
        vMask = findViewById(R.id.fl_dialog_acc_share_mask);
        rlRoot = findViewById(R.id.rl_root);
        llA = findViewById(R.id.ll_a);
        tvBTitle = findViewById(R.id.tv_b_title);
        tvAccount =  findViewById(R.id.tv_dialog_tal_acc_share_account);
        logFrom =  findViewById(R.id.iv_tal_acc_company_logo_from);
        logoTo = findViewById(R.id.iv_tal_acc_company_logo_to);
        nameFrom = findViewById(R.id.tv_tal_acc_company_name_from);
        nameTo = findViewById(R.id.tv_tal_acc_company_name_to);
        tvName =  findViewById(R.id.tv_dialog_tal_acc_share_nickname);
        ivClose = findViewById(R.id.iv_dialog_tal_acc_share_close);
        tvLogin =  findViewById(R.id.tv_dialog_tal_acc_share_login);
        tvProtocol =  findViewById(R.id.tv_dialog_tal_acc_share_protocol);
        flLogin = findViewById(R.id.fl_dialog_tal_acc_share_login);
        mWebView =  findViewById(R.id.wv_dialog_tal_acc_share);
        mLoadingView = findViewById(R.id.loading_dialog_tal_acc_share);
        ivWebClose = findViewById(R.id.iv_dialog_tal_acc_share_web_close);
        tvWebTitle =  findViewById(R.id.tv_dialog_tal_acc_share_web_title);
        llWeb = findViewById(R.id.ll_dialog_tal_acc_share_web);
        vAcceptBtn = findViewById(R.id.ll_page_acc_merge_accept);
        vAcceptIcon = findViewById(R.id.iv_page_acc_merge_accept);
        // Only the portrait branches resize the root: 411 dp for layout A and 338 dp for layout B,
        // converted to pixels. Landscape keeps the height from the layout file.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (1 == mInfo.getUi()) {
                llA.setVisibility(View.VISIBLE);
                tvBTitle.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlRoot.getLayoutParams();
                layoutParams.height = TalDeviceUtils.Dp2Px(mActivity, 411);
                rlRoot.setLayoutParams(layoutParams);
                TalAccImageLoader.newTask(mInfo.getLogo()).bindImage(logFrom);
                TalAccImageLoader.newTask(mInfo.getLogo_target()).bindImage(logoTo);
                nameFrom.setText(mInfo.getName());
                nameTo.setText(mInfo.getName_target());
            } else {
                llA.setVisibility(View.GONE);
                tvBTitle.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlRoot.getLayoutParams();
                layoutParams.height = TalDeviceUtils.Dp2Px(mActivity, 338);
                rlRoot.setLayoutParams(layoutParams);
                // Builds the layout B title from four pieces: the "use" string, “source name” in
                // bold, the "account login" string, and “target name” in bold. EXCLUSIVE_EXCLUSIVE
                // keeps each bold span from spreading onto text appended after it.
                SpannableStringBuilder sb = new SpannableStringBuilder();
                sb.append(getString(R.string.tal_acc_share_login_use));
                // This local nameFrom hides the TextView field of the same name inside this block
                // only.
                SpannableString nameFrom = new SpannableString("\u201c" + mInfo.getName() + "\u201d");
                StyleSpan span = new StyleSpan(Typeface.BOLD);
                nameFrom.setSpan(span, 0, nameFrom.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(nameFrom);
                sb.append(getString(R.string.tal_acc_share_login_account_login));
                SpannableString nameEnd = new SpannableString("\u201c" + mInfo.getName_target() + "\u201d");
                StyleSpan span2 = new StyleSpan(Typeface.BOLD);
                nameEnd.setSpan(span2, 0, nameEnd.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(nameEnd);
                tvBTitle.setText(sb);
            }
            TalAccLoggerFactory.getLogger("TalFusion").i("竖屏");
        } else {
            // Same two variants as portrait, minus the root height change.
            if (1 == mInfo.getUi()) {
                llA.setVisibility(View.VISIBLE);
                tvBTitle.setVisibility(View.GONE);
                TalAccImageLoader.newTask(mInfo.getLogo()).bindImage(logFrom);
                TalAccImageLoader.newTask(mInfo.getLogo_target()).bindImage(logoTo);
                nameFrom.setText(mInfo.getName());
                nameTo.setText(mInfo.getName_target());
            } else {
                llA.setVisibility(View.GONE);
                tvBTitle.setVisibility(View.VISIBLE);
                SpannableStringBuilder sb = new SpannableStringBuilder();
                sb.append(getString(R.string.tal_acc_share_login_use));
                SpannableString nameFrom = new SpannableString("\u201c" + mInfo.getName() + "\u201d");
                StyleSpan span = new StyleSpan(Typeface.BOLD);
                nameFrom.setSpan(span, 0, nameFrom.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(nameFrom);
                sb.append(getString(R.string.tal_acc_share_login_account_login));
                SpannableString nameEnd = new SpannableString("\u201c" + mInfo.getName_target() + "\u201d");
                StyleSpan span2 = new StyleSpan(Typeface.BOLD);
                nameEnd.setSpan(span2, 0, nameEnd.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(nameEnd);
                tvBTitle.setText(sb);
            }
            TalAccLoggerFactory.getLogger("TalFusion").i("横屏");
        }
        tvAccount.setText(mInfo.getUserName());
        tvName.setText(mInfo.getNotice());
        // Line count is only known after layout, so the listener removes itself and then runs
        // once. The notice is centred when it fits on one line and left-aligned when it wraps.
        tvName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (1 == tvName.getLineCount()){
                    tvName.setGravity(Gravity.CENTER);
                }else {
                    tvName.setGravity(Gravity.LEFT);
                }
            }
        });
        // Stamps the moment the dialog appears, which endUms uses as the start of the show
        // duration.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                startTime = System.currentTimeMillis();
            }
        });
        // A tap on the mask only reports an interaction; it does not dismiss the dialog.
        vMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TalAccUmsManager.getInstance().onInterActive(null,getContext().getResources().getString(R.string.tal_acc_ums_02020000_mask),"点击蒙层");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // rebuild the layout when the orientation changes
        vMask.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // ori is updated before initView runs. The new mask's listener then sees a
                // matching orientation on its own layout pass and does not rebuild a second time.
                int orientation = view.getResources().getConfiguration().orientation;
                if (orientation != ori) {
                    ori = orientation;
                    initView();
                }

            }
        });
        // The custom client keeps link navigation inside this panel and logs load errors.
        mWebView.setWebViewClient(new MyWebClient());
        TalAccWebViewUtil.setTalAccWebSettings(mWebView.getSettings());
        ivWebClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideWeb();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //设置Web视图
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                TalAccLoggerFactory.getLogger("TalFusion").i("webprogress:"+newProgress);
            }
        });
        // Order here: the listener hears onClickClose first, then the show duration is reported,
        // and only then is the dialog dismissed.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginSuccess.onClickClose();
                endUms();
                TalAccUmsManager.getInstance().onInterActive(null,getContext().getResources().getString(R.string.tal_acc_ums_02020000_close),"点击关闭");
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        flLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TalAccUmsManager.getInstance().onInterActive(null,getContext().getResources().getString(R.string.tal_acc_ums_02020000_login),"点击登录");
                // The accept icon's selected flag is the only consent check. When it is unset, a
                // toast is shown and no request is made.
                if (!vAcceptIcon.isSelected()){
                    String supportLanguageStr = TalAccLanguageUtils.getSupportLanguageStr(TalAccSdk.getInstance().getLocaleStr());
                    String userProtocolStr = TalAccSdk.getInstance().getInitEntity().getUser_agreement_name().get(supportLanguageStr);
                    String privacyProtocolStr = TalAccSdk.getInstance().getInitEntity().getPrivacy_agreement_name().get(supportLanguageStr);
                    String string = TalAccSdk.getInstance().getApplication().getResources().getString(R.string.tal_acc_op_auth_login_unchecked_text_2);
                    Toast.makeText(getContext(),string,Toast.LENGTH_SHORT).show();
                }else {
                    login();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Each tap flips the icon's selected state, which the login click reads.
        vAcceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> argsMap=new HashMap<>();
                argsMap.put("checked",vAcceptIcon.isSelected()+"");
                vAcceptIcon.setSelected(!vAcceptIcon.isSelected());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Agreement names come from the init entity's per-language maps, keyed by the supported
        // language string. The user and privacy maps are read without a null check, and a missing
        // key appends the text null inside the brackets.
        String supportLanguageStr = TalAccLanguageUtils.getSupportLanguageStr(TalAccSdk.getInstance().getLocaleStr());
        final String userProtocolStr = TalAccSdk.getInstance().getInitEntity().getUser_agreement_name().get(supportLanguageStr);
        final String privacyProtocolStr = TalAccSdk.getInstance().getInitEntity().getPrivacy_agreement_name().get(supportLanguageStr);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.tal_acc_login_protocol));
        // Each name is wrapped in 《》 and made clickable in the config's protocol colour. A tap
        // opens showWeb with the matching URL, using the name as the panel title.
        SpannableString userProtocolSpan = new SpannableString("《"+userProtocolStr+"》");
        userProtocolSpan.setSpan(new TalAccClickSpan(shareLoginConfig.getProtocolColor(), new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    showWeb(shareLoginConfig.getUserProtocolUrl(),userProtocolStr);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }),0,userProtocolSpan.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(userProtocolSpan);
        SpannableString privacyProtocolSpan = new SpannableString("《"+privacyProtocolStr+"》");
        privacyProtocolSpan.setSpan(new TalAccClickSpan(shareLoginConfig.getProtocolColor(), new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    showWeb(shareLoginConfig.getPrivacyProtocolUrl(),privacyProtocolStr);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }),0,privacyProtocolSpan.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(privacyProtocolSpan);
        // The children agreement link is added only when the config has a URL and the init entity
        // has a non-empty name for the current language.
        if(hasChildrenAgreementNameUrl && TalAccSdk.getInstance().getInitEntity().getChildren_agreement_name() != null && !TextUtils.isEmpty(TalAccSdk.getInstance().getInitEntity().getChildren_agreement_name().get(supportLanguageStr))){
            final String childrenAgreementNameStr = TalAccSdk.getInstance().getInitEntity().getChildren_agreement_name().get(supportLanguageStr);
            SpannableString childrenProtocolSpan = new SpannableString("《"+childrenAgreementNameStr+"》");
            childrenProtocolSpan.setSpan(new TalAccClickSpan(shareLoginConfig.getProtocolColor(), new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    showWeb(shareLoginConfig.getChildrenAgreementUrl(),childrenAgreementNameStr);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }),0,childrenProtocolSpan.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(childrenProtocolSpan);
        }
        // LinkMovementMethod is what routes taps to the click spans. The fully transparent
        // highlight stops a tapped link from flashing a background.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocol.setHighlightColor(Color.parseColor("#00ffffff"));
        tvProtocol.setText(builder);
        // Same one-shot check as the notice: one line is centred, more lines are left-aligned.
        tvProtocol.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvProtocol.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (1 == tvProtocol.getLineCount()){
                    tvProtocol.setGravity(Gravity.CENTER);
                }else {
                    tvProtocol.setGravity(Gravity.LEFT);
                }
            }
        });
        // The login button background is built from the config's colour and corner radius.
        flLogin.setBackgroundDrawable(TalAccImageUtil.getButtonDrawable(shareLoginConfig.getBtnLoginColor(),shareLoginConfig.getBtnLoginRadius()));
    }

    /**
     * Resolves strings through the activity's resources rather than the dialog's context.
     */
    private String getString(int id){
        return mActivity.getResources().getString(id);
    }

    /**
     * Shows the panel over the dialog and loads the URL. The JSHookAop call passes the same URL to
     * the tracking hook.
     */
    private void showWeb(String url, String title){
        llWeb.setVisibility(View.VISIBLE);
        tvWebTitle.setText(title);
        mWebView.loadUrl(url);
        JSHookAop.loadUrl(mWebView, url);
    }

    /**
     * Hides the panel and loads an empty URL into the WebView; the next showWeb sets its own title
     * and address.
     */
    private void hideWeb(){
        llWeb.setVisibility(View.GONE);
        mWebView.loadUrl("");
        JSHookAop.loadUrl(mWebView, "");
    }

    /**
     * Switches the button to its loading text and shows the spinner. It disables both the button
     * and the protocol text so no second request or link tap can start while this request carries
     * the token.
     */
    private void login(){
        tvLogin.setText(getString(R.string.tal_acc_quick_login_loading_bt));
        mLoadingView.setVisibility(View.VISIBLE);
        flLogin.setEnabled(false);
        tvProtocol.setEnabled(false);
        TalAccApiFactory.getTalAccRequestApi().loginByToken(new TalAccReq.LoginByTokenReq(mInfo.getToken()), new TalAccApiCallBack<TalAccResp.TokenResp>() {
            @Override
            public void onSuccess(TalAccResp.TokenResp data) {
                TalAccLoggerFactory.getLogger("TalFusion").i("共享登录成功");
                // If the dialog was dismissed while waiting, the result is dropped and the
                // listener is not called. With isAutoClose false, the dialog stays open, still
                // disabled and showing the loading text.
                if (isShowing()){
                    endUms();
                    if (isAutoClose){
                        dismiss();
                    }
                    mLoginSuccess.onLoginSuccess(data);
                }
            }

            @Override
            public void onError(TalAccErrorMsg resp) {
                TalAccLoggerFactory.getLogger("TalFusion").i("共享登录失败");
                // A failure is reported through the base callback and then the listener, and the
                // dialog is always dismissed afterwards.
                if (isShowing()){
                    endUms();
                    super.onError(resp);
                    mLoginSuccess.onLoginFail(resp);
                    dismiss();
                }
            }
        });
    }

    /**
     * Back first closes the web panel if it is open. Otherwise it reports the duration and
     * dismisses without calling onClickClose, unlike the close button. Returning true consumes the
     * key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (llWeb.getVisibility() == View.VISIBLE) {
                    hideWeb();
                } else {
                    endUms();
                    dismiss();
                }
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Adds nothing to the base show; the timer starts in the show listener.
     */
    @Override
    public void show() {
        super.show();
    }

    /**
     * Reports start, duration and end in milliseconds. For example, a dialog shown at 1000000 and
     * closed at 1004500 gives a duration of 4500. The two clock reads are separate, so end may sit
     * a millisecond past start plus duration.
     */
    private void endUms() {
        Map<String,String> argsMap=new HashMap<>();
        argsMap.put("start",""+startTime);
        argsMap.put("duration",""+(System.currentTimeMillis()-startTime));
        argsMap.put("end",""+System.currentTimeMillis());
        TalAccUmsManager.getInstance().onShow(argsMap,getContext().getResources().getString(R.string.pv_tal_acc_ums_02020000),"共享登录页");
    }

    /**
     * Keeps agreement pages inside the dialog's WebView and logs each kind of load error.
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
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            TalAccLoggerFactory.getLogger("TalFusion").i("weberror:"+error.toString());
        }

        /**
         * Logs the primary error code, then hands the handler and code to the alert helper instead
         * of answering it here. WebView holds the load until the handler is told to proceed or
         * cancel.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            TalAccLoggerFactory.getLogger("TalFusion").i("websslerror:"+error.getPrimaryError());

            if (handler != null) {
                TalAccAlertUtil.showTalAccAlert(mActivity, handler, error.getPrimaryError());
            }
        }

        /**
         * HTTP error responses are only logged; the page keeps whatever the server returned.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            TalAccLoggerFactory.getLogger("TalFusion").i("webhttperror:"+errorResponse.toString());
        }

        /**
         * The older overload with error code and description serves API levels that do not call
         * the request-based version, and it logs the description.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            TalAccLoggerFactory.getLogger("TalFusion").i("weberror:"+description);
        }

    }
}
