/*
 * Runs quick phone-number login through the TalAcc quick-login API and completes it with a
 * business login. Both entry points need a non-null Activity context and an initialised login
 * module. openUbiqQuickLogin first checks availability and then shows a custom dialog.
 * openQuickLogin passes UI configs straight to the SDK screen. Both listeners treat a token
 * response the same way: a response with a notice is posted as a SHOW_CONTINUE event; otherwise
 * the tal_token is stored in the session and loginWx exchanges the code for a business session,
 * then posts a login event and quits the SDK screen half a second later.
 */
package com.evrirex.parentsmeeting.module.metalogin.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garrora.user.fusion.config.TalAccOpAuthLoginConfig;
import com.garrora.user.fusion.config.TalAccShareLoginConfig;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.entity.TallAccCanceMsg;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.listener.TalAccQuickLoginListener;
import com.garrora.user.fusion.manager.ITalAccQuickLogInApi;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.synevex.bury.xrsbury.XrsBury;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.event.RefreshConfigEvent;
import com.evrirex.common.login.LoginActionEvent;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.common.util.MainEnter;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.frameutils.view.XesActivityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.business.LoginProcessBll;
import com.evrirex.parentsmeeting.module.metalogin.business.LoginProcessController;
import com.evrirex.parentsmeeting.module.metalogin.callback.LoginProcessCallback;
import com.evrirex.parentsmeeting.module.metalogin.config.Constant;
import com.evrirex.parentsmeeting.module.metalogin.dialog.UbiqOneTouchLoginDialog;
import com.evrirex.parentsmeeting.module.metalogin.entity.LoginEvent;
import com.evrirex.parentsmeeting.module.metalogin.http.LoginHttpManager;
import com.evrirex.parentsmeeting.module.metalogin.view.LoginView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录相关流程
 */
public class TalAccQuickLoginMethods {
    private static final String TAG = "TalAccQuickLoginMethods";

    /**
     * Used both as the Activity that hosts the SDK screens and as the source of strings; the entry
     * points do nothing unless it is an Activity.
     */
    private final Context mContext;
    private final LoginProcessBll loginProcessBll;

    /**
     * Captured once at construction, though several callbacks fetch a fresh instance from
     * TalAccApiFactory to call quitQuickLogin.
     */
    private final ITalAccQuickLogInApi talAccQuickLoginApi;

    public TalAccQuickLoginMethods(Context context) {
        mContext = context;
        talAccQuickLoginApi = TalAccApiFactory.getTalAccQuickLoginApi();
        // Built over the application-wide context from ContextManager rather than the context
        // passed to the constructor.
        loginProcessBll = new LoginProcessBll(new LoginHttpManager(ContextManager.getContext()));
    }

