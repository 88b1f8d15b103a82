/*
 * Holds the account SDK's fixed strings in one place: input-validation regexes, key names, small
 * integer code groups and the relative paths of the server endpoints. Each endpoint path is a
 * private constant, exposed only through a static getter that prepends GET_TAL_ACC_HOST(). The
 * full URL is therefore rebuilt on every call from the TalAccSdk config current at that moment,
 * not fixed when the class loads. The host is either an explicitly configured one or is picked
 * from the business type and debug flag. Nested classes group integer codes for API, third-party
 * login and token kinds, plus language tag strings.
 */
package com.garrora.user.fusion.config;

import com.garrora.user.fusion.manager.TalAccSdk;

public class TalAccConstant {

    /**
     * The sp_-prefixed values are literal key strings. Any code reading a value back must use
     * exactly the same text, so editing a value here changes the key for every reader and writer
     * that goes through the constant.
     */
    public static final String SP_TAL_ACC_IDENTITY_MODE = "sp_tal_acc_identity_mode";

    public static final String SP_TAL_ACC_LANGUAGE = "sp_tal_acc_language";

    public static final String SP_TAL_ACC_INIT_CONFIG = "sp_tal_acc_init_config";

    public static final String SP_TAL_ACC_TOURIST_CONFIG = "sp_tal_acc_tourist_config";

    /**
     * Anchored at both ends, so the whole input counts. "user2024x" (9 letters and digits) passes.
     * "12345678" fails the lookahead because it has no letter. "user_name1" fails because the
     * underscore is outside the character class.
     */
    public static final String REGEX_TAL_NAME = "^(?=.*[A-Za-z])[A-Za-z\\d]{8,16}$";//8-16个字符，仅字母和数字，至少包含一个字母

    /**
     * Each lookahead alternative needs two of three classes: a digit, a letter, or a
     * non-whitespace character that is neither. The body then takes 8 to 16 non-whitespace
     * characters. "abc12345" passes via letter plus digit, "1234567!" passes via digit plus other,
     * and "abcdefgh" fails every alternative. There is no ^ or $, so Matcher.matches() enforces
     * the length on the whole input, while find() would accept a longer input that contains a
     * valid run.
     */
    public static final String REGEX_TAL_PASS_WORD = "((?=.*\\d)(?=.*[a-zA-Z])|(?=.*\\d)(?=.*[^\\s\\n\\r\\da-zA-Z])|(?=.*[a-zA-Z])(?=.*[^\\s\\n\\r\\da-zA-Z]))[^\\s\\n\\r]{8,16}";


    /**
     * The local part is one or more runs of letters, digits, underscore or hyphen joined by single
     * dots. The domain is runs of letters, digits or hyphens joined by dots and must end in a dot
     * plus at least two letters. A domain with no dot, two dots in a row, or a numeric last label
     * is rejected.
     */
    public static final String REGEX_TAL_EMAIL = "^[_a-zA-Z0-9-]+(\\.[_a-zA-Z0-9-]+)*@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*(\\.[a-zA-Z]{2,})$";


    /**
     * The lookahead fixes the first digit to 1 and the second to 3 through 9, then \d{11} with
     * anchors demands exactly eleven digits. An eleven-digit string whose second digit is 2 fails,
     * as does any ten- or twelve-digit string.
     */
    public static final String REGEX_PHONE_11 = "^(?=1[3456789].*)\\d{11}$";//大陆11位手机号
    /**
     * There is no upper bound. Any all-digit string of six or more characters passes. A plus sign,
     * space or dash anywhere makes it fail.
     */
    public static final String REGEX_PHONE_OVER_6 = "^\\d{6,}$"; //国外手机号：六位及以上数字
    /**
     * Unanchored, with both the plus and the zero optional, so "86", "+86", "086" and "+086" all
     * match in full. Under find() it also hits any longer string that merely contains "86".
     */
    public static final String REGEX_PHONE_CODE_MAIN_LAND = "\\+{0,1}0{0,1}86";//大陆国家代码
    /**
     * Spaces count toward the 32-character limit, but the lookahead still requires at least one
     * letter, so a string of only spaces fails. Digits, hyphens and apostrophes are outside the
     * class and rejected.
     */
    public static final String REGEX_ENGLISH_NAME = "^(?=.*[A-Za-z])[a-zA-Z ]{1,32}$";//英文名校验
    /**
     * Anchored, so five or seven digits fail, and so does a six-digit code with a leading or
     * trailing space.
     */
    public static final String REGEX_VERIFY_CODE = "^\\d{6}$";//短信验证码校验
    /**
     * Bare form of the code, without the optional plus or zero that REGEX_PHONE_CODE_MAIN_LAND
     * also accepts.
     */
    public static final String PHONE_CODE_MAIN_LAND = "86";
    public static final String TAL_ACC_WECHAT_LOGIN_STATE = "talacc_wechat_login";
    //用于登录设备信息
    public static final String SP_TAL_ACC_TOKEN = "sp_tal_acc_token";
    public static final String SP_TAL_ACC_TAL_ID = "sp_tal_acc_tal_id";
    public static final String SP_TAL_ACC_USER_NAME = "sp_tal_acc_user_name";
    public static final String SP_TAL_ACC_NICK_NAME = "sp_tal_acc_nick_name";
    public static final String SP_TAL_ACC_DEVICE_ID = "sp_tal_acc_device_id";
    public static final String SP_TAL_ACC_TOKEN_TYPE = "sp_tal_acc_token_type";
    public static final String SP_TAL_ACC_LOGIN_STATUS = "sp_tal_acc_login_status";
    public static final String SP_TAL_ACC_CONFIG = "sp_tal_acc_config";

