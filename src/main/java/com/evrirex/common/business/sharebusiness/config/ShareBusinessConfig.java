/*
 * Holds the string keys, int codes and server URLs that other classes refer to by name, so the
 * literal text lives in one place. Keys and codes written as plain literals are compile-time
 * constants, so the compiler copies their values into each class that reads them, and changing one
 * means recompiling those classes too. Each URL field joins a host field of AppConfig with a path,
 * and its value is set once, when this class is initialised. There are no methods and, apart from
 * one non-final key, nothing changes after initialisation, so no call order applies.
 */
package com.evrirex.common.business.sharebusiness.config;

import com.evrirex.common.config.AppConfig;

/**
 * Every field is static and all but SP_CHAT_COUNT are final, so the class is only read through its
 * fields and never needs an instance.
 */
public class ShareBusinessConfig {
    /**
     * user info setting json data
     */
    public static final String APP_USER_INFO_SETTING_JSON_DATA = "sp_user_info_setting_json_data";

    /**
     * userid
     */
    public static final String SP_USER_ID = "user_login_id";
    /**
     * Names and values cross here: SP_USER_NAME, not SP_USER_LOGINNAME, holds "user_login_name",
     * while SP_USER_LOGINNAME holds "user_new_login_name", so always pick the constant by its name
     * rather than by the text of its value.
     */
    public static final String SP_USER_LOGINNAME = "user_new_login_name";
    public static final String SP_USER_NAME = "user_login_name";
    public static final String SP_USER_PASSWORD = "user_password";
    public static final String SP_USER_TAL_TOKEN = "user_tal_token";
    public static final String SP_VERSION = "version";

    /**
     * device uuid - shared preference key.
     */
    public static final String SP_APP_DEVICE_UUID = "app_device_id_uuid";

    /**
     * device uuid - new.
     */
    public static final String SP_APP_DEVICE_UUID_NEW = "app_device_id_uuid_new";

    /**
     * device uuid - process.
     */
    public static final String SP_APP_DEVICE_UUID_PROCESS = "app_device_id_uuid_process";

    /**
     * device uuid - for collect user.
     */
    @Deprecated
    public static final String SP_APP_DEVICE_UUID_COLLECT = "app_device_id_uuid_collect";

    /**
     * if the user has to receive the new msg if it is customer service
     */
    public static final String USER_UN_READING_IS_CUSTOMER_SERVICE = "user_un_reading_is_customer_service";

    /**
     * daily alert for unread customer service messages
     */
    public static final String USER_UN_READING_IS_CUSTOMER_SERVICE_DAY_ALERT = "user_un_reading_is_customer_service_day_alert";

    /**
     * Intent extra: already logged in.
     */
    public static final String Intent_IsAlreadyLogin = "is_already_login";

    /**
     * Intent extra: from watch.
     */
    public static final String Intent_IsFromWatch = "is_from_watch";


    /**
     * guide Preferences save the xml filename.
     */
    public static final String SP_APP_GUIDE = "app_guide";

    /**
     * Callers must use the constant, not retype the key.
     */
    public static final String APP_TINKER_PATCH_ID = "app_tinker_patch_id";

    /**
     * 显示隐私政策
     */
    public static final String SP_HAS_PRIVACY_SHOW_CLICK = "sp_has_privacy_show_click_2";
    /**
     * Three distinct states for the privacy key above: 0 is the default, 1 is the cancel click and
     * 2 is the OK click, so a stored 2 matches HAS_PRIVACY_SHOW_CLICK_OK. Any other number matches
     * none of them.
     */
    public static final int HAS_PRIVACY_SHOW_DEFAULT = 0;
    public static final int HAS_PRIVACY_SHOW_CLICK_CANCLE = 1;
    public static final int HAS_PRIVACY_SHOW_CLICK_OK = 2;

    public static final String SP_APP_DAILY_ENGLISHREAD_FLAG = "app_daily_englishread_flag";
    public static final String SP_APP_SUB_VERSION = "sub_app_version";

    public static final String SP_APP_LEARNING_CHINESE_FLAG = "app_learning_chinese_flag";

    public static final String APP_USER_IP_URL = "app_user_ip_url";

