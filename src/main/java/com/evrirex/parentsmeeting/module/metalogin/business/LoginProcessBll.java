/*
 * Runs the business login that follows account authentication, and the follow-up requests that
 * refresh stored user data. realLogin sends the account ID and the token passed through
 * AESCBCDecryptor.encodeWithIV to LoginHttpManager. On success it stores the parsed user in AppBll
 * and UserBll, sets the backup token, binds analytics ids, sends a login broadcast and tells the
 * caller whether the new-user guide is needed, while business or server errors call
 * AppBll.loginOut before reporting failure. getUserInfo and getAppConfig reuse the same HTTP
 * manager, and realLogin schedules both when no backup token is present. Static helpers open the
 * quick-login screens and fetch shared account info through the TalAcc SDK.
 */
package com.evrirex.parentsmeeting.module.metalogin.business;

import android.content.Context;
import android.text.TextUtils;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.ITalAccSessionApi;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.tencent.bugly.crashreport.CrashReport;
import com.synevex.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.common.login.LogOutBroadcast;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.common.sensor.SensorsDataUtils;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.common.widget.BackUpTokenUtil;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.analytics.umsagent.UmsAgent;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.activity.LoginActivity;
import com.evrirex.parentsmeeting.module.metalogin.callback.LoginProcessCallback;
import com.evrirex.parentsmeeting.module.metalogin.entity.LoginAccountShareEntity;
import com.evrirex.parentsmeeting.module.metalogin.http.LoginHttpManager;
import com.evrirex.parentsmeeting.module.metalogin.http.LoginResponseParser;
import com.evrirex.parentsmeeting.module.metalogin.utils.AESCBCDecryptor;
import com.evrirex.parentsmeeting.module.metalogin.utils.BroadcastUtils;
import com.evrirex.parentsmeeting.module.metalogin.utils.TalAccQuickLoginMethods;
import com.evrirex.parentsmeeting.module.metalogin.view.LoginView;

import java.util.HashMap;
import java.util.Map;

public class LoginProcessBll extends BaseBll {
    /**
     * Success value realLogin passes to its caller when the parsed user's new-user guide flag is
     * anything other than 0.
     */
    public static final String NEW_USER_GUIDE = "new_user_guide";
    //OCPC OPEN_INSTALL 标记
    public static final String OPEN_INSTALL = "openInstall";

    public final static String TYPE_CHANGE_PWD = "1";
    public final static String TYPE_FORGET_PWD = "2";
    public static final String TYPE_CHANGE_PHONE = "3";

    /**
     * Every instance request in this class (login, user info and config) goes through this
     * caller-supplied manager.
     */
    private final LoginHttpManager mHttpManager;
    private final ITalAccSessionApi mAccSessionApi;

    public LoginProcessBll(LoginHttpManager httpManager) {
        super(ContextManager.getContext());
        this.mHttpManager = httpManager;
        mAccSessionApi = TalAccApiFactory.getTalAccSession();
    }

    /**
     * Builds a fresh TalAccQuickLoginMethods on each call and keeps no reference to it, so nothing
     * carries over between calls; the Ubiq variant below differs only by also handing over a
     * LoginView.
     */
    public static void openQuickLogin(Context context, String phone, boolean isShowGetCode) {
        TalAccQuickLoginMethods quickLoginMethods = new TalAccQuickLoginMethods(context);
        quickLoginMethods.openQuickLogin(phone, isShowGetCode);
    }

    public static void openUbiqQuickLogin(Context context, LoginView lv, String phone, boolean isShowGetCode) {
        TalAccQuickLoginMethods quickLoginMethods = new TalAccQuickLoginMethods(context);
        quickLoginMethods.openUbiqQuickLogin(lv, phone, isShowGetCode);
    }


    /**
     * Login kind codes; buryLogin maps 1 to 3 to tracking event ids, while TAL_LOGIN and any other
     * value record nothing.
     */
    public interface ILoginType {
        int ONE_KEY_LOGIN = 1;
        int AUTO_CODE_LOGIN = 2;
        int PWD_LOGIN = 3;
        int TAL_LOGIN = 4;
    }