    /**
     * A non-null, non-empty configured host is returned as is and overrides the business type.
     * Otherwise business types 1, 2 and 3 each choose a test or release host by isDebug(). Any
     * other type, such as 0 or a negative, falls through to the last pair.
     * getInstance().getConfig() is re-read at each step, so the result reflects the config at call
     * time. For example, host "" with businessType 2 and isDebug() true yields the second test
     * host.
     */
    public static String GET_TAL_ACC_HOST() {
        String host = TalAccSdk.getInstance().getConfig().getHost();
        if (host != null && !host.isEmpty()) {
            return host;
        }
        // Business types are compared as plain ints one at a time, and the first match returns, so
        // the order of these checks only matters if they overlap.
        if (TalAccSdk.getInstance().getConfig().getBusinessType() == 1) {
            return TalAccSdk.getInstance().getConfig().isDebug() ? "https://test.alpha-login.example" : "https://alpha-login.example";
        }

        if (TalAccSdk.getInstance().getConfig().getBusinessType() == 2) {
            return TalAccSdk.getInstance().getConfig().isDebug() ? "https://test.beta-login.example" : "https://beta-login.example";
        }

        if (TalAccSdk.getInstance().getConfig().getBusinessType() == 3) {
            return TalAccSdk.getInstance().getConfig().isDebug() ? "https://test.gamma-login.example" : "https://beta-login.example";
        }
        // Reached for every business type other than 1, 2 and 3, and only when no explicit host
        // was configured.
        return TalAccSdk.getInstance().getConfig().isDebug() ? "https://test.delta-login.example" : "https://delta-login.example";
    }

    /**
     * Sdk HTTP的相关接口
     */

    //密码登录接口
    public static String GET_TAL_URL_LOGIN_BY_PWD() {
        // This path is written inline in the getter instead of in a private constant like the
        // others, but the URL is assembled the same way: host first, then a path starting with
        // "/".
        return GET_TAL_ACC_HOST() + "/v1/app/login/pwd";
    }

    //校验登陆状态
    private static final String TAL_URL_CHECK_LOGIN = "/v1/app/login/status/check";

    /**
     * Like every getter here, this concatenates on each call. A URL a caller stores keeps
     * whichever host was current when it was built, even if the config later changes.
     */
    public static final String GET_TAL_URL_CHECK_LOGIN() {
        return GET_TAL_ACC_HOST() + TAL_URL_CHECK_LOGIN;
    }

    /**
     * 上传用户头像
     */
    private static final String TAL_URL_UPLOAD_AVATAR = "/v1/app/user/avatar";

    /**
     * The v1 and v2 avatar uploads share the host and differ only in the version segment, so
     * moving a caller between them changes just the path.
     */
    public static final String GET_TAL_URL_UPLOAD_AVATAR() {
        return GET_TAL_ACC_HOST() + TAL_URL_UPLOAD_AVATAR;
    }

    /**
     * 上传用户头像 2.0
     */
    private static final String TAL_URL_UPLOAD_AVATAR_V2 = "/v2/app/user/avatar";

    public static final String GET_TAL_URL_UPLOAD_AVATAR_V2() {
        return GET_TAL_ACC_HOST() + TAL_URL_UPLOAD_AVATAR_V2;
    }

    /**
     * 修改用户组头像
     */
    private static final String TAL_URL_MODIFY_GROUP_AVATAR = "/v1/app/account/group/avatar/modify";

    public static final String GET_TAL_URL_MODIFY_GROUP_AVATAR() {
        return GET_TAL_ACC_HOST() + TAL_URL_MODIFY_GROUP_AVATAR;
    }

    /**
     * 短信验证码登录
     */
    private static final String TAL_URL_LOGIN_BY_CODE = "/v1/app/login/sms";

    public static final String GET_TAL_URL_LOGIN_BY_CODE() {
        return GET_TAL_ACC_HOST() + TAL_URL_LOGIN_BY_CODE;
    }

    /**
     * 手机游客登录
     */
    private static final String TAL_URL_LOGIN_AS_TOURISTS = "/v1/app/login/tourist";

    /**
     * Tourist login has its own path under /login, and its matching logout is the separate
     * /logout/tourist path further down.
     */
    public static final String GET_TAL_URL_LOGIN_AS_TOURISTS() {
        return GET_TAL_ACC_HOST() + TAL_URL_LOGIN_AS_TOURISTS;
    }

