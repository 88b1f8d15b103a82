/*
 * Shared constants for course kinds, course-table states, interaction category codes, playback,
 * download and delete flags, live states, question types and the local study record file. Several
 * groups reuse the same numbers: COURSE_LIVE, LIVE_PLAY_LIVE, DOWNLOAD_LOADING, DELETE_SELECT,
 * LIVE_UNSTART and LIVETYPE_COACH are all 1. A value therefore means something only next to the
 * group it is compared with. Download states skip 2 and 3, with loaded at 4. Every field is static
 * final except the NEWTYPE_* strings.
 */
package com.evrirex.common.business.sharebusiness.config;

import android.os.Environment;

public class LocalCourseConfig {

    // 试听课
    public static final int COURSE_RECORD_LOCAL = 2;
    // 录播课
    public static final int COURSE_RECORD = 0;
    // 直播课
    public static final int COURSE_LIVE = 1;
    // 加载课程表时，用户实际听课时长
    public static final int LOCAL_COURSE_USER_COUNT = 40;
    // 当前课程实际时间已经过去，不能上课
    public static final int LOCAL_COURSE_IS_OUTOF_DATE = 1;
    // 加载课程表时，正常
    public static final int LOCAL_COURSE_IS_STUDY = 0;
    // 加载课程表时，当前课程锁定
    public static final int LOCAL_COURSE_IS_LOCK = 2;

    /**
     * The CATEGORY_* codes in this class are all distinct, so they can serve as case labels in one
     * switch; a new code must not reuse any of them.
     */
    public static final int CATEGORY_CATEGORY_ROLE_PLAY = 114;//角色扮演
    public static final int CATEGORY_BIG_QUESTION = 110;//大班问题
    public static final int CATEGORY_BIG_TEST = 40;//大班测试卷
    public static final int CATEGORY_EXAM = 4;//普通测试卷（原数学测试卷）
    public static final int CATEGORY_SCIENCE_VOTE = 45;//投票
    public static final int CATEGORY_LEC_ADVERT = 18;//大班广告 （支持背景图片）
    public static final int CATEGORY_NB_EXPERIMENT = 108;//虚拟实验纯净版（理综）
    public static final int CATEGORY_BULLETSCREEN = 30;//飘字
    public static final int CATEGORY_H5COURSE_WARE = 8;//H5课件 (不算在dispatch课件url中 (普通课件url中))
    public static final int CATEGORY_H5COURSE_NEWARTSWARE = 1000;//H5小学课件
    public static final int CATEGORY_FUTURE_COURSE_WARE = 106;//未来课件
    public static final int CATEGORY_ENGLISH_H5COURSE_WARE = 10;//英语h5课件(不算在dispatch课件url中 (普通课件url中))
    public static final int CATEGORY_ENGLISH_MULH5COURSE_WARE = 24;//大班英语H5课件
    public static final int CATEGORY_ENGLISH_MULH5COURSE_WAREND = 25;//大班英语H5课件关闭

    public static final int CATEGORY_SPEECH_ASSESS = 112;//语音评测
    public static final int CATEGORY_MOUDLE_VOTE = 116;//模块投票
    public static final int CATEGORY_COMMON_H5 = 139; //统一H5课件
    public static final int CATEGORY_H5_EXAM = 137; //h5的卷子
    public static final int CATEGORY_FUTURE_AI_WARE = 118;//纯AI课件

    public static final int CATEGORY_QUESTIONBLL_NEWARTSWARE = 1001;//小学课件内部

    // 添加课程类型 直播中
    public static final int LIVE_PLAY_LIVE = 1;
    // 添加课程类型 回放中
    public static final int LIVE_PLAY_RECORD = 0;
    // 下载类型 未下载
    public static final int DOWNLOAD_UNLOAD = 0;
    // 下载类型 下载中
    public static final int DOWNLOAD_LOADING = 1;
    // 下载类型 已下载
    public static final int DOWNLOAD_LOADED = 4;
    // 删除类型 未选择
    public static final int DELETE_CANCEL = 0;
    // 删除类型 选择
    public static final int DELETE_SELECT = 1;

