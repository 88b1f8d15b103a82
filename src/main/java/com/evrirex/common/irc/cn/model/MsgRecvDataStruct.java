/*
 * Plain mutable record of one received message, holding its id, text content and sender, which
 * toString prints quoted for logs.
 */
package com.evrirex.common.irc.cn.model;

public class MsgRecvDataStruct {

    public String msgId;

    public String content;

    public String from;

    @Override
    public String toString() {
        return "MsgRecvDataStruct{" +
                "msgId='" + msgId + '\'' +
                ", content='" + content + '\'' +
                ", from='" + from + '\'' +
                '}';
    }
}
