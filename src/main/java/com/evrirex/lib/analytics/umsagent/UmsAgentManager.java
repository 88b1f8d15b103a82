/*
 * Static helpers that turn exceptions, debug messages and warnings into string maps tagged with
 * "eventid". Most of them hand the map to UmsAgent.onSystemLog, which queues it on the agent's
 * background thread. systemLog instead writes through UnifyLog under app id "1004637" on
 * ThreadPool.execSingle. warningLog and bigImgWarningLog mark their maps with w_l_v=1 and go
 * through systemLog, so they are dropped until UmsAgent.init has finished. Several helpers add
 * keys to the map the caller passes in.
 */
package com.evrirex.lib.analytics.umsagent;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.unifylog.UnifyLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志接口类
 */
public class UmsAgentManager {

    /**
     * 自定义用户行为
     */
    public static final int CUSTOMER_BUSINESS = 1;
    /**
     * Used as the "type" value passed to umsAgentCustomerBusiness(Context, int).
     */
    public static final int PAGE_SHOW = 2;
    public static final int PAGE_HIDE = 3;

    /**
     * The event id is the exception's fully qualified class name, for example
     * "java.lang.IllegalStateException".
     */
    public static void umsAgentException(Context context, Throwable e) {
        umsAgentException(context, e.getClass().getName(), e);
    }