    /**
     * 唤起一键登录页面(实现自定义弹框)
     */
    public void openUbiqQuickLogin(final LoginView iView, String url, boolean autoClose) {
        // Returns silently when there is no context or the login module reports it is not
        // initialised; the caller gets no callback or toast.
        if (mContext == null || !LoginTalAccUtils.loginIsInit()) {
            return;
        }
        // The SDK calls below need an Activity, so any other context type also ends here without
        // feedback.
        if (!(mContext instanceof Activity)) {
            return;
        }
        // The availability check runs first and the dialog is built only in onSuccess; on error or
        // cancel nothing is shown and the error is only logged.
        TalAccApiFactory.getTalAccQuickLoginApi().checkPhoneNumberLoginAvailable((Activity) mContext, new TalAccApiCallBack<TalAccResp.CheckPhoneNumberLogin>() {
            @Override
            public void onSuccess(TalAccResp.CheckPhoneNumberLogin model) {
                // The availability result model is handed to the dialog together with the view and
                // this listener.
                UbiqOneTouchLoginDialog ubiqOneTouchLoginDialog = new UbiqOneTouchLoginDialog((Activity) mContext, iView,
                        new TalAccQuickLoginListener() {

                            @Override
                            public void onLoginSuccess(TalAccResp.TokenResp tokenResp) {
                                // A missing response or empty code cannot be exchanged for a
                                // business session, so the callback ends with no feedback.
                                if (tokenResp == null || TextUtils.isEmpty(tokenResp.code)) {
                                    return;
                                }
                                // When the response carries a notice, the quick-login screen is
                                // quit and the whole response goes to the page as SHOW_CONTINUE;
                                // the token is not stored on this path.
                                if (tokenResp.notice != null && !TextUtils.isEmpty(tokenResp.notice.msg)) {
                                    // 有提示信息时交给页面展示
                                    talAccQuickLoginApi.quitQuickLogin();
                                    LoginEvent loginEvents = new LoginEvent(LoginEvent.SHOW_CONTINUE);
                                    loginEvents.tokenResp = tokenResp;
                                    EventBus.getDefault().post(loginEvents);

                                } else {
                                    // The boolean from setModifiedToken picks the branch: true
                                    // continues to loginWx with an empty did, false shows the
                                    // generic failure toast without quitting the quick-login
                                    // screen.
                                    boolean isSuccess = TalAccApiFactory.getTalAccSession().setModifiedToken(tokenResp.tal_token);
                                    if (isSuccess) {
                                        Loger.d(TAG, "TalAcc 一键登录成功");
                                        loginWx(tokenResp.code, url, "", autoClose);
                                    } else {
                                        Loger.d(TAG, "TalAcc 一键登录失败");
                                        XesToastUtils.showToast(mContext.getString(R.string.text_login_failed));
                                    }
                                }
                            }

                            @Override
                            public void onOpenLogin() {
                                super.onOpenLogin();
                                if (AppBll.getInstance().isAlreadyLogin()) {
                                    AppBll.getInstance().isTouristLogin();
                                }
                                // Hides the soft keyboard of the hosting Activity once the login
                                // page opens.
                                if (mContext instanceof Activity) {
                                    InputMethodUtil.hideKeyboard((Activity) mContext);
                                }
                            }

                            @Override
                            public void onOpenLoginFail(TalAccErrorMsg errorMsg) {
                                // A null error is logged as the text "null" before the default
                                // handling runs.
                                Loger.d(TAG, "onOpenLoginFail() >> errorMsg=" + (errorMsg != null ? errorMsg.getMsg() : "null"));
                                super.onOpenLoginFail(errorMsg);
                            }

                            /**
                             * 点击其他方式登录
                             */
                            @Override
                            public void onClickOtherLogin() {
                                super.onClickOtherLogin();
                                Map<String, String> loginMap = new HashMap<>();
                                // The login_status values used here are 2 for failure, 3 for
                                // choosing another login method and 4 for closing, all under the
                                // same click_34_02_001 event id.
                                loginMap.put("login_status", "3");
                                XrsBury.showBury4id(mContext.getString(R.string.click_34_02_001), loginMap);

                            }

                            @Override
                            public void onClickClose() {
                                // Closing the dialog finishes the hosting Activity.
                                if (mContext instanceof Activity) {
                                    ((Activity) mContext).finish();
                                } else {
                                    super.onClickClose();
                                    Map<String, String> loginMap = new HashMap<>();
                                    loginMap.put("login_status", "4");
                                    XrsBury.showBury4id(mContext.getString(R.string.click_34_02_001), loginMap);
                                }
                            }

                            /**
                             * 拉起授权登录失败
                             * @param error 失败信息
                             */
                            @Override
                            public void onLoginFail(TalAccErrorMsg error) {
                                // Only errors that carry a message are surfaced, as SHOW_DIALOG
                                // with code and message, after which the SDK screen is quit; the
                                // failure statistic below is recorded in every case, including a
                                // null error.
                                if (error != null && !TextUtils.isEmpty(error.getMsg())) {
                                    LoginEvent loginEvents = new LoginEvent(LoginEvent.SHOW_DIALOG);
                                    loginEvents.type = error.getCode();
                                    loginEvents.msg = error.getMsg();
                                    EventBus.getDefault().post(loginEvents);
                                    TalAccApiFactory.getTalAccQuickLoginApi().quitQuickLogin();
                                }
                                //统计登录失败状态
                                Map<String, String> loginMap = new HashMap<>();
                                loginMap.put("login_status", "2");
                                XrsBury.showBury4id(mContext.getString(R.string.click_34_02_001), loginMap);
                            }

                        }, model);
                ubiqOneTouchLoginDialog.show();
            }

            @Override
            public void onError(TalAccErrorMsg error) {
                super.onError(error);
                Loger.e(TAG, "onError " + error.toString());
            }

            @Override
            public void onCancel(TallAccCanceMsg entity) {
                super.onCancel(entity);
            }
        });
    }


