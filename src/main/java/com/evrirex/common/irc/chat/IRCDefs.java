/*
 * Plain data holders for the long-connection layer: login and logout results, kick-out, network
 * and provision status notices, and peer chat messages with their send results. Every field is
 * public and mutable, and a user is represented by a PsIdEntity holding a nickname and a psid.
 */
package com.evrirex.common.irc.chat;

import java.util.List;

/**
 * 长连接消息与通知的应用侧定义；字段名与 SDK 中的同名定义一致，便于按字段名复制
 */
public class IRCDefs {

    /**
     * Has a no-arg constructor so the message classes below can create empty instances as field
     * defaults.
     */
    public static class PsIdEntity {
        public String nickname;
        public String psid;

        public PsIdEntity() {
        }

        public PsIdEntity(String nickname, String psid) {
            this.nickname = nickname;
            this.psid = psid;
        }
    }

    public static class LoginResp {
        public int code;
        public String info;
        public PsIdEntity userInfo;

        public LoginResp(int code, String info, PsIdEntity userInfo) {
            this.code = code;
            this.info = info;
            this.userInfo = userInfo;
        }
    }

    public static class LogoutNotice {
        public int code;
        public String info;
        public PsIdEntity userInfo;
        /**
         * The constructor stores the list reference it is given, without copying it, and does not
         * reject null.
         */
        public List<String> roomIds;

        public LogoutNotice(int code, String info, PsIdEntity userInfo, List<String> roomIds) {
            this.code = code;
            this.info = info;
            this.userInfo = userInfo;
            this.roomIds = roomIds;
        }
    }

    public static class KickoutNotice {
        public int code;
        public String info;

        public KickoutNotice(int code, String info) {
            this.code = code;
            this.info = info;
        }
    }

    public static class NetStatusResp {
        /**
         * Raw int with no named values here.
         */
        public int netStatus;

        public NetStatusResp(int netStatus) {
            this.netStatus = netStatus;
        }
    }

    public static class SdkPrivisionStatusNotice {
        public int privisionStatus;
        public String info;

        public SdkPrivisionStatusNotice(int privisionStatus, String info) {
            this.privisionStatus = privisionStatus;
            this.info = info;
        }
    }

    /**
     * An incoming one-to-one message: id, content, timestamp, sender and receiver.
     */
    public static class PeerChatMessage {
        public long msgId;
        public String content;
        public long timestamp;
        /**
         * Sender and receiver start as empty PsIdEntity objects, so reading their fields does not
         * hit a null holder unless they are reassigned.
         */
        public PsIdEntity fromUserId = new PsIdEntity();
        public PsIdEntity toUserId = new PsIdEntity();
    }

    /**
     * Send result: code and info for the outcome, plus the id, time and both users of the sent
     * message.
     */
    public static class SendPeerMessageResp {
        public int code;
        public String info;
        public long msgId;
        public long timestamp;
        public PsIdEntity fromUserInfo = new PsIdEntity();
        public PsIdEntity toUserInfo = new PsIdEntity();
    }
}