    /**
     * 登录发送验证码
     */
    private static final String TAL_URL_SEND_SMS_CODE_FOR_LOGIN = "/v1/app/login/sms/send";

    public static final String GET_TAL_URL_SEND_SMS_CODE_FOR_LOGIN() {
        return GET_TAL_ACC_HOST() + TAL_URL_SEND_SMS_CODE_FOR_LOGIN;
    }

    /**
     * 退出登录
     */
    private static final String TAL_URL_LOG_OUT = "/v1/app/logout";

    public static final String GET_TAL_URL_LOG_OUT() {
        return GET_TAL_ACC_HOST() + TAL_URL_LOG_OUT;
    }

    /**
     * 退出登录（游客模式切换账号）
     */
    private static final String TAL_URL_TOURIST_LOG_OUT = "/v1/app/logout/tourist";

    /**
     * Kept apart from GET_TAL_URL_LOG_OUT. The tourist variant appends /tourist to the same
     * /v1/app/logout prefix.
     */
    public static final String GET_TAL_URL_TOURIST_LOG_OUT() {
        return GET_TAL_ACC_HOST() + TAL_URL_TOURIST_LOG_OUT;
    }

    /**
     * token登录
     */
    private static final String TAL_URL_LOGIN_BY_TOKEN = "/v1/app/login/token";

    public static final String GET_TAL_URL_LOGIN_BY_TOKEN() {
        return GET_TAL_ACC_HOST() + TAL_URL_LOGIN_BY_TOKEN;
    }

    /**
     * 请求手机区号列表
     */
    private static final String TAL_URL_GET_PHONE_CODE_LIST = "/v1/app/phonecode/get";

    /**
     * Two lists share the /phonecode prefix: this one ends in /get, and the foreign list below
     * inserts /foreign before /get.
     */
    public static final String GET_TAL_URL_GET_PHONE_CODE_LIST() {
        return GET_TAL_ACC_HOST() + TAL_URL_GET_PHONE_CODE_LIST;
    }

    /**
     * 请求国外手机区号列表
     */
    private static final String TAL_URL_GET_FOREIGN_PHONE_CODE_LIST = "/v1/app/phonecode/foreign/get";

    public static final String GET_TAL_URL_GET_FOREIGN_PHONE_CODE_LIST() {
        return GET_TAL_ACC_HOST() + TAL_URL_GET_FOREIGN_PHONE_CODE_LIST;
    }

    /**
     * 修改用户信息
     */
    private static final String TAL_URL_MODIFY_USER_INFO = "/v1/app/user/modify";

    public static final String GET_TAL_URL_MODIFY_USER_INFO() {
        return GET_TAL_ACC_HOST() + TAL_URL_MODIFY_USER_INFO;
    }

    /**
     * 修改用户信息2.0
     */
    private static final String TAL_URL_MODIFY_USER_INFO_V2 = "/v2/app/user/modify";

    /**
     * v2 of user-info modify. Like the avatar pair, it differs from v1 only in the leading version
     * segment.
     */
    public static final String GET_TAL_URL_MODIFY_USER_INFO_V2() {
        return GET_TAL_ACC_HOST() + TAL_URL_MODIFY_USER_INFO_V2;
    }

    /**
     * 添加收货地址
     */
    private static final String TAL_URL_ADD_ADDRESS = "/v1/app/address/create";

    public static final String GET_TAL_URL_ADD_ADDRESS() {
        return GET_TAL_ACC_HOST() + TAL_URL_ADD_ADDRESS;
    }

    /**
     * 获取收货地址
     */
    private static final String TAL_URL_GET_ADDRESS_LIST = "/v1/app/address/list";

    public static final String GET_TAL_URL_GET_ADDRESS_LIST() {
        return GET_TAL_ACC_HOST() + TAL_URL_GET_ADDRESS_LIST;
    }

    /**
     * 用户班级信息
     */
    private static final String TAL_CLASS_INFO = "//v1/app/user/classes/info";

    public static final String GET_CLASS_INFO() {
        return GET_TAL_ACC_HOST() + TAL_CLASS_INFO;
    }

    /**
     * 单个地址详情
     */
    private static final String TAL_URL_GET_ADDRESS_INFO = "/v1/app/address/info";

    public static final String GET_TAL_URL_GET_ADDRESS_INFO() {
        return GET_TAL_ACC_HOST() + TAL_URL_GET_ADDRESS_INFO;
    }

    /**
     * 编辑/修改地址
     */
    private static final String TAL_URL_EDIT_ADDRESS = "/v1/app/address/modify";

    public static final String GET_TAL_URL_EDIT_ADDRESS() {
        return GET_TAL_ACC_HOST() + TAL_URL_EDIT_ADDRESS;
    }

    /**
     * 删除地址
     */
    private static final String TAL_URL_DELETE_ADDRESS = "/v1/app/address/del";

