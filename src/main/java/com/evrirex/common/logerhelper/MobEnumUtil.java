/*
 * Shared constants for analytics reporting: small int codes for outcome, IM reconnect, chat
 * service exit and HTTP request states, and string names for events, templates, pages, payment
 * methods and share fields. Int codes repeat across groups, so 1 means success, reconnect start,
 * non-hand exit or HTTP success depending on which group a caller compares against;
 * MobAgent.httpRequestStatistical, for one, reads only the HTTP group.
 */
package com.evrirex.common.logerhelper;

public class MobEnumUtil {
    /**
     * Generic two-state outcome; any other value matches neither.
     */
    public static final int APP_SUCCESS = 1;
    public static final int APP_FAILED = 2;

    /**
     * Reconnect stages numbered 1 to 3 in the order start, success, failure.
     */
    public static final int APP_IM_RECONNECT_START_RECONNECT = 1;
    public static final int APP_IM_RECONNECT_SUCCESS = 2;
    public static final int APP_IM_RECONNECT_FIAL = 3;

    /**
     * Exit reasons 1 to 3; these collide numerically with the reconnect and outcome codes, so a
     * bare value cannot tell the groups apart.
     */
    public static final int APP_CHAT_SERVICE_NON_HAND_EXIT = 1;
    public static final int APP_CHAT_SERVICE_HAND_EXIT = 2;
    public static final int APP_CHAT_SERVICE_KICKED = 3;

    /**
     * HTTP codes 1 to 4; MobAgent.httpRequestStatistical picks its branch by these, and with 4 it
     * sends the URL and brace-wrapped result as a system log.
     */
    public static final int APP_HTTP_REQUEST_SUCCESS = 1;
    public static final int APP_HTTP_REQUEST_FAIL = 2;
    public static final int APP_HTTP_REQUEST_ERROR = 3;
    public static final int APP_HTTP_REQUEST_JSON_ERROR = 4;

    /**
     * Chat position names, with values prefixed xes_chat_.
     */
    public static final String XES_CHAT_TOP = "xes_chat_top";
    public static final String XES_CHAT_BOTTOM = "xes_chat_bottom";

    /**
     * Rate keys for the audit classroom; the values drop the XES_AUDIT_CLASS_ROOM prefix and keep
     * only the rate part.
     */
    public static final String XES_AUDIT_CLASS_ROOM_MY_RATE = "my_rate";
    public static final String XES_AUDIT_CLASS_ROOM_XES_CLASS_RATE = "class_rate";
    public static final String XES_AUDIT_CLASS_ROOM_XES_TEAM_RATE = "team_rate";

    //mob 录播、直播监测模板
    public static final String VIDEO_LIVE = "video_live";
    public static final String VIDEO_LIVEPLAYBACK = "video_liveplayback";
    public static final String VIDEO_ADDITIONAL = "video_additional";
    public static final String VIDEO_RECORDED = "video_recorded";
    public static final String VIDEO_RECORD = "video_record";
    public static final String VIDEO_DOWNLOAD = "video_download";
    //直播课堂模板
    public static final String DISCOVER_PUBLICLIVE = "discover_puliclive";
    public static final String DISCOVER_FREECOURSE = "discover_freecourse";
    public static final String DISCOVER_LIVEEXPE = "discover_liveexpe";
    public static final String DISCOVER_SPECIAL = "discover_special";
    public static final String DISCOVER_FINDTEACHER = "discover_findteacher";
    public static final String DISCOVER_SELECTCOURSE = "discover_selectcourse";
    //直播互动题
    public static final String QUESTION_SHOW = "question_show";
    public static final String QUESTION_ANSWER = "question_answer";
    public static final String QUESTION_LIVEPLAYBACK = "question_liveplayback";
    //直播红包
    public static final String REDPACKET_SHOW = "redpacket_show";
    public static final String REDPACKET_GRAB = "redpacket_grab";
    public static final String REDPACKET_LIVEPLAYBACK = "redpacket_liveplayback";
    //测试模板
    public static final String TESTINFO_DOWNLOAD = "testinfo_dwonload";
    public static final String TESTINFO_PLAYVIDEO = "testinfo_playvideo";
    //录播跨页面恢复监控启动
    public static final String VIDEO_ONLINE_PLAY = "video_online_play";
    public static final String VIDEO_LOCAL_PLAY = "video_local_play";
    //录播页直接打开本地已下载
    public static final String VIDEO_PAGE_LOCAL_OPEN = "video_page_local_open";
    public static final String VIDEO_PAGE_ONLINE_OPEN = "video_page_online_open";

