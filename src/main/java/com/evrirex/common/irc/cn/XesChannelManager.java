/*
 * Keeps one SDK chat channel per process, sends JSON-serialized requests over it, and fans each
 * step of a send out to registered listeners. init creates the channel through TMChannelManager
 * and marks it ready only on code 0. sendData retries init when the channel is not ready, then
 * hands the request to the SDK. netStatus is written from outside through setNetStatus, and
 * isConnected needs both a created channel and status 4. unInit destroys the channel and resets
 * this state so a later init can create a new one.
 */
package com.evrirex.common.irc.cn;

import android.text.TextUtils;

import com.tal100.chatsdk.ITMChannelListener;
import com.tal100.chatsdk.PMDefs;
import com.tal100.chatsdk.TMChannelManager;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.irc.cn.model.MsgRecvDataStruct;
import com.evrirex.common.irc.cn.model.MsgSendReqStruct;
import com.evrirex.common.irc.cn.model.MsgSendRespStruct;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.log.XesLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class XesChannelManager {

    private static XesChannelManager sXesChannelManager;

    /**
     * Filled only by sendData when the SDK returns 0, keyed by the message id the SDK writes back.
     */
    public Map<Long, MsgSendReqStruct> msgSendReqStructMap = new HashMap<>();

    private static final String TAG = ChannelConfig.TAG;

    private String token;

    private String bizId;

    /**
     * Volatile because isConnected and getNetStatus read these fields without taking the lock.
     */
    private volatile boolean inited = false;

    // -1: 未连接
    private volatile int netStatus = -1;

    private ITMChannelListener itmChannelListener;

    private PMDefs.ChannelResult channelResult;

    private List<OnSimpleMsgListener> msgSimpleListenerList;

    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls still
     * share one manager.
     */
    public static synchronized XesChannelManager getInstance() {
        if (sXesChannelManager == null) {
            sXesChannelManager = new XesChannelManager();
        }
        return sXesChannelManager;
    }

    public synchronized void init(String token) {
    }

    public synchronized void init(String token, ITMChannelListener listener) {
        // Uses the fixed business id "97" from ChannelConfig.
        init(token, ChannelConfig.BIZ_ID, listener);
    }

    /**
     * The fields are overwritten on every call, but a channel is only created while inited is
     * false. After a success, a new token is stored yet not used until unInit runs.
     */
    public synchronized void init(String token, String bizId, ITMChannelListener listener) {
        this.token = token;
        this.bizId = bizId;
        this.itmChannelListener = listener;
        XesLog.dt(TAG, "before initedSuccess: " + inited + " , token: " + token);
        if (TextUtils.isEmpty(token)) {
            // Only the local parameter is replaced, so the field stays empty and the sendData
            // retry falls back to the student id again.
            token = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        }
        if (!inited) {
            channelResult = TMChannelManager.getInstance().createChannel(token, bizId, ChannelConfig.APP_VERSION, listener);
            // code 0: 创建成功
            if (channelResult != null && channelResult.code == 0) {
                // On a non-zero code, inited stays false and channelResult keeps the failed
                // result, so the next init or sendData tries again.
                inited = true;
            }
            XesLog.dt(TAG, "initedSuccess: " + inited + " , code: " + (channelResult != null ? channelResult.code : -1));
        }
    }

    public synchronized void unInit() {
        try {
            // The SDK is asked to destroy a channel only when one was created. The reset below
            // runs either way.
            if (inited && channelResult != null && channelResult.tmChannel != null) {
                TMChannelManager.getInstance().destroyChannel(channelResult.tmChannel);
            }
            channelResult = null;
            inited = false;
            // Resetting to -1 makes isConnected false until a new status is set.
            netStatus = -1;
            XesLog.dt(TAG, "unInit: initedSuccess: " + inited);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isConnected() {
        // 4: 已连接
        return inited && netStatus == 4;
    }

    public int getNetStatus() {
        return netStatus;
    }

    public synchronized void setNetStatus(int netStatus) {
        this.netStatus = netStatus;
    }

    /**
     * Returns the SDK send code, or -1 when no channel could be created. onPreSend always fires
     * first, even when the send then fails. For example, a result of 12 reports "connecting"
     * through onSendFail, and the request is not stored.
     */
    public synchronized int sendData(MsgSendReqStruct msgSendReqStruct) {
        dispatchPreSend(msgSendReqStruct);
        int result = -1;
        if (!inited) {
            // Java locks are reentrant, so calling the synchronized init from here does not block.
            init(token, this.bizId, itmChannelListener);
        }
        if (inited) {
            try {
                // A one-element array serves as an out-parameter that the SDK fills with the id of
                // the sent message.
                long[] preMsgId = new long[1];

                List<String> uids = new ArrayList<>();
                // Each request goes to exactly one recipient, the request's own userId.
                uids.add(msgSendReqStruct.userId);

                String content = GSONUtil.toJson(msgSendReqStruct);
                result = channelResult.tmChannel.sendData(uids, content, preMsgId);

                XesLog.dt(TAG, "sendData: result: " + result);

                // 0: 发送成功, 12: 连接中
                if (result == 0) {
                    // The id is copied onto the request before onAfterSend, so listeners see it.
                    // Only then is the request stored in the map under that id.
                    msgSendReqStruct.preMsgId = preMsgId[0];
                    dispatchAfterSend(msgSendReqStruct);
                    msgSendReqStructMap.put(msgSendReqStruct.preMsgId, msgSendReqStruct);
                } else if (result == 12) {
                    dispatchSendFail(msgSendReqStruct, result, "服务器连接中...", null);
                } else {
                    dispatchSendFail(msgSendReqStruct, result, "发送失败", null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // result is still -1 if the exception came before the SDK returned. It holds the
                // SDK code if the exception came later, for instance from a listener inside
                // dispatchAfterSend.
                dispatchSendFail(msgSendReqStruct, result, "发送失败", e);
            }
        } else {
            dispatchSendFail(msgSendReqStruct, result, "发送失败", null);
        }
        return result;
    }

    /**
     * 注册消息回调
     */
    public synchronized void registerOnSimpleMsgListener(OnSimpleMsgListener listener) {
        // Null listeners are ignored, and contains (which uses equals) keeps a listener from being
        // registered twice.
        if (listener == null) return;
        if (msgSimpleListenerList == null) {
            msgSimpleListenerList = new LinkedList<>();
        }
        if (msgSimpleListenerList.contains(listener))
            return;
        msgSimpleListenerList.add(listener);
    }

    public synchronized void unregisterOnSimpleMsgListener(OnSimpleMsgListener listener) {
        if (listener == null) return;
        if (msgSimpleListenerList != null
                && !msgSimpleListenerList.isEmpty()) {
            msgSimpleListenerList.remove(listener);
        }
    }

    public boolean hasSimpleMsgListeners() {
        return msgSimpleListenerList != null
                && !msgSimpleListenerList.isEmpty();
    }

    /**
     * Returns the internal list itself, not a copy, and may return null before the first
     * registration.
     */
    public List<OnSimpleMsgListener> getMsgSimpleListenerList() {
        return msgSimpleListenerList;
    }

    /**
     * Wraps one listener call so dispatch can apply the same event to each registered listener.
     */
    public interface IDispatchRunnable {
        void run(OnSimpleMsgListener listener);
    }

    public synchronized void dispatchPreSend(MsgSendReqStruct msgSendReqStruct) {
        XesLog.dt(TAG, "dispatchPreSend: " + msgSendReqStruct);
        dispatch(new IDispatchRunnable() {
            @Override
            public void run(OnSimpleMsgListener listener) {
                listener.onPreSend(msgSendReqStruct);
            }
        });
    }

    public synchronized void dispatchAfterSend(MsgSendReqStruct msgSendReqStruct) {
        XesLog.dt(TAG, "dispatchAfterSend: " + msgSendReqStruct);
        dispatch(new IDispatchRunnable() {
            @Override
            public void run(OnSimpleMsgListener listener) {
                listener.onAfterSend(msgSendReqStruct);
            }
        });
    }

    public synchronized void dispatchSentResp(MsgSendReqStruct msgSendReqStruct, MsgSendRespStruct msgRecvDataStruct) {
        XesLog.dt(TAG, "dispatchSentResp: " + msgRecvDataStruct);
        dispatch(new IDispatchRunnable() {
            @Override
            public void run(OnSimpleMsgListener listener) {
                listener.onSentResp(msgSendReqStruct, msgRecvDataStruct);
            }
        });
    }

    public synchronized void dispatchSendFail(MsgSendReqStruct msgSendReqStruct, int status, String msg, Exception e) {
        XesLog.dt(TAG, "dispatchSendFail: " + msgSendReqStruct + " , status: " + status + " , msg: " + msg + " , exception: " + e);
        dispatch(new IDispatchRunnable() {
            @Override
            public void run(OnSimpleMsgListener listener) {
                listener.onSendFail(msgSendReqStruct, status, msg, e);
            }
        });
    }

    public synchronized void dispatchError(int status, Exception e) {
        XesLog.dt(TAG, "dispatchError: " + status + " , " + (e != null ? e.getMessage() : ""));
        dispatch(new IDispatchRunnable() {
            @Override
            public void run(OnSimpleMsgListener listener) {
                listener.onError(status, e);
            }
        });
    }

    public synchronized void dispatchRecvData(MsgRecvDataStruct msgRecvDataStruct) {
        XesLog.dt(TAG, "dispatchRecvData: " + msgRecvDataStruct);
        dispatch(new IDispatchRunnable() {
            @Override
            public void run(OnSimpleMsgListener listener) {
                listener.onRecvData(msgRecvDataStruct);
            }
        });
    }

    /**
     * Walks the live list while holding this lock. A listener that registers or unregisters from
     * inside a callback changes the list during iteration. Null entries are skipped.
     */
    private synchronized void dispatch(IDispatchRunnable dispatchRunnable) {
        if (hasSimpleMsgListeners()) {
            for (OnSimpleMsgListener mListener : XesChannelManager.getInstance().getMsgSimpleListenerList()) {
                if (mListener == null) continue;
                dispatchRunnable.run(mListener);
            }
        }
    }

}
