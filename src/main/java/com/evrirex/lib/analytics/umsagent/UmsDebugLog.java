/*
 * Writes a debug message to XesLog under the tag "UmsDebugLog".
 */
package com.evrirex.lib.analytics.umsagent;

import com.evrirex.lib.log.XesLog;

public class UmsDebugLog{

    public static void log(String info) {
       XesLog.dt("UmsDebugLog",info);
    }
}