    public static void umsAgentException(Context context, String eventId, Throwable e) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("eventid", eventId);
        map.put("message", Log.getStackTraceString(e));
        UmsAgent.onSystemLog(context, "error", map);
    }

    /**
     * The caller's map gains an "eventid" key, so it must be mutable. The local log line prints
     * the map before that key is added.
     */
    public static void umsAgentDebug(Context context, String eventId, Map<String, String> map) {
        LoggerFactory.getLogger(eventId).d(map.toString());
        map.put("eventid", eventId);
        UmsAgent.onSystemLog(context, "debug", map);
    }

    public static void umsAgentDebug(Context context, String eventId, Map<String, String> map, Map<String, String> artsParams) {
        LoggerFactory.getLogger(eventId).d(map.toString());
        map.put("eventid", eventId);
        UmsAgent.onSystemLog(context, "debug", map, artsParams);
    }

    /**
     * Calls made before UmsAgent.init has finished return at once and are lost.
     */
    public static void systemLog(final Context context, final String eventId, final Map<String, String> map, Exception e) {
        if (!UmsAgent.isInit) {
            return;
        }
        ThreadPool.execSingle(new Runnable() {
            @Override
            public void run() {
                // Here this is the anonymous Runnable, a new object for each call, so the lock
                // never excludes other calls.
                synchronized (this) {
                    map.put("eventid", eventId);
                    // The timestamp is taken when the task runs, not when systemLog was called.
                    long currentTimeMillis = System.currentTimeMillis();
                    UnifyLog.writeSysLog(context, "1004637", "system", map, currentTimeMillis, false);
                }
            }
        });
    }

    public static void systemLog(final Context context, final String eventId, final Map<String, String> map) {
        systemLog(context, eventId, map, null);
    }

    /**
     * The tip string becomes the "message" entry.
     */
    public static void systemLog(final Context context, final String eventId, final String tip) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("message", tip);
        systemLog(context, eventId, map, null);
    }

    public static void umsAgentDebug(Context context, String appid, String eventId, Map<String, String> map) {
        LoggerFactory.getLogger(eventId).d(map.toString());
        map.put("eventid", eventId);
        UmsAgent.onSystemLog(context, appid, "debug", map);
    }

    /**
     * analysis itself gains "platform":"android" before it is serialised into the "analysis"
     * string entry of map.
     */
    public static void umsAgentDebug(Context context, String appid, String eventId, Map<String, String> analysis, Map<String, String> map) {
        LoggerFactory.getLogger(eventId).d(map.toString());
        map.put("eventid", eventId);
        if (analysis != null) {
            analysis.put("platform", "android");
            String analysisJson = JsonUtil.objectToJson(analysis);
            map.put("analysis", analysisJson);
        }
        UmsAgent.onSystemLog(context, appid, "debug", map);
    }

    public static void umsAgentDebug(Context context, String eventId, String mes) {
        LoggerFactory.getLogger(eventId).d(mes);
        Map<String, String> map = new HashMap<String, String>();
        map.put("eventid", eventId);
        map.put("message", mes);
        UmsAgent.onSystemLog(context, "debug", map);
    }

    /**
     * Sends through the fixed-app-id onSystemLog overload at level "debug".
     */
    public static void umsAgentOtherBusiness(Context context, String appid, String leveOne, Map<String, String> map) {
        UmsAgent.onSystemLog(context, "debug", map);
    }

    /**
     * analysis is copied into a JSONObject and stored as the "analysis" string. If building it
     * throws JSONException, that key is skipped and the log is still sent.
     */
    public static void umsAgentOtherBusiness(Context context, String appid, String leveOne, Map<String, String> map, Map<String, String> analysis) {
        if (analysis != null) {
            JSONObject jsonObject = new JSONObject();
            Iterator iterator = analysis.entrySet().iterator();
            try {
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                map.put("analysis", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        UmsAgent.onSystemLog(context, "debug", map);
    }

    @Deprecated
    public static void umsAgentEvent(Context context, String appid, String eventId, String label) {

    }

    @Deprecated
    public static void umsAgentStatistics(Context context, String appid, String eventId) {

    }

    @Deprecated
    public static void umsAgentEvent(Context context, String appid, String eventId, Map<String, String> attributes) {

    }

    @Deprecated
    public static void umsAgentStatistics(Context context, String appid, Map<String, String> attributes) {

    }

    /**
     * 自定义用户行为
     *
     * @param context
     * @param args    1.一级事件名称 String
     *                2.二级事件名称 String
     *                3.三级事件名称 String
     *                4.附加信息    JSONObject
     */
    @Deprecated
    public static void umsAgentCustomerBusiness(Context context, final String extraData, Object... args) {
        // extraData is a format string filled from args and then parsed as JSON. Missing level
        // keys become "" through optString. For example, "{\"levelone\":\"%s\"}" with "home" gives
        // levelone=home and empty leveltwo and levelthree. Any failure, including a non-object
        // businessinfo$json, drops the whole log.
        try {
            Map<String, String> map = new HashMap<String, String>();
            String dataJson = String.format(extraData, args);
            map.put("type", CUSTOMER_BUSINESS + "");
            JSONObject dataJsonObject = new JSONObject(dataJson);
            map.put("levelone", dataJsonObject.optString("levelone"));
            map.put("leveltwo", dataJsonObject.optString("leveltwo"));
            map.put("levelthree", dataJsonObject.optString("levelthree"));
            if (dataJsonObject.has("businessinfo$json")) {
                map.put("businessinfo$json", dataJsonObject.getJSONObject("businessinfo$json").toString());
            }
            UmsAgent.onSystemLog(context, "1305801", "b.gif", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否进入前台或离开前台
     *
     * @param context
     * @param showOrHide 上报的类型值
     */
    @Deprecated
    public static void umsAgentCustomerBusiness(Context context, int showOrHide) {
        // The type is sent as a decimal string, so PAGE_SHOW becomes "2".
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", showOrHide + "");
        UmsAgent.onSystemLog(context, "1305801", "b.gif", map);
    }

    /**
     * Uses the context held by ContextManager rather than one passed in.
     */
    public static void warningLog(String eventId, String content) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("content", content);
        map.put("w_l_v", "1");
        UmsAgentManager.systemLog(ContextManager.getContext(), eventId, map);
    }

    public static void warningLog(String eventId, String content, String extraInfo) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("content", content);
        map.put("extraInfo", extraInfo);
        map.put("w_l_v", "1");
        UmsAgentManager.systemLog(ContextManager.getContext(), eventId, map);
    }

    /**
     * The business name is the Activity's class name when the context is an Activity, or a
     * ContextWrapper wrapping one. Otherwise it is left null.
     */
    public static void bigImgWarningLog(String eventId, String content, long imgSize, Context context) {
        String business = null;
        if (context != null) {
            if (context instanceof Activity) {
                business = context.getClass().getSimpleName();
            } else if (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() instanceof Activity) {
                business = ((ContextWrapper) context).getBaseContext().getClass().getSimpleName();
            }
        }
        String holder = null;
        // The holder is the class name of stack frame 3, taken after the last '.' and cut at the
        // last '$'. "com.a.ImgHolder$1" gives "ImgHolder". For "com.a.ImgHolder" the '$' index is
        // -1, which is below the start, so the cut falls at the end of the string.
        StackTraceElement stackTraceElement[] = Thread.currentThread().getStackTrace();
        if (stackTraceElement.length > 3) {
            String className = stackTraceElement[3].getClassName();
            int holderStart = className.lastIndexOf(".") + 1;
            int holderStop = className.lastIndexOf("$");
            holderStop = holderStop < holderStart ? className.length() : holderStop;
            holder = className.substring(holderStart, holderStop);
        }

        // If building the JSON fails, businessInfo stays "" and the warning is still sent. A null
        // business or holder leaves that key out of the object.
        String businessInfo = "";
        try {
            JSONObject object = new JSONObject();
            object.put("size", imgSize);
            object.put("business", business);
            object.put("holder", holder);
            businessInfo = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        UmsAgentManager.warningLog(eventId, content, businessInfo);
    }
}
