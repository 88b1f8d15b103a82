/*
 * Static shortcuts that build a timestamped event entity and pass it to HybridLogManager.event.
 * Each event type can be marked as a single point, a start, an intermediate step or an end, with
 * or without an app id. All eight methods share create, so they differ only in the state and app
 * id they pass.
 */
package com.garrora.evrirex.hybrid.log;

import com.garrora.evrirex.hybrid.api.log.event.TalEventEntity;
import com.garrora.evrirex.hybrid.api.log.event.TalEventState;
import com.garrora.evrirex.hybrid.api.log.event.TalEventType;
import com.garrora.evrirex.hybrid.utils.HybridUtils;

import java.io.Serializable;

public class HybridEventHelper implements Serializable {

    //事件打点
    public static void point(TalEventType talEventType, String msg) {
        HybridLogManager.event(create(talEventType, TalEventState.POINT, msg, null));
    }

    //事件开始
    public static void start(TalEventType talEventType, String msg) {
        HybridLogManager.event(create(talEventType, TalEventState.START, msg, null));
    }

    //事件结束
    public static void end(TalEventType talEventType, String msg) {
        HybridLogManager.event(create(talEventType, TalEventState.END, msg, null));
    }

    //事件中
    public static void step(TalEventType talEventType, String msg) {
        HybridLogManager.event(create(talEventType, TalEventState.STEP, msg, null));
    }

    /**
     * Same as the two-argument form, but tags the event with appId; the two-argument forms pass
     * null.
     */
    public static void point(TalEventType talEventType, String msg, String appId) {
        HybridLogManager.event(create(talEventType, TalEventState.POINT, msg, appId));
    }

    public static void start(TalEventType talEventType, String msg, String appId) {
        HybridLogManager.event(create(talEventType, TalEventState.START, msg, appId));
    }

    public static void end(TalEventType talEventType, String msg, String appId) {
        HybridLogManager.event(create(talEventType, TalEventState.END, msg, appId));
    }

    public static void step(TalEventType talEventType, String msg, String appId) {
        HybridLogManager.event(create(talEventType, TalEventState.STEP, msg, appId));
    }

    /**
     * Fills every field of a new entity. eventTime is the formatted current time, taken when the
     * entity is created rather than when it is later written out.
     */
    private static TalEventEntity create(TalEventType talEventType, TalEventState talEventState, String eventMsg, String appId) {
        TalEventEntity talEventApi = new TalEventEntity();
        talEventApi.eventType = talEventType;
        talEventApi.eventState = talEventState;
        talEventApi.eventMsg = eventMsg;
        talEventApi.appId = appId;
        talEventApi.eventTime = HybridUtils.formatTime(System.currentTimeMillis());
        return talEventApi;
    }
}