    /**
     * 直接唤起授权登录页面
     */
    public void openQuickLogin(String url, boolean autoClose) {
        // Same guards as openUbiqQuickLogin, but there is no availability pre-check and the SDK
        // screen opens directly.
        if (mContext == null || !LoginTalAccUtils.loginIsInit()) {
            return;
        }
        if (!(mContext instanceof Activity)) {
            return;
        }
        // One black value is shared by the native login button and the operator screen's privacy
        // text.
        int blackColor = ContextManager.getContext().getResources().getColor(R.color.COLOR_000000);
        // Config for the SDK's native authorisation screen; the 23 dp corner radius is converted
        // for the current density, for example to 69 px at density 3.
        TalAccShareLoginConfig config = new TalAccShareLoginConfig()
                /* 原生授权登录UI配置 */
                //原生授权登录按钮背景色
                .setBtnLoginColor(blackColor)
                //原生一键登录按钮圆角半径
                .setBtnLoginRadius(XesDensityUtils.dp2px(23.0F))
                //原生一键登录 隐私协议 地址
                .setPrivacyProtocolUrl(Constant.getPrivacyHtml())
                //原生一键登录用户协议地址
                .setUserProtocolUrl(Constant.getUserAgreement());
        // Config for the cloud one-tap screen; the button background and logo are given as name
        // strings, not R ids, so they must match the drawable names.
        TalAccOpAuthLoginConfig opSdkConfig = new TalAccOpAuthLoginConfig()
                /* 智能云一键登录UI配置 */
                //智能云一键登录按钮背景
                .setLogBtnBackgroundPath("shape_bg_quick_login")
                //智能云一键登录 Logo图标
                .setIconPath("quick_login_logo")
                //隐私协议字体颜色
                .setPrivacyColor(blackColor)
                //智能云一键登录 是否全屏
                .setFullScreen(true)
                //智能云一键登录 用户协议地址
                .setUserProtocolUrl(Constant.getUserAgreement())
                //隐私协议是否居中
                .setPrivacyPositionCenter(true)
                //隐私协议地址
                .setPrivacyProtocolUrl(Constant.getPrivacyHtml());
        // Both configs go to the SDK together; this listener matches the dialog listener except in
        // onClickClose.
        talAccQuickLoginApi.openQuickLoginManualClose((Activity) mContext, config, opSdkConfig, new TalAccQuickLoginListener() {

            @Override
            public void onLoginSuccess(TalAccResp.TokenResp tokenResp) {
                // Same token, notice and session handling as the dialog listener's onLoginSuccess.
                if (tokenResp == null || TextUtils.isEmpty(tokenResp.code)) {
                    return;
                }
                if (tokenResp.notice != null && !TextUtils.isEmpty(tokenResp.notice.msg)) {
                    // 有提示信息时交给页面展示
                    talAccQuickLoginApi.quitQuickLogin();
                    LoginEvent loginEvents = new LoginEvent(LoginEvent.SHOW_CONTINUE);
                    loginEvents.tokenResp = tokenResp;
                    EventBus.getDefault().post(loginEvents);

                } else {
                    boolean isSuccess = TalAccApiFactory.getTalAccSession().setModifiedToken(tokenResp.tal_token);
                    if (isSuccess) {
                        Loger.d(TAG, "TalAcc 一键登录成功");
                        loginWx(tokenResp.code, url, "", autoClose);
                    } else {
                        Loger.d(TAG, "TalAcc 一键登录失败");
                        XesToastUtils.showToast(mContext.getString(R.string.text_login_failed));
                    }
                }
            }

            @Override
            public void onOpenLogin() {
                super.onOpenLogin();
                if (AppBll.getInstance().isAlreadyLogin()) {
                    AppBll.getInstance().isTouristLogin();
                }

                if (mContext instanceof Activity) {
                    InputMethodUtil.hideKeyboard((Activity) mContext);
                }
            }

            @Override
            public void onOpenLoginFail(TalAccErrorMsg errorMsg) {
                Loger.d(TAG, "onOpenLoginFail() >> errorMsg=" + (errorMsg != null ? errorMsg.getMsg() : "null"));
                super.onOpenLoginFail(errorMsg);
            }

            /**
             * 点击其他方式登录
             */
            @Override
            public void onClickOtherLogin() {
                super.onClickOtherLogin();
                Map<String, String> loginMap = new HashMap<>();
                loginMap.put("login_status", "3");
                XrsBury.showBury4id(mContext.getString(R.string.click_34_02_001), loginMap);
            }

            @Override
            public void onClickClose() {
                // Closing quits the SDK screen, records status 4 and then finishes the hosting
                // Activity, in that order.
                super.onClickClose();
                talAccQuickLoginApi.quitQuickLogin();
                Map<String, String> loginMap = new HashMap<>();
                loginMap.put("login_status", "4");
                XrsBury.showBury4id(mContext.getString(R.string.click_34_02_001), loginMap);
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }

            /**
             * 拉起授权登录失败
             * @param error 失败信息
             */
            @Override
            public void onLoginFail(TalAccErrorMsg error) {
                // Only failures with a message are posted as SHOW_DIALOG and quit the screen; the
                // status 2 statistic is recorded for every failure.
                if (error != null && !TextUtils.isEmpty(error.getMsg())) {
                    LoginEvent loginEvents = new LoginEvent(LoginEvent.SHOW_DIALOG);
                    loginEvents.type = error.getCode();
                    loginEvents.msg = error.getMsg();
                    EventBus.getDefault().post(loginEvents);
                    TalAccApiFactory.getTalAccQuickLoginApi().quitQuickLogin();
                }
                //统计登录失败状态
                Map<String, String> loginMap = new HashMap<>();
                loginMap.put("login_status", "2");
                XrsBury.showBury4id(mContext.getString(R.string.click_34_02_001), loginMap);
            }

        });
    }

