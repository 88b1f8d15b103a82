package com.evrirex.common.irc.chat.listener;

/**
 * 聊天室消息回调（当前没有聊天室业务，初始化时可传 null）
 */
public abstract class RoomChatListener {
}
