/*
 * Bridges the chat SDK's ChatClient to app-level listeners through a singleton. init registers two
 * inner listeners and hands the rest to an IO-pool thread. There _init quits any earlier session,
 * stores the caller's listeners and entity, then runs SDK init, live-info setup and login in that
 * order, reporting each code. The inner listeners convert SDK callback objects into IRCDefs
 * objects and forward them to the stored listeners. destroy tears down only for the context whose
 * hash was recorded by the last init. _init and quitIRC are synchronized on the instance, so setup
 * and teardown never interleave.
 */
package com.evrirex.common.irc.chat;

import android.content.Context;

import com.tal100.chatsdk.ChatClient;
import com.tal100.chatsdk.IChatClientListener;
import com.tal100.chatsdk.IPeerChatListener;
import com.tal100.chatsdk.PMDefs;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.irc.chat.listener.ChatClientListener;
import com.evrirex.common.irc.chat.listener.PeerChatListener;
import com.evrirex.common.irc.chat.listener.RoomChatListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.Loger;

import java.util.ArrayList;

public class IrcChatManager {
    private static final String TAG = "IrcChatManager";
    private static volatile IrcChatManager sInstance;
    private final ChatClient mChatClient;
    /**
     * One inner listener object for each kind is created once and reused, so the add calls in init
     * and the remove calls in removeListener refer to the same object.
     */
    private final IRCChatClientListener mInnerIRCChatClientListener;
    private final IRCPeerChatListener mInnerIRCPeerChatListener;
    private ChatClientListener mCurChatClientListener;
    private PeerChatListener mCurPeerChatListener;
    private IrcInitEntity mCurrentEntity;

    /**
     * Hash of the context passed to the most recent init; destroy compares against it to decide
     * whether to quit.
     */
    private int mInitHash;

    private IrcChatManager() {
        mChatClient = ChatClient.getInstance();
        mInnerIRCChatClientListener = new IRCChatClientListener();
        mInnerIRCPeerChatListener = new IRCPeerChatListener();
    }

    public static IrcChatManager getInstance() {
        if (sInstance == null) {
            synchronized (IrcChatManager.class) {
                if (sInstance == null) {
                    sInstance = new IrcChatManager();
                }
            }
        }
        return sInstance;
    }


