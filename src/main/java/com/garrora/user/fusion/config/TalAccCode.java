/*
 * Groups fixed codes into nested holder classes, each a namespace of public static final
 * constants: guest-mode type and auto-switch, login state, account state, group role, transfer
 * scene and numeric error codes. Nothing here holds state or runs logic; callers compare received
 * values against these constants. Because they are compile-time constants, the compiler copies
 * their values into the calling classes, so changing a value means recompiling every caller.
 */
package com.garrora.user.fusion.config;

public class TalAccCode {

    /**
     * Both values are 0 and 1, the same ints TOURIST_AUTO uses, so a bare int does not show which
     * group it belongs to; the field it arrives in decides.
     */
    public static class TOURIST_TYPE {
        /**
         * 游客模式 设备
         */
        public static final int DEVICE = 0;
        /**
         * 游客模式 账号
         */
        public static final int ACCOUNT = 1;
    }


    /**
     * MANUAL is 0, so an int field left at its Java default reads as the manual setting.
     */
    public static class TOURIST_AUTO {
        /**
         * 禁止自动转模式
         */
        public static final int MANUAL = 0;

        /**
         * 允许自动转模式
         */
        public static final int AUTO = 1;
    }


    /**
     * Three states numbered 0 to 2; an int field never assigned holds 0 and so reads as LOGOUT.
     */
    public static class LOGIN_STATUS {
        /**
         * 登出
         */
        public static final int LOGOUT = 0;
        /**
         * 登入
         */
        public static final int LOGIN = 1;
        /**
         * 游客模式
         */
        public static final int TOURIST = 2;
    }


    /**
     * Values are 3, 5, 6 and 7, with no 4 and none below 3, so they cannot serve as a dense array
     * index, and none equals a LOGIN_STATUS value.
     */
    public static class ACCOUNT_STATUS {
        /**
         * TCH未激活
         */
        public static final int REGISTER = 3;

        /**
         * TCH已激活
         */
        public static final int ACTIVATE = 5;

        /**
         * 自动合并
         */
        public static final int AUTO_MERGE = 6;

        /**
         * 手动合并
         */
        public static final int MANUAL_MERGE = 7;


    }


    /**
     * Unlike the other groups these are Strings, so compare them with equals; == on a string built
     * at run time can be false even when its text is "2".
     */
    public static class GROUP_ROLE {
        /**
         * 混合角色，即没有填写角色
         */
        public static final String MIX = "1";

        /**
         * 家长
         */
        public static final String PARENT = "2";

        /**
         * 小孩
         */
        public static final String CHILD = "3";
    }

    /**
     * Scenes run from 1 to 5 with no 0, so an unset int field matches none of them.
     */
    public static class TRANSFER_SCENE {
        /**
         * App扫码e卡转账
         */
        public static final int SCAN = 1;

        /**
         * App刷卡直付
         */
        public static final int PRESS = 2;

        /**
         * NFC Touch（Click致）
         */
        public static final int NFC = 3;

        /**
         * App唤起直付
         */
        public static final int APP = 4;

        /**
         * URL唤起直付
         */
        public static final int URL = 5;
    }

    /**
     * The shown codes fall into bands: 11xxx for phone, account, password, verify-code, email and
     * lock or kick-out results, 12xxx for name, avatar and address fields, 13xxx for setup, data,
     * network, login and merge failures, and 14001 and 20009 to 20011 for phone-number login. The
     * class does not keep numeric order, so 11007 comes after 11011. Some names share one value:
     * DATA_JSON_ERROR and PARAM_ERROR are both 13202, OP_AUTH_ERROR and DATA_KEY_ERROR are both
     * 13203, and WEB_IO_ERROR and WEB_SOCKET_ERROR are both 13213. A received code cannot tell
     * such pairs apart, and a switch cannot list both names of a pair as cases.
     */
    public static class ErrorCode {