    public static final String GET_TAL_URL_DELETE_ADDRESS() {
        return GET_TAL_ACC_HOST() + TAL_URL_DELETE_ADDRESS;
    }

    /**
     * sdk初始化配置
     */
    private static final String TAL_URL_SDK_INIT = "/v1/app/config/init";

    /**
     * Config init and config list both sit under /v1/app/config, next to the device init path
     * under /device.
     */
    public static final String GET_TAL_URL_SDK_INIT() {
        return GET_TAL_ACC_HOST() + TAL_URL_SDK_INIT;
    }

    /**
     * 初始化设备
     */
    private static final String TAL_DEVICE_INIT = "/v1/app/device/init";

    public static final String GET_TAL_DEVICE_INIT() {
        return GET_TAL_ACC_HOST() + TAL_DEVICE_INIT;
    }


    /**
     * 获取配置列表
     */
    private static final String TAL_URL_SDK_LIST = "/v1/app/config/list";

    public static final String GET_TAL_URL_SDK_LIST() {
        return GET_TAL_ACC_HOST() + TAL_URL_SDK_LIST;
    }

    /**
     * 检查token是否过期
     */
    private static final String TAL_URL_CHECK_TOKEN = "/v1/app/login/tokens/filter";

    /**
     * Despite the doc comment's wording, the path segment is tokens/filter. Search by the path
     * when matching server logs.
     */
    public static final String GET_TAL_URL_CHECK_TOKEN() {
        return GET_TAL_ACC_HOST() + TAL_URL_CHECK_TOKEN;
    }

    /**
     * 设置密码
     */
    private static final String TAL_URL_SET_PASSWORD = "/v1/app/security/password/set";

    public static final String GET_TAL_URL_SET_PASSWORD() {
        return GET_TAL_ACC_HOST() + TAL_URL_SET_PASSWORD;
    }

    /**
     * 第三方授权登录（或同号登录）增加完善手机号
     */
    private static final String TAL_URL_SET_PHONE = "/v1/app/security/cellphone/set";

    /**
     * The set-phone and change-phone paths share /security/cellphone and differ only in the final
     * set or update segment.
     */
    public static final String GET_TAL_URL_SET_PHONE() {
        return GET_TAL_ACC_HOST() + TAL_URL_SET_PHONE;
    }

    /**
     * 更换手机号
     */
    private static final String TAL_URL_CHANGE_PHONE = "/v1/app/security/cellphone/update";

    public static final String GET_TAL_URL_CHANGE_PHONE() {
        return GET_TAL_ACC_HOST() + TAL_URL_CHANGE_PHONE;
    }

    /**
     * 获取开放平台账号共享信息
     */
    private static final String TAL_URL_GET_ACCOUNT_SHARE_INFO = "/v1/app/config/notice";

    public static final String GET_TAL_URL_GET_ACCOUNT_SHARE_INFO() {
        return GET_TAL_ACC_HOST() + TAL_URL_GET_ACCOUNT_SHARE_INFO;
    }

    /**
     * Two int codes, 1 for login and 2 for logout. They are plain constants, so any other int
     * matches neither when compared.
     */
    public static class ApiType {
        public static final int LOGIN = 1;
        public static final int LOGINOUT = 2;
    }


    /**
     * Exposed as OP_AUTH_LOGIN while the path segment is onetouch. Trace by either name.
     */
    private static final String TAL_URL_OP_AUTH_LOGIN = "/v1/app/login/onetouch";

    public static final String GET_TAL_URL_OP_AUTH_LOGIN() {
        return GET_TAL_ACC_HOST() + TAL_URL_OP_AUTH_LOGIN;
    }

    private static final String TAL_URL_SEND_SMS_FOR_CHECK = "/v1/app/security/sms";

    public static final String GET_TAL_URL_SEND_SMS_FOR_CHECK() {
        return GET_TAL_ACC_HOST() + TAL_URL_SEND_SMS_FOR_CHECK;
    }

    /**
     * 图形验证码短信
     */
    private static final String TAL_URL_SEND_SMS_FOR_CAPTCHA = "/v2/app/captcha/send";

    /**
     * A v2 path under /captcha/send, separate from the v1 /security/sms send above.
     */
    public static final String GET_TAL_URL_SEND_SMS_FOR_CAPTCHA() {
        return GET_TAL_ACC_HOST() + TAL_URL_SEND_SMS_FOR_CAPTCHA;
    }


    /**
     * 获取用户手机号密码验证状态
     */
    private static final String TAL_URL_GET_USER_PHONE_PWD = "/v1/app/security/info";

    public static final String GET_TAL_URL_GET_USER_PHONE_PWD() {
        return GET_TAL_ACC_HOST() + TAL_URL_GET_USER_PHONE_PWD;
    }

    /**
     * 校验验证码
     */
    private static final String TAL_URL_CHECK_PHONE = "/v1/app/security/cellphone/check";

    public static final String GET_TAL_URL_CHECK_PHONE() {
        return GET_TAL_ACC_HOST() + TAL_URL_CHECK_PHONE;
    }

