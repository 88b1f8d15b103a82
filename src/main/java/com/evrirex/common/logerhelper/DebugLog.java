/*
 * Sends each message at debug level to a logger named "XesNetLog :".
 */
package com.evrirex.common.logerhelper;

import com.evrirex.lib.log.LoggerFactory;

public class DebugLog {
    public static void log(String message) {
        LoggerFactory.getLogger("XesNetLog :").d(message);
    }
}
