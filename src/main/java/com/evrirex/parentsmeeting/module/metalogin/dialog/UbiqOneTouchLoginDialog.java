/*
 * Shows a full-screen, non-cancelable login dialog that offers one-touch phone login plus two
 * alternative login routes, all gated by an agreement toggle. The constructor measures the status
 * bar and then builds the view: the close button is offset by the status bar height, the masked
 * phone number and agreement text are filled from phoneNumberLogin, and the buttons are wired. A
 * one-touch tap needs the toggle selected; it then shows a loading dialog, calls the quick-login
 * API and forwards the result to tokenResultListener, quitting on failure. The other routes hand
 * off to LoginView and dismiss after a short delay, while back and close report onClickClose and
 * quit.
 */
package com.evrirex.parentsmeeting.module.metalogin.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.model.TokenRet;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.user.fusion.R;
import com.garrora.user.fusion.config.TalAccShareLoginConfig;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.listener.TalAccQuickLoginListener;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.garrora.user.fusion.util.TalDeviceUtils;
import com.garrora.user.fusion.widget.OnMultiClickListener;
import com.evrirex.common.util.XesPrivacyConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.parentsmeeting.module.metalogin.view.LoginView;
import com.evrirex.parentsmeeting.modules.launch.VipPrivacy;
import com.evrirex.parentsmeeting.modules.launch.privacy.PrivacyCustomSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class UbiqOneTouchLoginDialog extends Dialog {

    private static final String ERROR_CODE_USER_CANCEL = "700000";
    /**
     * Fallback status bar height in dp, used only when the device utility reports 0.
     */
    private static final int DEFAULT_STATUS_BAR_HEIGHT_DP = 20;
    /**
     * Delay in milliseconds between handing off to a LoginView screen and dismissing this dialog.
     */
    private static final long DEFAULT_QUIT_DELAY_MS = 30;

    /**
     * Hosting activity; quit checks that it is neither destroyed nor finishing before dismissing.
     */
    private final Activity context;
    private final LoginView loginView;
    /**
     * May be null, in which case the phone text and agreement text keep their layout defaults.
     */
    private final TalAccResp.CheckPhoneNumberLogin phoneNumberLogin;
    private final List<PrivacyCustomSpan> spanCache = new ArrayList<>();
    private ImageView closeButton;
    /**
     * Its selected state is the only record of the agreement choice: one-touch login requires it,
     * and the other routes pass it on.
     */
    private ImageView agreementButton;
    /**
     * Receives login outcomes and close events; may be null, so every call site checks it.
     */
    private final TalAccQuickLoginListener tokenResultListener;
    private int statusBarHeight;
    private Set<String> shownNumber;
    private boolean hasChildrenAgreementNameUrl;
    /**
     * At most one loading dialog exists at a time; it is set back to null once dismissed.
     */
    private AlertDialog loadingDialog;

    public UbiqOneTouchLoginDialog(Activity context, LoginView loginView,
                                   TalAccQuickLoginListener tokenResultListener,
                                   TalAccResp.CheckPhoneNumberLogin phoneNumberLogin) {
        super(context, R.style.TalAccDefaultFullScreen);
        this.context = context;
        this.loginView = loginView;
        this.phoneNumberLogin = phoneNumberLogin;
        this.tokenResultListener = tokenResultListener;

        // Must run before initView, because initCloseButton reads statusBarHeight for its top
        // margin; the back key is handled in onKeyDown instead of by default cancellation.
        initStatusBar();
        setCancelable(false);
        initView();
    }

    private void initStatusBar() {
        TalDeviceUtils.setLightStatusBar(getWindow(), true);
        statusBarHeight = TalDeviceUtils.getStatusBarHeight(context);
        // For example, if the utility returns 0, the height becomes 20dp converted to pixels for
        // this device.
        if (statusBarHeight == 0) {
            statusBarHeight = TalDeviceUtils.Dp2Px(context, DEFAULT_STATUS_BAR_HEIGHT_DP);
        }
    }

    private void initView() {
        setContentView(com.evrirex.parentsmeeting.module.metalogin.R.layout.dialog_ubiq_one_touch_login);
        
        initCloseButton();
        initPhoneDisplay();
        initAgreementButton();
        initLoginButtons();
        setPrivacy();
    }

    private void initCloseButton() {
        closeButton = findViewById(com.evrirex.parentsmeeting.module.metalogin.R.id.iv_dialog_tal_acc_one_touch_close);
        // The cast requires the close button's parent to be a LinearLayout; any other parent
        // throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) closeButton.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        closeButton.setLayoutParams(layoutParams);
        closeButton.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onRealClick(View v) {
                handleBackPressed();
            }
        });
    }

    private void initPhoneDisplay() {
        TextView tvPhone = findViewById(com.evrirex.parentsmeeting.module.metalogin.R.id.tv_mask_phone);
        // With no data or no number, the text view is left as the layout defines it; otherwise the
        // number is shown trimmed.
        if (phoneNumberLogin == null || phoneNumberLogin.getPhoneNumber() == null) {
            return;
        }
        tvPhone.setText(phoneNumberLogin.getPhoneNumber().trim());
    }

    private void initAgreementButton() {
        agreementButton = findViewById(com.evrirex.parentsmeeting.module.metalogin.R.id.login_agreement_brn);
        agreementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the toggle on each tap; nothing else stores the agreement state.
                agreementButton.setSelected(!agreementButton.isSelected());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initLoginButtons() {
        View loginByAccountView = findViewById(com.evrirex.parentsmeeting.module.metalogin.R.id.gotoStudentIdLogin);
        View loginByVerifyCodeView = findViewById(com.evrirex.parentsmeeting.module.metalogin.R.id.gotoPhoneLogin);
        View oneTouchLoginView = findViewById(com.evrirex.parentsmeeting.module.metalogin.R.id.ont_touch_login_btn);

        // Opens the password screen with an empty first argument and the current agreement state,
        // then dismisses after the delay; with a null loginView the tap does nothing and the
        // dialog stays open.
        loginByAccountView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (loginView != null) {
                    loginView.showPasswordLogin("", agreementButton.isSelected());
                    quitDelay(DEFAULT_QUIT_DELAY_MS);
                }
            }
        });

        // Same as the account route but opens the verification-code screen, passing false as the
        // third argument.
        loginByVerifyCodeView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (loginView != null) {
                    loginView.showFastLogin("", agreementButton.isSelected(), false);
                    quitDelay(DEFAULT_QUIT_DELAY_MS);
                }
            }
        });

        oneTouchLoginView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onRealClick(View v) {
                handleOneTouchLogin();
            }
        });
    }

    /**
     * Refuses with a toast until the agreement is selected, then starts the SDK quick-login flow
     * with a page config and relays its callbacks to tokenResultListener.
     */
    private void handleOneTouchLogin() {
        if (!agreementButton.isSelected()) {
            XesToastUtils.showToast(TalAccSdk.getInstance().getApplication().getResources().getString(com.evrirex.parentsmeeting.module.metalogin.R.string.tal_acc_op_auth_login_unchecked_text_2));
            return;
        }
        // The loading dialog is removed by quit on failure or by onStop; success does not dismiss
        // anything here.
        showLoadingDialog();

        // Page styling for the SDK's login screen: one red color for the button and protocol
        // links, a 23dp corner radius, and the three protocol URLs from XesPrivacyConfig.
        final TalAccShareLoginConfig shareLoginConfig = new TalAccShareLoginConfig()
                .setBtnLoginColor(Color.parseColor("#f13232")) // 按钮颜色
                .setBtnLoginRadius(TalDeviceUtils.Dp2Px(context, 23)) // 一键button圆角
                .setPrivacyProtocolUrl(XesPrivacyConfig.getPrivacyHtml()) // 隐私政策
                .setChildrenAgreementUrl(XesPrivacyConfig.getChildrenAgreement()) // 儿童协议
                .setUserProtocolUrl(XesPrivacyConfig.getUserAgreement()) // 用户协议
                .setProtocolColor(Color.parseColor("#f13232")); // 协议颜色

        TalAccApiFactory.getTalAccQuickLoginApi().phoneNumberLogin(context, shareLoginConfig, new TalAccQuickLoginListener() {
            @Override
            public void onLoginSuccess(TalAccResp.TokenResp tokenResp) {
                if (tokenResultListener != null) {
                    tokenResultListener.onLoginSuccess(tokenResp);
                }
            }

            @Override
            public void onLoginFail(TalAccErrorMsg errorMsg) {
                if (tokenResultListener != null) {
                    tokenResultListener.onLoginFail(errorMsg);
                }
                quit();
            }
        });
    }

    /**
     * Builds the agreement sentence from a format string containing the protocol name, then makes
     * up to four phrases in it tappable.
     */
    private void setPrivacy() {
        TextView tvText = findViewById(com.evrirex.parentsmeeting.module.metalogin.R.id.login_user_agreement);
        // Without phoneNumberLogin the text view keeps its layout text and no spans are attached.
        if (phoneNumberLogin == null) {
            return;
        }

        String privacyName = phoneNumberLogin.getProtocolName();
        String privacyUrl = phoneNumberLogin.getProtocolUrl();

        // A null protocol name is formatted as the text "null", but its span is then skipped
        // because setPrivacySpan returns early on a null linkText.
        String userAgreementContent = context.getResources().getString(com.evrirex.parentsmeeting.module.metalogin.R.string.text_fast_login_user_agreement_ext, privacyName);
        SpannableString privacyContent = new SpannableString(userAgreementContent);

        // 设置一键登录服务协议链接
        setPrivacySpan(privacyContent, userAgreementContent, privacyName, privacyUrl);

        // 设置用户协议链接
        setPrivacySpan(privacyContent, userAgreementContent, XesPrivacyConfig.XES_SIMPLE_PRIVACY_USER_NAME,
                XesPrivacyConfig.getUserAgreement());

        // 设置用户个人信息保护政策链接
        setPrivacySpan(privacyContent, userAgreementContent, "\u300a\u7528\u6237\u4e2a\u4eba\u4fe1\u606f\u4fdd\u62a4\u653f\u7b56\u300b",
                XesPrivacyConfig.getPrivacyHtml());

        // 设置儿童协议链接
        setPrivacySpan(privacyContent, userAgreementContent, "\u300a\u513f\u7ae5\u4e2a\u4eba\u4fdd\u62a4\u89c4\u5219\u300b",
                XesPrivacyConfig.getChildrenAgreement());

        tvText.setText(privacyContent);
        // Lets the text view dispatch taps to the clickable spans inside it.
        tvText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Links only the first occurrence of linkText; a null text or URL adds no span.
     */
    private void setPrivacySpan(SpannableString privacyContent, String fullContent, String linkText, String linkUrl) {
        if (linkText == null || linkUrl == null) {
            return;
        }
        int startIndex = fullContent.indexOf(linkText);
        // The test is index > 0, so text that is absent (-1) or that starts the sentence (0) gets
        // no span. For example, a phrase found at 10 with length 6 is spanned from 10 to 16.
        if (startIndex > 0) {
            int endIndex = startIndex + linkText.length();
            PrivacyCustomSpan span = new PrivacyCustomSpan(context,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VipPrivacy.checkUserPrivacyFile(linkUrl, context);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }, context.getResources().getColor(com.evrirex.parentsmeeting.module.metalogin.R.color.COLOR_333333));
            // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the span is not included
            // in it.
            privacyContent.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanCache.add(span);
        }
    }

    private void showLoadingDialog() {
        // A dialog that is already showing is reused, so repeated taps do not stack loading
        // dialogs.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new AlertDialog.Builder(context).create();
        // A default ColorDrawable is transparent, so only the loading layout is visible.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        loadingDialog.setCancelable(false);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the search and back keys, so the user cannot leave the loading dialog
                // while the request runs.
                return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        loadingDialog.show();
        // Set after show() because AlertDialog installs its own layout when it is first shown,
        // which would replace content set earlier.
        loadingDialog.setContentView(com.evrirex.parentsmeeting.module.metalogin.R.layout.tal_acc_loading_alert);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void quitDelay(long delay) {
        // Runs quit on the main thread after the given delay instead of dismissing immediately.
        AppMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                quit();
            }
        }, delay);
    }

    /**
     * Dismisses the loading dialog first, then this dialog, but only while the activity is alive
     * and this dialog is showing; any exception thrown on the way is swallowed.
     */
    private void quit() {
        try {
            dismissLoadingDialog();
            if (context != null && !context.isDestroyed() && !context.isFinishing()) {
                if (isShowing()) {
                    dismiss();
                }
            }
        } catch (Exception exception) {
            // 忽略异常
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and routed to the same handler as the close button; other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Notifies the listener through onClickClose, if one is set, and then quits.
     */
    private void handleBackPressed() {
        TokenRet tokenRet = new TokenRet();
        tokenRet.setCode(ERROR_CODE_USER_CANCEL);
        if (tokenResultListener != null) {
            tokenResultListener.onClickClose();
        }
        quit();
    }

    @Override
    protected void onStop() {
        // Removes the loading dialog when the dialog stops, covering the success path, which never
        // dismisses it.
        super.onStop();
        dismissLoadingDialog();
    }
}