    /**
     * This default is the String "100", not an int, so compare it with equals; comparing it with
     * == against a string built at runtime can fail even when the text matches.
     */
    public static final String DEFAULT_PEOVINCE_ID = "100";
    /**
     * account file - login.
     */
    public static final String SP_LOGIN_TYPE = "login_type";
    public static final String SP_LOGIN_PHONE_NUMBER = "login_phone_number";
    public static final String SP_LOGIN_PHONE_CODE = "login_phone_code";
    /**
     * Two distinct login type codes, 1 and 2; any other int, including 0, matches neither.
     */
    public static final int LOGIN_TYPE_BY_PHONE = 1;
    public static final int LOGIN_TYPE_BY_PASSWORD = 2;

    /**
     * app config file
     */
    public static final String SP_APP_CONFIG = "app_config";
    public static final String SP_APP_CONFIG_BUY_COURSE_DETAIL_PAGE_DURSEC = "app_config_buy_course_detail_page_dursec";
    public static final String SP_APP_CONFIG_INVITE_FRIENDS_URL = "app_config_invite_friends_url";

    /**
     * app config file
     */
    public static final String SP_APP_NEW_CONFIG = "app_new_config";
    public static final String SP_APP_BUSINESS_CONFIG = "app_business_config";
    public static final String SP_APP_BUSINESS_PROMPT_CONFIG = "app_business_prompt_config";
    public static final String SP_APP_INTENT_CONFIG = "app_intent_config";
    public static final String SP_APP_CHANEL = "app_Chanel";

    /**
     * The value spells "ocpo" and "soure" where the constant name says OCPC and SOURCE; lookups
     * match the value exactly, so keep it as it is.
     */
    public static final String SP_OCPC_OPEN_INSTALL_SOURCE_ID = "sp_ocpo_openinstall_soure_id";
    /**
     * The trailing underscore is part of the value, so a caller that appends a suffix, for example
     * "1", gets "sp_ocpo_openinstall_cache_type_1", and reads and writes must build the same full
     * string.
     */
    public static final String SP_OCPC_OPEN_INSTALL_CACHE = "sp_ocpo_openinstall_cache_type_";

    /**
     * 新首页 配置信息
     */
    public static final String SP_XESMALL_630_NEW_HOME = "sp_xesmall_630_new_home";

    /**
     * 首页用户类型
     */
    public static final String SP_NINE_HOME_USER_TYPE = "sp_nine_home_user_type";

    /**
     * 年级配置
     */
    public static final String SP_XES_USER_SELECT_GRADE_SIFT_ID = "sp_xes_user_select_grade_sift_id_v910";
    /**
     * Tourist and logged-in user grade choices sit under separate key strings, so a value written
     * under one is never seen when reading the other.
     */
    public static final String SP_XES_TOURIST_SELECT_GRADE_SIFT_ID = "sp_xes_tourist_select_grade_sift_id_v910";

    public static final String SP_XES_GRADE_SELECT_KEY_ENTITY = "sp_xes_grade_sift_entity_v910";
    public static final String SP_XES_GRADE_NET_DEFAULT_GRADE_ENTITY = "sp_xes_grade_net_default_grade_entity_v915";
    public static final String APP_MODULE_LIST = "app_module_list";
    public static final String APP_DOWNLOAD_FILE_LIST = "app_download_file_list";
    public static final String SP_GROWTH_SYSTEM_TOAST_DATE = "sp_growth_system_toast_date";

    public static final String SP_ROLE_CHANGE_TIP_SHOW = "sp_role_change_tip_show";

