/*
 * Records analytics events for chat, video playback, homework, mall, push and classroom-audit
 * flows. It does this through static methods, most of which build a fresh String-to-String map and
 * pass it to Umeng's MobclickAgent under a fixed event id. Several methods also pass a map to
 * UmsAgentManager.umsAgentDebug with a LogerTag id, and videoViewWH and studyTabClickEvent send
 * only there. Every call reads BaseApplication.getContext(), so the application context must be
 * available before any method runs. Calls share no state apart from the static logger used by
 * onOpenFail, so they can be made in any order.
 */
package com.evrirex.common.logerhelper;

import android.os.Build;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members, so callers use the class name directly and no instance state exists.
 */
public class XesMobAgent extends MobAgent {

    /**
     * Player kinds that playerInit switches on; any other value makes playerInit return without
     * sending anything.
     */
    public static final int VIDEO_TYPE_ANDROID = 2;
    public static final int VIDEO_TYPE_IJK = 3;
    public static final int VIDEO_TYPE_PSIJK = 4;
    public static final String XES_HTTP_URL_TESTINFO = "xes_http_url_testinfo";
    public static final String XES_DOWN_SELECT = "xes_down_select";
    public static final String XES_DISCOVER_STATISTICS = "xes_discover_statistics";
    /**
     * Used by xesDiscoverStatistics as the attribute key inside the map, not as an event id.
     */
    public static final String XES_DISCOVER_INDEX = "xes_discover_index";
    /**
     * Only onOpenFail writes to this logger.
     */
    private static Logger logger = LoggerFactory.getLogger("XesMobAgent");
    /**
     * Each private string below is the event id reported for one method, so changing a value
     * changes the event name that the analytics side receives.
     */
    private static final String XES_SECTION_FINDERROR = "xes_section_finderror";
    private static final String XES_SECTION_EMPTY = "xes_section_empty";
    private static final String XES_SECTION_ERROR = "xes_section_error";
    private static final String XES_SECTION_PLAY_FRAMEDROP = "xes_section_play_framedrop";
    private static final String XES_SECTION_PLAY_CRASH = "xes_section_play_crash";
    private static final String XES_SECTION_IUD = "xes_section_iud";
    private static final String XES_SECTION_WEBRTCINIT = "xes_section_webrtcinit";
    private static final String XES_SECTION_PLAYINIT = "xes_section_playinit";
    private static final String XES_SERVICE_CONNECT = "xes_server_connect";
    private static final String XES_STUDY_INFO_TAB_CLICK = "xes_study_info_tab_click";
    private static final String XES_STUDY_SIGN_SUCCESS = "xes_study_sign_success";
    private static final String XES_VIDEO_QUES_POINT_CLICK = "xes_video_ques_point_click";
    private static final String XES_HOMEWORK_CAPTUREORALBUMN = "xes_homework_captureOralbumn";
    private static final String XES_HOMEWORK_PHOTO_SIZE = "xes_homework_photo_size";
    private static final String XES_HOMEWORK_DOWNLOAD_CORRECTVOICE_ERROR = "xes_homework_download_correctvoice_error";
    private static final String XES_HOMEWORK_VOICE_DOWNLOAD_TIME = "xes_homework_voice_download_time";
    private static final String XES_HOMEWORK_QUICKORLIST = "xes_homework_QuickOrList";
    private static final String XES_HOMEWORK_UPLOAD_TIME = "xes_homework_upload_time";
    private static final String XES_HOMEWORK_OPERATE_TIME = "xes_homework_operate_time";
    private static final String XES_HOMEWORK_REMIND_COUNT = "xes_homework_remind_count";
    private static final String XES_HOMEWORK_IMG_FLASH = "xes_homework_img_flash";
    private static final String LD_XESMALL_COURSELIST = "ld_xesmall_courselist";
    private static final String LD_XESMALL_COURSEDETAIL = "ld_xesmall_coursedetail";
    private static final String LD_XESMALL_QUICK_COURSE_SELECT_SERVICE = "ld_xesmall_quick_course_select_service";
    private static final String LD_XESMALL_QUICK_COURSE_SELECT_ONEKEY = "ld_xesmall_quick_course_select_onekey";
    private static final String LD_XESMALL_QUICK_COURSE_SELECT = "ld_xesmall_quick_course_select";
    private static final String LD_XESMALL_COURSE_ADD_CART = "ld_xesmall_course_add_cart";
    private static final String LD_XESMALL_ORDER_CONFIRM = "ld_xesmall_orderconfirm";
    private static final String LD_XESMALL_ORDER_PAY = "ld_xesmall_order_pay";
    private static final String LD_XESMALL_PAY_LOCAL_SUCCESS = "ld_xesmall_pay_local_success";
    private static final String LD_XESMALL_PAY_SERVER_SUCCESS = "ld_xesmall_pay_server_success";
    private static final String XES_XESMALL_COURSEDETAIL_SHARE = "xes_xesmall_coursedetail_share";
    /**
     * Unlike the lowercase ids, this event id is the string CourseSelectActivity;
     * xesMallCourseSelectFilter sends under it.
     */
    private static final String XES_XESMALL_COURSE_SELECT = "CourseSelectActivity";
    public static final String LD_PUSH_RECEIVER = "ld_push_receiver";
    public static final String LD_PUSH_SHOW_IN_APP = "ld_push_show_in_app";
    public static final String LD_PUSH_APP_CLICK = "ld_push_app_click";
    /**
     * Event id for liveStatistics, which sends its nine counters together under it.
     */
    public static final String XES_LIVE_STATISTICS = "xes_live_statistics_az";
    /**
     * Event id for the Umeng part of onOpenFail; the debug part uses a separate LogerTag id.
     */
    public static final String XES_VIDEO_OPENFAIL = "xes_video_openfail";
    public static final String XES_QUICK_VIDEO_PLAY = "xes_quick_video_play";
    public static final String XES_PLAY_VIDEO_STATISTICS = "xes_play_video_statistics";
    public static final String XES_USER_PLAYVIDEO_TIME = "xes_user_playvideo_time";
    private static final String XES_CHAT__LOSS_MESSAGE = "xes_chat_loss_message";
    private static final String XES_CHAT_RECONNECT_COUNT = "xes_chat_reconnect_count";
    private static final String XES_CHAT_HISTORY_MESSAGE = "xes_chat_historyMessage";
    private static final String XES_CHAT_SERVICE = "xes_chat_service";
    public static final String XES_VIDEO_INTERACTIVE = "xes_video_interactive";
    public static final String ENTER_LIVE_ROOM = "xes_enter_liveroom";
    public static final String ENTER_LIVE_ROOM_FROM = "xes_enter_liveroom_from";
    public static final String ENTER_LIVE_LEARN_REPORT = "xes_live_learn_report";
    public static final String XES_LIVE_ISE_CLICK = "xes_live_ise_click";
    public static final String XES_LIVE_EXPE = "xes_live_expe";
    /**
     * Shared by all three audit-classroom methods at the end of the class, which tell their events
     * apart only by attribute key and value.
     */
    public static final String XES_CHAT_AUDIT_CLASS_ROOM = "xes_chat_audit_class_room";


