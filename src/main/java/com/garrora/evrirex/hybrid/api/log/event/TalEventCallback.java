/*
 * Receiver of event entities, registered through the deprecated TalHybrid.setupEvent.
 */
package com.garrora.evrirex.hybrid.api.log.event;

/**
 * Des: 事件 上报
 */
public interface TalEventCallback {
    public void callEvent(final TalEventEntity eventEntity);
}