    /**
     * 手机账号合并
     */
    private static final String TAL_URL_ACCOUNT_MERGE = "/v1/app/merge/manual";

    public static String GET_TAL_URL_ACCOUNT_MERGE() {
        return GET_TAL_ACC_HOST() + TAL_URL_ACCOUNT_MERGE;
    }

    /**
     * 手机账号合并:发送验证码
     */
    private static final String TAL_URL_ACCOUNT_MERGE_SEND_CODE = "/v1/app/merge/sms/send";

    public static String GET_TAL_URL_ACCOUNT_MERGE_SEND_CODE() {
        return GET_TAL_ACC_HOST() + TAL_URL_ACCOUNT_MERGE_SEND_CODE;
    }

    /**
     * 取消合并
     */
    private static final String TAL_URL_ACCOUNT_MERGE_CANCEL = "/v1/app/merge/cancel";

    public static String GET_TAL_URL_ACCOUNT_MERGE_CANCEL() {
        return GET_TAL_ACC_HOST() + TAL_URL_ACCOUNT_MERGE_CANCEL;
    }

    /**
     * The password check sits under /security/password, beside the set path at
     * /security/password/set.
     */
    private static final String TAL_URL_CHECK_PWD = "/v1/app/security/password/check";

    public static String GET_TAL_URL_CHECK_PWD() {
        return GET_TAL_ACC_HOST() + TAL_URL_CHECK_PWD;
    }

    /**
     * 增加组账号
     */
    private static final String TAL_URL_ADD_GROUP_ACCOUNT = "/v1/app/account/group/add";

    public static String GET_TAL_URL_ADD_GROUP_ACCOUNT() {
        return GET_TAL_ACC_HOST() + TAL_URL_ADD_GROUP_ACCOUNT;
    }

    /**
     * 获取组账号列表
     */
    private static final String TAL_URL_GET_GROUP_LIST = "/v1/app/account/group/list";

    public static String GET_TAL_URL_GET_GROUP_LIST() {
        return GET_TAL_ACC_HOST() + TAL_URL_GET_GROUP_LIST;
    }

    /**
     * 删除组账号
     */
    private static final String TAL_URL_DEL_GROUP_ACCOUNT = "/v1/app/account/group/del";

    public static String GET_TAL_URL_DEL_GROUP_ACCOUNT() {
        return GET_TAL_ACC_HOST() + TAL_URL_DEL_GROUP_ACCOUNT;
    }

    /**
     * 组账号登录
     */
    private static final String TAL_URL_GROUP_ACCOUNT_LOGIN = "/v1/app/account/group/login";

    public static String GET_TAL_URL_GROUP_ACCOUNT_LOGIN() {
        return GET_TAL_ACC_HOST() + TAL_URL_GROUP_ACCOUNT_LOGIN;
    }

    /**
     * 修改主账号
     */
    private static final String TAL_URL_MODIFY_GROUP_ACCOUNT_USER = "/v1/app/account/group/user/modify";

    public static String GET_TAL_URL_MODIFY_GROUP_ACCOUNT_USER() {
        return GET_TAL_ACC_HOST() + TAL_URL_MODIFY_GROUP_ACCOUNT_USER;
    }

    /**
     * 发送短信验证码
     */
    private static final String TAL_URL_SEND_GROUP_ACCOUNT_SMS = "/v1/app/account/group/sms/send";

    public static String GET_TAL_URL_SEND_GROUP_ACCOUNT_SMS() {
        return GET_TAL_ACC_HOST() + TAL_URL_SEND_GROUP_ACCOUNT_SMS;
    }

    /**
     * 组成员设置
     */
    private static final String TAL_URL_SET_GROUP_ACCOUNT_MEMBER = "/v1/app/account/group/member/set";

    public static String GET_TAL_URL_SET_GROUP_ACCOUNT_MEMBER() {
        return GET_TAL_ACC_HOST() + TAL_URL_SET_GROUP_ACCOUNT_MEMBER;
    }

    /**
     * 获取合并信息
     */
    private static final String TAL_URL_MERGE_CHECK = "/v1/app/merge/check";

    public static String GET_TAL_URL_MERGE_CHECK() {
        return GET_TAL_ACC_HOST() + TAL_URL_MERGE_CHECK;
    }

    /**
     * 发送验证码
     */
    private static final String TAL_URL_SMS_SENDK = "/v1/app/merge/biz/sms/send";

    /**
     * This getter and the next two share the /v1/app/merge/biz prefix. They are a distinct set
     * from the plain /merge paths above, which cover send, manual and cancel without the biz
     * segment.
     */
    public static String GET_TAL_URL_SMS_SENDK() {
        return GET_TAL_ACC_HOST() + TAL_URL_SMS_SENDK;
    }

    /**
     * 校验验证码
     */
    private static final String TAL_URL_SMS_VALID = "/v1/app/merge/biz/sms";

    public static String GET_TAL_URL_SMS_VALID() {
        return GET_TAL_ACC_HOST() + TAL_URL_SMS_VALID;
    }

