// Stand-in for the private chat SDK (com.tal100.chatsdk): a client that logs in locally and delivers
// peer messages addressed to the logged-in psid back to this client; callbacks run on a worker thread.
package com.tal100.chatsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class ChatClient {
    public static final int NET_STATUS_CONNECTED = 4;
    private static final ChatClient INSTANCE = new ChatClient();

    private final List<IChatClientListener> listeners = new CopyOnWriteArrayList<>();
    private final PeerChatManager peerManager = new PeerChatManager();
    private final RoomChatManager roomManager = new RoomChatManager();
    private final ExecutorService callbacks = Executors.newSingleThreadExecutor();
    private final AtomicLong msgIds = new AtomicLong();
    private volatile boolean inited;
    private volatile PMDefs.LiveInfo liveInfo;
    private volatile String psid;

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public int init(Context context, int type) {
        if (context == null) {
            return 1;
        }
        inited = true;
        return 0;
    }

    public int unInit() {
        if (!inited) {
            return 1;
        }
        inited = false;
        liveInfo = null;
        return 0;
    }

    public void addListener(IChatClientListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IChatClientListener listener) {
        listeners.remove(listener);
    }

    public PeerChatManager getPeerManager() {
        return peerManager;
    }

    public RoomChatManager getRoomManager() {
        return roomManager;
    }

    public int setLiveInfo(PMDefs.LiveInfo info) {
        if (!inited || info == null) {
            return 1;
        }
        liveInfo = info;
        return 0;
    }

    public int login(final String psid, String key, boolean autoReconnect, int timeout) {
        if (!inited || psid == null || psid.isEmpty()) {
            return 1;
        }
        this.psid = psid;
        final PMDefs.LoginResp resp = new PMDefs.LoginResp();
        resp.info = "login success";
        resp.userInfo = user(psid);
        final PMDefs.NetStatusResp net = new PMDefs.NetStatusResp();
        net.netStatus = NET_STATUS_CONNECTED;
        callbacks.execute(() -> {
            for (IChatClientListener l : listeners) {
                l.onNetStatusChanged(net);
                l.onLoginResponse(resp);
            }
        });
        return 0;
    }

    public int logout(String reason) {
        final String current = psid;
        if (current == null) {
            return 1;
        }
        psid = null;
        final PMDefs.LogoutNotice notice = new PMDefs.LogoutNotice();
        notice.info = reason;
        notice.userInfo = user(current);
        notice.roomIds = new ArrayList<>();
        callbacks.execute(() -> {
            for (IChatClientListener l : listeners) {
                l.onLogoutNotice(notice);
            }
        });
        return 0;
    }

    private PMDefs.PsIdEntity user(String id) {
        PMDefs.LiveInfo info = liveInfo;
        return new PMDefs.PsIdEntity(id, info == null ? "" : info.nickname);
    }

    public class PeerChatManager {
        private final List<IPeerChatListener> peerListeners = new CopyOnWriteArrayList<>();

        public void addListener(IPeerChatListener listener) {
            if (!peerListeners.contains(listener)) {
                peerListeners.add(listener);
            }
        }

        public void removeListener(IPeerChatListener listener) {
            peerListeners.remove(listener);
        }

        public int sendPeerMessage(List<PMDefs.PsIdEntity> to, final String content, final int priority, long[] extra) {
            final String from = psid;
            if (from == null) {
                return 12;
            }
            for (PMDefs.PsIdEntity target : to) {
                final long id = msgIds.incrementAndGet();
                final PMDefs.SendPeerMessageResp resp = new PMDefs.SendPeerMessageResp();
                resp.info = "send success";
                resp.msgId = id;
                resp.timestamp = System.currentTimeMillis();
                resp.fromUserInfo = user(from);
                resp.toUserInfo = target;
                final boolean toSelf = from.equals(target.psid);
                callbacks.execute(() -> {
                    for (IPeerChatListener l : peerListeners) {
                        l.onSendPeerMessageResponse(resp);
                        if (toSelf) {
                            PMDefs.PeerChatMessage msg = new PMDefs.PeerChatMessage();
                            msg.msgId = id;
                            msg.content = content;
                            msg.msgPriority = priority;
                            msg.timestamp = resp.timestamp;
                            msg.fromUserId = resp.fromUserInfo;
                            msg.toUserId = resp.toUserInfo;
                            l.onRecvPeerMessage(msg);
                        }
                    }
                });
            }
            return 0;
        }
    }

    public class RoomChatManager {
        public int leaveChatRooms(List<String> roomIds) {
            return psid == null ? 1 : 0;
        }
    }
}
