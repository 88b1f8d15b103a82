// Stand-in for the private chat SDK (com.tal100.chatsdk): its data definitions.
package com.tal100.chatsdk;

import java.util.List;

public class PMDefs {

    public static class PsIdEntity {
        public String psid;
        public String nickname;

        public PsIdEntity() {
        }

        public PsIdEntity(String psid, String nickname) {
            this.psid = psid;
            this.nickname = nickname;
        }
    }

    public static class LiveInfo {
        public String nickname;
        public String liveId;
        public String classId;
        public String businessId;
    }

    public static class SdkPropertyEntity {
        public String hostname;
        public String backupIp;
        public String protocol;
        public String url;
        public int port;
    }

    public static class LoginResp {
        public int code;
        public String info;
        public PsIdEntity userInfo = new PsIdEntity();
    }

    public static class LogoutNotice {
        public int code;
        public String info;
        public PsIdEntity userInfo = new PsIdEntity();
        public List<String> roomIds;
    }

    public static class KickoutNotice {
        public int code;
        public String info;
    }

    public static class NetStatusResp {
        public int netStatus;
    }

    public static class SdkPrivisionStatusNotice {
        public int privisonStatus;
        public String info;
    }

    public static class PeerChatMessage {
        public long msgId;
        public String content;
        public int msgPriority;
        public long timestamp;
        public PsIdEntity fromUserId = new PsIdEntity();
        public PsIdEntity toUserId = new PsIdEntity();
    }

    public static class PeerChatBinaryMessage {
        public long msgId;
        public byte[] content;
        public long timestamp;
        public PsIdEntity fromUserInfo = new PsIdEntity();
        public PsIdEntity toUserInfo = new PsIdEntity();
    }

    public static class SendPeerMessageResp {
        public int code;
        public String info;
        public long msgId;
        public long timestamp;
        public PsIdEntity fromUserInfo = new PsIdEntity();
        public PsIdEntity toUserInfo = new PsIdEntity();
    }

    public static class SendPeerBinaryMessageResp {
        public int code;
        public String info;
        public long msgId;
    }

    public static class ChannelResult {
        public int code;
        public TMChannelManager.TMChannel tmChannel;
    }
}
