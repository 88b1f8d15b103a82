/*
 * Shows a full-screen or windowed login dialog that displays a masked phone number and requests a
 * one-tap login token through PhoneNumberAuthHelper. initView inflates the layout and wires every
 * control. It runs again whenever the root frame's layout pass sees a new orientation, which
 * rebinds all the view fields. One agreement check view gates the login button and the two
 * optional extra login buttons. Results reach the caller through the supplied TokenResultListener:
 * token results are forwarded as received, while the close button, the back key and the other-way
 * button report failure codes serialized from a TokenRet. Agreement links open in an embedded
 * WebView panel unless the UI config supplies its own jump listener.
 */
package com.garrora.user.fusion.quicklogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.garrora.user.fusion.R;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.garrora.user.fusion.ums.TalAccUmsManager;
import com.garrora.user.fusion.util.TalAccAlertUtil;
import com.garrora.user.fusion.util.TalAccLanguageUtils;
import com.garrora.user.fusion.util.TalAccLoggerFactory;
import com.garrora.user.fusion.util.TalAccWebViewUtil;
import com.garrora.user.fusion.util.TalDeviceUtils;
import com.garrora.user.fusion.widget.OnMultiClickListener;
import com.garrora.user.fusion.widget.TalAccClickSpan;

import java.util.Set;

public class TalOneTouchDialog extends Dialog {
    private Activity mContext;
    private ImageView imgClose;
    private TalOneTouchUI talOneTouchUI;
    private TokenResultListener tokenResultListener;
    private PhoneNumberAuthHelper phoneNumberAuthHelper;
    /**
     * Last orientation the layout was built for. The layout listener compares against it to decide
     * whether to rebuild. It is volatile, but it is only read and written from view callbacks and
     * the constructor.
     */
    private volatile int ori;
    private LoginPhoneInfo loginPhoneInfo;
    private View vAcceptIcon;
    private View vAcceptBtn;
    private Set<String> shownNumber;
    private LinearLayout llWeb;
    private WebView mWebView;
    private TextView tvWebTitle;
    private ImageView ivWebClose;
    private AlertDialog alertDialog;
    private TextView tvProtocol;
    private ImageView ivBg;
    private View.OnClickListener wxlistener;
    private View.OnClickListener dylistener;
    /**
     * Top inset in pixels applied to the web panel and the close button. It stays 0 unless the
     * dialog is full screen.
     */
    private int appBarHeight;
    /**
     * True when the UI config carries a children agreement URL. This is the first of the
     * conditions for adding the fourth agreement link.
     */
    private boolean hasChildrenAgreementNameUrl;
    private View vFrame;

    /**
     * Caller must pass a non-null talOneTouchUI and loginPhoneInfo. Both are dereferenced while
     * the layout is built, and loginPhoneInfo's phone number must be non-null for the trim call.
     */
    public TalOneTouchDialog(Activity context,
                             final TalOneTouchUI talOneTouchUI,
                             final TokenResultListener tokenResultListener,
                             PhoneNumberAuthHelper phoneNumberAuthHelper,
                             LoginPhoneInfo loginPhoneInfo,
                             View.OnClickListener wxlistener,
                             View.OnClickListener dylistener) {
        // The theme is fixed at construction from isFullScreen(). A later change to the config
        // does not restyle an existing dialog.
        super(context, talOneTouchUI.isFullScreen() ? R.style.TalAccDefaultFullScreen : R.style.TalAccDefault);
        this.mContext = context;
        // Orientation is captured before initView so that the first layout pass finds no change
        // and does not rebuild.
        this.ori = context.getResources().getConfiguration().orientation;
        this.talOneTouchUI = talOneTouchUI;
        this.tokenResultListener = tokenResultListener;
        this.phoneNumberAuthHelper = phoneNumberAuthHelper;
        this.loginPhoneInfo = loginPhoneInfo;
        this.wxlistener = wxlistener;
        this.dylistener = dylistener;
        this.hasChildrenAgreementNameUrl = !TextUtils.isEmpty(talOneTouchUI.getChildrenAgreementUrl());
        if (talOneTouchUI.isFullScreen()) {
            TalDeviceUtils.setLightStatusBar(getWindow(), true);
            appBarHeight = TalDeviceUtils.getStatusBarHeight(mContext);
            // A status bar height of 0 falls back to 20dp converted to pixels. This keeps the
            // close button and web panel clear of the top edge in full screen.
            if (appBarHeight == 0) {
                appBarHeight = TalDeviceUtils.Dp2Px(mContext, 20.0F);
            }
        }
        // Non-cancelable, so the dialog does not close without a callback. Leaving goes through
        // onKeyDown or the buttons, which first report a code to tokenResultListener.
        setCancelable(false);
        // All view fields are bound here, inside the constructor, so they are set before the
        // dialog can be shown or clicked.
        initView();
    }


