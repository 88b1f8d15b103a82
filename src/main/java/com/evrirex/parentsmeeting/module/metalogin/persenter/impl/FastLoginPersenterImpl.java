/*
 * Drives the SMS-code login screen through the account SDK and then the app's own login.
 * getAutoCode asks the SDK to send a code and records an analytics event for the result.
 * loginByCode sends the phone and code to the SDK and checks that the response carries both a code
 * and a tal_token. It stores the token in the SDK session and passes the code to loginBywx, which
 * runs LoginProcessBll.realLogin. After a successful login it saves the phone details, posts a
 * LoginActionEvent, marks the login process finished, and opens either the profile-setup route or
 * the home screen. Every outcome is reported to the FastLoginView given at construction.
 */
package com.evrirex.parentsmeeting.module.metalogin.persenter.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.ITalAccRequestApi;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.synevex.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.event.RefreshConfigEvent;
import com.evrirex.common.login.LoginActionEvent;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.common.util.MainEnter;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.view.XesActivityUtils;
import com.evrirex.lib.framework.utils.ActivityUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.business.AES256Encryption;
import com.evrirex.parentsmeeting.module.metalogin.business.LoginProcessBll;
import com.evrirex.parentsmeeting.module.metalogin.business.LoginProcessController;
import com.evrirex.parentsmeeting.module.metalogin.callback.LoginProcessCallback;
import com.evrirex.parentsmeeting.module.metalogin.http.LoginHttpManager;
import com.evrirex.parentsmeeting.module.metalogin.persenter.FastLoginPersenter;
import com.evrirex.parentsmeeting.module.metalogin.view.FastLoginView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FastLoginPersenterImpl implements FastLoginPersenter {
    /**
     * The logger tag is "LoginProcessBll", so this presenter's messages appear under that tag
     * rather than under the class name.
     */
    private final Logger logger = LoggerFactory.getLogger("LoginProcessBll");
    private final Context mContext;
    private final FastLoginView mLoginView;
    private final LoginHttpManager mHttpManager;
    private final ITalAccRequestApi mRequestApi;
    private final LoginProcessBll mLoginProcessBll;

    public FastLoginPersenterImpl(Context context, FastLoginView loginView) {
        this.mContext = context;
        this.mLoginView = loginView;
        this.mHttpManager = new LoginHttpManager(context);
        mRequestApi = TalAccApiFactory.getTalAccRequestApi();
        // One LoginProcessBll is built per presenter and shares this presenter's LoginHttpManager.
        mLoginProcessBll = new LoginProcessBll(mHttpManager);
    }

    @Override
    public void getAutoCode(String phoneCode, String phone) {
        // The SDK call needs an Activity: the presenter's context is used if it is one, otherwise
        // the top activity; with neither, the method returns without sending a code or notifying
        // the view.
        Activity activity = null;
        if (mContext instanceof Activity)
            activity = (Activity) mContext;
        else
            activity = ActivityUtils.getTopActivity();
        if (activity == null)
            return;
        LoginTalAccUtils.initTalAccSDK();

        // The request is built from the country code and phone number plus a fixed third argument
        // of "0".
        TalAccReq.SendSmsCodeReq sendSmsCodeReq = new TalAccReq.SendSmsCodeReq(phoneCode, phone, "0");
        // The same color value is set for the normal, refresh and confirm button states of the
        // SDK's code-sending UI.
        String btnColor = "#E02727";
        sendSmsCodeReq.normalBackgroundColorValue = (btnColor);
        /*刷新状态*/
        sendSmsCodeReq.refreshBackgroundColorValue = (btnColor);
        /*confirm状态*/
        sendSmsCodeReq.confirmBackgroundColorValue = (btnColor);
        // The anonymous callback can only capture effectively final locals, and activity is
        // reassigned above, so a final copy is captured instead.
        Activity finalActivity = activity;
        mRequestApi.sendSmsCode(activity, sendSmsCodeReq, new TalAccApiCallBack<TalAccResp.StringResp>() {
            @Override
            public void onSuccess(TalAccResp.StringResp response) {
                logger.d("TalAcc 验证码发送成功");
                mLoginView.sendSmsSuccess();
                mLoginView.showToast(mContext.getString(R.string.text_auto_code_send_success));
                // Analytics event for a successful send: is_success is "1" and wrong_type is an
                // empty string.
                Map<String, String> map = new HashMap<>();
                map.put("is_success", "1");
                map.put("wrong_type", "");
                XrsBury.clickBury4id(finalActivity.getString(R.string.click_34_03_001), map);
            }

            @Override
            public void onError(TalAccErrorMsg errorMsg) {
                // On failure the event carries is_success "0"; wrong_type is added only when an
                // error object exists, using its message.
                Map<String, String> map = new HashMap<>();
                logger.d("TalAcc 验证码发送失败 >> " + (errorMsg == null ? "" : errorMsg.getMsg()));
                // A null error still produces a toast, with an empty string, but sendSmsFailure is
                // skipped because it needs the code and message.
                mLoginView.showToast(errorMsg != null ? errorMsg.getMsg() : "");
                if (errorMsg != null) {
                    mLoginView.sendSmsFailure(errorMsg.getCode(), errorMsg.getMsg());
                    map.put("wrong_type", String.valueOf(errorMsg.getMsg()));
                }
                map.put("is_success", "0");
                XrsBury.clickBury4id(finalActivity.getString(R.string.click_34_03_001), map);
            }
        });
    }

    @Override
    public void loginByCode(String phoneCode, String code, String phone, String areaId, String sourceUrl,
            boolean isClose) {
        LoginTalAccUtils.initTalAccSDK();


        int arrowColorId = mContext.getResources().getColor(R.color.COLOR_000000);
        int arrowSize = XesDensityUtils.dp2px(23);
        // When the SDK session reports login status 1, the app's loginOut(0) runs before the new
        // code login starts.
        if (TalAccApiFactory.getTalAccSession().getLoginStatus() == 1) {
            AppBll.getInstance().loginOut(0);
        }

        // The phone is AES-256 encrypted and logged as the "tag" of a system event; any exception
        // is printed and swallowed, so a logging failure never blocks the login.
        try {
            String encryptPhone = AES256Encryption.encrypt(phone);
            Map<String, String> map = new HashMap<>();
            map.put("tag", encryptPhone);
            UmsAgentManager.systemLog(BaseApplication.getContext(), "next_login_successful", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        logger.d("TalAcc 验证码登录");
        // mContext is cast straight to Activity here, so this presenter must be built with an
        // Activity context to use code login.
        mRequestApi.loginByCode((Activity) mContext, new TalAccReq.LoginByCodeReq(code,phone,areaId), arrowColorId, arrowSize,
                new TalAccApiCallBack<TalAccResp.TokenResp>() {
                    @Override
                    public void onSuccess(TalAccResp.TokenResp tokenResp) {
                        // Both the code and the tal_token must be non-empty to proceed; otherwise
                        // the SDK's notice is shown if it has a message, else a generic
                        // login-failed message with code -1.
                        if (TextUtils.isEmpty(tokenResp.code) || TextUtils.isEmpty(tokenResp.tal_token)) {
                            logger.d("TalAcc 验证码登录失败 >> code/tal_token=null");

                            TalAccResp.TokenResp.NoticeBean notice = tokenResp.notice;
                            if (notice != null && !TextUtils.isEmpty(notice.msg))
                                mLoginView.loginErrorOrWarning(notice.code, notice.msg, tokenResp.code, phoneCode, phone);
                            else
                                mLoginView.loginErrorOrWarning(-1, mContext.getString(R.string.text_login_failed),
                                        tokenResp.code, phoneCode, phone);
                            return;
                        }

                        // The app login continues only when the session accepts the new token; a
                        // false return is reported as a plain login failure.
                        if (TalAccApiFactory.getTalAccSession().setModifiedToken(tokenResp.tal_token)) {
                            logger.d("TalAcc 验证码登录成功");
                            Loger.d("FastLogin ", "code received");
                            // Argument mapping: the SDK code becomes code, phoneCode fills
                            // silentLoginCode and sourceUrl fills silentLoginState.
                            loginBywx(tokenResp.code, phoneCode, sourceUrl, phone, isClose);
                        } else {
                            logger.d("TalAcc 验证码登录失败 >> isLoginSuccess=false");
                            mLoginView.loginFailure(mContext.getString(R.string.text_login_failed));

                        }
                    }

                    @Override
                    public void onError(TalAccErrorMsg errorMsg) {
                        if (errorMsg != null) {
                            logger.d("TalAcc 验证码登录失败 >> " + errorMsg.getMsg());
                            mLoginView.loginErrorOrWarning(errorMsg.getCode(), errorMsg.getMsg());
                        } else {
                            mLoginView.loginErrorOrWarning(-1, mContext.getString(R.string.text_login_failed));
                        }
                    }
                });
    }

    @Override
    public void loginBywx(String code, String silentLoginCode, String silentLoginState, String phone, boolean isClose) {
        // realLogin takes the SDK code, the phone, this callback and the fixed value 2; the
        // password presenter passes 3 at the same spot.
        mLoginProcessBll.realLogin(code, phone, new LoginProcessCallback<String, String>() {
            @Override
            public void onSuccess(String s) {
                // The view is told of success first, and the login type (1), phone code and phone
                // number are saved, before the navigation choice.
                mLoginView.loginSuccess(s);
                AppBll mAppBll = AppBll.getInstance();
                mAppBll.saveLoginType(1);
                mAppBll.savePhoneCode(silentLoginCode);
                mAppBll.savePhoneNumber(phone);
                // When the user-info flag getIsRegister() is 1, the profile-setup route opens with
                // closeOnly set to isClose and toMain set to true. Otherwise the top activity is
                // finished and a RefreshConfigEvent is posted when isClose is true, or home opens
                // when it is false. Both branches post the login event and save the finish tag.
                if (UserBll.getInstance().getMyUserInfoEntity().getIsRegister() == 1) {
                    onLoginSuccess(true);
                    LoginProcessController.getInstance().saveProcessFinishTag();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("closeOnly", isClose);
                    bundle.putBoolean("toMain", true);
                    EvriRexRouter.startModule("/studentclaw/profile/setup", bundle);
                } else {
                    if (isClose) {
                        XesActivityUtils.getTopActivity().finish();
                        EventBus.getDefault().post(new RefreshConfigEvent());
                    } else {
                        MainEnter.openHome(mContext);
                    }
                    onLoginSuccess(true);
                    LoginProcessController.getInstance().saveProcessFinishTag();
                }

            }

            @Override
            public void onFailure(String message) {
                mLoginView.loginFailure(message);

            }
        }, 2);
    }

    /**
     * The nickname is read from UserBll when the event is posted, so it reflects the user info
     * loaded by the preceding realLogin.
     */
    private void onLoginSuccess(boolean reLogin) {
        LoginActionEvent event = new LoginActionEvent(reLogin);
        event.setUsername(UserBll.getInstance().getMyUserInfoEntity().getNickName());
        EventBus.getDefault().post(event);
    }


    /**
     * The interface requires this method; this presenter leaves it empty.
     */
    @Override
    public void getProcessData(String token, String process) {

    }

    /**
     * Holds nothing that needs releasing, so the body is empty.
     */
    @Override
    public void onDestroy() {
    }
}
