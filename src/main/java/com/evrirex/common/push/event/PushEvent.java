/*
 * Event types posted for push activity: a click event with no data, and a received event that
 * wraps a parsed PushEntity and exposes its action ID and business type as strings.
 */
package com.evrirex.common.push.event;

import com.evrirex.common.base.BaseEvent;
import com.evrirex.common.push.entity.PushEntity;

public class PushEvent extends BaseEvent {
    public static class OnPushEventClick extends PushEvent {

        public OnPushEventClick() {
        }
    }

    public static class OnPushReceivedEvent extends PushEvent {
        public String actionId;
        public String businessType;
        PushEntity pushEntity;
        public PushEntity getPushEntity(){
            return pushEntity;
        }

        /**
         * The entity must not be null, because it is dereferenced at once. String.valueOf turns
         * the business type into text, so 3 becomes "3" and can match the string business-type
         * constants.
         */
        public OnPushReceivedEvent(PushEntity entity) {
            this.pushEntity = entity;
            actionId = pushEntity.getActionId();
            businessType = String.valueOf(pushEntity.getBusinessType());
        }
    }
}
