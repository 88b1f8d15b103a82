/*
 * Groups integer constants for the settings screens into nested classes, together with the string
 * key under which a screen type is passed. SettingType selects which settings page is shown,
 * ItemType selects the layout of one settings row, and ActionType selects what tapping a row does.
 * Mode and the FROM_ flags carry smaller two-value choices.
 */
package com.elbevio.ubiqask.modules.settings;

public class SettingsConstants {

    /**
     * type类型
     */
    public static final String KEY_SETTING_TYPE = "setting_type";

    /**
     * Page kinds from 1 to 4: main, network, common and account settings.
     */
    public static class SettingType {
        //设置主界面
        public static final int TYPE_SETTINGS_MAIN = 1;
        //设置网络
        public static final int TYPE_SETTINGS_NET = 2;
        //设置通用
        public static final int TYPE_SETTINGS_COMMON = 3;
        //设置账号
        public static final int TYPE_SETTINGS_ACCOUNT = 4;
    }

    /**
     * Row layouts numbered 1 to 8; each value decides how a settings row is drawn, from
     * text-and-arrow rows to switch rows and spacer gaps.
     */
    public static class ItemType {
        //左侧文字 右侧文字和箭头
        public static final int TYPE_LEFT_TEXT_RIGHT_TEXT_ARROW = 1;
        //中间文字
        public static final int TYPE_CENTER_TEXT = 2;
        //左文字，右文字
        public static final int TYPE_LEFT_TEXT_RIGHT_TEXT = 3;
        //左文字，右开关
        public static final int TYPE_LEFT_TEXT_RIGHT_SWITCH = 4;
        //左文字，右箭头
        public static final int TYPE_LEFT_TEXT_ARROW = 5;
        //空白处高度
        public static final int TYPE_GAP = 6;
        //空白处高度
        public static final int TYPE_GAP_LINE = 7;
        //左文字，描述，右开关
        public static final int TYPE_LEFT_TEXT_DESC_SWITCH = 8;
    }

    /**
     * Row actions. Top-level targets use small numbers, while sub-page actions use the page's
     * number times one hundred plus an offset: account actions are 101 to 103, common actions 401
     * to 403 and network actions 501 and 502.
     */
    public static class ActionType {
        //去账号界面
        public static final int TYPE_TO_ACCOUNT = 1;
        //去地址管理
        public static final int TYPE_TO_ADDRESS = 2;
        //去消息设置界面
        public static final int TYPE_TO_MSG = 3;
        //去通用设置界面
        public static final int TYPE_TO_COMMON = 4;
        //去网络设置界面
        public static final int TYPE_TO_NET = 5;
        //去隐私协议界面
        public static final int TYPE_TO_PRIVACY = 6;
        //去学习管家界面
        public static final int TYPE_TO_STUDY_GUARD = 7;
        //去关于界面
        public static final int TYPE_TO_ABOUT = 8;
        //退出登录
        public static final int TYPE_TO_LOGOUT = 9;
        //护眼模式设置
        public static final int TYPE_TO_EYE_PROTECT = 11;
        /**
         * Personal information entry, value 14. Notification mode and teen mode below use 22 and
         * 21.
         */
        public static final int TYPE_TO_PERSONAL_INFORMATION = 14;
        public static final int TYPE_TO_NOTIFICATION_MODE = 22;
        public static final int TYPE_TO_TEEN_MODE = 21;
        //去投诉
        public static final int TYPE_TO_COMPLAINT = 23;
        //去反馈
        public static final int TYPE_TO_FEEDBACK = 24;
        //下载管理
        public static final int TYPE_TO_DOWNLOAD_MANAGE = 20;
        //孩子切换 投屏设备切换
        public static final int TYPE_TO_CHANGE_ROLE = 12;
        //纵向自适应画面
        public static final int TYPE_TO_PORTRAIT_MODE = 13;
        //信息收集
        public static final int TYPE_TO_PERSONAL_INFO_COLLECTION = 15;
        //第三方信息共享
        public static final int TYPE_TO_PERSONAL_INFO_SHARE = 16;
        //游客模式
        public static final int TYPE_TO_TOURISTS = 17;
        //应用权限设置
        public static final int TYPE_TO_PERSONAL_PERMISSION = 18;
        //信息简化
        public static final int TYPE_TO_PERSONAL_SIMPLE = 19;
        //信息共享清单
        public static final int TYPE_TO_PERSONAL_INFO_IMG = 20;
        //修改密码
        public static final int TYPE_TO_ACCOUNT_MOD_PWD = 102;
        //修改手机号
        public static final int TYPE_TO_ACCOUNT_MOD_PHONE = 101;
        //注销账号
        public static final int TYPE_TO_ACCOUNT_CLOSE = 103;
        //日志上传
        public static final int TYPE_TO_COMMON_LOG_UPLOAD = 403;
        //下载目录
        public static final int TYPE_TO_COMMON_DOWNLOAD_DIR = 402;
        //缓存清理
        public static final int TYPE_TO_COMMON_CLEAR = 401;
        //仅wifi
        public static final int TYPE_TO_NET_ONLY_WIFI = 501;
        //4G流量提醒
        public static final int TYPE_TO_NET_3G_4G_NOTIFY = 502;
    }

    /**
     * Two-value choice between an account that has a password (1) and one without (2).
     */
    public static class Mode {
        //有密码
        public static final int HAVE_PASSWORD = 1;
        //无密码
        public static final int DO_NOT_HAVE_PASSWORD = 2;
    }

    /**
     * Source flag with values 1 and 0, distinguishing the change-information case from the
     * without-information case.
     */
    public static final int FROM_CHANGE_INFORMATION = 1;
    public static final int FROM_WITHOUT_INFORMATION = 0;
}