    /**
     * 用授权码完成业务登录，成功后关闭当前页面或进入首页
     */
    private void loginWx(String code, String source, String did, boolean closeOnly) {
        // Exchanges the SDK authorisation code for a business session, passing the empty did and
        // the constant 1 through to realLogin; the nickname, grade and tutor flag read in
        // onSuccess are used only for the log line.
        loginProcessBll.realLogin(code, did, new LoginProcessCallback<String, String>() {
            @Override
            public void onSuccess(String psession) {
                String stuNickName = UserBll.getInstance().getMyUserInfoEntity().getNickName();
                String grade = UserBll.getInstance().getMyUserInfoEntity().getGradeName();
                int isTutor = UserBll.getInstance().getMyUserInfoEntity().getHasTutor();
                Loger.d(TAG, "Service 一键登录成功 nickname=" + stuNickName + ",hasTutor=" + isTutor + ",grade=" + grade);
                // When closeOnly is true, whatever Activity is on top is finished and
                // RefreshConfigEvent is posted; otherwise home is opened from mContext.
                if (closeOnly) {
                    //退出当前activity
                    XesActivityUtils.getTopActivity().finish();
                    EventBus.getDefault().post(new RefreshConfigEvent());
                } else {
                    MainEnter.openHome(mContext);
                }
                // The login event is posted with openMainCache true whichever branch ran, and the
                // process-finished tag is saved after it.
                onLoginSuccess(true);
                LoginProcessController.getInstance().saveProcessFinishTag();
                // Quitting the SDK screen is deferred 500 ms on the main handler, after the page
                // change and events above; any exception is logged and swallowed.
                AppMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TalAccApiFactory.getTalAccQuickLoginApi().quitQuickLogin();
                        } catch (Exception e) {
                            Loger.e(TAG, e);
                        }
                    }
                }, 500L);
            }

            @Override
            public void onFailure(String msg) {
                Loger.d(TAG, "loginWx() >> onFailure msg=" + msg);
                // On failure the SDK screen is quit at once and the server message is toasted only
                // when it is non-empty, so an empty message gives no visible feedback.
                TalAccApiFactory.getTalAccQuickLoginApi().quitQuickLogin();
                if (!TextUtils.isEmpty(msg)) {
                    XesToastUtils.showToast(msg);
                }
            }
        }, 1);
    }

    /**
     * 发送登录成功事件
     */
    private void onLoginSuccess() {
        // Posts the same event as the boolean overload called with true.
        LoginActionEvent event = new LoginActionEvent(true);
        event.setUsername(UserBll.getInstance().getMyUserInfoEntity().getNickName());
        EventBus.getDefault().post(event);
    }

    private void onLoginSuccess(boolean openMainCache) {
        // The username is the current UserBll nickname read at the moment of posting.
        LoginActionEvent event = new LoginActionEvent(openMainCache);
        event.setUsername(UserBll.getInstance().getMyUserInfoEntity().getNickName());
        EventBus.getDefault().post(event);
    }
}
