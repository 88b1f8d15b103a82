/*
 * Gathers the push module's shared constants: deep-link schema keys, statistics event types, init
 * and login flags, server endpoints, notification action types, action and business-type codes,
 * and content and groupon type codes. The endpoint URLs are built once, when the class loads, from
 * the hosts in AppConfig. One mutable static list is also held here for homework filtering.
 */
package com.evrirex.common.push.config;

import com.evrirex.common.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class PushConfig {
    /**
     * Keys and a value used to mark a schema-based jump; VALUE_XESSCHEMA_RESIDENT is one value for
     * the TYPE_XESSCHEMA key.
     */
    public static final String XESSCHEMA = "xesschema";
    public static final String TYPE_XESSCHEMA = "schemaType";
    public static final String VALUE_XESSCHEMA_RESIDENT = "schemaResident";
    public static final String PUSH_INIT_KEY = "push_init_key";
    /**
     * Statistics event name, followed by the type values that tell clicks, shows and receipts
     * apart, in the app or in the system tray.
     */
    public static final String STATISTICS_PUSH_NOTICE = "statistics_push_notice";
    public static final String STATISTICS_TYPE_CLICK_APP = "clickApp";
    public static final String STATISTICS_TYPE_SHOW_APP = "showApp";
    public static final String STATISTICS_TYPE_CLICK_SYSTEM = "clickSystem";
    public static final String STATISTICS_TYPE_SHOW_SYSTEM = "showSystem";
    public static final String STATISTICS_TYPE_RECEIVED = "receive";

    /**
     * Init result flags are kept as the strings "0" and "1", not as booleans.
     */
    public static final String PUSH_INIT_FAILED = "0";
    public static final String PUSH_INIT_SUCCESS = "1";

    /**
     * Login state as a string flag, with "1" for logged in and "0" for logged out.
     */
    public static final String PUSH_LOGIN = "1";
    public static final String PUSH_LOGOUT = "0";

    /**
     * Bind and statistics calls go to AppConfig.HTTP_HOST, while the two permanent-notification
     * calls go to AppConfig.URL_POST_MSG_TURN_HOST.
     */
    public static final String URL_PUSH_CLIENT_INFO = AppConfig.HTTP_HOST + "/Push/bindUserClientId";
    public static final String URL_PUSH_CLIENT_STATISTICS = AppConfig.HTTP_HOST + "/Push/getStatistics";
    public static final String URL_PERMANENT_NOTIFICATION_MSG = AppConfig.URL_POST_MSG_TURN_HOST + "/usertouch/notification";
    public static final String URL_PERMANENT_NOTIFICATION_JUMP = AppConfig.URL_POST_MSG_TURN_HOST + "/usertouch/notificationJump";

    /**
     * Numeric action types, compared against the int actionType that the parser reads from the
     * push JSON.
     */
    public static final int ACTION_APP_OPEN = 1;
    public static final int ACTION_OPEN_URL = 2;
    public static final int ACTION_OPEN_ACTIVITY = 3;
    public static final int ACTION_URL_OPEN_ACTIVITY = 4;

    /**
     * Action IDs are numeric strings, so compare them with equals and not ==.
     */
    public static final String ACTION_RECORD_COURSE_LIVE = "10002";
    public static final String ACTION_PUBLIC_COURSE_LIVE = "10003";
    public static final String ACTION_LIVE_COURSE_LIVE = "10001";
    public static final String ACTION_HOMEWORK_EXERCISE = "10004";
    public static final String ACTION_ANSWER_MESSAGE = "10006";
    public static final String ACTION_ANSWER_NOTICE = "10007";
    public static final String ACTION_CUSTOMER_NOTICE = "90001";


    /**
     * Business-type codes. Most are strings, but BUSINESS_TYPE_ANSWER is an int, so each must be
     * compared with a value of the same type.
     */
    public static final String BUSINESSTYPE_SYSTEM_NOTICE = "1";
    public static final String BUSINESSTYPE_COMMON_NOTICE = "2";
    public static final String BUSINESSTYPE_COURSE_LIVE = "3";
    public static final String BUSINESSTYPE_HOMEWORK = "4";
    public static final int BUSINESS_TYPE_ANSWER = 5;
    public static final String BUSINESSTYPE_TASKS = "6";
    public static final String BUSINESS_TYPE_MSG = "7";
    public static final String BUSINESSTYPE_CUSTOMER = "100";

    public static final String  ACTION_PREFIX = "com.evrirex.parentsmeeting.action.";

    public static final int CONTENT_TYPE_TEXT = 0;
    public static final int CONTENT_TYPE_IMG = 1;

    public static final int TYPE_GROUPON_SUCC = 1;
    public static final int TYPE_GROUPON_FAIL = 2;

    /**
     * Intent extra key for activity flags; INTENT_FLAG_NOT_SET is the sentinel meaning no flag was
     * supplied.
     */
    public static final String PARAM_ACTIVITY_INTENT_FLAG = "activity_intent_flag";
    public static final int INTENT_FLAG_NOT_SET = -10000;

    // 通知栏点击通知的 action
    public static final String ACTION_NOTIFY_CLICKED = "com.evrirex.push.NOTIFY_CLICKED";

    public static final String ACTION_TASK_DETAIL = "10008";

    public static final String ACTION_GROUPON_STATUS = "10009";

    /**
     * Static, mutable and shared across the process, starting empty; any code that adds to it
     * changes what every other reader sees.
     */
    public static List<String> homeWorkFilterList = new ArrayList<>();
}
