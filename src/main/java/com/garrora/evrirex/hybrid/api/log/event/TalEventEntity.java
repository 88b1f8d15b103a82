/*
 * Event passed to TalEventCallback, with app id, state, type, message and time as a string.
 */
package com.garrora.evrirex.hybrid.api.log.event;

import com.garrora.evrirex.hybrid.bean.TalAbsModel;

public class TalEventEntity extends TalAbsModel {
    public String appId;
    public TalEventState eventState;
    public TalEventType eventType;
    public String eventMsg;
    public String eventTime;
}