    // 直播状态 未上课
    public static final int LIVE_UNSTART = 1;
    // 直播状态 已上课
    public static final int LIVE_STARTED = 2;
    // 直播状态 正在回放
    public static final int LIVE_ISPLAYBACK = 4;
    // 直播状态 等待回放
    public static final int LIVE_WAITPLAYBACK = 3;
    // 直播状态 预约改期
    public static final int LIVE_CHANGEDATE = 5;
    public static final String ADDITONAL_COURSE = "ac";
    public static final String LIVEPLAYBACK_COURSE = "lpb";
    /**
     * Question types are strings and are not numbered consecutively: select "1", blank "2", speech
     * "4", subject "8", voice "16", H5 voice "19". Compare them with equals, since == compares
     * references.
     */
    public static final String QUESTION_TYPE_SELECT = "1";
    public static final String QUESTION_TYPE_SPEECH = "4";
    public static final String QUESTION_TYPE_BLANK = "2";
    public static final String QUESTION_TYPE_SELECT_VOICE = "16";
    public static final String QUESTION_TYPE_SELECT_H5VOICE = "19";
    public static final String QUESTION_TYPE_SUBJECT = "8";

    //全校在线
    public static final int CATEGORY_RECOMMOND_COURSE = 10001;

    // 开启聊天
    public static final int CATEGORY_OPEN_CHAT = 13;
    // 接收服务器
    public static final int CATEGORY_TUTOR_EVENT_35 = 35;
    // 关闭聊天
    public static final int CATEGORY_CLOSE_CHAT = 14;

    public static final int CATEGORY_QUESTION = 1;
    public static final int CATEGORY_REDPACKET = 2;
    public static final int CATEGORY_VIDEO_START = 6;
    public static final int CATEGORY_VIDEO_END = 7;

    //后台通道类型（课件 红包 直接弹视频）
    public static final int CATEGORY_UNDERSTAND = 10000;//直接弹视频播放器时，推送b类型分类

    public static final int CATEGORY_SHOPPING_POCKET = 160;//电商小浮窗

    public static final String SENDPLAYVIDEOTIME = "send_playvideo_time";
    public static final String VIDEO_PLAYED = "1";
    // 本地存储学生上课记录文件名
    public static final String STUDY_RECORD_FILENAME = "userRecord.txt";
    /**
     * Built once when the class loads, from the external storage root plus a fixed folder. It ends
     * with "/", so STUDY_RECORD_FILENAME can be appended directly to form the full file path.
     */
    public static final String STUDY_RECORD_FILEPATH = Environment
            .getExternalStorageDirectory() + "/parentsmeeting/userRecord/";
    /**
     * These are not final, so any code can reassign them; each holds its number as text, "1" to
     * "10".
     */
    public static String NEWTYPE_ONE = "1";
    public static String NEWTYPE_TWO = "2";
    public static String NEWTYPE_THREE = "3";
    public static String NEWTYPE_FOUR = "4";
    public static String NEWTYPE_FIVE = "5";
    public static String NEWTYPE_SIX = "6";
    public static String NEWTYPE_SEVEN = "7";
    public static String NEWTYPE_EIGHT = "8";
    public static String NEWTYPE_NINE = "9";
    public static String NEWTYPE_TEN = "10";

    public static final int CATEGORY_GROUP_CLASS = 2000;//大班在线播放
    public static final int CATEGORY_GROUP_CLASS_AUDIO_ROLL_CALL_START = 2002;//大班语音点名开始
    public static final int CATEGORY_NB_ADDEXPERIMENT = 31;//扩增实验
    public static final int CATEGORY_SUPER_SPEAKER = 60;
    /** H5自定义发送 */
    public static final int CATEGORY_SUPER_SPEAKER_SEND = 133;
    /**
     * LIVETYPE_* runs 0 to 3 and overlaps the COURSE_* values numerically. COURSE_LIVE is 1 while
     * LIVETYPE_LIVE is 3, so the two sets cannot stand in for each other.
     */
    public static final int LIVETYPE_RECORDED = 0;//录播
    public static final int LIVETYPE_COACH = 1;//陪练
    public static final int LIVETYPE_LECTURE = 2;//大班
    public static final int LIVETYPE_LIVE = 3;//直播课
    public static final int CATEGORY_GROUP_CLASS_AUDIO_ROLL_CALL_END = 2003;//大班语音点名结束
    public static final int CATEGORY_GROUP_CLASS_VIDEO= 2004;//大班视频
    public static final int CATEGORY_VIDEO_CALL= 125;//视频通话
}
