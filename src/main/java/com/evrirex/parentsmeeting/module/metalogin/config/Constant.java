/*
 * Gathers the login module's server result codes, review states, route paths, request endpoints,
 * help-page addresses and legal page paths as interface constants. Three static accessors forward
 * privacy texts from XesPrivacyConfig. The endpoint and legal strings are built by concatenating
 * AppConfig values, so they are fixed when the interface is first initialized.
 */
package com.evrirex.parentsmeeting.module.metalogin.config;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.util.XesPrivacyConfig;

/**
 * @description 常量定义
 */
public interface Constant {

    /**
     * 返回值成功
     */
    int ERROR_LOGIN_HEART_START = 11130;
    /**
     * 返回值失败
     */
    int ERROR_LOGIN_HEART_END = 11159;
    /**
     * 登录锁定 频繁
     */
    int ERROR_LOGIN_LOCKED_1 = 11104;
    /**
     * 账号锁定
     */
    int ERROR_LOGIN_ACCOUNT_LOCKED = 11034;
    /**
     * 账号冻结
     */
    int ERROR_LOGIN_ACCOUNT_EREEZE = 11042;

    /**
     * 登录验证码
     */
    int ERROR_LOGIN_TIPS = 21108;

    //邀请码
    /**
     * 邀请码输入
     */
    int LOGIN_INVITATION_CODE_IN = 10007;
    /**
     * 邀请码错误
     */
    int LOGIN_INVITATION_CODE_ERROR = 10008;

    /**
     * 用户在配置库已存在
     */
    int LOGIN_INVITATION_CODE_IN_USER = 10009;

    /**
     * 邀请码不为空
     */
    int LOGIN_INVITATION_CODE_EMPTY = 10010;

    String SET_INVITE_RUTE_URI = "/fusion/**/login/setinvite";
    String SET_PASSWORD_RUTE_URI = "/fusionlogin/setpassword";
    String SET_PHONE_NUMBER_RUTE_URI = "/fusionlogin/setphonenumber";

    /**
     * Three distinct review states, -1, 1 and 0, so compare against these names rather than the
     * raw numbers.
     */
    int LOGIN_IN_REVIEW = -1;

    int LOGIN_SUCCESS_REVIEW = 1;

    int LOGIN_UN_REVIEW = 0;

    /**
     * 白名单验证失败
     */
    int LOGIN_NOT_WHITE_LIST = 10003;


    /**
     * 有更新信息
     **/
    int FROM_CHANGE_INFORMATION = 1;
    /**
     * 没有更新信息
     **/
    int FROM_WITHOUT_INFORMATION = 0;

    /**
     * This is not a compile-time constant. The host from AppConfig.getAiDiaHost() is read once
     * when Constant is initialized, so later host changes do not reach this endpoint or the two
     * below.
     */
    String LOGIN_CODE = AppConfig.getAiDiaHost() + "/shrimp/mathat/user/login";

    String LOGIN_UOURIST_CODE = AppConfig.getAiDiaHost() + "/shrimp/mathat/user/tourist/login";

    String USER_INFO = AppConfig.getAiDiaHost() + "/shrimp/mathat/user/info";

    String GIFT_CLASS_URL = "https://expapi.example";

    /**
     * 轻客服
     */
    String COSTUMER_ROBOT = "https://app.example/polymerh5/app/#/chat";

    //登录注册忘记密码
    String COSTUMER_ROBOT_LOGIN_REGISTER_FORGET_PWD = "https://app.example/polymerh5/app/#/chat?key=54";
    //账号安全
    String COSTUMER_ROBOT_NUMBER_SAFE = "https://app.example/polymerh5/app/#/chat?key=55";
    /**
     * 进入大课
     */
    int LOGIN_ALITE_FRAME_OUT = 1;

    /**
     * 进入微课
     */
    int LOGIN_ALITE_FRAME_IN = 2;


    /**
     * These are relative paths, and each appends AppConfig.LEGAL_CONFIGS as the from query value
     * when Constant initializes.
     */
    String URL_USER_AGREEMENT = "/claw-pad/legal/user-agreement?from=" + AppConfig.LEGAL_CONFIGS;
    String URL_PRIVACY = "/claw-pad/legal/privacy?from=" + AppConfig.LEGAL_CONFIGS;
    String URL_CHILDREN_PRIVACY = "/claw-pad/legal/children-privacy?from=" + AppConfig.LEGAL_CONFIGS;

    /**
     * These static interface methods simply forward to XesPrivacyConfig, so callers get its value
     * at each call rather than a cached string.
     */
    static String getPrivacyHtml() {
        return XesPrivacyConfig.getPrivacyHtml();
    }

    static String getUserAgreement() {
        return XesPrivacyConfig.getUserAgreement();
    }

    static String getChildrenAgreement() {
        return XesPrivacyConfig.getChildrenAgreement();
    }


}
