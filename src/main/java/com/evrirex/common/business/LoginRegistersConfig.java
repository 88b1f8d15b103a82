/*
 * Holds the shared constants for login and user profile handling. Most members are string keys
 * under which user, account, school and voice-engine data are saved. The rest are integer codes
 * for a login request, the login source, and the phone or password screen a flow was opened from.
 * The class has no methods or state, and every member is a public static final value that other
 * classes read.
 */
package com.evrirex.common.business;

public class LoginRegistersConfig {

    /**
     * This is a separate key from SP_USER_TYPE, which holds "user_type", so the two address
     * different entries.
     */
    public static final String SP_USER_TYPE_EX = "user_tal_type_ext";
    public static final String SP_USER_TAL_NAME_ISMOD = "user_tal_name_ismod";
    /**
     * Key strings are matched exactly, so mixed case such as "user_enstuId" or "user_Grade_code"
     * must be kept as written when another class reads the same entry.
     */
    public static final String SP_USER_ENSTUID = "user_enstuId";
    public static final String SP_USER_VERSION_NUMBER = "user_versionnumber";
    public static final String SP_USER_CODE_TYPE = "user_code_type";
    public static final String SP_USER_Id = "user_id";//系统分配的userId
    public static final String SP_USER_COIN_BALANCE = "user_info_coin_balance";//   学而币
    public static final String SP_USER_TAL_NAME = "user_tal_name";//系统分配的tal name
    public static final String SP_USER_MOBILE_PHONE = "user_mobile_phone";//   手机号
    public static final String SP_USER_NICKNAME = "user_nick_name";//   用户昵称
    public static final String SP_USER_ROLER = "user_role";//   用户角色信息，区分是教学类用户还是咨询类用户
    public static final String SP_USER_SESSION_ID = "user_sessionid";
    public static final String SP_USER_PS_APP_CLIENTKEY = "sp_user_ps_app_clientkey";
    public static final String SP_USER_PS_APP_TIME = "sp_user_ps_app_time";// 声网连接accessToken过期时间戳（毫秒），实际使用时间在此基础上-1分钟
    public static final String SP_USER_PS_APP_ID = "ps_app_id";//   psAppId
    public static final String SP_USER_PS_ID = "user_ps_id";//   ps_id
    public static final String SP_USER_PS_PWD = "user_ps_pwd";//   绑定在声网的账号密码
    /**
     * Unlike the keys around it, this constant and SP_USER_PS_PWD_TOURIST hold the values
     * themselves rather than the name of an entry to look them up under.
     */
    public static final String SP_USER_PS_ID_TOURIST = "visitor";//   游客登录的用户id
    public static final String SP_USER_PS_PWD_TOURIST = "123456";//   游客登录的用户密码
    public static final String SP_USER_TYPE = "user_type";//   用户类型（小猿用户/直播用户）
    public static final String SP_USER_CHILD_NAME = "user_child_name";//   孩子姓名
    public static final String SP_USER_REAL_NAME = "user_real_name";//   真实姓名
    /**
     * Constant names and their strings do not always match, as "user_sex_new" here shows. Renaming
     * a constant is harmless, but changing the string points every reader and writer at a
     * different entry, and anything already saved under the old one is no longer found.
     */
    public static final String SP_USER_SEX = "user_sex_new";// 性别
    public static final String SP_USER_ORIGINAL_NICKNAME = "user_original_nick_name";// 用户原始昵称
    public static final String SP_AVATAR_URL = "head_avatar_url";
    public static final String SP_CHANGE_AVATAR = "head_change_avatar";
    public static final String SP_USER_GRADE_CODE = "user_Grade_code";// 年级id code
    public static final String SP_USER_GRADE_NAME = "user_Grade_name";// 年级
    public static final String SP_USER_CITY_CODE = "user_City_code";// 城市id   code
    public static final String SP_USER_AREA_CODE = "user_Area_code";// 地区id   code
    public static final String SP_HEAD_IMG_URL = "head_img_url";// 自定义头像URL
    public static final String SP_USER_GRADE_SCHOOLYEAR = "user_Grade_shool_year";// 年级 school_year
    public static final String SP_USER_GRADE_TIPS = "user_Grade_tips";// 点开关卡时提示被关卡的id，completedTips
    public static final String SP_USER_AREA_NAME = "user_Area_name";// 地区
    public static final String SP_USER_CITY_NAME = "user_city_name";//城市
    public static final String SP_USER_ROOM_JOIN_STATUS = "user_room_join_status";
    public static final String SP_USER_IS_ANSWER = "user_is_answer";//为true只有参与智能直播答题后才刷新排行榜
    public static final String SP_USER_CONFIG_POINT = "user_config";//储存语音sdk配置
    public static final String SP_USER_REGISTER = "user_register";//注册信息
    public static final String SP_USER_IDENTITY_NAME = "user_identity_name";//角色
    /**
     * The name and the code of the identity are kept under two separate keys, even though both
     * carry the same description.
     */
    public static final String SP_USER_IDENTITY_CODE = "user_identity_code";//角色
    /**
     * These two keys have no "user_" prefix, unlike their neighbours, and must be used exactly as
     * written.
     */
    public static final String SP_USER_DISTRICT = "district";
    public static final String SP_USER_DISTRICT_CODE = "districtCode";
    public static final String SP_UPGRADE_CITY_CODE = "user_upgrade_city_code";//升班所在城市的code
    public static final String SP_USER_ENGLISH_NAME_AUDIO_PATH = "sp_user_english_name_audio_path";//用户英文名音频路径
    public static final String SP_USER_ENGLISH_NAME = "user_english_name";//用户英文名