    /**
     * 代码修改静态布局
     */
    private void initView() {
        // Replacing the content view swaps the whole view tree. Each view field below is therefore
        // re-found and each listener reattached every time initView runs. The agreement check
        // state comes from the freshly inflated view and is not carried over.
        setContentView(R.layout.tal_acc_one_touch_login);
        // Local copy of the inset field, which it shadows for the rest of the method.
        int appBarHeight = this.appBarHeight;

        vFrame = findViewById(R.id.fl_acc_one_touch_login);
        // Each inflation adds this listener to its own new frame. On any relayout it reads the
        // current orientation and rebuilds only when that differs from ori.
        vFrame.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int orientation = v.getResources().getConfiguration().orientation;
                // ori is updated before calling initView. The new frame's first layout then
                // matches and does not trigger another rebuild.
                if (orientation!= ori){
                    ori = orientation;
                    initView();
                }
            }
        });

        ivBg = findViewById(R.id.iv_bg);

        //背景图片
        String pageBgImgPath = talOneTouchUI.getPageBgImgPath();
        if (!TextUtils.isEmpty(pageBgImgPath)) {
            BitmapFactory.decodeFile(pageBgImgPath);
            Bitmap bitmap = null;
            // A value starting with "/" is decoded as a file path. Anything else is looked up as a
            // drawable name in the app package, for example "bg_login" is resolved through
            // getIdentifier.
            if (pageBgImgPath.startsWith("/")) {
                bitmap = BitmapFactory.decodeFile(pageBgImgPath);
            } else {
                Resources resources = mContext.getResources();
                bitmap = BitmapFactory.decodeResource(resources, resources.getIdentifier(
                        pageBgImgPath, "drawable", mContext.getPackageName()));
            }
            // When decoding yields no bitmap, the background image from the layout is left as is.
            if (bitmap != null) {
                ivBg.setImageBitmap(bitmap);
                ivBg.setScaleType(talOneTouchUI.getPageBgImgViewScaleType());
            }
        }


        llWeb = findViewById(R.id.ll_dialog_tal_acc_one_touch_web);
        // The top padding equals the status bar inset, so the web panel's title bar sits below it
        // in full screen.
        llWeb.setPadding(0, appBarHeight, 0, 0);
        ivWebClose = findViewById(R.id.iv_dialog_tal_acc_one_touch_web_close);
        tvWebTitle = findViewById(R.id.tv_dialog_tal_acc_one_touch_web_title);
        // The same isPrivacyPositionCenter flag also picks the matching accept row at the block
        // further down. Text and checkbox therefore come from the same position.
        if (talOneTouchUI.isPrivacyPositionCenter()) {
            tvProtocol = findViewById(R.id.tv_dialog_tal_acc_one_touch_protocol_center);
        } else {
            tvProtocol = findViewById(R.id.tv_dialog_tal_acc_one_touch_protocol);
        }

        // The extra login button is shown only when a listener was passed. vAcceptIcon is assigned
        // later in this method, before any click can arrive.
        if (this.wxlistener != null) {
            findViewById(R.id.ib_wechat_login).setVisibility(View.VISIBLE);
            findViewById(R.id.ib_wechat_login).setOnClickListener(new OnMultiClickListener() {

                @Override
                public void onRealClick(View v) {
                    if (!vAcceptIcon.isSelected()) {
                        String unchecked_tip = TalAccSdk.getInstance().getApplication().getResources().getString(R.string.tal_acc_op_auth_login_unchecked_text_2);
                        Toast.makeText(mContext, unchecked_tip, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        wxlistener.onClick(v);
                    }
                }
            });
        }

        if (this.dylistener != null) {
            findViewById(R.id.ib_douyin_login).setVisibility(View.VISIBLE);
            findViewById(R.id.ib_douyin_login).setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onRealClick(View v) {
                    if (!vAcceptIcon.isSelected()) {
                        String unchecked_tip = TalAccSdk.getInstance().getApplication().getResources().getString(R.string.tal_acc_op_auth_login_unchecked_text_2);
                        Toast.makeText(mContext, unchecked_tip, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        dylistener.onClick(v);
                    }
                }
            });
        }

        mWebView = findViewById(R.id.wv_dialog_tal_acc_one_touch);
        // MyWebClient keeps link navigation inside this WebView and logs load errors.
        mWebView.setWebViewClient(new MyWebClient());
        TalAccWebViewUtil.setTalAccWebSettings(mWebView.getSettings());
        ivWebClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onRealClick(View v) {
                hideWeb();
            }
        });


        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                TalAccLoggerFactory.getLogger("TalFusion").i("webprogress:" + newProgress);
            }
        });
        imgClose = (ImageView) findViewById(R.id.iv_dialog_tal_acc_one_touch_close);
        // The cast requires the close button's parent in the layout to be a LinearLayout. The top
        // margin pushes it below the status bar inset.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgClose.getLayoutParams();
        layoutParams.setMargins(0, appBarHeight, 0, 0);
        imgClose.setLayoutParams(layoutParams);
        imgClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onRealClick(View v) {
                //关闭按钮，一键登录回调中返回
                TokenRet tokenRet = new TokenRet();
                // Closing reports code 700000, the same code the back key sends. The listener is
                // told before the dialog is dismissed.
                tokenRet.setCode("700000");
                tokenResultListener.onTokenFailed(JSON.toJSONString(tokenRet));
                quit();
            }
        });

        ImageView ivIcon = (ImageView) findViewById(R.id.iv_icon_one_touch_login);
        if (!TextUtils.isEmpty(talOneTouchUI.getIconPath())) {
            int identifier = mContext.getResources().getIdentifier(
                    talOneTouchUI.getIconPath(), "drawable", mContext.getPackageName());
            // An identifier of 0 means no drawable has that name, so the icon from the layout
            // stays.
            if (identifier != 0) {
                ivIcon.setImageResource(identifier);
            }
        }

        //手机号掩码
        ((TextView) findViewById(R.id.tv_mask_phone)).setText(loginPhoneInfo.getPhoneNumber().trim
                ());

        // An optional background drawable name for the button is resolved the same way as the
        // icon. An unknown name keeps the default background.
        Button oneTouchLogin = (Button) findViewById(R.id.bt_one_touch_login);
        if (!TextUtils.isEmpty(talOneTouchUI.getLogBtnBackgroundPath())) {
            int drawable = mContext.getResources().getIdentifier(talOneTouchUI.getLogBtnBackgroundPath(), "drawable", mContext
                    .getPackageName());
            if (drawable != 0) {
                oneTouchLogin.setBackgroundResource(drawable);
            }
        }
        oneTouchLogin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onRealClick(View v) {
                // Login proceeds only when the agreement check view is selected. Otherwise it
                // shows a toast and nothing is requested.
                if (!vAcceptIcon.isSelected()) {
                    String unchecked_tip = TalAccSdk.getInstance().getApplication().getResources().getString(R.string.tal_acc_op_auth_login_unchecked_text_2);
                    Toast.makeText(mContext, unchecked_tip, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Frame and agreement text are marked disabled and the loading dialog shown before
                // the token request. Within this class they are not re-enabled, and the loading
                // dialog is not dismissed; dismissLoadingDialog and quit are public for the
                // caller.
                vFrame.setEnabled(false);
                tvProtocol.setEnabled(false);
                showLoadingDialog();
                // The wrapper forwards success and failure strings unchanged to the caller's
                // listener.
                TokenResultListener authTokenResultListener = new TokenResultListener() {
                    @Override
                    public void onTokenSuccess(String s) {
                        tokenResultListener.onTokenSuccess(s);
                    }

                    @Override
                    public void onTokenFailed(String s) {
                        tokenResultListener.onTokenFailed(s);
                    }
                };

                // Requests the login token with a timeout value of 3000. The result arrives
                // asynchronously on authTokenResultListener.
                phoneNumberAuthHelper.getLoginToken(3000, authTokenResultListener);
                //一键登录按钮点击
                TalAccUmsManager.getInstance().onSystem(null, "clickOneTouchLogin", "comAuthLogInEvent");
            }
        });


        TextView btOther = (TextView) findViewById(R.id.tv_bt_other_way);
        btOther.setClickable(true);
        btOther.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onRealClick(View v) {
                TokenRet tokenRet = new TokenRet();
                // The other-way button reports code 700001, which sets it apart from a plain close
                // (700000). It then dismisses the dialog.
                tokenRet.setCode("700001");
                tokenResultListener.onTokenFailed(JSON.toJSONString(tokenRet));
                quit();
            }
        });

        LinearLayout llAcceptAll = (LinearLayout) findViewById(R.id.ll_page_acc_merge_accept);
        LinearLayout llAcceptAllCenter = (LinearLayout) findViewById(R.id.ll_page_acc_merge_accept_center);
        ImageView ivAllAcceptIcon = (ImageView) findViewById(R.id.iv_one_touch_acc_accept);
        ImageView ivAcceptAllCenterIcon = (ImageView) findViewById(R.id.iv_one_touch_acc_accept_center);

        // Only one of the two accept rows is visible. Its row and icon become vAcceptBtn and
        // vAcceptIcon, the single gate read by every login button.
        if (talOneTouchUI.isPrivacyPositionCenter()) {
            llAcceptAll.setVisibility(View.GONE);
            llAcceptAllCenter.setVisibility(View.VISIBLE);

            vAcceptBtn = llAcceptAllCenter;
            vAcceptIcon = ivAcceptAllCenterIcon;
        } else {
            llAcceptAll.setVisibility(View.VISIBLE);
            llAcceptAllCenter.setVisibility(View.GONE);

            vAcceptBtn = llAcceptAll;
            vAcceptIcon = ivAllAcceptIcon;
        }

        // Tapping the row toggles the icon's selected state. That state is the agreement flag, and
        // nothing else stores it.
        vAcceptBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onRealClick(View v) {
                //同意用户协议
                vAcceptIcon.setSelected(!vAcceptIcon.isSelected());
            }
        });


        // The language key selects localized agreement names from the init entity's maps. The same
        // key is used for the optional children agreement name.
        String language = TalAccLanguageUtils.getSupportLanguageStr(TalAccSdk.getInstance().getLocaleStr());
        String userInfo = TalAccSdk.getInstance().getInitEntity().getUser_agreement_name().get(language);
        String privacyInfo = TalAccSdk.getInstance().getInitEntity().getPrivacy_agreement_name().get(language);
        String opInfo = loginPhoneInfo.getProtocolName();
        String userProtocolUrl = talOneTouchUI.getUserProtocolUrl();
        String privacyProtocolUrl = talOneTouchUI.getPrivacyProtocolUrl();
        String childrenAgreementUrl = talOneTouchUI.getChildrenAgreementUrl();
        String opUrl = loginPhoneInfo.getProtocolUrl();


        // Builds the text as prefix + 《operator》 + connector + 《user》 + 《privacy》, with 《children》
        // appended only when present. For example, with names A, B, C it reads pre《A》and《B》《C》.
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        String tal_acc_op_auth_login_protocol_pre = getString(R.string.tal_acc_op_auth_login_protocol_pre);
        spannableStringBuilder.append(tal_acc_op_auth_login_protocol_pre);

        final SpannableString opProtocol = new SpannableString("《" + opInfo + "》");

        // Each span covers the whole bracketed name, from 0 to its length. Tapping anywhere on it,
        // brackets included, opens that agreement.
        opProtocol.setSpan(new TalAccClickSpan(talOneTouchUI.getPrivacyColor(), new
                OnMultiClickListener() {
                    @Override
                    public void onRealClick(View v) {
                        judgeJumpTo(opUrl, opInfo);
                    }
                }), 0, opProtocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(opProtocol);

        String tal_common_and = getString(R.string.tal_common_and);
        spannableStringBuilder.append(tal_common_and);

        final SpannableString userprotocol = new SpannableString("《" + userInfo + "》");
        userprotocol.setSpan(new TalAccClickSpan(talOneTouchUI.getPrivacyColor(), new
                OnMultiClickListener() {
                    @Override
                    public void onRealClick(View v) {
                        judgeJumpTo(userProtocolUrl, userInfo);
                    }
                }), 0, userprotocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(userprotocol);

        final SpannableString privacyProtocol = new SpannableString("《" + privacyInfo + "》");
        privacyProtocol.setSpan(new TalAccClickSpan(talOneTouchUI.getPrivacyColor(), new OnMultiClickListener() {
            @Override
            public void onRealClick(View v) {
                judgeJumpTo(privacyProtocolUrl, privacyInfo);
            }
        }), 0, privacyProtocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append(privacyProtocol);

        // The children link is added only when its URL is configured, the name map exists, and it
        // holds a non-empty name for the current language.
        if (hasChildrenAgreementNameUrl && TalAccSdk.getInstance().getInitEntity().getChildren_agreement_name() != null && !TextUtils.isEmpty(TalAccSdk.getInstance().getInitEntity().getChildren_agreement_name().get(language))) {

            String childrenAgreement = TalAccSdk.getInstance().getInitEntity().getChildren_agreement_name().get(language);
            final SpannableString privacyProtocolChildren = new SpannableString("《" + childrenAgreement + "》");
            privacyProtocolChildren.setSpan(new TalAccClickSpan(talOneTouchUI.getPrivacyColor(), new OnMultiClickListener() {
                @Override
                public void onRealClick(View v) {
                    judgeJumpTo(childrenAgreementUrl, childrenAgreement);
                }
            }), 0, privacyProtocolChildren.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableStringBuilder.append(privacyProtocolChildren);
        }

        // LinkMovementMethod lets the text view pass taps to the clickable spans. Without it the
        // links would not react.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());

        // A fully transparent highlight color, so a tapped link shows no highlight box.
        tvProtocol.setHighlightColor(Color.parseColor("#00ffffff"));
        tvProtocol.setText(spannableStringBuilder);

        // Line count is known only after layout, so gravity is decided on the first layout pass.
        // The listener removes itself first and so runs once per inflation. One line is centered;
        // two or more are left aligned.
        tvProtocol.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvProtocol.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int lineCount = tvProtocol.getLineCount();
                if (1 == lineCount) {
                    tvProtocol.setGravity(Gravity.CENTER);
                } else {
                    tvProtocol.setGravity(Gravity.LEFT);
                }
            }
        });
    }

    /**
     * Resolves strings through the activity's resources. The unchecked-agreement toast text is
     * read from the application's resources instead.
     */
    private String getString(int id) {
        return mContext.getResources().getString(id);
    }

    /**
     * A custom privacy listener takes over and receives only the URL, so the title is dropped.
     * Without one, the agreement opens in the in-dialog web panel.
     */
    private void judgeJumpTo(String url, String title) {
        if (talOneTouchUI.getTalAccQuickLoginPrivacyListener() == null) {
            showWeb(url, title);
        } else {
            talOneTouchUI.getTalAccQuickLoginPrivacyListener().onCustomJumpTo(url);
        }
    }

    /**
     * The URL is passed both to the WebView and to JSHookAop.loadUrl.
     */
    private void showWeb(String url, String title) {
        llWeb.setVisibility(View.VISIBLE);
        tvWebTitle.setText(title);
        mWebView.loadUrl(url);
        JSHookAop.loadUrl(mWebView,url);
    }

    /**
     * Hiding the panel is what lets the back key fall through to cancelling login on its next
     * press.
     */
    private void hideWeb() {
        llWeb.setVisibility(View.GONE);
        mWebView.loadUrl("");
        JSHookAop.loadUrl(mWebView,"");
    }

    /**
     * 展示loading框
     */
    public void showLoadingDialog() {
        //创建 AlertDialog
        alertDialog = new AlertDialog.Builder(mContext).create();
        //设置背景
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        //点击dialog之外不消失
        alertDialog.setCancelable(false);
        // Back and search keys are consumed, so the loading dialog cannot be closed by keys while
        // the token request is pending.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        alertDialog.show();
        // The content view is set after show(), so the custom loading layout replaces the
        // AlertDialog's default content.
        alertDialog.setContentView(R.layout.tal_acc_loading_alert);
        alertDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * 隐藏loading框
     */
    public void dismissLoadingDialog() {
        // Does nothing when no loading dialog was created or it is already hidden.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * 关闭当前dialog界面
     */
    public void quit() {
        try {
            // Dismisses only while the owning activity is neither destroyed nor finishing and this
            // dialog is showing. Any exception raised here is ignored.
            if (null != mContext && !mContext.isDestroyed() && !mContext.isFinishing()) {
                if (this.isShowing()) {
                    dismiss();
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open agreement web panel. Only when the panel is hidden does it
        // report code 700000 and dismiss. In both branches the key is not passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (llWeb.getVisibility() == View.VISIBLE) {
                hideWeb();
            } else {
                //用户点击返回按钮，一键登录回调中返回。
                TokenRet tokenRet = new TokenRet();
                tokenRet.setCode("700000");
                if (tokenResultListener != null) {
                    tokenResultListener.onTokenFailed(JSON.toJSONString(tokenRet));
                }
                quit();
            }
            return false;
        }
        // Keys other than back get the default Dialog handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * WebViewClient for the agreement panel. It loads followed links in place and logs page, HTTP
     * and SSL errors.
     */
    class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            JSHookAop.loadUrl(view,url);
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
         * Logs the primary SSL error code, then hands the handler and that code to
         * TalAccAlertUtil, which decides how the handler is resolved. With a null handler only the
         * log line happens.
         */
        @SuppressLint("WebViewClientOnReceivedSslError")
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            TalAccLoggerFactory.getLogger("TalFusion").i("websslerror:" + error.getPrimaryError());
            if (handler != null) {
                TalAccAlertUtil.showTalAccAlert(mContext, handler, error.getPrimaryError());
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            TalAccLoggerFactory.getLogger("TalFusion").i("webhttperror:" + errorResponse.toString());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            TalAccLoggerFactory.getLogger("TalFusion").i("weberror:" + description);
        }
    }

}
