/*
 * Holds string constants for the red-point feature: function ids naming entry points, including
 * negative-valued summary ids, and the endpoint URLs that DigitRedPointMsgHttpManager posts to.
 * Each URL is built by appending a path to AppConfig.URL_POST_MSG_TURN_HOST, and that host is read
 * once when this class initialises, so later changes to it are not seen here.
 */
package com.evrirex.common.redpoint.http;

import com.evrirex.common.config.AppConfig;

public class DigitRedPointMsgConfig {

    /**
     * 更我页面 ROOTFUNCTIONID 汇总标识数
     */
    public static final String FUNCTIONID_HOME_ROOT = "-1";
    /**
     * 个人中心页面 标识ID
     */
    public static final String FUNCTIONID_HOME_MINE = "1004";
    /**
     * 个人中心页面 FUNCTIONID 汇总标识数
     */
    public static final String FUNCTIONID_HOME_MINE_ALL = "-1004";

    /**
     * Function ids are kept as strings because they are sent as text values, for example as the
     * functionId body field of the status sync request.
     */
    public static final String FUNCTIONID_ID_SYS_SERVER = "102";
    public static final String FUNCTIONID_ID_INTER_MSG = "104";
    public static final String FUNCTIONID_ID_STUDYCARD = "112";
    public static final String FUNCTIONID_ID_STUDYCOIN = "113";
    public static final String FUNCTIONID_ID_ACTIVE = "101";
    public static final String FUNCTIONID_ID_CLASS = "114";
    public static final String FUNCTIONID_ID_CUSTOMER = "115";

    public static final String FUNCTIONID_ID_UDC = "116";
    public static final String FUNCTIONID_ID_MEETWX = "117";
    public static final String FUNCTIONID_ID_MESSAGE = "119";

    public static final String FUNCTIONID_ID_CART = "109";
    public static final String FUNCTIONID_ID_RRADE = "103";
    public static final String FUNCTIONID_ID_ORDER = "105";
    public static final String FUNCTIONID_ID_EXPRESS = "106";
    public static final String FUNCTIONID_ID_RESUBMIT = "108";
    public static final String FUNCTIONID_ID_COUPON = "110";
    public static final String FUNCTIONID_ID_BALANCE = "111";
    public static final String FUNCTIONID_ID_CHANGECOURSE = "107";

    /**
     * Posted by getDigitRedPointMsgInfo, whose body carries only userId, and only when user info
     * is present.
     */
    public static final String URL_DIGIT_REDPOINT_MSG = AppConfig.URL_POST_MSG_TURN_HOST + "/usertouch/v2/msgStatus";
    /**
     * Posted by syncDigitRedPointStaus with userId, functionId and consumeType, plus touchBizId
     * and msgId when those are non-empty.
     */
    public static final String URL_DIGIT_REDPOINT_SYNCHRONIZEMSGSTATUS = AppConfig.URL_POST_MSG_TURN_HOST + "/usertouch/synchronizeMsgStatus";
    /**
     * 重置消息中心信息误读
     */
    public static final String URL_PUSH_RESETUSERBADAGENUM =  AppConfig.URL_POST_MSG_TURN_HOST + "/usertouch/resetUserBadageNum";
    /**
     * 同步客户端
     */
    public static final String URL_PUSH_SYNCCLIENT = AppConfig.URL_POST_MSG_TURN_HOST + "/usertouch/syncClient";
}
