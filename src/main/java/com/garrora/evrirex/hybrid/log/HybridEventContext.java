/*
 * Forwards event entities to one replaceable callback, and does nothing while no callback is set.
 */
package com.garrora.evrirex.hybrid.log;

import com.garrora.evrirex.hybrid.api.log.event.TalEventCallback;
import com.garrora.evrirex.hybrid.api.log.event.TalEventEntity;

/**
 * 标准输出事件
 */

class HybridEventContext {

    private TalEventCallback mStCall;

    void callEvent(TalEventEntity eventEntity) {
        // The field is read once, so the null check and the call use the same reference even if
        // set runs at the same moment.
        TalEventCallback mStCall = this.mStCall;
        if (mStCall != null) {
            mStCall.callEvent(eventEntity);
        }
    }

    void set(TalEventCallback callback) {
        this.mStCall = callback;
    }

}