    public static final String VIDEO_RECOURD_FREE = "video_record_free";

    /**
     * Record source names split local from online, parallel to VIDEO_LOCAL_PLAY and
     * VIDEO_ONLINE_PLAY above but with distinct values.
     */
    public static final String RECORD_LOCAL = "record_local";
    public static final String RECORD_ONLINE = "record_online";

    /**
     * Video marks cover native and Java crashes, the pause, stop and destroy lifecycle steps, and
     * downloads.
     */
    public static final String MARK_VIDEO_CRASH_NATIVE = "mark_video_crash_native";
    public static final String MARK_VIDEO_CRASH_JAVA = "mark_video_crash_java";
    public static final String MARK_VIDEO_ONPAUSE = "mark_video_onpause";
    public static final String MARK_VIDEO_ONSTOP = "mark_video_onstop";
    public static final String MARK_VIDEO_ONDESTROY = "mark_video_ondestroy";
    public static final String MARK_VIDEO_DOWNLOAD = "mark_video_download";

    //商城
    public static final String XES_MALL_COURSEDETAIL = "coursedetail";
    public static final String XES_MALL_ORDERLIST = "orderList";
    public static final String XES_MALL_ORDERDETAIL = "orderDetail";
    public static final String XES_MALL_COURSELIST = "courselist";
    public static final String XES_MALL_CART = "cart";
    public static final String XES_MALL_LIVE = "live";
    public static final String XES_MALL_CONTINUEREPORT = "continuereport";
    public static final String XES_MALL_BROWSER = "browser";
    public static final String XES_MALL_RECORD = "record";
    //商城支付方式
    public static final String XES_MALL_PAY_BALANCE = "balance";
    public static final String XES_MALL_PAY_WECHAT = "wechat";
    public static final String XES_MALL_PAY_ALIPAY = "alipay";
    //商城分享
    public static final String XES_MALL_COURSEDETAIL_SHARE_CHANNEL = "share_channel";
    public static final String XES_MALL_COURSEDETAIL_SHARE_COPYURL = "copyurl";
    public static final String XES_MALL_COURSEDETAIL_SHARE_COURSETYPE = "course_type";
    public static final String XES_MALL_COURSEDETAIL_SHARE_CONTROL = "video_control";
    public static final String XES_MALL_COURSEDETAIL_SHARE_DEFAULT = "video_default";
    public static final String XES_MALL_COURSEDETAIL_SHARE_AREA = "share_area";

    //录课监测模板
    public static final String LD_USER_MARK_VIDEO_INIT = "ld_user_mark_video_init";//进入页面
    public static final String LD_USER_MARK_VIDEO_PLAY = "ld_user_mark_video_play";//试听
    public static final String LD_USER_MARK_VIDEO_CLICK = "ld_user_mark_video_click";//点击回看视频
    public static final String LD_USER_MARK_VIDEO_PAGE = "ld_user_mark_video_page";//回看视频页
    public static final String LD_USER_MARK_VIDEO_DESTORY = "ld_user_mark_video_destory";//退出页面


    /**
     * Marking homework voice download start
     */
    public static final String APP_HOMEWORK_VOICE_DOWNLOAD_START = "homework_voice_download_start";
    /**
     * Marking homework voice download failed
     */
    public static final String APP_HOMEWORK_VOICE_DOWNLOAD_FAILED = "homework_voice_download_failed";
    /**
     * Marking homework voice download success
     */
    public static final String APP_HOMEWORK_VOICE_DOWNLOAD_SUCCESS = "homework_voice_download_success";

}