    /*******************************************live 关于播放数据统计********************************************/
    public static void chatLossMessage(String bstrRoomID, boolean isRequest, int num) {
        // isRequest picks the branch, and the isRequest attribute labels the event request or
        // response so both sides share one event id.
        Map<String, String> event = new HashMap<>();
        event.put("isRequest", isRequest ? "request" : "response");
        // The request side sends through onEventValue with num as the numeric value and adds the
        // room id; the response side sends a plain event with only the count. For example, ("r1",
        // true, 3) sends {isRequest=request, requestCount=3, roomId=r1} with value 3, while ("r1",
        // false, 3) sends {isRequest=response, responseCount=3} with no room id.
        if (isRequest) {
            event.put("requestCount", "" + num);
            event.put("roomId", bstrRoomID);
            MobclickAgent.onEventValue(BaseApplication.getContext(), XES_CHAT__LOSS_MESSAGE, event, num);
        } else {
            event.put("responseCount", "" + num);
            MobclickAgent.onEvent(BaseApplication.getContext(), XES_CHAT__LOSS_MESSAGE, event);
        }
    }

    /**
     * Maps type 1 to Start and 2 to Success, and any other value, including 0 or negatives, to
     * Failed, then sends one event with that label.
     */
    public static void chatReconnect(int type) {
        Map<String, String> event = new HashMap<>();
        String reconnectType;
        if (type == 1) {
            reconnectType = "Start";
        } else if (type == 2) {
            reconnectType = "Success";
        } else {
            reconnectType = "Failed";
        }
        event.put("reconnectType", reconnectType);
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_CHAT_RECONNECT_COUNT, event);
    }

    public static void chatHistoryMessage(int messageCount) {
        // Sends the message count as the event's numeric value, with a null attribute map instead
        // of an empty one.
        MobclickAgent.onEventValue(BaseApplication.getContext(), XES_CHAT_HISTORY_MESSAGE, null, messageCount);
    }

    /**
     * Types 1, 2 and 3 each map to one label under requestChatService; any other type still sends
     * the event, but with an empty map.
     */
    public static void chatServiceStatistical(int type) {
        Map<String, String> event = new HashMap<>();
        if (type == 1) {
            event.put("requestChatService", "non hand exit");
        } else if (type == 2) {
            event.put("requestChatService", "hand  ");
        } else if (type == 3) {
            event.put("requestChatService", "kick");
        }
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_CHAT_SERVICE, event);
    }

    public static void sectionMessage(String section, long time, String user) {
        Map<String, String> event = new HashMap<>();
        // Time only matters when user is null or empty; a non-empty user records the section under
        // sectionnotempty regardless of time.
        if (TextUtils.isEmpty(user)) {
            // The threshold is 5 * 60 * 1000 = 300000. A time of 300000 is not greater than that,
            // so it goes to sectionemptynto, while 300001 goes to sectionemptyto.
            if (time > 5 * 60 * 1000) {
                event.put("sectionemptyto", section);
            } else {
                event.put("sectionemptynto", section);
            }
        } else {
            event.put("sectionnotempty", section);
        }
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_SECTION_EMPTY, event);
    }

    /**
     * The same map goes to both Umeng and the debug log under LogerTag.DEBUG_VIDEO_DOWNFAIL, with
     * errorCode written as a decimal string, e.g. -2 becomes "-2".
     */
    public static void sectionErrorMessage(String section, String user, int errorCode) {
        Map<String, String> event = new HashMap<>();
        event.put("section", section);
        event.put("user", user);
        event.put("code", errorCode + "");
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_SECTION_ERROR, event);
        UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), LogerTag.DEBUG_VIDEO_DOWNFAIL, event);
    }

    public static void videoPointClick(String questionId) {
        Map<String, String> event = new HashMap<>();
        // Concatenating with "" stores a null questionId as the text "null" instead of a null
        // value.
        event.put("type", questionId + "");
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_VIDEO_QUES_POINT_CLICK, event);
    }

    public static void findAllDownVideoSection(int type) {
        Map<String, String> event = new HashMap<>();
        // The integer type becomes a decimal string attribute on the section-find event.
        event.put("type", type + "");
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_SECTION_FINDERROR, event);
    }

    /**
     * The caller supplies the event id. The pair is stored both ways, errorMessage→fileName and
     * fileName→errorMessage, so either string appears as a key. If the two strings are equal, the
     * second put overwrites the first and one entry remains.
     */
    public static void playVideoStatisticsMessage(String errorMessage, String fileName, String event) {
        Map<String, String> map = new HashMap<>();
        map.put(errorMessage, fileName);
        map.put(fileName, errorMessage);
        MobclickAgent.onEvent(BaseApplication.getContext(), event, map);
    }

    /**
     * The time string itself is the attribute key and fileName is its value, so each distinct
     * second value becomes its own key.
     */
    public static void userPlayVideoTime(String second, String fileName) {
        Map<String, String> map = new HashMap<>();
        map.put(second, fileName);
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_USER_PLAYVIDEO_TIME, map);
    }

    /**
     * Builds a comma-terminated ABI list, e.g. "arm64-v8a,armeabi-v7a,", and an ok or error label.
     * It then fills two maps: event carries type and manufacturer for Umeng, and xmm carries a
     * product entry that is merged in only for the debug log.
     */
    public static void playerInit(int videoTpe, boolean success) {
        Map<String, String> event = new HashMap<>();
        Map<String, String> xmm = new HashMap<>();
        StringBuilder caps = new StringBuilder();
        for (int i = 0; i < Build.SUPPORTED_ABIS.length; i++) {
            caps.append(Build.SUPPORTED_ABIS[i] + ",");
        }
        String ok;
        if (success) {
            ok = "ok";
        } else {
            ok = "error";
        }
        // An unknown videoTpe hits default and returns before either send, so only the three
        // VIDEO_TYPE constants produce events.
        switch (videoTpe) {
            case VIDEO_TYPE_PSIJK:
                // type and manufacturer are built from caps before the manufacturer and model
                // prefix is inserted. A successful ijk init on an arm64 device therefore gives
                // type=ijk$ok$arm64-v8a, with no model in it.
                event.put("type", "psijk$" + ok + "$" + caps);
                event.put("manufacturer", "psijk-" + ok + "$" + Build.MANUFACTURER + ":" + caps);
                // The insert comes after the Umeng strings are built, so only the xmm value
                // carries MANUFACTURER$MODEL:. Moving the insert earlier would put the model into
                // the type and manufacturer attributes as well.
                caps.insert(0, Build.MANUFACTURER + "$" + Build.MODEL + ":");
                // psijk and ijk split success and failure into two different xmm keys, while the
                // android branch keeps the single key product-android and folds ok or error into
                // the value.
                if (success) {
                    xmm.put("product-psijk", caps + "");
                } else {
                    xmm.put("product-psijk-error", caps + "");
                }
                break;
            case VIDEO_TYPE_IJK:
                event.put("type", "ijk$" + ok + "$" + caps);
                event.put("manufacturer", "ijk-" + ok + "$" + Build.MANUFACTURER + ":" + caps);
                caps.insert(0, Build.MANUFACTURER + "$" + Build.MODEL + ":");
                if (success) {
                    xmm.put("product-ijk", caps + "");
                } else {
                    xmm.put("product-ijk-error", caps + "");
                }
                break;
            case VIDEO_TYPE_ANDROID:
                event.put("type", "android$" + ok + "$" + caps);
                event.put("manufacturer", "android-" + ok + "$" + Build.MANUFACTURER + ":" + caps);
                caps.insert(0, Build.MANUFACTURER + "$" + Build.MODEL + ":");
                xmm.put("product-android", ok + "$" + caps);
                break;
            default:
                return;
        }
        // Umeng gets the map first, holding only type and manufacturer. The merge of xmm and the
        // removal of manufacturer happen after that call, so the debug log receives type plus the
        // product entry but no manufacturer. Reordering these steps would change what each
        // destination receives.
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_SECTION_PLAYINIT, event);
        event.putAll(xmm);
        event.remove("manufacturer");

        UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), XES_SECTION_PLAYINIT, event);
    }

    /**
     * Follows the android branch of playerInit but reports under the WebRTC init id. It has no
     * type switch, so every call sends to both destinations.
     */
    public static void webrtcInit(boolean success) {
        Map<String, String> event = new HashMap<>();
        Map<String, String> xmm = new HashMap<>();
        StringBuilder caps = new StringBuilder();
        for (int i = 0; i < Build.SUPPORTED_ABIS.length; i++) {
            caps.append(Build.SUPPORTED_ABIS[i] + ",");
        }
        String ok;
        if (success) {
            ok = "ok";
        } else {
            ok = "error";
        }
        event.put("type", "android$" + ok + "$" + caps);
        event.put("manufacturer", "android-" + ok + "$" + Build.MANUFACTURER + ":" + caps);
        // The model prefix is inserted only after the Umeng attributes are built, so only
        // product-android carries MANUFACTURER$MODEL.
        caps.insert(0, Build.MANUFACTURER + "$" + Build.MODEL + ":");
        xmm.put("product-android", ok + "$" + caps);

        // The merge and removal below run after this send, so Umeng receives type and
        // manufacturer, and the debug log receives type and product-android.
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_SECTION_WEBRTCINIT, event);
        event.putAll(xmm);
        event.remove("manufacturer");

        UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), XES_SECTION_WEBRTCINIT, event);
    }

    /**
     * The frame-drop count is part of the attribute key, e.g. step=12, and the value is ijk$
     * followed by MANUFACTURER$MODEL: and the ABI list. Each distinct count therefore becomes a
     * distinct key rather than a number.
     */
    public static void playerFrameDrop(int framedropCount) {
        Map<String, String> event = new HashMap<>();
        StringBuilder caps = new StringBuilder();
        for (int i = 0; i < Build.SUPPORTED_ABIS.length; i++) {
            caps.append(Build.SUPPORTED_ABIS[i] + ",");
        }
        caps.insert(0, Build.MANUFACTURER + "$" + Build.MODEL + ":");
        event.put("step=" + framedropCount, "ijk$" + caps);
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_SECTION_PLAY_FRAMEDROP, event);
    }

    public static void enterLiveRoom(int type, long time) {
        Map<String, String> event = new HashMap<>();
        // type 0 records the time under startminute, and any other type, including negatives,
        // records it under endminute.
        if (type == 0) {
            event.put("startminute", time + "");
        } else {
            event.put("endminute", time + "");
        }
        MobclickAgent.onEvent(BaseApplication.getContext(), ENTER_LIVE_ROOM, event);
    }

    public static void enterLiveRoomFrom(int from) {
        Map<String, String> event = new HashMap<>();
        event.put("from", from + "");
        MobclickAgent.onEvent(BaseApplication.getContext(), ENTER_LIVE_ROOM_FROM, event);
    }

    public static void liveLearnReport(String bstrRoomID) {
        Map<String, String> event = new HashMap<>();
        // Appending "" turns a null room id into the text "null".
        event.put("report", bstrRoomID + "");
        MobclickAgent.onEvent(BaseApplication.getContext(), ENTER_LIVE_LEARN_REPORT, event);
    }

    /**
     * The parameter named event is the click's event text; the map is therefore called event1. The
     * same map goes first to the debug log and then to Umeng, and a null view or event is stored
     * as "null".
     */
    public static void liveIseClick(boolean isLive, String view, String event) {
        Map<String, String> event1 = new HashMap<>();
        event1.put("isLive", isLive + "");
        event1.put("view", view + "");
        event1.put("event", event + "");
        UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), LogerTag.DEBUG_LIVE_ISE_CLICK, event1);
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_LIVE_ISE_CLICK, event1);
    }

    public static void serviceConnected(boolean connect, int count) {
        Map<String, String> event = new HashMap<>();
        // The count is appended only on connect, e.g. connected-3; a disconnect always records the
        // fixed text disconnected and ignores count.
        if (connect) {
            event.put("type", "connected-" + count);
        } else {
            event.put("type", "disconnected");
        }
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_SERVICE_CONNECT, event);
    }

    public static void sectionIUD(String type, String name) {
        Map<String, String> event = new HashMap<>();
        // The caller's type string is the attribute key and name is its value.
        event.put(type, name);
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_SECTION_IUD, event);
    }

    /**
     * Each of the nine counters is stored as a decimal string under a key matching its parameter
     * name, so all nine arrive in one event.
     */
    public static void liveStatistics(int buffer, int repairBuffer, int repairOpen, int fail, int failMain, int failCoun, int compl, int complMain, int complCoun) {
        Map<String, String> event = new HashMap<>();
        event.put("buffer", buffer + "");
        event.put("repairBuffer", repairBuffer + "");
        event.put("repairOpen", repairOpen + "");
        event.put("fail", fail + "");
        event.put("failMain", failMain + "");
        event.put("failCoun", failCoun + "");
        event.put("compl", compl + "");
        event.put("complMain", complMain + "");
        event.put("complCoun", complCoun + "");
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_LIVE_STATISTICS, event);
    }

    public static void onOpenFail(String where, String ip, String url, int error) {
        Map<String, String> event = new HashMap<>();
        // The error code appears twice: alone under video, and joined with the identifier under
        // video:where. For example, ("main", "id1", "u", 7) sends {video=7, video:main=id1-7}.
        event.put("video", error + "");
        event.put("video:" + where, ip + "-" + error);
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_VIDEO_OPENFAIL, event);
        // url is added only after the Umeng send, so the URL reaches only the debug log and the
        // logger line.
        event.put("url", url);
        UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), LogerTag.DEBUG_VIDEO_OPENFAIL, event);
        // The ip argument is logged under the label uniqueIdentify.
        logger.i("MobAgent onOpenFail:where=" + where + ",uniqueIdentify=" + ip + ",url=" + url);
    }

    public static void liveExpe(int size, String log) {
        Map<String, String> event = new HashMap<>();
        // size is stored under from and log under liveid.
        event.put("from", size + "");
        event.put("liveid", log);
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_LIVE_EXPE, event);
        // The child name is added after the Umeng send, so only the debug log receives userName.
        event.put("userName", AppBll.getInstance().getAppInfoEntity().getChildName());
        UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), LogerTag.DEBUG_LIVE_EXPE, event);
    }

    /**
     * Sends only to the debug log and never to Umeng. The map carries the three ints as strings,
     * the child name from AppBll, and MANUFACTURER$MODEL.
     */
    public static void videoViewWH(int mVideoPartModel, int display, int widthSize) {
        Map<String, String> event = new HashMap<>();
        event.put("type", mVideoPartModel + "");
        event.put("show", display + "");
        event.put("screen", widthSize + "");
        event.put("userName", AppBll.getInstance().getAppInfoEntity().getChildName());
        event.put("model", Build.MANUFACTURER + "$" + Build.MODEL);
        UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), LogerTag.DEBUG_VIDEO_VIEW_WH, event);
    }

    /********************************************medialearning控制浮层拉起********************************************/
    public static void userMarkVideoPage() {
        // This and the next three methods send events with no attributes, told apart only by their
        // literal event ids.
        MobclickAgent.onEvent(BaseApplication.getContext(), "ld_user_mark_video_page");
    }

    public static void userMarkVideoClick() {
        MobclickAgent.onEvent(BaseApplication.getContext(), "ld_user_mark_video_click");
    }

    public static void userMarkVideoInit() {
        MobclickAgent.onEvent(BaseApplication.getContext(), "ld_user_mark_video_init");
    }

    public static void userMarkVideoPlay() {
        MobclickAgent.onEvent(BaseApplication.getContext(), "ld_user_mark_video_play");
    }

    public static void userMarkVideoDestory(String stopTime) {
        Map<String, String> event = new HashMap<>();
        // stopTime is both the key and the value, so each distinct stop time becomes a separate
        // attribute key.
        event.put(stopTime, stopTime);
        MobclickAgent.onEvent(BaseApplication.getContext(), "ld_user_mark_video_destory", event);
    }

    /*********************************************视频快速下载成功***********************************************************************/
    public static void quickVidePlayStatistics(String key, String name) {
        // The caller picks both the key and the value, so the attribute names for this event are
        // set entirely at the call sites.
        Map<String, String> event = new HashMap<>();
        event.put(key, name);
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_QUICK_VIDEO_PLAY, event);
    }

    public static void httpUrlTestInfoStatistics(String key, String name) {
        Map<String, String> event = new HashMap<>();
        // Same caller-chosen key and value pattern, under the HTTP URL test-info event id.
        event.put(key, name);
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_HTTP_URL_TESTINFO, event);
    }


    /********************************************发现界面统计********************************************/
    public static void xesDiscoverStatistics(String name) {
        Map<String, String> event = new HashMap<>();
        // The key is fixed to XES_DISCOVER_INDEX, so every discover statistic shares one attribute
        // and differs only by name.
        event.put(XES_DISCOVER_INDEX, name);
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_DISCOVER_STATISTICS, event);
    }

    /********************************************下载界面统计********************************************/
    public static void xesDownSelect(int moduleId, int subId) {
        Map<String, String> event = new HashMap<>();
        // Joins both ids with a hyphen, e.g. module 2 and sub 5 give type=2-5.
        event.put("type", moduleId + "-" + subId);
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_DOWN_SELECT, event);
    }

    /********************************************作业批改上传统计 start********************************************/
    public static void homeWorkQuickOrList(boolean isQuick) {
        Map<String, String> event = new HashMap<>();
        // The boolean becomes one of two fixed labels under a single key.
        event.put("QuickOrList", isQuick ? "isQuick" : "isList");
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_HOMEWORK_QUICKORLIST, event);
    }

    public static void homeWorkCaptureOrAlbumn(boolean isCapture) {
        Map<String, String> event = new HashMap<>();
        // The boolean becomes isCapture or isAlbumn under captureORalbumn.
        event.put("captureORalbumn", isCapture ? "isCapture" : "isAlbumn");
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_HOMEWORK_CAPTUREORALBUMN, event);
    }

    public static void homeWorkVoiceDownloadTime(int downloadType, int time) {
        Map<String, String> event = new HashMap<>();
        // downloadType 0 is normal and 3 is error; every other value, such as 1 or 2, is grouped
        // as other. time is sent as the event's numeric value, not as an attribute.
        if (downloadType == 0) {
            event.put("downloadType", "normal");
        } else if (downloadType == 3) {
            event.put("downloadType", "error");
        } else {
            event.put("downloadType", "other");
        }
        MobclickAgent.onEventValue(BaseApplication.getContext(), XES_HOMEWORK_VOICE_DOWNLOAD_TIME, event, time);


    }

    public static void homeWorkUploadTime(int photoCount, int time) {
        Map<String, String> event = new HashMap<>();
        // The photo count becomes an attribute, and time becomes the numeric value passed to
        // onEventValue.
        event.put("photoCount", photoCount + "");
        MobclickAgent.onEventValue(BaseApplication.getContext(), XES_HOMEWORK_UPLOAD_TIME, event, time);

    }

    public static void homeWorkOperateTime(int resumeCount, int time) {
        Map<String, String> event = new HashMap<>();
        // The resume count becomes an attribute, and time becomes the numeric value.
        event.put("resumeCount", resumeCount + "");
        MobclickAgent.onEventValue(BaseApplication.getContext(), XES_HOMEWORK_OPERATE_TIME, event, time);

    }

    public static void homeWorkCorrectVoiceStatus(String voiceType, String voiceDownloadError) {
        Map<String, String> event = new HashMap<>();
        event.put("voiceType", voiceType);
        // voiceType must be non-null because equals is called on it. The error text is attached
        // only for homework_voice_download_failed and only when it is non-empty.
        if (voiceType.equals("homework_voice_download_failed")) {
            if (!TextUtils.isEmpty(voiceDownloadError)) {
                event.put("voiceDownloadError", voiceDownloadError);
            }
        }
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_HOMEWORK_DOWNLOAD_CORRECTVOICE_ERROR, event);
    }

    public static void homeworkPhotoSize(String ratio, String size) {
        Map<String, String> event = new HashMap<>();
        // Null arguments are left out rather than stored, so calling with both null sends the
        // event with an empty map.
        if (ratio != null) {
            event.put("ratio", ratio);
        }
        if (size != null) {
            event.put("size", size);
        }
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_HOMEWORK_PHOTO_SIZE, event);
    }


    public static void homeWorkRemindCount() {
        // Plain count events with no attributes.
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_HOMEWORK_REMIND_COUNT);

    }

    public static void homeWorkImgFlash() {
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_HOMEWORK_IMG_FLASH);
    }

    public static void studySignSuccessEvent() {
        // Sign-success event with no attributes.
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_STUDY_SIGN_SUCCESS);
    }

    public static void studyTabClickEvent(String eventName, int currentTabIndex, int tabListSize, String className) {
        // Sends only to the debug log. eventName is stored under courseId and className under
        // text, and null values become "null".
        Map<String, String> event = new HashMap<>();
        event.put("courseId", eventName + "");
        event.put("index", currentTabIndex + "");
        event.put("total", tabListSize + "");
        event.put("text", className + "");
        UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), LogerTag.DEBUG_STUDY_COURSE_TAB_CLICK, event);
    }

    /********************************************xesmall统计 start********************************************/
    public static void xesMallCourseListEvent(String courseType) {
        Map<String, String> event = new HashMap<>();
        // The course type is the only attribute of the course-list event.
        event.put("courseType", courseType);
        MobclickAgent.onEvent(BaseApplication.getContext(), LD_XESMALL_COURSELIST, event);
    }

    public static void xesmallCourseDetailEvent() {
        MobclickAgent.onEvent(BaseApplication.getContext(), LD_XESMALL_COURSEDETAIL);
    }

    public static void xesmallQuickCourseSelectServiceEvent() {
        // The debug log receives an empty map, and the Umeng event is sent with no attribute map
        // at all.
        Map<String, String> event = new HashMap<>();
        UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), LogerTag.DEBUG_QUICK_COURSE_SELECT_SERVICE, event);
        MobclickAgent.onEvent(BaseApplication.getContext(), LD_XESMALL_QUICK_COURSE_SELECT_SERVICE);
    }

    public static void xesmallQuickCourseSelectOneKeyEvent(int count) {
        // The same count map goes first to the debug log and then to Umeng.
        Map<String, String> event = new HashMap<>();
        event.put("count", count + "");
        UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), LogerTag.DEBUG_QUICK_COURSE_SELECT_ONEKEY, event);
        MobclickAgent.onEvent(BaseApplication.getContext(), LD_XESMALL_QUICK_COURSE_SELECT_ONEKEY, event);
    }

    public static void xesmallCourseAddCartEvent() {
        MobclickAgent.onEvent(BaseApplication.getContext(), LD_XESMALL_COURSE_ADD_CART);
    }

    public static void xesmallOrderConfirmEvent(String fromString) {
        Map<String, String> event = new HashMap<>();
        // A null source becomes an empty string, so the whereFrom key is present on every
        // order-confirm event.
        if (fromString == null) {
            event.put("whereFrom", "");
        } else {
            event.put("whereFrom", fromString);
        }
        MobclickAgent.onEvent(BaseApplication.getContext(), LD_XESMALL_ORDER_CONFIRM, event);
    }

    public static void xesmallOrderPayEvent(String payType) {
        Map<String, String> event = new HashMap<>();
        // payType is stored as given, including null.
        event.put("payType", payType);
        MobclickAgent.onEvent(BaseApplication.getContext(), LD_XESMALL_ORDER_PAY, event);
    }

    public static void xesmallPayLocalSuccessEvent() {
        // Local and server payment success use separate event ids, so the two can be counted
        // independently.
        MobclickAgent.onEvent(BaseApplication.getContext(), LD_XESMALL_PAY_LOCAL_SUCCESS);
    }

    public static void xesmallPayServerSuccessEvent() {
        MobclickAgent.onEvent(BaseApplication.getContext(), LD_XESMALL_PAY_SERVER_SUCCESS);
    }

    public static void xesmallCourseShare(String key, String value) {
        Map<String, String> event = new HashMap<>();
        // Both the key and the value come from the caller.
        event.put(key, value);
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_XESMALL_COURSEDETAIL_SHARE, event);
    }

    public static void xesMallCourseSelectFilter(String value) {
        Map<String, String> event = new HashMap<>();
        // The filter value goes under the key courseSelectActivity, sent with the
        // CourseSelectActivity event id.
        event.put("courseSelectActivity", value);
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_XESMALL_COURSE_SELECT, event);
    }

    /********************************************xesmall统计 end********************************************/


    /********************************************专门··看直播的统计 start********************************************/
    public static void courseInfoLiveMobAgent(String clickValue) {
        Map<String, String> event = new HashMap<>();
        // The event id is the literal CourseInfoLiveActivity, and the click value goes under
        // page_click.
        event.put("page_click", clickValue);
        MobclickAgent.onEvent(BaseApplication.getContext(), "CourseInfoLiveActivity", event);
    }

    /********************************************专门··看直播的统计 end********************************************/


    /********************************************push统计 start********************************************/
    public static void xesPushReceiver() {
        // The three push methods send events with no attributes, one per stage: received, shown in
        // app and clicked.
        MobclickAgent.onEvent(BaseApplication.getContext(), LD_PUSH_RECEIVER);
    }

    public static void xesPushShowInApp() {
        MobclickAgent.onEvent(BaseApplication.getContext(), LD_PUSH_SHOW_IN_APP);
    }

    public static void xesPushAppClick() {
        MobclickAgent.onEvent(BaseApplication.getContext(), LD_PUSH_APP_CLICK);
    }
    /********************************************push统计  end  ********************************************/

    /********************************************班级审核状况点击效果 start********************************************/
    public static void XesAuditClassRoom(String clickValue) {
        Map<String, String> event = new HashMap<>();
        // Shares its event id with the two methods below; this one stores the click under
        // audit_class_room_click.
        event.put("audit_class_room_click", clickValue);
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_CHAT_AUDIT_CLASS_ROOM, event);
    }

    public static void XesAuditClassRoomRateClick(String clickValue) {
        Map<String, String> event = new HashMap<>();
        // Rate clicks go under rate_click, which keeps them apart from other clicks on the shared
        // audit event.
        event.put("rate_click", clickValue);
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_CHAT_AUDIT_CLASS_ROOM, event);
    }

    public static void XesAuditClassRoomClose() {
        Map<String, String> event = new HashMap<>();
        // Close reuses the audit_class_room_click key with the fixed value top_close, so it is
        // counted among the clicks from XesAuditClassRoom.
        event.put("audit_class_room_click", "top_close");
        MobclickAgent.onEvent(BaseApplication.getContext(), XES_CHAT_AUDIT_CLASS_ROOM, event);
    }


}