    /**
     * 手动合并
     */
    private static final String TAL_URL_MANUAL_MERGE = "/v1/app/merge/biz/manual";

    public static String GET_TAL_URL_MANUAL_MERGE() {
        return GET_TAL_ACC_HOST() + TAL_URL_MANUAL_MERGE;
    }

    /**
     * 统一图形验证
     */
    private static final String TAL_URL_CAPTCHA_GET = "/v1/app/captcha/get";

    public static String GET_TAL_URL_CAPTCHA_GET() {
        return GET_TAL_ACC_HOST() + TAL_URL_CAPTCHA_GET;
    }

    /**
     * H5内嵌图形验证
     */
    private static final String TAL_URL_H5_GRAPHICS_VERIFY = "/safeVerify.html";

    /**
     * Resolves to an .html resource on the same host rather than a versioned /v1 API path. The
     * host still comes from GET_TAL_ACC_HOST(), so debug and release selection applies here too.
     */
    public static String GET_TAL_URL_H5_GRAPHICS_VERIFY() {
        return GET_TAL_ACC_HOST() + TAL_URL_H5_GRAPHICS_VERIFY;
    }

    private static final String TAL_URL_APP_LOGIN_CODE = "/v1/app/login/wx/code";

    /**
     * The login code path sits under /login/wx, while the wx login, recommend, skip and bind paths
     * that follow use /wx directly under /v1/app.
     */
    public static String GET_TAL_URL_APP_LOGIN_CODE() {
        return GET_TAL_ACC_HOST() + TAL_URL_APP_LOGIN_CODE;
    }

    private static final String APP_WX_LOGIN = "/v1/app/wx/login";

    public static String GET_APP_WX_LOGIN() {
        return GET_TAL_ACC_HOST() + APP_WX_LOGIN;
    }

    private static final String APP_WX_LOGIN_RECOMMEND = "/v1/app/wx/login/recommend";

    public static String GET_APP_WX_LOGIN_RECOMMEND() {
        return GET_TAL_ACC_HOST() + APP_WX_LOGIN_RECOMMEND;
    }


    private static final String APP_WX_LOGIN_SKIP = "/v1/app/wx/login/skip";

    public static String GET_APP_WX_LOGIN_SKIP() {
        return GET_TAL_ACC_HOST() + APP_WX_LOGIN_SKIP;
    }


    /**
     * The two bind routes split here: one-touch binding takes one path, while SMS binding uses a
     * send step and then the /bind/sms path.
     */
    private static final String APP_WX_BIND_ONETOUCH = "/v1/app/wx/bind/onetouch";

    public static String GET_APP_WX_BIND_ONETOUCH() {
        return GET_TAL_ACC_HOST() + APP_WX_BIND_ONETOUCH;
    }


    private static final String APP_WX_BIND_SMS_SEND = "/v1/app/wx/bind/sms/send";

    public static String GET_APP_WX_BIND_SMS_SEND() {
        return GET_TAL_ACC_HOST() + APP_WX_BIND_SMS_SEND;
    }


    private static final String APP_WX_BIND_SMS = "/v1/app/wx/bind/sms";

    public static String GET_APP_WX_BIND_SMS() {
        return GET_TAL_ACC_HOST() + APP_WX_BIND_SMS;
    }

    /**
     * Integer codes 1 to 3 for third-party login kinds, kept as plain int constants rather than an
     * enum. Nothing in this class stops other int values from being used alongside them.
     */
    public static class ThirdLoginType {
        public static final int wechatType = 1;
        public static final int douyinType = 2;
        public static final int authType = 3;
    }

    private static final String USER_CRED_IDENTIFY = "/v1/app/user/cred/identify";

    public static String GET_USER_CRED_IDENTIFY() {
        return GET_TAL_ACC_HOST() + USER_CRED_IDENTIFY;
    }

    /**
     * The getter is named CHANGE_IDENTITY but points at mode/choose, while SWITCH_IDENTITY points
     * at mode/switch. The two names map to different paths.
     */
    private static final String CHANGE_IDENTITY = "/v1/app/login/mode/choose";

    public static String GET_CHANGE_IDENTITY() {
        return GET_TAL_ACC_HOST() + CHANGE_IDENTITY;
    }

    private static final String SWITCH_IDENTITY = "/v1/app/login/mode/switch";

    public static String GET_SWITCH_IDENTITY() {
        return GET_TAL_ACC_HOST() + SWITCH_IDENTITY;
    }

    private static final String SWITCH_IDENTITY_NOTICE = "/v1/app/login/mode/notice";

    public static String GET_SWITCH_IDENTITY_NOTICE() {
        return GET_TAL_ACC_HOST() + SWITCH_IDENTITY_NOTICE;
    }

    private static final String LOGIN_TRANSFER = "/v1/app/login/transfer";

    public static String GET_LOGIN_TRANSFER() {
        return GET_TAL_ACC_HOST() + LOGIN_TRANSFER;
    }

