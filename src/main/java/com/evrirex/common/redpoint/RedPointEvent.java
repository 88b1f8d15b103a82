/*
 * Red-dot events for the event bus. OnRedPointChange carries the entity after a change and the
 * state passed in, where any value other than 0 was treated as show.
 */
package com.evrirex.common.redpoint;

import com.evrirex.common.base.BaseEvent;

/**
 * @Description 红点事件
 */
@Deprecated
public class RedPointEvent extends BaseEvent {

    public static class OnRedPoint extends RedPointEvent {
        public OnRedPoint() {

        }
    }

    public static class OnRedPointChange extends RedPointEvent {
        private RedPointEntity entity;
        private int type;

        public OnRedPointChange(RedPointEntity entity, int type) {
            this.entity = entity;
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public RedPointEntity getEntity() {
            return entity;
        }
    }
}