    /**
     * Reports through callback: onSuccess carries a guide marker and onFailure a message; business
     * and server errors also call loginOut first, but plain transport failures do not.
     */
    public void realLogin(String accountID, String accountToken, LoginProcessCallback<String, String> callback, int loginMode) {

        // An empty accountToken is sent as an empty password instead of being run through
        // encodeWithIV.
        String pwd = !XesStringUtils.isEmpty(accountToken) ? AESCBCDecryptor.encodeWithIV(accountToken) : "";
        mHttpManager.requestBussLogin(accountID, "",
                pwd, new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) {
                        Loger.d("FastLogin", "mHttpManager.requestBussLogin " + (responseEntity != null ? responseEntity.getBusinessCode() : null));
                        // A null response reports the localized login-failed text and leaves
                        // stored user data untouched.
                        if (responseEntity == null) {
                            callback.onFailure(mContext.getString(R.string.text_login_failed));
                            return;
                        }
                        if (responseEntity.isStatus()) {
                            MyUserInfoEntity myUserInfoEntity = LoginResponseParser.loginCodeParser(responseEntity);
                            //  保存用户ID，清空上个学生的信息
                            AppBll.getInstance().initUserSp(myUserInfoEntity.getStuId());

                            UserBll.getInstance().saveMyUserInfo(myUserInfoEntity);
                            // The TalToken from the login response becomes the backup token, and
                            // the delayed check below reads it back to decide whether follow-up
                            // requests are needed.
                            String talToken = myUserInfoEntity.getTalToken();
                            logger.d("业务登录成功");
                            //友盟日志：登录完成
                            UmsAgentManager.umsAgentDebug(mContext, LogerTag.DEBUG_USER_ACTION_LOG, "登录进程 >> 登录成功");

                            // 设置备用的token
                            BackUpTokenUtil.setToken(talToken);
                            // Analytics binding and the login broadcast run inside this try, so a
                            // failure there is only reported to crash reporting and a debug log,
                            // and the caller still receives its success result.
                            try {
                                // 绑定统计用户信息并发送登录广播
                                UmsAgent.bindUserid(UserBll.getInstance().getMyUserInfoEntity().getStuId());
                                SensorsDataUtils.login(UserBll.getInstance().getMyUserInfoEntity().getTalStuNo());
                                UmsAgent.bindUserName(AppBll.getInstance().getAppInfoEntity().getLoginUserName());
                                BroadcastUtils.sendLoginBroadcast(BaseApplication.getContext());

                            } catch (Exception e) {
                                CrashReport.postCatchedException(new Exception("LoginExcepiton", e));
                                UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "loginProcess", "realLogin:" + e);
                            }
                            // A guide flag of 0 yields the literal "9"; any other flag, for
                            // example 1, yields NEW_USER_GUIDE.
                            if (myUserInfoEntity.getNewUserGuide() == 0) {
                                callback.onSuccess("9");
                            } else {
                                callback.onSuccess(NEW_USER_GUIDE);
                            }

                            // Runs 100 ms later on the main handler, after the caller's onSuccess
                            // has returned; config and user info are fetched only when no backup
                            // token is set, and their results are only stored, never reported
                            // back.
                            AppMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (XesStringUtils.isEmpty(BackUpTokenUtil.getToken())) {
                                        getAppConfig();
                                        getUserInfo();
                                    }
                                }
                            }, 100);

                        } else {
                            // A rejected business login clears the session through loginOut before
                            // the server's error message goes to the caller.
                            AppBll.getInstance().loginOut(LogOutBroadcast.TYPE_USER_RELOGIN, "业务登陆失败");
                            logger.d("业务登录失败：" + responseEntity.getErrorMsg());
                            callback.onFailure(responseEntity.getErrorMsg());
                        }
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        // A server-side error is handled like a rejected login: loginOut first,
                        // then failure with the error message.
                        Loger.d("FastLogin", "mHttpManager.onPmError " + responseEntity.getBusinessCode());
                        logger.d("登录Error " + responseEntity.getErrorMsg());
                        AppBll.getInstance().loginOut(LogOutBroadcast.TYPE_USER_RELOGIN, "业务登陆失败");
                        callback.onFailure(responseEntity.getErrorMsg());

                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        // A transport failure only forwards msg; unlike the two branches above, it
                        // does not call loginOut.
                        logger.d("登录Failure " + msg);
                        Loger.d("FastLogin", "mHttpManager.onPmError " + msg);
                        callback.onFailure(msg);
                    }
                });
    }

    // 获取用户info
    public void getUserInfo() {
        // Passes no callback, so the fetched user info is only saved.
        getUserInfo(null);
    }

    /**
     * On success the parsed user is saved before the raw response is forwarded; a null response, a
     * failure or an error all reach httpCallBack as onPmFailure(null, null), so the caller gets no
     * message or error detail.
     */
    public void getUserInfo(HttpCallBack httpCallBack) {
        mHttpManager.requestUserInfo(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (responseEntity != null) {
                    MyUserInfoEntity myUserInfoEntity = LoginResponseParser.userInfoParser(responseEntity);
                    UserBll.getInstance().saveMyUserInfo(myUserInfoEntity);
                    if (httpCallBack != null) {
                        httpCallBack.onPmSuccess(responseEntity);
                    }
                } else {
                    if (httpCallBack != null) {
                        httpCallBack.onPmFailure(null, null);
                    }
                }
                // Logged after forwarding, and also when the response is null.
                logger.d("用户信息 onPmSuccess=" + GSONUtil.toJson(responseEntity));
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                logger.d("用户信息 onPmFailure=" + msg);
                if (httpCallBack != null) {
                    httpCallBack.onPmFailure(null, null);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                logger.d("用户信息 onPmError=" + GSONUtil.toJson(responseEntity));
                if (httpCallBack != null) {
                    httpCallBack.onPmFailure(null, null);
                }
            }

        });
    }

    // 获取配置数据
    public void getAppConfig() {
        mHttpManager.requestAppConfig(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                logger.d("配置 onPmSuccess=" + GSONUtil.toJson(responseEntity));
                // Config is stored as the response's whole JSON object string, and only when the
                // response is non-null with a true status; failures and errors are only logged.
                if (responseEntity != null && responseEntity.isStatus()) {
                    String configData = responseEntity.getJsonObject().toString();
                    AppBll.getInstance().saveConfigData(configData);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                logger.d("配置 onPmFailure=" + msg);

            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                logger.d("配置 onPmError=" + GSONUtil.toJson(responseEntity));
            }
        });
    }


    /**
     * 数据埋点
     */
    private void buryLogin(int type, String loginStatus, MyUserInfoEntity myUserInfoEntity) {
        // Everything runs inside try, so a tracking failure only prints a stack trace.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("login_status", loginStatus);
            if (myUserInfoEntity != null) {
                map.put("user_name", myUserInfoEntity.getNickName());
            }

            // loginLimitStatus 1 sends device_up_to_max "0", 2 sends "1", and any other value
            // leaves the key out.
            if (LoginActivity.loginLimitStatus == 1) {
                map.put("device_up_to_max", "0");
            } else if (LoginActivity.loginLimitStatus == 2) {
                map.put("device_up_to_max", "1");
            }
            // Only PWD_LOGIN, AUTO_CODE_LOGIN and ONE_KEY_LOGIN emit an event, each with its own
            // id string resource.
            switch (type) {
                case ILoginType.PWD_LOGIN:
                    XrsBury.showBury4id(mContext.getString(R.string.click_34_04_001), map);
                    break;
                case ILoginType.AUTO_CODE_LOGIN:
                    XrsBury.showBury4id(mContext.getString(R.string.click_34_03_002), map);
                    break;
                case ILoginType.ONE_KEY_LOGIN:
                    XrsBury.showBury4id(mContext.getString(R.string.click_34_02_001), map);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取帐号共享信息
     */
    public static void getAccountSharedData(String type, String phone, String phone_code, LoginProcessCallback<LoginAccountShareEntity, String> callback) {
        // The SDK is initialised before the request API is fetched from TalAccApiFactory.
        LoginTalAccUtils.initTalAccSDK();
        TalAccReq.GetSharedInfoReq getSharedInfoReq = new TalAccReq.GetSharedInfoReq();
        getSharedInfoReq.type = type;
        // An empty phone or phone_code leaves that request field unset rather than setting it to
        // an empty string.
        if (!TextUtils.isEmpty(phone)) {
            getSharedInfoReq.phone = phone;
        }
        if (!TextUtils.isEmpty(phone_code)) {
            getSharedInfoReq.phone_code = phone_code;
        }
        TalAccApiFactory.getTalAccRequestApi().getAccountSharedInfo(getSharedInfoReq, new TalAccApiCallBack<TalAccResp.AccountSharedInfoResp>() {
            @Override
            public void onSuccess(TalAccResp.AccountSharedInfoResp accountSharedInfoResp) {
                // A null response is turned into a failure with a fixed message, so onSuccess
                // always receives a built LoginAccountShareEntity.
                if (accountSharedInfoResp != null) {
                    callback.onSuccess(new LoginAccountShareEntity(accountSharedInfoResp));
                } else {
                    callback.onFailure("数据异常");
                }
            }

            @Override
            public void onError(TalAccErrorMsg tarErrMsg) {
                callback.onFailure(tarErrMsg.getMsg());
            }

        });
    }

    private String getUserAgent() {
        // Each part is appended only when non-empty; with no device name, for example, the result
        // is client/android appVersion/<v> sysVersion/<s>.
        StringBuffer userAgent = new StringBuffer("client/android");
        String version = AppUtils.getAppVersionName(BaseApplication.getContext());
        String deviceName = DeviceInfo.getDeviceName();
        String sysVersion = DeviceInfo.getOsVersion();

        if (!TextUtils.isEmpty(version)) {
            userAgent.append(" appVersion/" + version);
        }
        if (!TextUtils.isEmpty(deviceName)) {
            userAgent.append(" deviceName/" + deviceName);
        }
        if (!TextUtils.isEmpty(sysVersion)) {
            userAgent.append(" sysVersion/" + sysVersion);
        }
        return userAgent.toString();
    }
}
