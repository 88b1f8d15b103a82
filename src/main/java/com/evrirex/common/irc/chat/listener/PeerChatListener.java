package com.evrirex.common.irc.chat.listener;

import com.evrirex.common.irc.chat.IRCDefs;

/**
 * 点对点消息发送接收
 */
public abstract class PeerChatListener {
    /**
     * 点对点文本消息发送应答
     */
    public void onSendPeerMessageResponse(IRCDefs.SendPeerMessageResp resp) {

    }

    /**
     * 收到对端用户发过来的P2P文本消息
     */
    public void onRecvPeerMessage(IRCDefs.PeerChatMessage message) {

    }

    /**
     * 收到对端用户发过来的P2P二进制消息
     */
    public void onRecvBinaryPeerMessage(IRCDefs.PeerChatMessage message) {

    }

    /**
     * 点对点二进制消息发送应答
     */
    public void onSendBinaryPeerMessageResponse(IRCDefs.SendPeerMessageResp resp) {
    }

}
