/*
 * Runtime-retained annotation for priority parameters, whose constants are the int priority values
 * passed to the chat SDK's peer message send.
 */
package com.evrirex.common.irc.chat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface IrcPriority {
    int MSG_PRIORITY_TOPIC = 0;
    int MSG_PRIORITY_NOTICE = 1;
    int MSG_PRIORITY_INFO = 2;
    int MSG_PRIORITY_COMMAND = 3;
    int MSG_PRIORITY_PRI = 99;
    int MSG_PRIORITY_BIN = 110;
    int MSG_PRIORITY_ROOMDATA = 111;
}