        /**
         * Empty Phone account
         */
        public static final int EMPTY_PHONE = 11002;
        /**
         * Wrong Phone account
         */
        public static final int WRONG_PHONE = 11003;
        /**
         * Empty account
         */
        public static final int EMPTY_ACCOUNT = 11008;
        /**
         * Wrong account
         */
        public static final int WRONG_ACCOUNT = 11009;
        /**
         * Wrong password
         */
        public static final int WRONG_PWD = 11010;
        /**
         * Empty password
         */
        public static final int EMPTY_PWD = 11011;
        /**
         * Wrong Verify Code
         */
        public static final int WRONG_VERIFY_CODE = 11007;
        /**
         * Empty EMAIL
         */
        public static final int EMPTY_EMAIL = 11526;
        /**
         * Wrong EMAIL
         */
        public static final int WRONG_EMAIL = 11527;

        /**
         * Wrong TAL NAME
         */
        public static final int WRONG_TAL_NAME = 12005;
        /**
         * Wrong EN NAME
         */
        public static final int WRONG_EN_NAME = 12007;
        /**
         * Wrong NICKNAME
         */
        public static final int WRONG_NICKNAME = 12011;
        /**
         * Wrong REALNAME
         */
        public static final int WRONG_REALNAME = 12008;

        /**
         * Wrong AVATAR
         */
        public static final int WRONG_AVATAR = 12202;

        /**
         * Empty Address Name
         */
        public static final int EMPTY_ADDRESS_NAME = 12502;

        /**
         * Empty Address Phone
         */
        public static final int EMPTY_ADDRESS_PHONE = 12506;

        /**
         * Wrong Address Name
         */
        public static final int WRONG_ADDRESS_NAME = 12503;

        /**
         * Wrong Address Detail
         */
        public static final int WRONG_ADDRESS_DETAIL = 12517;

        /**
         * 账号被冻结
         */
        public static final int ACCOUNT_FROZEN = 11042;

        /**
         * 账号被锁定
         */
        public static final int ACCOUNT_LOCKED = 11034;

        /**
         * 被踢出
         */
        public static final int KICKOUT = 11104;

        /**
         * 设备被锁定
         */
        public static final int DEVICES_LOCKED = 11035;
        /**
         * 没有初始化
         */
        public static final int UNINIT = 13200;
        /**
         * Json 整体错误
         */
        public static final int TOTAL_JSON_ERROR = 13201;

        /**
         * 参数错误，无反decode或jsonError
         */
        public static final int DATA_JSON_ERROR = 13202;

        /**
         * 参数错误
         */
        public static final int PARAM_ERROR = 13202;

        /**
         * 非法操作
         */
        public static final int OP_AUTH_ERROR = 13203;

        /**
         * 数据 key 错误
         */
        public static final int DATA_KEY_ERROR = 13203;

        /**
         * 网络超时
         */
        public static final int TIME_OUT = 13300;

        /**
         * web error
         */
        public static final int WEB_ERROR = 13210;

        /**
         * web timeout
         */
        public static final int WEB_TIMEOUT = 13211;

        /**
         * 资源木有找到,域名解析错误
         */
        public static final int WEB_DNS_ERROR = 13212;

        /**
         * io 错误,
         */
        public static final int WEB_IO_ERROR = 13213;

        /**
         * web Socket 错误
         */
        public static final int WEB_SOCKET_ERROR = 13213;
        /**
         * 连接错误
         */
        public static final int WEB_CONNECT_ERROR = 13214;

        /**
         * 没有网络
         */
        public static final int WEB_ERROR_NO_NET = 13215;

        /**
         * 登录失败
         */
        public static final int W_AUTH_ERROR = 13340;


        /**
         * 其它错误
         */
        public static final int OTHER_ERROR = 13240;

        /**
         * 获取手机号码失败
         */
        public static final int PHONE_NUMBER_GET_PHONE_FAIL = 20009;


        /**
         * 不支持一键登录
         */
        public static final int PHONE_NUMBER_LOGIN_DISABLED = 20011;

        /**
         * 拉取手机号码失败
         */
        public static final int PHONE_NUMBER_LOGIN_INIT_FAIL = 20010;

        /**
         * 使用手机号登陆失败
         */
        public static final int PHONE_NUMBER_LOGIN_FAIL= 14001;


        /**
         * 账户合并耗时过长，请稍后重试
         */
        public static final int MERGE_OVERTIME = 13503;

        /**
         * 账户合并失败，请跳过合并或稍后重试
         */
        public static final int MERGE_WRONG_OVER = 13516;


    }


}