    public static final String SP_ROLE_DIALOG_NOTICE_SHOW = "sp_role_dialog_notice_show";
    public static final String COURSE_SELECT_QUICK_TIP = "course_select_quick_tip";
    /**
     * Despite its similar name, this value differs from SP_XES_GRADE_SELECT_KEY_ENTITY, so the two
     * keys refer to separate entries.
     */
    public static final String SP_GRADE_SELECT_KEY_ENTITY = "course_select_grade_sift_entity_632";
    public static final String SP_XES_PROVINCE_SELECT_KEY_ENTITY = "xes_province_select_key_json_v910";
    public static final String SP_XES_PROVINCE_SELECT_KEY_ID = "xes_province_select_key_id_v910";
    /**
     * Word order in these two values does not follow the constant names, for example
     * "tourist_province_tourist" here; only the value text is matched.
     */
    public static final String SP_XES_TOURIST_PROVINCE_SELECT_KEY_ID = "xes_tourist_province_tourist_select_key_id_v910";
    public static final String SP_XES_TOURIST_PROVINCE_SELECT_KEY_ENTITY = "xes_tourist_province_select_key_tourist_v910";
    public static final String COURSE_SELECT_GRADE_SIFT_SELECT_SIMILARID_NEW = "course_select_grade_sift_select_similarid_632";
    public static final String COURSE_SELECT_GRADE_SIFT_SELECT_NAME_NEW = "course_select_grade_sift_select_name_new_630";
    public static final String COURSE_SELECT_GRADE_SIFT_SELECT_NAME_TOURIST = "course_select_grade_sift_select_name_tourist";
    /**
     * 省份选择
     **/
    public static final String SP_PROVINCE_SELECT_KEY = "province_select_key";
    public static final String SP_PROVINCE_SELECT_KEY_ID = "province_select_key_id";
    public static final String SP_PROVINCE_TOURIST_SELECT_KEY_ID = "province_tourist_select_key_id";
    public static final String SP_PROVINCE_SELECT_KEY_TOURIST = "province_select_key_tourist";
    public static final String LIVE_BUSINESS_SESSIONID = "live_business_sessionid";

    /**
     * Grade defaults are Strings, and string order differs from number order: "11".compareTo("8")
     * is negative, so parse them to int before ranking grades.
     */
    public static final String DEFAULT_HIGH_GRADE = "11";
    public static final String DEFAULT_GRADE = "8";
    /**
     * Plain string tags, compared with equals.
     */
    public static final String LIVE_SCIENCE = "science";
    public static final String LIVE_LIBARTS = "libarts";
    /**
     * The URL is HTTP_HOST followed by "/UsersAndroid/getApk". The join runs once, when the class
     * is initialised, so a later change to AppConfig.HTTP_HOST does not reach this field.
     */
    public static final String URL_UPDATE_GET_NEW_APP = AppConfig.HTTP_HOST + "/UsersAndroid/getApk";
    public static final String URL_APP_REQUEST_INIT_PARAMS = AppConfig.HTTP_HOST + "/Users/getAppConfig";
    public static final String SP_CHAT_MESSAGE_OPEN = "sp_chat_message_open";
    /**
     * Unlike its neighbours, this field is not final, so any code can reassign it at runtime and
     * every later reader sees the new value. It is also never copied into other classes at compile
     * time.
     */
    public static String SP_CHAT_COUNT = "sp_chat_count";
    /*录音日志上报*/
    public static final String VOICE_RECORDSPEECH = AppConfig.HTTP_HOST + "/FreeStudy/recordSpeechLog";
    public static final String APP_SPEECH_VERSION_MD5 = "app_speech_version_md5";
    public static final String APP_SPEECH_INIT = "app_speech_init";
    public static final String SP_APP_PATCH_CODE = "app_patch_code";
    public static final String APP_GET_PATCH = AppConfig.HTTP_HOST + "/UsersAndroid/getPatchInfo";
    /*华为渠道 ocpd 上报*/
    public static final String URL_HUAWEI_CLIENTOCPD = AppConfig.HTTP_HOST_OCPX + "/ocpc/index/handle";

    /**
     * Two reading states, 0 for none and 1 for having one.
     */
    public static final int READING_NONE = 0;
    public static final int READING_HAVE = 1;
    /**
     * Five consecutive live codes from 100 to 104. A value outside that range matches none of
     * them.
     */
    public static final int LIVE_CLASS_END_CODE = 100;
    public static final int LIVE_TEACHER_NOT_PRESENT = 101;
    public static final int LIVE_USER_ERROR = 102;
    public static final int LIVE_USER_TIMEOUT = 103;
    public static final int LIVE_USER_KICK = 104;
    /**
     * 首次购买情况
     */
    public final static String SP_APP_FIRST_BUY_SUCCESS = "app_first_buy_success";

