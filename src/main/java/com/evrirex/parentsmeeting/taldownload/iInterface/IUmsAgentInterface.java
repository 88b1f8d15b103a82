/*
 * Hook for sending analytics events: a key-value log, a warning with an alarm value, or one sign
 * string.
 */
package com.evrirex.parentsmeeting.taldownload.iInterface;

import java.util.Map;

public interface IUmsAgentInterface {
    /**
     * umsAgent接入
     */
    void onUmsAgent(String eventId, Map<String, String> log);
    /**
     * umsAgent接入
     */
    void onUmsWarning(String eventId, String log, String alarm);

    /**
     * UmsAgent
     */
    void onUmsAgent(String eventId, String sign);
}
