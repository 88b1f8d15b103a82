// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.type.NetworkDetectionLinkType.
package com.ss.bytertc.engine.type;

public enum NetworkDetectionLinkType {
    NETWORK_DETECTION_LINK_TYPE_UP, NETWORK_DETECTION_LINK_TYPE_DOWN
}
