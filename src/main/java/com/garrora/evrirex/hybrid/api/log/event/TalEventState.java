/*
 * State values carried in the eventState field of TalEventEntity.
 */
package com.garrora.evrirex.hybrid.api.log.event;

public enum TalEventState {
    START,
    STEP,
    END,
    POINT
    ;
}
