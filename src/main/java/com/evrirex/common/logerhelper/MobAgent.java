/*
 * Reports app health events to analytics. An ANR goes to both Umeng's MobclickAgent and the
 * UmsAgent debug channel, an HTTP parse failure goes to the UmsAgent debug channel under the v1
 * response tag, and an HTTP JSON error goes out as an UmsAgent system log. Each method builds a
 * fresh string map and reads the app context at call time.
 */
package com.evrirex.common.logerhelper;

import com.umeng.analytics.MobclickAgent;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.analytics.umsagent.UmsAgent;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class MobAgent {

    static Logger logger = LoggerFactory.getLogger("MobAgent");
    public static final String XES_APP_ANR = "xes_app_anr";

    private static final String XES_HTTP_REQUEST = "xes_http_request";
    private static final String XES_HTTP_RESPONSE_PARSER_ERROR = "xes_http_response_parser_error";
    private static final String XES_HTTP_BASE_RESPONSE_PARSER_ERROR = "xes_http_base_response_parser_error";

    public static void onAppAnr(int time, String lastMessage) {
        Map<String, String> map = new HashMap<>();
        // Time and message are joined with &, e.g. 5000 and "msg" give "5000&msg".
        map.put("time-lastMessage", time + "&" + lastMessage);
        // A failure in either report is caught and logged, and if the Umeng call throws, the
        // UmsAgent call is skipped; the info log below runs in every case.
        try {
            MobclickAgent.onEvent(ContextManager.getContext(), XES_APP_ANR, map);
            UmsAgentManager.umsAgentDebug(ContextManager.getContext(),XES_APP_ANR,map);
        } catch (Exception e) {
            logger.e(e);
        }
        logger.i("onAppAnr:time=" + time + ",lastMessage=" + lastMessage);
    }

    public static void httpResponseParserError(String className, String methodName, String response) {
        Map<String, String> map = new HashMap<>();
        map.put("logtype", "parserError");
        // Only \n characters are stripped; a null response is sent as empty text.
        map.put("httpResponseParser", response != null ? response.replaceAll("\n", "") : "");
        // e.g. "Parser" and "parse" become "Parser$parse"; a null part prints as "null".
        map.put("classname-method", (className + "$" + methodName));
        UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), LogerTag.DEBUG_HTTPRESPONSE_LOG_V1, map);
    }

    /**
     * 仅 json 解析错误时上报系统日志
     */
    public static void httpRequestStatistical(int type, String url, String result) {
        Map<String, String> map = new HashMap<>();
        if (type == MobEnumUtil.APP_HTTP_REQUEST_SUCCESS) {
            map.put("httpRequest", "http request success");
            map.put("successUrl", url);
        } else if (type == MobEnumUtil.APP_HTTP_REQUEST_FAIL) {
            map.put("httpRequest", "http request fail");
            map.put("failUrl", url);
        } else if (type == MobEnumUtil.APP_HTTP_REQUEST_ERROR) {
            map.put("httpRequest", "http request error");
            map.put("errorUrl", url);
        } else if (type == MobEnumUtil.APP_HTTP_REQUEST_JSON_ERROR) {
            map.put("httpRequest", "http request json error");
            map.put("errorJsonUrl", url);
            // The result is wrapped in braces, e.g. "a:1" becomes "{a:1}".
            map.put("errorJsonResult", "{" + result + "}");
            UmsAgent.onSystemLog(ContextManager.getContext(), "error", map);
        }
    }

}
