/*
 * Fetches the digit red-point messages for app entry points when the bll's check against the
 * server-given cool time allows it. It hands them to DigitRedPointBll, which holds and saves the
 * local state, then pushes each entry's data to the one observer registered under that entry id.
 * In the other direction, syncShowEvent and cancel report show, click or auto-dismiss to the
 * server through syncStatus. cancel also updates local state and tells the entry's observer and
 * the linkage manager that the bubble is gone.
 */
package com.evrirex.common.redpoint;

import android.text.TextUtils;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.redpoint.base.DigitRedPointMsgObserver;
import com.evrirex.common.redpoint.base.DigitRedPointMsgObserverable;
import com.evrirex.common.redpoint.entity.DigitRedPointMsgEntity;
import com.evrirex.common.redpoint.entity.DigitRedPointMsgResult;
import com.evrirex.common.redpoint.entity.ObserverData;
import com.evrirex.common.redpoint.http.DigitRedPointMsgHttpManager;
import com.evrirex.common.redpoint.widget.DigitPointConsumeType;
import com.evrirex.common.redpoint.widget.DigitRedPointBll;
import com.evrirex.common.util.GsonUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数字红点消息：拉取各入口的红点数据（按服务端给出的冷却时间限频），通知按入口 ID 注册的观察者，
 * 并把展示、点击、自动消失等消费状态同步给服务端。
 */
public class DigitRedPointMsgManager implements DigitRedPointMsgObserverable {

    private static final DigitRedPointMsgManager INSTANCE = new DigitRedPointMsgManager();

    private final DigitRedPointBll bll = new DigitRedPointBll();
    /**
     * Holds one observer per entry id; ConcurrentHashMap lets notifyObserver iterate while another
     * thread registers or removes without a ConcurrentModificationException.
     */
    private final Map<String, DigitRedPointMsgObserver> observers = new ConcurrentHashMap<>();
    /** 已同步过展示状态的消息 ID，同一条消息只同步一次 */
    private final Set<String> shownMsgIds = Collections.synchronizedSet(new HashSet<String>());
    /** 两次拉取之间的冷却时间（毫秒），由服务端下发 */
    private volatile long coolTime;
    private DigitRedPointMsgHttpManager httpManager;

    private DigitRedPointMsgManager() {
    }

    public static DigitRedPointMsgManager getInstance() {
        return INSTANCE;
    }

    private synchronized DigitRedPointMsgHttpManager http() {
        if (httpManager == null) {
            httpManager = new DigitRedPointMsgHttpManager(BaseApplication.getContext());
        }
        return httpManager;
    }

    /**
     * 配置未关闭消息拉取时为 true
     */
    public boolean isRequest() {
        return bll.isRequest();
    }

    /**
     * 拉取红点数据；forceReadIds 中的入口一律按已读处理
     */
    public void updateRequest(final String... forceReadIds) {
        // Skips the request when fetching is switched off or the bll finds the cool time not yet
        // passed; coolTime is 0 until the first reply sets it.
        if (!isRequest() || !bll.canRequest(coolTime)) {
            return;
        }
        http().getDigitRedPointMsgInfo(new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                Object json = responseEntity.getJsonObject();
                if (json == null) {
                    return;
                }
                DigitRedPointMsgResult result = GsonUtils.fromJson(json.toString(), DigitRedPointMsgResult.class);
                if (result == null) {
                    return;
                }
                // The new cool time applies to the next call's canRequest check; the list is fixed
                // up with forceReadIds before it is saved, and observers are notified only after
                // the save.
                coolTime = result.coolTime;
                bll.setmLocalMsgList(bll.fixServerListState(result.traceId, result.list, forceReadIds));
                bll.saveLastPointData();
                notifyObserver();
            }
        });
    }

    public DigitRedPointMsgEntity getNodeMsgEntity(String functionId) {
        return bll.getMsgDataByFunctionId(functionId);
    }

    /**
     * 记录一条消息已展示
     */
    public void showSingleEvent(ObserverData data) {
        if (data == null || TextUtils.isEmpty(data.msgId)) {
            return;
        }
        bll.log("show:", data.functionId + "/" + data.msgId);
    }

    /**
     * 向服务端同步展示状态，每条消息一次
     */
    public void syncShowEvent(ObserverData data) {
        if (data == null || !isRequest()) {
            return;
        }
        // Messages without an id are synced every time. For a message with an id, add returns
        // false on repeats, so only the first call per id reaches the server until clear() empties
        // the set.
        if (!TextUtils.isEmpty(data.msgId) && !shownMsgIds.add(data.msgId)) {
            return;
        }
        syncStatus(data, DigitPointConsumeType.TYPE_SHOW);
    }

    /**
     * 消息被点击或自动消失
     *
     * @param sync        是否同步给服务端
     * @param clearUnread 是否清掉该入口本地的未读计数
     * @param isClick     true 点击，false 自动消失
     * @param refresh     是否随后通知所有观察者刷新
     */
    public void cancel(boolean sync, boolean clearUnread, boolean isClick, boolean refresh, ObserverData data) {
        if (data == null) {
            return;
        }
        // The server report goes first but is asynchronous and its reply is ignored, so the local
        // update never waits on it.
        if (sync) {
            syncStatus(data, isClick ? DigitPointConsumeType.TYPE_CLICK : DigitPointConsumeType.TYPE_AUTODISMISS);
        }
        if (clearUnread) {
            bll.clearLocalFunctionUnread(data.functionId);
        }
        bll.syncStatusLocal(data.functionId);
        // Runs whatever refresh is, so the entry's observer and the linkage manager learn of the
        // cancel even when the full refresh is skipped.
        notifyBubbleCancel(data.functionId);
        if (refresh) {
            notifyObserver();
        }
    }

    private void syncStatus(ObserverData data, int consumeType) {
        http().syncDigitRedPointStaus(data.functionId, data.touchBizId, data.msgId, String.valueOf(consumeType),
                new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) {
                    }
                });
    }

    /**
     * 切换账号时清除与个人相关的红点数据
     */
    public void clear() {
        // Emptying shownMsgIds lets the next account's messages be reported as shown again;
        // observers are then notified with whatever the bll gives for a null list.
        bll.setmLocalMsgList(null);
        shownMsgIds.clear();
        notifyObserver();
    }

    @Override
    public void registerObserver(String functionId, DigitRedPointMsgObserver observer) {
        if (TextUtils.isEmpty(functionId) || observer == null) {
            return;
        }
        // Registering replaces any earlier observer for the same id and sends it the current data
        // at once, so a view that registers late does not wait for the next fetch.
        observers.put(functionId, observer);
        observer.onRedPointUpdate(bll.getSingleNodeData(functionId));
    }

    @Override
    public void removeObserver(String functionId) {
        if (functionId != null) {
            observers.remove(functionId);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void notifyObserver() {
        for (Map.Entry<String, DigitRedPointMsgObserver> entry : observers.entrySet()) {
            entry.getValue().onRedPointUpdate(bll.getSingleNodeData(entry.getKey()));
        }
    }

    @Override
    public void notifyBubbleCancel(String functionId) {
        DigitRedPointMsgObserver observer = functionId == null ? null : observers.get(functionId);
        if (observer != null) {
            observer.onMsgBubbleCancel(functionId);
        }
        RedPointLinkageManager.getInstance().notifyRedPointCancel(functionId);
    }
}
