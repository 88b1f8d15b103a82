/*
 * Plain mutable holder for a send reply: the message id, the long preMsgId, an int code and info
 * text, all printed by toString.
 */
package com.evrirex.common.irc.cn.model;

public class MsgSendRespStruct {
    public String msgId;
    public long preMsgId;
    public int code;
    public String info;

    @Override
    public String toString() {
        return "MsgSendRespStruct{" +
                "msgId='" + msgId + '\'' +
                ", preMsgId=" + preMsgId +
                ", code=" + code +
                ", info='" + info + '\'' +
                '}';
    }
}
