/*
 * Drives password login: the account SDK checks the phone and password, and the returned code then
 * goes to the app's own login through LoginProcessBll. login shows a loading state and logs the
 * encrypted phone. It calls the SDK and requires a non-empty code and tal_token, storing the token
 * in the SDK session before calling loginWx. On success loginWx saves the credentials and login
 * type 2, opens home, posts a LoginActionEvent, marks the process finished and reports a main-page
 * statistics event. Failures reach the user as toasts or loginErrorOrWaring calls on the
 * PasswordLoginView.
 */
package com.evrirex.parentsmeeting.module.metalogin.persenter.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.ITalAccRequestApi;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.login.LoginActionEvent;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.common.statistics.StatisticsPresenter;
import com.evrirex.common.util.MainEnter;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.business.AES256Encryption;
import com.evrirex.parentsmeeting.module.metalogin.business.LoginProcessBll;
import com.evrirex.parentsmeeting.module.metalogin.business.LoginProcessController;
import com.evrirex.parentsmeeting.module.metalogin.callback.LoginProcessCallback;
import com.evrirex.parentsmeeting.module.metalogin.http.LoginHttpManager;
import com.evrirex.parentsmeeting.module.metalogin.persenter.PwdLoginPersenter;
import com.evrirex.parentsmeeting.module.metalogin.view.PasswordLoginView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PwdLoginPersenterImpl implements PwdLoginPersenter {
    /**
     * The logger tag is "LoginProcessBll", shared with the code-login presenter, so both flows log
     * under one tag.
     */
    private final Logger logger = LoggerFactory.getLogger("LoginProcessBll");
    private final Context context;
    private final PasswordLoginView passwordLoginView;
    private final LoginProcessBll loginProcessBll;
    private final ITalAccRequestApi mRequestApi;

    public PwdLoginPersenterImpl(Context context, PasswordLoginView passwordLoginView) {
        this.context = context;
        this.passwordLoginView = passwordLoginView;
        mRequestApi = TalAccApiFactory.getTalAccRequestApi();

        // The LoginHttpManager is created here and used only by this LoginProcessBll.
        loginProcessBll = new LoginProcessBll(new LoginHttpManager(context));
    }

    @Override
    public void login(String userPhone, String userPwd, String sourceUrl) {
        // Loading is shown before any work; the SDK callbacks and loginWx's failure path are what
        // dismiss it.
        passwordLoginView.showLoading();
        int arrowColorId = context.getResources().getColor(R.color.COLOR_EB002A);
        LoginTalAccUtils.initTalAccSDK();
        int arrowSize = XesDensityUtils.dp2px(23);
        // The phone is AES-256 encrypted and sent as the "tag" of a system log event; exceptions
        // are printed and ignored so the login still proceeds.
        try {
            String encryptPhone = AES256Encryption.encrypt(userPhone);
            Map<String, String> map = new HashMap<>();
            map.put("tag", encryptPhone);
            UmsAgentManager.systemLog(BaseApplication.getContext(), "next_login_successful", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        logger.d("TalAcc 密码登录");
        TalAccReq.LoginByPwdReq loginByPwdParams = new TalAccReq.LoginByPwdReq(userPhone, userPwd);
        // The context is cast to Activity, so this presenter must be created with an Activity.
        mRequestApi.loginByPassWord((Activity) context, loginByPwdParams, arrowColorId,
                arrowSize, new TalAccApiCallBack<TalAccResp.TokenResp>() {
                    @Override
                    public void onSuccess(TalAccResp.TokenResp tokenResp) {

                        // Loading is dismissed as soon as the SDK answers, whatever the result.
                        if (passwordLoginView != null)
                            passwordLoginView.dismissLoading();
                        //登录失败
                        if (tokenResp == null) {
                            logger.d("TalAcc 密码登录失败 >> tokenResp=null");
                            passwordLoginView.showToast(context.getString(R.string.text_login_failed_by_pwd));
                            return;
                        }
                        // A response missing either the code or the tal_token counts as failed;
                        // the notice is shown with the entered phone and password when it has a
                        // message, else a generic password-login toast.
                        if (TextUtils.isEmpty(tokenResp.code) || TextUtils.isEmpty(tokenResp.tal_token)) {
                            logger.d("TalAcc 密码登录失败 >> code/tal_token isEmpty");
                            TalAccResp.TokenResp.NoticeBean notice = tokenResp.notice;
                            if (notice != null && !TextUtils.isEmpty(notice.msg)) {
                                passwordLoginView.loginErrorOrWaring(notice.code, notice.msg, tokenResp.code, userPhone, userPwd);
                            } else {
                                passwordLoginView.showToast(context.getString(R.string.text_login_failed_by_pwd));
                            }
                            return;
                        }
                        // The SDK code becomes the sso argument of loginWx, and the phone is
                        // passed as userName.
                        String token = tokenResp.code;
                        if (TalAccApiFactory.getTalAccSession().setModifiedToken(tokenResp.tal_token)) {
                            logger.d("TalAcc 密码登录成功");
                            loginWx(token, userPhone, userPwd, sourceUrl);
                        } else {
                            logger.d("TalAcc 密码登录失败 >> isLoginSuccess=false");
                            passwordLoginView.dismissLoading();
                            passwordLoginView.showToast(context.getString(R.string.text_login_failed_by_pwd));
                        }

                    }

                    @Override
                    public void onError(TalAccErrorMsg errorMsg) {
                        // The base callback's onError runs first, before this presenter reports
                        // the error.
                        super.onError(errorMsg);

                        // A null error shows no message, but loading is still dismissed below.
                        if (errorMsg != null) {
                            logger.d("TalAcc 密码登录失败 >> " + errorMsg.getMsg());
                            passwordLoginView.loginErrorOrWaring(errorMsg.getCode(), errorMsg.getMsg());
                        }
                        passwordLoginView.dismissLoading();
                    }
                });

    }

    @Override
    public void loginWx(String sso, String userName, String userPwd, String sourceUrl) {
        // realLogin is called with the SDK code, the phone, this callback and the fixed value 3.
        loginProcessBll.realLogin(sso, userName, new LoginProcessCallback<String, String>() {
            @Override
            public void onSuccess(String s) {
                AppBll mAppBll = AppBll.getInstance();
                // The phone number is passed as both the first and second arguments, with the
                // password as the third.
                mAppBll.saveUserLoginInfo(userName, userName, userPwd);
                mAppBll.saveLoginType(2);
                // Nickname and hasTutor are read only to be logged.
                String nickName = UserBll.getInstance().getMyUserInfoEntity().getNickName();
                int hasTutor = UserBll.getInstance().getMyUserInfoEntity().getHasTutor();
                logger.d("Service 密码登录成功" + " nickname=" + nickName + ",hasTutor=" + hasTutor);
                // After the home screen opens, the login event is posted, the finish tag saved and
                // the main-page statistics event reported.
                MainEnter.openHome(context);
                onLoginSuccess();
                LoginProcessController.getInstance().saveProcessFinishTag();
                StatisticsPresenter.getPresenter().reportAppMainPageEvent();
            }

            @Override
            public void onFailure(String message) {
                // An empty failure message falls back to the generic login-failed string.
                XesToastUtils.showToast(TextUtils.isEmpty(message) ? context.getString(R.string.text_login_failed) : message);
                passwordLoginView.dismissLoading();
            } //密码验证成功后  后台登录

        }, 3);
    }

    /**
     * Always posts a LoginActionEvent built with true, carrying the nickname currently held by
     * UserBll.
     */
    private void onLoginSuccess() {
        LoginActionEvent event = new LoginActionEvent(true);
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
