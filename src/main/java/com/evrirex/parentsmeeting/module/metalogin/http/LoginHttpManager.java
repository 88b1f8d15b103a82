/*
 * Builds request bodies for the login module and posts them as JSON through sendJsonPost, which is
 * inherited from BaseHttpBusiness. The caller's HttpCallBack is handed straight through, so
 * responses are handled by the caller and not here. The login requests combine caller values with
 * client, device and version fields that are read from AppSDkInfo, DeviceUtils and AppUtils at
 * call time. The binding requests go to three endpoints built on AppConfig.ASK_HOST: a check
 * endpoint, a verify-code endpoint and a bind endpoint. Each request method creates a fresh
 * HttpRequestParams, so nothing carries over from one call to the next.
 */
package com.evrirex.parentsmeeting.module.metalogin.http;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.parentsmeeting.module.metalogin.config.Constant;

public class LoginHttpManager extends BaseHttpBusiness {

    /**
     * Bind endpoint used by both bindStudentByPhoneNum and bindStudentByStudentId.
     */
    public static final String USER_BIND = AppConfig.ASK_HOST + "/api/mathat/user/bindAccount";
    /**
     * Endpoint that sendBindSms posts the phone number to, under the key phoneNumber.
     */
    public static final String USER_BIND_SMS = AppConfig.ASK_HOST + "/api/mathat/user/sendVerifyCode";
    /**
     * Check endpoint shared by checkBindInfoByPhoneNum and checkBindInfoByStudentId.
     */
    public static final String USER_CHECK_BIND = AppConfig.ASK_HOST + "/api/mathat/user/checkBindStatus";