    public void init(Context context, IrcInitEntity entity, ChatClientListener chatClientListener, PeerChatListener peerChatListener, RoomChatListener roomChatListener, IrcInitStatusListener listener) {
        // Recorded on the caller's thread before the background work starts, so a destroy with the
        // same context passes the check even before _init has run.
        mInitHash = context.hashCode();
        mChatClient.addListener(mInnerIRCChatClientListener);
        mChatClient.getPeerManager().addListener(mInnerIRCPeerChatListener);
        // SDK init and login run on the IO pool, so init returns at once and the status listener
        // is called on a pool thread.
        ThreadPoolExecutorUtil.getIOThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                _init(context, entity, chatClientListener, peerChatListener, roomChatListener, listener);
            }
        });
    }

    /**
     * Steps run in a fixed order: quit the previous session, store listeners, then store the
     * entity, which initInfo and login read. Each step runs even if an earlier one returned an
     * error code. listener must be non-null, because processResult is called without a check.
     */
    private synchronized void _init(Context context, IrcInitEntity entity, ChatClientListener chatClientListener, PeerChatListener peerChatListener, RoomChatListener roomChatListener, IrcInitStatusListener listener) {
        quitIRC("init");
        setListener(chatClientListener, peerChatListener, roomChatListener);
        mCurrentEntity = entity;
        // Reported step names are "initSdk", "initInfo" and "login", each with the code the SDK
        // returned.
        listener.processResult("initSdk", initSdk(context));
        listener.processResult("initInfo", initInfo());
        listener.processResult("login", login());
    }

    private int initSdk(Context context) {
        // Passes the application context so the SDK keeps no reference to the caller's context.
        int code = mChatClient.init(context.getApplicationContext(), 2);
        Loger.d(TAG, "init irc SDK code : " + code);
        return code;
    }

    private int initInfo() {
        // classId comes from the entity and defaults to "" there unless set.
        PMDefs.LiveInfo liveInfo = new PMDefs.LiveInfo();
        liveInfo.nickname = mCurrentEntity.getNickname();
        liveInfo.liveId = mCurrentEntity.getLiveId();
        liveInfo.classId = mCurrentEntity.getClassId();
        liveInfo.businessId = mCurrentEntity.getBusinessId();
        int code = mChatClient.setLiveInfo(liveInfo);
        Loger.d(TAG, "init irc SDK info code : " + code);
        return code;
    }

    private int login() {
        String psimId = mCurrentEntity.getPsimId();
        String psimKey = mCurrentEntity.getPsimKey();
        // The id and key getters substitute fallback values when the stored ones are empty, so
        // login never receives an empty credential.
        int loginCode = mChatClient.login(psimId, psimKey, true, 0);
        Loger.d(TAG, "login irc SDK code : " + loginCode);
        return loginCode;
    }

    private void setListener(ChatClientListener clientListener, PeerChatListener peerChatListener, RoomChatListener roomChatListener) {
        this.mCurChatClientListener = clientListener;
        this.mCurPeerChatListener = peerChatListener;
    }

    /**
     * Each inner listener is detached only when its app listener is non-null. Clearing the fields
     * makes any callback still in flight return early.
     */
    private void removeListener() {
        if (mCurChatClientListener != null) {
            mChatClient.removeListener(mInnerIRCChatClientListener);
            mCurChatClientListener = null;
        }
        if (mCurPeerChatListener != null) {
            mChatClient.getPeerManager().removeListener(mInnerIRCPeerChatListener);
            mCurPeerChatListener = null;
        }

    }


    /**
     * 发送点对点消息
     *
     * @param toUserId
     * @param msg
     * @param msgPriority
     * @param extra
     */
    public boolean sendPeerMessage(String[] toUserId, String msg, @IrcPriority int msgPriority, long[] extra) {
        // toUserId must be non-null. Each id is wrapped with an empty second value, and an empty
        // array sends to an empty list.
        ArrayList<PMDefs.PsIdEntity> entities = new ArrayList<>();
        for (String touid : toUserId) {
            PMDefs.PsIdEntity psIdEntity = new PMDefs.PsIdEntity(touid, "");
            entities.add(psIdEntity);
        }
        // Returns true only when the SDK reports 0; any other code, or the -1 default, gives
        // false.
        int ircResult = -1;
        if (mChatClient != null) {
            ircResult = mChatClient.getPeerManager().sendPeerMessage(entities, msg, msgPriority, extra);
        }
        return ircResult == 0;
    }


    /**
     * A context other than the one last passed to init gets -1 and nothing is torn down; the
     * status listener may be null.
     */
    public void destroy(Context context, IrcInitStatusListener listener) {
        if (context.hashCode() == mInitHash) {
            int result = quitIRC("destroy");
            if (listener != null) {
                listener.processResult("quitIrc", result);
            }
        } else {
            if (listener != null) {
                listener.processResult("quitIrc", -1);
            }
        }
    }

    /**
     * Returns -1 without touching the SDK when no init has stored an entity. Otherwise it leaves
     * the entity's rooms if there are any, logs out with the reason, detaches listeners and
     * returns the SDK's unInit code. mCurrentEntity is not cleared, so a later call runs the whole
     * sequence again.
     */
    private synchronized int quitIRC(String reason) {
        if (mCurrentEntity == null) {
            return -1;
        }
        if (mCurrentEntity != null) {
            if (mCurrentEntity.getRoomIds() != null && !mCurrentEntity.getRoomIds().isEmpty()) {
                mChatClient.getRoomManager().leaveChatRooms(mCurrentEntity.getRoomIds());
            }
        }
        mChatClient.logout(reason);
        removeListener();
        int code = mChatClient.unInit();
        Loger.d(TAG, "unInit irc SDK code : " + code);
        return code;
    }

    /**
     * Each callback first calls the superclass, returns early when no app listener is stored, then
     * builds the IRCDefs version from the SDK object.
     */
    class IRCChatClientListener extends IChatClientListener {

        @Override
        public void onLoginResponse(PMDefs.LoginResp loginResp) {
            super.onLoginResponse(loginResp);
            if (mCurChatClientListener == null) {
                return;
            }
            // Reads loginResp.userInfo directly, so the SDK response must carry user info. The
            // entity is built from nickname then psid.
            IRCDefs.LoginResp loginResp1 = new IRCDefs.LoginResp(loginResp.code,
                    loginResp.info, new IRCDefs.PsIdEntity(
                    loginResp.userInfo.nickname, loginResp.userInfo.psid));
            mCurChatClientListener.onLoginResponse(loginResp1);
        }

        @Override
        public void onLogoutNotice(PMDefs.LogoutNotice logoutNotice) {
            super.onLogoutNotice(logoutNotice);
            if (mCurChatClientListener == null) {
                return;
            }
            // The room ids are passed on by reference along with the rebuilt user entity.
            IRCDefs.LogoutNotice logoutNotice1 = new IRCDefs.LogoutNotice(logoutNotice.code,
                    logoutNotice.info, new IRCDefs.PsIdEntity(logoutNotice.userInfo.nickname,
                    logoutNotice.userInfo.psid), logoutNotice.roomIds);
            mCurChatClientListener.onLogoutNotice(logoutNotice1);
        }

        @Override
        public void onKickoutNotice(PMDefs.KickoutNotice kickoutNotice) {
            super.onKickoutNotice(kickoutNotice);
            if (mCurChatClientListener == null) {
                return;
            }
            IRCDefs.KickoutNotice kickoutNotice1 = new IRCDefs.KickoutNotice(kickoutNotice.code,
                    kickoutNotice.info);
            mCurChatClientListener.onKickoutNotice(kickoutNotice1);
        }

        @Override
        public void onNetStatusChanged(PMDefs.NetStatusResp netStatusResp) {
            super.onNetStatusChanged(netStatusResp);
            if (mCurChatClientListener == null) {
                return;
            }
            IRCDefs.NetStatusResp netStatusResp1 = new IRCDefs.NetStatusResp(netStatusResp.netStatus);
            mCurChatClientListener.onNetStatusChanged(netStatusResp1);
        }

        @Override
        public void onSdkPrivisionStatusNotice(PMDefs.SdkPrivisionStatusNotice sdkPrivisionStatusNotice) {
            super.onSdkPrivisionStatusNotice(sdkPrivisionStatusNotice);
            if (mCurChatClientListener == null) {
                return;
            }
            IRCDefs.SdkPrivisionStatusNotice privisionStatusNotice = new IRCDefs.SdkPrivisionStatusNotice(
                    sdkPrivisionStatusNotice.privisonStatus,
                    sdkPrivisionStatusNotice.info);
            mCurChatClientListener.onSdkPrivisionStatusNotice(privisionStatusNotice);
        }
    }

    /**
     * Messages are rebuilt with IRCDefsCopyUtils, which copies only simple-typed fields. The
     * nested user objects therefore get their own copy calls, and each copy does nothing if the
     * target's nested object is null.
     */
    class IRCPeerChatListener extends IPeerChatListener {
        @Override
        public void onRecvPeerMessage(PMDefs.PeerChatMessage msg) {
            super.onRecvPeerMessage(msg);
            // Logged before the listener check, so every received message id appears in the log
            // even with no listener stored.
            Loger.d(TAG, "onRecvPeerMessage msgId = " + msg.msgId);
            if (mCurPeerChatListener == null) {
                return;
            }
            IRCDefs.PeerChatMessage peerChatMessage = new IRCDefs.PeerChatMessage();
            IRCDefsCopyUtils.copyFields(msg, peerChatMessage);
            IRCDefsCopyUtils.copyFields(msg.fromUserId, peerChatMessage.fromUserId);
            IRCDefsCopyUtils.copyFields(msg.toUserId, peerChatMessage.toUserId);
            if (mCurPeerChatListener != null) {
                mCurPeerChatListener.onRecvPeerMessage(peerChatMessage);
            }
        }

        @Override
        public void onSendPeerMessageResponse(PMDefs.SendPeerMessageResp resp) {
            super.onSendPeerMessageResponse(resp);
            Loger.d(TAG, "onSendPeerMessageResponse code = " + resp.code +
                    " info = " + resp.info);
            // In debug builds a failed send shows a toast before the listener check, so it appears
            // even when no listener is stored.
            if (AppConfig.DEBUG) {
                if (resp.code != 0) {
                    XesToastUtils.showToast("onSendPeerMessageResponse info : " + resp.info);
                }
            }
            if (mCurPeerChatListener == null) {
                return;
            }
            IRCDefs.SendPeerMessageResp sendPeerMessageResp = new IRCDefs.SendPeerMessageResp();
            IRCDefsCopyUtils.copyFields(resp, sendPeerMessageResp);

            IRCDefsCopyUtils.copyFields(resp.fromUserInfo, sendPeerMessageResp.fromUserInfo);
            IRCDefsCopyUtils.copyFields(resp.toUserInfo, sendPeerMessageResp.toUserInfo);
            if (mCurPeerChatListener != null) {
                mCurPeerChatListener.onSendPeerMessageResponse(sendPeerMessageResp);
            }
        }

        @Override
        public void onRecvPeerBinaryMessage(PMDefs.PeerChatBinaryMessage resp) {
            super.onRecvPeerBinaryMessage(resp);
            Loger.d(TAG, "onRecvPeerBinaryMessage msgId = " + resp.msgId);
            if (mCurPeerChatListener == null) {
                return;
            }
            IRCDefs.PeerChatMessage peerChatMessage = new IRCDefs.PeerChatMessage();
            IRCDefsCopyUtils.copyFields(resp, peerChatMessage);

            // Binary messages keep their users in fromUserInfo and toUserInfo; these are copied
            // into the same fromUserId and toUserId targets the text message uses.
            IRCDefsCopyUtils.copyFields(resp.fromUserInfo, peerChatMessage.fromUserId);
            IRCDefsCopyUtils.copyFields(resp.toUserInfo, peerChatMessage.toUserId);
            if (mCurPeerChatListener != null) {
                mCurPeerChatListener.onRecvBinaryPeerMessage(peerChatMessage);
            }
        }

        @Override
        public void onSendPeerBinaryMessageResponse(PMDefs.SendPeerBinaryMessageResp resp) {
            super.onSendPeerBinaryMessageResponse(resp);
            Loger.d(TAG, "onSendPeerBinaryMessageResponse code = " + resp.code +
                    " info = " + resp.info);
            if (mCurPeerChatListener == null) {
                return;
            }
            // The text-message response type is reused for binary send results, and unlike the
            // text path no nested user info is copied.
            IRCDefs.SendPeerMessageResp sendPeerMessageResp = new IRCDefs.SendPeerMessageResp();
            IRCDefsCopyUtils.copyFields(resp, sendPeerMessageResp);
            if (mCurPeerChatListener != null) {
                mCurPeerChatListener.onSendBinaryPeerMessageResponse(sendPeerMessageResp);
            }
        }

    }
}
