// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.type.NetworkDetectionStopReason.
package com.ss.bytertc.engine.type;

public enum NetworkDetectionStopReason {
    USER, TIMEOUT, CONNECTION_LOST, STREAMING, INNER_ERR
}
