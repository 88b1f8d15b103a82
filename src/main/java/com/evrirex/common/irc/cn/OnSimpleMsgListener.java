/*
 * Callbacks that XesChannelManager fires to each registered listener before and after a send, on a
 * send reply or failure, on errors, and when data arrives.
 */
package com.evrirex.common.irc.cn;

import com.evrirex.common.irc.cn.model.MsgRecvDataStruct;
import com.evrirex.common.irc.cn.model.MsgSendReqStruct;
import com.evrirex.common.irc.cn.model.MsgSendRespStruct;

public interface OnSimpleMsgListener {

    void onPreSend(MsgSendReqStruct msg);

    void onAfterSend(MsgSendReqStruct msg);

    void onSentResp(MsgSendReqStruct req, MsgSendRespStruct resp);

    void onSendFail(MsgSendReqStruct msg, int resp, String info, Exception e);

    void onError(int exception, Exception e);

    void onRecvData(MsgRecvDataStruct dataStruct);

}