    /**
     * Login and bind share the /login/google prefix, and bind adds one segment.
     */
    private static final String LOGIN_GOOGLE = "/v1/app/login/google";

    public static String GET_LOGIN_GOOGLE() {
        return GET_TAL_ACC_HOST() + LOGIN_GOOGLE;
    }

    private static final String LOGIN_GOOGLE_BIND = "/v1/app/login/google/bind";

    public static String GET_LOGIN_GOOGLE_BIND() {
        return GET_TAL_ACC_HOST() + LOGIN_GOOGLE_BIND;
    }

    /**
     * This getter and those down to LOGIN_AUTH_UNBIND share /v1/app/login/auth and differ only in
     * the trailing segments.
     */
    private static final String LOGIN_AUTH_STATUS = "/v1/app/login/auth/status";

    public static String GET_LOGIN_AUTH_STATUS() {
        return GET_TAL_ACC_HOST() + LOGIN_AUTH_STATUS;
    }

    private static final String LOGIN_AUTH_AGREE = "/v1/app/login/auth/agree";

    public static String GET_LOGIN_AUTH_AGREE() {
        return GET_TAL_ACC_HOST() + LOGIN_AUTH_AGREE;
    }

    private static final String LOGIN_AUTH_CODE = "/v1/app/login/auth/code";

    public static String GET_LOGIN_AUTH_CODE() {
        return GET_TAL_ACC_HOST() + LOGIN_AUTH_CODE;
    }

    private static final String LOGIN_AUTH_SMS_SEND = "/v1/app/login/auth/sms/send";

    public static String GET_LOGIN_AUTH_SMS_SEND() {
        return GET_TAL_ACC_HOST() + LOGIN_AUTH_SMS_SEND;
    }

    private static final String LOGIN_AUTH_SMS_BIND = "/v1/app/login/auth/sms/bind";

    public static String GET_LOGIN_AUTH_SMS_BIND() {
        return GET_TAL_ACC_HOST() + LOGIN_AUTH_SMS_BIND;
    }

    /**
     * The segment is spelled "destory" in both the constant and the getter name, and the string is
     * sent exactly as written.
     */
    private static final String LOGIN_AUTH_DESTORY = "/v1/app/login/auth/destory";

    public static String GET_LOGIN_AUTH_DESTORY() {
        return GET_TAL_ACC_HOST() + LOGIN_AUTH_DESTORY;
    }

    private static final String LOGIN_AUTH_UNBIND = "/v1/app/login/auth/unbind";

    public static String GET_LOGIN_AUTH_UNBIND() {
        return GET_TAL_ACC_HOST() + LOGIN_AUTH_UNBIND;
    }

    /**
     * Lower-case and mixed-case forms of each tag are separate fields. An exact equals() against
     * one will not match the other, so a comparison that must accept both needs both values or a
     * case-insensitive check.
     */
    public static class LanguageConstants {
        public static String cn = "zh-cn";
        public static String hk = "zh-hk";
        public static String CN = "zh-CN";
        public static String HK = "zh-HK";
        public static String df = "default";
        public static String DF = "DEFAULT";
    }

    //抖音登录
    private static final String APP_DY_LOGIN = "/v1/app/dy/login";

    public static String GET_APP_DY_LOGIN() {
        return GET_TAL_ACC_HOST() + APP_DY_LOGIN;
    }

    /**
     * The dy paths mirror the wx set above segment for segment (login, recommend, skip, one-touch
     * bind, SMS send, SMS bind) with dy in place of wx.
     */
    private static final String APP_DY_LOGIN_RECOMMEND = "/v1/app/dy/login/recommend";

    public static String GET_APP_DY_LOGIN_RECOMMEND() {
        return GET_TAL_ACC_HOST() + APP_DY_LOGIN_RECOMMEND;
    }


    private static final String APP_DY_LOGIN_SKIP = "/v1/app/dy/login/skip";

    public static String GET_APP_DY_LOGIN_SKIP() {
        return GET_TAL_ACC_HOST() + APP_DY_LOGIN_SKIP;
    }


    private static final String APP_DY_BIND_ONETOUCH = "/v1/app/dy/bind/onetouch";

    public static String GET_APP_DY_BIND_ONETOUCH() {
        return GET_TAL_ACC_HOST() + APP_DY_BIND_ONETOUCH;
    }


    private static final String APP_DY_BIND_SMS_SEND = "/v1/app/dy/bind/sms/send";

    public static String GET_APP_DY_BIND_SMS_SEND() {
        return GET_TAL_ACC_HOST() + APP_DY_BIND_SMS_SEND;
    }


    private static final String APP_DY_BIND_SMS = "/v1/app/dy/bind/sms";

    public static String GET_APP_DY_BIND_SMS() {
        return GET_TAL_ACC_HOST() + APP_DY_BIND_SMS;
    }

    private static final String APP_LOGIN_OFFLINE_IDENTIFICATION = "/v1/app/login/offline/identification";