    /**
     * "final static" and "static final" mean the same thing in Java; only the order of the
     * modifiers differs.
     */
    public final static String SP_SKIN_CHANGE_CHECKED = "app_skin_change_checked";
    public static final String SP_NOTIFICATION_MOBILE_ALERT = "notification_mobile_alert";
    public static final String SP_NOTIFICATION_WIFI = "notification_wifi";
    public static final String SP_NOTIFICATION_SWITCH = "sp_notification_switch";
    public static final String SP_NOTIFICATION_SHOW_TIPS = "sp_notification_show_tips";
    public static final String SP_NOTIFICATION_FIRST_REPORT = "sp_notification_first_report";
    /**
     * Unlike most keys here, this value is camelCase. String matching is case-sensitive, so
     * "isfromopen" would be a different key.
     */
    public static final String SP_IS_FROM_OPEN = "isFromOpen";
    /**
     * TTS 配置
     */
    public static final String SP_TTS_CONFIG = "tts_config";
    public static final String SP_VOICE_TEXT_CONFIG = "voice_text_config";
    public static final String SP_DOWNLOAD_SELECT = "download_select";
    /**
     * 注册与渠道安装反馈标记
     */
    public static final String SP_REGISTER_FEEDBACK = "app_register_feedback";
    public static final String SP_HUAWEI_INSTALL_FEEDBACK = "app_huawei_install_feedback";
    public static final String SP_OPPO_INSTALL_FEEDBACK = "app_oppo_install_feedback";
    public static final String SP_HUAWEI_CHANNEL_INFO = "app_huawei_channel_info";
    public static final String SP_EYE_PROTECT = "sp_eye_protect";
    public static final String SP_VOICE_BULLET_ID = "sp_voice_bullet_id";

    /**
     * 推送通知是否打开过的标记
     */
    public static final String SP_PUSH_NOTICE_IS_OPEN = "push_notice_is_open";
    /**
     * 新DB升级标记
     */
    public static final String SP_IS_NEW_DB_VERSION = "is_new_db_version";
    /**
     * 底部Icon缓存
     */
    public static final String SP_EFFICIENT_FOOTER_ICON = "sp_efficient_footer_icon";
    /**
     * 广告显示标记
     */
    public static final String SP_IS_SHOW_APP_ALERT_ADVERTISEMENT = "is_show_app_alert_advertisement";
    public static final String SP_IS_SHOW_APP_FLOAT_ADVERTISEMENT = "is_show_app_float_advertisement";
    public static final String APP_START_ADVERTISEMENT_ID = "app_start_advertisement_id";
    /**
     * 留存埋点数据： 是否开启用户行为上传
     */
    public static final String SP_APP_USER_BEHAVIOR_TRACK_ENABLED = "app_user_behavior_track_enable";


    //白名单
    public static final String SP_APP_WHITELIST = "app_whitelist";


    /**
     * 启动次数
     */
    public static final String SP_APP_LAUNCH_COUNT = "app_launch_count_70402";
    /**
     * Both update URLs use HTTP_HOST_UPGRADE instead of HTTP_HOST, so only a change to that host
     * moves them.
     */
    public static final String URL_CHECK_UPDATE = AppConfig.HTTP_HOST_UPGRADE + "/upgrade/api/app/v1/checkUpdate";
    public static final String URL_CHECK_PART_UPDATE = AppConfig.HTTP_HOST_UPGRADE + "/upgrade/api/app/v1/getPartialUpgradeInfo";
    /**
     * This path ends the same way as URL_STUDY_RECOD_COURSE_STUDY but sits under /StudyCenter
     * instead of /MyCourse, so the two fields point at different paths.
     */
    public static final String URL_STUDY_CENTER_RECORD_INFO = AppConfig.HTTP_HOST + "/StudyCenter/recordChapterList";
    public static final String SP_APP_USER_EXCHANGE_STATION_STATUS = "sp_app_user_exchange_station_status";
    public final static String SP_APP_SETTING_ACTIVITY_RED_POINT_FLAG = "app_setting_activity_red_point_flag";
    /**
     * 当主进程初始化完成，记录该标识
     */
    @Deprecated
    public final static String SP_APP_DEVICE_MAINPROCESS_COMMPLETE = "sp_app_device_mainprocess_commplete";

    /**
     * 设备通知标记
     */
    public static final String SP_APP_DEVICE_NOTICE= "app_device_notice_flag";
    /**
     * 新用户引导配置
     */
    public static final String URL_NEW_USER_GUIDE = AppConfig.NEXT_HOST + "/next-api/v1/user/guide-config";

