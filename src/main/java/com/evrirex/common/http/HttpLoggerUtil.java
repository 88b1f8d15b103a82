/*
 * Writes each HTTP monitoring line to a local logger named HttpLogger and also to the analytics
 * debug channel, prefixed with "httpMonitor:", under the business-response tag.
 */
package com.evrirex.common.http;

import com.evrirex.common.base.EvriRexRunningEnvironment;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

public class HttpLoggerUtil {
    private static Logger logger = LoggerFactory.getLogger("HttpLogger");

    public static void i(String log) {
        logger.i(log);
        UmsAgentManager.umsAgentDebug(EvriRexRunningEnvironment.sAppContext, LogerTag.DEBUG_HTTPRESPONSE_BUSSINESS, "httpMonitor:" + log);
    }
}
