/*
 * Builds a static table that maps integer network error codes to NetError descriptions and reports
 * a failed request to the analytics debug channel. upLoadLog looks up the error for a code,
 * serialises it as JSON, and sends it together with the request URL and parameters under one fixed
 * event key.
 */
package com.evrirex.common.network;

import android.content.Context;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.network.httpUtil.exception.NetError;

import java.util.HashMap;
import java.util.Map;

public class EvriRexNetError {

    //定义网络异常跟踪的Key
    public static String DEBUG_EVRIREX_HTTP_LOG = "evrirex_http_error_log";

    public static int UnknownHostException_COUNT = 0;
    public static int TimeOut_COUNT = 0;

    /**
     * The map is a raw type keyed by boxed Integer, and upLoadLog's int argument boxes to an equal
     * Integer, so lookups match.
     */
    public static Map errorMap = new HashMap<>();

    static {
        // Negative codes describe connection-level failures, zero is the catch-all, and positive
        // codes describe problems with the response body.
        NetError UNKNOWN = new NetError(0, "其他未知异常");
        NetError NO_AVAILABLE = new NetError(-1, "网络未开启");
        NetError UNKNOWN_HOST_EXCEPTION = new NetError(-2, "DNS解析异常");
        NetError CONNECT_TIME_OUT = new NetError(-3, "网络超时");
        NetError SSL_EXCEPTION = new NetError(-4, "证书错误");
        NetError CONNECT_EXCEPTION = new NetError(-5, "服务异常");
        NetError SOCKET_EXCEPTION = new NetError(-6, "未找到服务");

        NetError BODY_NULL = new NetError(1, "数据为空");
        NetError DATA_ANLYSIS = new NetError(2, "数据格式错误");

        errorMap.put(0, UNKNOWN);
        errorMap.put(-1, NO_AVAILABLE);
        errorMap.put(-2, UNKNOWN_HOST_EXCEPTION);
        errorMap.put(-3, CONNECT_TIME_OUT);
        errorMap.put(-4, SSL_EXCEPTION);
        errorMap.put(-5, CONNECT_EXCEPTION);
        errorMap.put(-6, SOCKET_EXCEPTION);

        errorMap.put(1, BODY_NULL);
        errorMap.put(2, DATA_ANLYSIS);
    }

    /**
     * 发送错误调试日志
     *
     * @param url       异常的Url地址
     * @param errorType 错误Code
     * @param parms     请求参数
     */
    public static void upLoadLog(String url, int errorType, String parms) {
        Context context = BaseApplication.getContext();
        // A code that is not in the table, such as 3 or -7, yields a null error here.
        NetError error = (NetError) errorMap.get(errorType);//错误的具体信息
        Map<String, String> mapData = new HashMap<>();
        mapData.put("errorLog", JsonUtil.toJson(error));
        //将错误的Url地址上传
        mapData.put("url", url + "");
        mapData.put("param", parms);


        // The event key is always DEBUG_EVRIREX_HTTP_LOG, so every network error goes under one
        // label and is told apart only by the map contents.
        UmsAgentManager.umsAgentDebug(context, DEBUG_EVRIREX_HTTP_LOG, mapData);

    }
}
