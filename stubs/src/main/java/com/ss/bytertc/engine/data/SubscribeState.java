// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.data.SubscribeState.
package com.ss.bytertc.engine.data;

public enum SubscribeState {
    SUBSCRIBED, UNSUBSCRIBED
}