    /**
     * 消息触达开关状态
     */
    public static final String URL_POST_MSG_TURN = AppConfig.URL_POST_MSG_TURN_HOST + "/usertouch/switchstatus";
    /**
     * 审核状态
     */
    public static final String APP_VERSION_CONFIG = AppConfig.ASK_HOST + "/api/third/review/state";

    //启动流程中的广告和弹窗
    public static final String URL_APP_ADVERTISEMENT = AppConfig.HTTP_HOST + "/AppAdverts/getPopAdverts";
    //启动流程中的广告
    public static final String URL_APP_START_URL_APP_ADVERTISEMENT = AppConfig.HTTP_HOST + "/AppAdverts/getStartAdverts";
    //录播课章节列表
    public static final String URL_STUDY_RECOD_COURSE_STUDY = AppConfig.HTTP_HOST + "/MyCourse/recordChapterList";
    //礼物中心赠送视频
    public static final String URL_STUDY_CENTER_COURSE_GIVEVIDEO_LIST = AppConfig.HTTP_HOST + "/StudyCenter/recordGiveChapterList";
    //课程-获取题目
    public static final String URL_STUDY_COURSE_QUESTION_LIST = AppConfig.HTTP_HOST + "/MyCourse/getTestInfo";
    //资料收藏
    public static final String URL_GROUP_COLLECT = AppConfig.HTTP_HOST + "/Datum/collect";
    //获取视频链接
    public static final String URL_STUDY_COURSE_GET_VIDEO = AppConfig.HTTP_HOST + "/Video/getVideoPath/";
    //结束课程
    public static final String URL_STUDY_COURSE_FINISH = AppConfig.HTTP_HOST + "/MyCourse/gainStudyOperate";

    //直播补课回放课件接口
    public static final String URL_STUDY_LIVE_PLAYBACK_VIDEL_LIST = AppConfig.HTTP_HOST + "/LiveTutorial/liveTutoringStudy";

    //答题UI,拉取问答题
    public static final String URL_STUDY_DEDUCT_STU_GOLD = AppConfig.HTTP_HOST + "/MyCourse/getTestInfoForLiveTutoring";

    //获取直播回放选择题答题题目。
    public static final String URL_STUDY_GET_LIVE_COURSE_TEST_INFO_FOR_PLAYBACK = AppConfig.HTTP_HOST_API + "/sci/LiveCourse/getLiveCourseTestInfoForPlayBack";
    /**
     * Built on HTTP_HOST, not on the HTTP_HOST_API used by the playback test URL above.
     */
    public static final String URL_EXPERIENCE_LIVE_INFO = AppConfig.HTTP_HOST + "/science/AutoLive/getAutoLiveInfo";

    /**
     * 成长体系 任务完成接口
     */
    public static final String URL_GROWTH_SYSTEM_MISSION_COMPLETE = AppConfig.HTTP_HOST_API + "/usergrowth/v1/mission/complete";
    /**
     * 成长体系 toast提示
     */
    public static final String URL_GROWTH_SYSTEM_MISSION_TOAST = AppConfig.HTTP_HOST_API + "/usergrowth/v1/mission/toast";

    //底部Icon更新
    public static final String URL_CHECK_FOOTER_ICON_UPDATE = AppConfig.HTTP_HOST + "/AppFooterIcon/getAppFooterIcon";

    /**
     * Mall App配置
     */
    public static final String URL_GET_SHOW_LOOKAROUND = AppConfig.HTTP_HOST_MALL + "/app/config";

    /**
     * The trailing underscore is part of the key, so any suffix a caller appends follows it
     * directly.
     */
    public static final String SP_XES_TINKER_PATCH_INFO = "sp_xes_tinker_patch_info_";

    // IM url
    public static final String URL_IM_GET_SERVER_STATUS = AppConfig.HTTP_HOST_IM + "/chat/server/close";
    /**
     * Both IM URLs share HTTP_HOST_IM, so changing that host moves both of them together.
     */
    public static final String URL_GET_CHILDCOUNT = AppConfig.HTTP_HOST_IM + "/chat/account/get_sub_user";
}