    /**
     * Built like the others, host plus path, with no extra separator added.
     */
    public static String GET_APP_LOGIN_OFFLINE_IDENTIFICATION(){
        return GET_TAL_ACC_HOST() + APP_LOGIN_OFFLINE_IDENTIFICATION ;
    }

    /**
     * Email paths split by prefix: registration under /reg/email, and security checks, updates and
     * sets under /security/email.
     */
    private static final String APP_REG_EMAIL_SEND = "/v1/app/reg/email/send";

    public static String GET_APP_REG_EMAIL_SEND() {
        return GET_TAL_ACC_HOST() + APP_REG_EMAIL_SEND;
    }

    private static final String APP_EMAIL_SEND_CHECK = "/v1/app/security/email/send";

    public static String GET_APP_EMAIL_SEND_CHECK() {
        return GET_TAL_ACC_HOST() + APP_EMAIL_SEND_CHECK;
    }

    private static final String APP_REG_EMAIL = "/v1/app/reg/email";

    public static String GET_APP_REG_EMAIL() {
        return GET_TAL_ACC_HOST() + APP_REG_EMAIL;
    }

    private static final String APP_OLD_EMAIL_CHECK = "/v1/app/security/email/check";

    public static String GET_APP_OLD_EMAIL_CHECK() {
        return GET_TAL_ACC_HOST() + APP_OLD_EMAIL_CHECK;
    }

    private static final String APP_OLD_EMAIL_UPDATE = "/v1/app/security/email/update";

    public static String GET_APP_OLD_EMAIL_UPDATE() {
        return GET_TAL_ACC_HOST() + APP_OLD_EMAIL_UPDATE;
    }

    private static final String APP_OLD_EMAIL_SET = "/v1/app/security/email/set";

    public static String GET_APP_OLD_EMAIL_SET() {
        return GET_TAL_ACC_HOST() + APP_OLD_EMAIL_SET;
    }

    private static final String APP_H5_TENCENT_SAFEVERIFY = "/tencentsafeVerify.html";

    /**
     * A second .html resource on the account host, assembled the same way as the safeVerify page
     * above.
     */
    public static String GET_APP_H5_TENCENT_SAFEVERIFY() {
        return GET_TAL_ACC_HOST() + APP_H5_TENCENT_SAFEVERIFY;
    }

    private static final String LOGIN_TRANSFER_CODE_GET = "/v1/app/login/transfer/code/get";


    /**
     * Four paths share /login/transfer/code and differ only in the last segment: get, check,
     * authorize and status.
     */
    public static String GET_LOGIN_TRANSFER_CODE_GET() {
        return GET_TAL_ACC_HOST() + LOGIN_TRANSFER_CODE_GET;
    }

    private static final String LOGIN_TRANSFER_CODE_CHECK = "/v1/app/login/transfer/code/check";

    public static String GET_LOGIN_TRANSFER_CODE_CHECK() {
        return GET_TAL_ACC_HOST() + LOGIN_TRANSFER_CODE_CHECK;
    }

    private static final String LOGIN_TRANSFER_CODE_AUTHORIZE = "/v1/app/login/transfer/code/authorize";

    public static String GET_LOGIN_TRANSFER_CODE_AUTHORIZE() {
        return GET_TAL_ACC_HOST() + LOGIN_TRANSFER_CODE_AUTHORIZE;
    }

    private static final String LOGIN_TRANSFER_CODE_STATUS = "/v1/app/login/transfer/code/status";

    public static String GET_LOGIN_TRANSFER_CODE_STATUS() {
        return GET_TAL_ACC_HOST() + LOGIN_TRANSFER_CODE_STATUS;
    }


    private static final String APP_WAUTH_PREPARE = "/v1/app/user/wauth/prepare";

    /**
     * Prepare and identify share /user/wauth. Clever init and login share /login/clever, where
     * init adds one segment to the login path.
     */
    public static String GET_APP_WAUTH_PREPARE() {
        return GET_TAL_ACC_HOST() + APP_WAUTH_PREPARE;
    }

    private static final String APP_WAUTH_IDENTIFY = "/v1/app/user/wauth/identify";

    public static String GET_APP_WAUTH_IDENTIFY() {
        return GET_TAL_ACC_HOST() + APP_WAUTH_IDENTIFY;
    }

    private static final String APP_CLEVER_INIT = "/v1/app/login/clever/init";

    public static String GET_APP_CLEVER_INIT() {
        return GET_TAL_ACC_HOST() + APP_CLEVER_INIT;
    }

    private static final String APP_CLEVER_LOGIN = "/v1/app/login/clever";

    public static String GET_APP_CLEVER_LOGIN() {
        return GET_TAL_ACC_HOST() + APP_CLEVER_LOGIN;
    }

    /**
     * Three int codes for token kinds, compared as plain ints. A value outside 1 to 3 matches none
     * of them.
     */
    public static class TokenType {
        public static final int FORMAL = 1;
        public static final int TMP = 2;
        public static final int TOURIST = 3;
    }

    public static final int CAMERA_PERMISSION_REQUEST_CODE = 2134;
}
