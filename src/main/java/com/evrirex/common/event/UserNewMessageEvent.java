/*
 * A BaseEvent carrying a single int type chosen by the sender.
 */
package com.evrirex.common.event;

import com.evrirex.common.base.BaseEvent;

public class UserNewMessageEvent extends BaseEvent {

    public int type;

    public UserNewMessageEvent(int type) {
        this.type = type;
    }
}
