// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.data.SubscribeStateChangeReason.
package com.ss.bytertc.engine.data;

public enum SubscribeStateChangeReason {
    SUBSCRIBE, UNSUBSCRIBE, REMOTE_PUBLISH, REMOTE_UNPUBLISH, STREAM_FAILED_5XX, STREAM_FAILED_404, OVER_STREAM_SUBSCRIBE_LIMIT, NO_SUBSCRIBE_PERMISSION
}