    public static final String PROCESS_FINISH_TAG_KEY = "process_finish_tag_key";
    public static final String SHOW_USER_SETTING_GUIDE = "show_user_setting_guide";
    /**
     * 0b1001 is the binary literal for 9. A result handler has to compare against this constant,
     * and the value must stay different from any other request code used by the same activity.
     */
    public static final int FUSION_REQUEST_CODE = 0b1001;//融合登录回调请求码

    public static final String SP_MODEL_KEY = "sp_model_key";// 模型的key
    public static final String SP_SKIN_KEY = "sp_skin_key";// 皮肤的key
    public static final String SP_TUTOR_KEY = "sp_tutor_key";// 校内辅导的key
    public static final String SP_VOICE_KEY = "sp_voice_key";// 语音引擎的key
    public static final String SP_TOPICS_LIST_KEY = "sp_topics_list_key";// 主题的key
    public static final String SP_VOICE_INFO = "voice_info";// 语音引擎信息的key
    public static final String SP_USER_READING_STATUS = "user_reading_status_new"; //用户是朗读流程
    public static final String SP_STU_ID = "stu_id";
    public static final String  SP_GRADER_LIST_KEY= "sp_grade_list_key";
    public static final String SP_USER_ACCOUNT_TYPE = "user_account_type";
    public static final String SP_TEXTBOOK_EDITION = "user_textbook_edition";// 教材版本
    public static final String SP_SCHOOL_NAME = "user_school_name";
    public static final String SP_USER_TAL_ID = "user_tal_id";
    public static final String SP_SCHOOL_ID = "user_school_id";
    public static final String SP_SCHOOL_ROLE_TYPE = "school_role_type";//  center 为1   加盟 为2
    public static final String SP_LIMIT_IM = "sp_limit_im";
    public static final String SP_KNOWLEDGE_POINT = "user_knowledge_point";//  知识点
    public static final String SP_SUBJECT_TEXTBOOK_SUMMARY = "user_subject_textbook_summary";
    public static final String SP_SCHOOL_INFO = "school_info";
    public static final String SP_SCHOOL_LSB_STATE = "school_lsb_state";//  lsb状态
    public static final String SP_REGISTER_STATUS = "register_status";// center 不为0的都是已有信息
    public static final String SP_USER_CHAT_GUIDE = "user_chat_guide";//家长聊一聊引导
    /**
     * The LOGIN_TYPE_ codes and the FROM_ codes are separate sets that reuse the same numbers:
     * LOGIN_TYPE_TOURIST and FROM_SET_PHONE are both 1. A value can only be read correctly when it
     * is known which set it came from.
     */
    public static final int LOGIN_TYPE_SPLASH = 0; //闪屏页登录
    public static final int LOGIN_TYPE_TOURIST = 1; //游客模式登录
    /**
     * The FROM_ codes run from 1 to 8 with no gaps, so a new source needs 9 or higher to stay
     * distinct from the existing ones.
     */
    public static final int FROM_SET_PHONE = 1; //设置中设置手机号
    public static final int FROM_PERSONAL_CHANGE_PHONE = 2; //个人中更换手机号
    public static final int FROM_PERSONAL_SET_PHONE = 3; //个人中绑定手机号
    public static final int FROM_PERSONAL_SET_PHONE_PWD = 4; //个人中绑定手机号设置密码
    public static final int FROM_PERSONAL_CHANGE_PWD = 5; //个人中修改密码
    public static final int FROM_FORGET_PWD = 6; //忘记密码
    public static final int FROM_PERSONAL_PWD = 7; //个人中 没有密码设置密码
    public static final int FROM_PERSONAL_HAVE_PWD = 8; //个人中 有密码修改密码

}