    /**
     * The context goes to the base class, which keeps it as mContext. getContext reads it back for
     * the app version lookup in the login requests.
     */
    public LoginHttpManager(Context context) {
        super(context);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The loginCode argument is sent under the key code, while metaAccessToken is sent under
     * login_code. The same phoneNumber is written under both hide_phone and phone.
     */
    public void requestBussLogin(String loginCode, String metaAccessToken, String phoneNumber, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("code", loginCode);
        // type is fixed at 2 here and in requestLoginChck.
        httpRequestParams.addBodyParam("type", 2);
        httpRequestParams.addBodyParam("client_id", AppSDkInfo.getLoginClientId());
        httpRequestParams.addBodyParam("device_id", DeviceUtils.getDeviceId());
        httpRequestParams.addBodyParam("version_num", AppUtils.getAppVersionName(getContext()));
        httpRequestParams.addBodyParam("login_code", metaAccessToken);
        httpRequestParams.addBodyParam("hide_phone", phoneNumber);
        httpRequestParams.addBodyParam("phone", phoneNumber);

        // A stored guest user id is attached as touristUserId. The lookup defaults to an empty
        // string, and TextUtils.isEmpty treats null as empty too, so when there is no id the key
        // is left out rather than sent empty.
        String userId = BaseApplication.getInstance().getShareDataManager().getString("guest_userId", "", 2);
        if (!TextUtils.isEmpty(userId)) {
            httpRequestParams.addBodyParam("touristUserId", userId);
        }

        sendJsonPost(Constant.LOGIN_CODE, httpRequestParams, httpCallBack);
    }

    public void requestUserInfo(HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        sendJsonPost(Constant.USER_INFO, httpRequestParams, httpCallBack);
    }

    public void requestAppConfig(HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
    }

    /**
     * 登录验证码登陆
     */
    public void requestLoginChck(String loginCode, HttpCallBack httpCallBack) {
        // Sends the same code, type, client_id, device_id and version_num fields as
        // requestBussLogin, but without the phone, token or guest id, and posts them to
        // Constant.LOGIN_UOURIST_CODE.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("code", loginCode);
        httpRequestParams.addBodyParam("type", 2);
        httpRequestParams.addBodyParam("client_id", AppSDkInfo.getLoginClientId());
        httpRequestParams.addBodyParam("device_id", DeviceUtils.getDeviceId());
        httpRequestParams.addBodyParam("version_num", AppUtils.getAppVersionName(getContext()));
        sendJsonPost(Constant.LOGIN_UOURIST_CODE, httpRequestParams, httpCallBack);
    }

    public void metaUserUpdate(int sex, String nickName, String skinId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // sex is converted to a string before it is added, so 1 is sent as "1".
        httpRequestParams.addBodyParam("sex", String.valueOf(sex));
        httpRequestParams.addBodyParam("nick_name", nickName);
        httpRequestParams.addBodyParam("skin_id", skinId);
        httpRequestParams.addBodyParam("client_id", AppSDkInfo.getLoginClientId());
        // This endpoint is on NEXT_HOST, not ASK_HOST like the bind endpoints, and the URL is
        // built again on each call.
        String url = AppConfig.NEXT_HOST + "/next-api/v1/user/update";
        sendJsonPost(url, httpRequestParams, httpCallBack);
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo(HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
    }

    public void betaRegister(String studentNickName, String studentGrade, int studenGradeId, String school,
                             String sstudentPhone, String inviteCode, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("name", studentNickName);
        httpRequestParams.addBodyParam("grade", studentGrade);
        httpRequestParams.addBodyParam("grade_id", studenGradeId);
        httpRequestParams.addBodyParam("school", school);
        httpRequestParams.addBodyParam("phone", sstudentPhone);
        httpRequestParams.addBodyParam("invite_code", inviteCode);
    }

    public void betaRegisterQueryResult(String sstudentPhone, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("phone", sstudentPhone);
    }

    /**
     * 信息提交
     */
    public void requestSubmitUserinfo(String studentName, String studentGrade, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        if (!TextUtils.isEmpty(studentName)) {
            httpRequestParams.addBodyParam("nickname", studentName);
        }
        if (!TextUtils.isEmpty(studentGrade)) {
            httpRequestParams.addBodyParam("grade_id", studentGrade);
        }
    }

    //根据手机号绑定
    public void bindStudentByPhoneNum(String phoneNumber, String verifyCode, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Sends the phoneNumber and verifyCode keys. bindStudentByStudentId posts to the same
        // USER_BIND endpoint with accountNumber, password and phoneNumber instead.
        httpRequestParams.addBodyParam("phoneNumber", phoneNumber);
        httpRequestParams.addBodyParam("verifyCode", verifyCode);
        sendJsonPost(USER_BIND, httpRequestParams, httpCallBack);
    }

    //根据学员卡号绑定
    public void bindStudentByStudentId(String username, String password, String phoneNumber, HttpCallBack
            httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("accountNumber", username);
        httpRequestParams.addBodyParam("password", password);
        httpRequestParams.addBodyParam("phoneNumber", phoneNumber);
        sendJsonPost(USER_BIND, httpRequestParams, httpCallBack);
    }

    //发送绑定验证码
    public void sendBindSms(String phoneNumber, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("phoneNumber", phoneNumber);
        sendJsonPost(USER_BIND_SMS, httpRequestParams, httpCallBack);
    }

    /**
     * Posts only the phone number. BindPresenterImpl reads isBindClassroom, isBindOtherUser and
     * checkMsg from the reply.
     */
    public void checkBindInfoByPhoneNum(String phoneNumber, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("phoneNumber", phoneNumber);
        sendJsonPost(USER_CHECK_BIND, httpRequestParams, httpCallBack);
    }

    /**
     * Account-number version of the check: it sends the account number and password to the same
     * USER_CHECK_BIND endpoint.
     */
    public void checkBindInfoByStudentId(String accountNumber, String password, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("accountNumber", accountNumber);
        httpRequestParams.addBodyParam("password", password);
        sendJsonPost(USER_CHECK_BIND, httpRequestParams, httpCallBack);
    }
}
