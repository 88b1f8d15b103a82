/*
 * Event types for the browser module. The nested end event carries one integer end flag, set at
 * construction and changeable afterwards; nothing here gives the value a meaning.
 */
package com.evrirex.parentsmeeting.module.videobrower.event;

import com.evrirex.common.base.BaseEvent;

public class BrowserEvent extends BaseEvent{
    public static class ExperienceLiveEndEvent extends BrowserEvent{

        private int isEnd;

        public ExperienceLiveEndEvent(int isEnd){
            this.isEnd = isEnd;
        }

        public int getIsEnd() {
            return isEnd;
        }

        public void setIsEnd(int isEnd) {
            this.isEnd = isEnd;
        }
    }
}
