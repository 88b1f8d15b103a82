/*
 * Keeps a local list of red-point message entities per function and adjusts their display flags.
 * Server results go through fixServerListState, which stamps the trace id and derives each item's
 * isShow from its showType, unread count, text or image. Once a list is stored with
 * setmLocalMsgList, the lookup and clearing methods change those same entities in place.
 * getSingleNodeData instead reads an entity from DigitRedPointMsgManager and turns it into one
 * ObserverData per item. The disableNotifyMsgPull configuration decides whether the last list is
 * saved to and loaded from shared storage, keyed by the student id.
 */
package com.evrirex.common.redpoint.widget;

import android.text.TextUtils;
import android.util.Log;

import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.redpoint.DigitRedPointMsgManager;
import com.evrirex.common.redpoint.entity.DigitRedPointMsgEntity;
import com.evrirex.common.redpoint.entity.DigitRedPointMsgInfo;
import com.evrirex.common.redpoint.entity.DigitSpEntity;
import com.evrirex.common.redpoint.entity.ObserverData;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class DigitRedPointBll {

    /**
     * Wall-clock time in milliseconds of the last canRequest call that returned true; starting at
     * 0 lets the first call pass for any interval not larger than the current epoch time.
     */
    private long lastRequestTime = 0;
    /**
     * 是否输出日志
     */
    private boolean showLog = false;

    /**
     * Logs under the fixed tag pushrequest only when showLog is true; strings are appended as they
     * are, and other values are turned into JSON first.
     */
    public void log(String tag, Object value) {
        if (showLog) {
            if (value instanceof String) {
                Log.i("pushrequest", tag + value);
            } else {
                Log.i("pushrequest", tag + JsonUtil.objectToJson(value));
            }
        }
    }

    /**
     * 是否可以再次请求
     *
     * @param time
     * @return
     */
    public boolean canRequest(long time) {
        // The stamp only moves when a request is allowed, so denied calls don't extend the wait.
        // Example: with time 3000 and a last pass at 10000, a call at 12000 returns false, and a
        // call at 13000 returns true and stores 13000.
        boolean canRequest = false;
        long tTime = System.currentTimeMillis();
        if (tTime - lastRequestTime >= time) {
            canRequest = true;
            lastRequestTime = tTime;
        }
        return canRequest;
    }

    /**
     * 将本地list中给定功能的数据设置isShow=false
     *
     * @param functionId
     */
    public void syncStatusLocal(String functionId) {
        // Every entity with a matching functionId is processed, not just the first, and every
        // non-null item in it is hidden; nothing happens while no local list has been set.
        if (mLocalMsgList == null) {
            return;
        }
        for (int i = 0; i < mLocalMsgList.size(); i++) {
            DigitRedPointMsgEntity entity = mLocalMsgList.get(i);
            if (entity == null) {
                continue;
            }
            if (TextUtils.equals(entity.functionId, functionId)) {
                List<DigitRedPointMsgInfo> infoList = entity.list;
                if (infoList == null || infoList.size() <= 0) {
                    continue;
                }
                for (int j = 0; j < infoList.size(); j++) {
                    DigitRedPointMsgInfo info = infoList.get(j);
                    if (info == null) {
                        continue;
                    }
                    info.isShow = false;
                }
            }
        }
    }


    public DigitRedPointBll() {
        initDefultData();
    }

    public void initDefultData() {
    }

    /**
     * Used by every lookup and clearing method here; it holds whatever list was last passed to
     * setmLocalMsgList or loaded from storage, and stays null until then, which makes those
     * methods do nothing or return null.
     */
    private List<DigitRedPointMsgEntity> mLocalMsgList;

    public List<DigitRedPointMsgEntity> getmLocalMsgList() {
        return mLocalMsgList;
    }

    public void setmLocalMsgList(List<DigitRedPointMsgEntity> mLocalMsgList) {
        this.mLocalMsgList = mLocalMsgList;
    }


    public List<DigitRedPointMsgEntity> fixServerListState(String tracId, List<DigitRedPointMsgEntity>
            requestList, String... forceReadIds) {
        // The list is changed in place and the same reference is returned; a null list comes back
        // as null.
        List<DigitRedPointMsgEntity> curRequestList = requestList;
        if (curRequestList == null) {
            return curRequestList;
        }
        for (int i = 0; i < curRequestList.size(); i++) {
            DigitRedPointMsgEntity entity = curRequestList.get(i);
            if (entity == null) {
                continue;
            }
            // The trace id is stamped even on entities whose item list is null or empty, which are
            // then skipped.
            entity.traceId = tracId;
            List<DigitRedPointMsgInfo> infoList = entity.list;
            if (infoList == null || infoList.size() <= 0) {
                continue;
            }
            // When the function is named in forceReadIds, every item of it is hidden whatever its
            // showType.
            boolean inForceRead = inForceRead(entity.functionId, forceReadIds);
            for (int j = 0; j < infoList.size(); j++) {
                DigitRedPointMsgInfo info = infoList.get(j);
                if (info == null) {
                    continue;
                }
                if (inForceRead) {
                    info.isShow = false;
                    continue;

                }
                //如果是 4，设置为 unRead>0 是的话isshow = true
                if (info.showType == 4) {
                    info.isShow = info.unRead > 0;
                } else if (info.showType == 3) {
                    info.isShow = info.unRead > 0;
                } else if (info.showType == 6) {
                    info.isShow = !TextUtils.isEmpty(info.txt);
                } else if (info.showType == 7) {
                    info.isShow = !TextUtils.isEmpty(info.img);
                }
            }
        }
        return curRequestList;
    }


    /**
     * 从本地列表中获取给定功能的数据
     *
     * @param functionId
     * @return
     */
    public DigitRedPointMsgEntity getMsgDataByFunctionId(String functionId) {
        if (mLocalMsgList == null) {
            return null;
        }

        // getIndexInLocalList gives the first entity whose functionId matches, so a later
        // duplicate is never returned.
        int functionIndex = getIndexInLocalList(mLocalMsgList, functionId);
        if (functionIndex == -1) {
            return null;
        }
        return mLocalMsgList.get(functionIndex);
    }


    /**
     * Returns the index of the first non-null entity whose functionId equals the given one, or -1
     * for a null or empty list or no match; TextUtils.equals treats two null ids as equal.
     */
    private int getIndexInLocalList(List<DigitRedPointMsgEntity> list, String functionId) {
        if (list == null || list.isEmpty()) {
            return -1;
        }
        int res = -1;
        for (int i = 0; i < list.size(); i++) {
            DigitRedPointMsgEntity entity = list.get(i);
            if (entity == null) {
                continue;
            }
            if (TextUtils.equals(entity.functionId, functionId)) {
                res = i;
                break;
            }
        }
        return res;
    }

    /**
     * True only if a non-empty function id equals one of the given ids; a null or empty id, or no
     * ids at all, never counts as force-read.
     */
    private boolean inForceRead(String currFunctionId, String[] forceReadIds) {
        if (TextUtils.isEmpty(currFunctionId) || forceReadIds == null || forceReadIds.length == 0) {
            return false;
        }
        boolean inForceRead = false;
        for (String forceReadId : forceReadIds) {
            if (TextUtils.equals(currFunctionId, forceReadId)) {
                inForceRead = true;
                break;
            }
        }
        return inForceRead;
    }

    /**
     * 获取给定功能的节点数据
     *
     * @param functionId
     * @return
     */
    public List<ObserverData> getSingleNodeData(String functionId) {
        // Reads from DigitRedPointMsgManager, not from the local list.
        DigitRedPointMsgEntity msgEntity = DigitRedPointMsgManager.getInstance().getNodeMsgEntity(functionId);
        if (msgEntity == null) {
            return null;
        }
        List<ObserverData> list = new ArrayList<>();
        List<DigitRedPointMsgInfo> infoList = msgEntity.list;
        // A null item list returns null, while an empty one gives an empty result list.
        if (infoList == null) {
            return null;
        }
        for (DigitRedPointMsgInfo infoItem : infoList) {
            // Each item becomes its own ObserverData carrying the entity's functionId, reachMsgId
            // and traceId; a null item still yields an entry holding only those entity fields,
            // since addInfo skips it.
            ObserverData data = new ObserverData();
            addBase(data, msgEntity);
            addInfo(data, infoItem);
            list.add(data);
        }
        return list;
    }

    private void addBase(ObserverData observerData, DigitRedPointMsgEntity base) {
        if (observerData == null || base == null) {
            return;
        }
        observerData.functionId = base.functionId;
        observerData.reachMsgId = base.reachMsgId;
        observerData.traceId = base.traceId;
    }

    private void addInfo(ObserverData observerData, DigitRedPointMsgInfo base) {

        if (observerData == null || base == null) {
            return;
        }
        observerData.touchBizId = base.touchBizId;
        observerData.showType = base.showType;
        observerData.img = base.img;
        observerData.txt = base.txt;
        observerData.btnTxt = base.btnTxt;
        observerData.jumpType = base.jumpType;
        observerData.url = base.url;
        observerData.isTeacher = base.isTeacher;
        observerData.unRead = base.unRead;
        observerData.msgId = base.msgId;
        observerData.showTime = base.showTime;
        observerData.icon = base.icon;
        observerData.bEffect = base.bEffect;
        observerData.sEffect = base.sEffect;
        observerData.subType = base.subType;
        observerData.msgType = base.msgType;
        observerData.isShow = base.isShow;

    }

    /**
     * 判断是否允许继续请求 PzcenterBll.getInstance().getConfigure("disableNotifyMsgPull") 等于1 不请求
     *
     * @return
     */
    public boolean isRequest() {
        // Pulling is allowed unless the configure value is exactly "1"; a null value also allows
        // it.
        String configure = PzcenterBll.getInstance().getConfigure("disableNotifyMsgPull");
        log("配置变量:", configure);
        return !TextUtils.equals("1", configure);
    }

    /**
     * 缓存上一次请求的数据
     */
    public void saveLastPointData() {
        // Saving happens only when pulling is disabled; otherwise the method returns at once.
        if (isRequest()) {
            return;
        }
        DigitSpEntity entity = new DigitSpEntity();
        // The student id is stored with the list so that initLastPointData can reject data saved
        // for another user.
        entity.setUid(UserBll.getInstance().getMyUserInfoEntity().getStuId());
        entity.setTime(System.currentTimeMillis());
        entity.setLastMsgList(mLocalMsgList);
        log("保存本地数据======>：", JsonUtil.objectToJson(entity));
        ShareDataManager.getInstance().put("DIGIT_RED_POINT_PUSH", JsonUtil.objectToJson(entity), 2,
                true);
    }


    /**
     * 加载上次缓存的数据
     */
    private void initLastPointData() {
        // Loading also happens only when pulling is disabled, and reads the same key that
        // saveLastPointData writes.
        if (isRequest()) {
            return;
        }
        String lastPointDataStr = ShareDataManager.getInstance().getString("DIGIT_RED_POINT_PUSH", "",
                2);
        log("本地获取到上次保存的数据======>：", lastPointDataStr);
        if (!TextUtils.isEmpty(lastPointDataStr)) {
            DigitSpEntity entity = (DigitSpEntity) JsonUtil.jsonToObject(lastPointDataStr, DigitSpEntity.class);
            //判断uid是否一致
            if (entity == null || !TextUtils.equals(entity.uid, UserBll.getInstance().getMyUserInfoEntity().getStuId())) {
                return;
            }
            // Only a record whose uid matches the current student id replaces the local list; an
            // empty string, a failed parse or another user's record leaves it unchanged.
            mLocalMsgList = entity.getLastMsgList();
        }
    }

    /**
     * 点击按钮计数功能，直接设置本地数据
     */
    public void clearLocalFunctionUnread(String functionId) {
        if (mLocalMsgList == null) {
            return;
        }
        // Only the first entity with this functionId is cleared.
        int functionIndex = getIndexInLocalList(mLocalMsgList, functionId);
        if (functionIndex == -1) {
            return;
        }
        DigitRedPointMsgEntity entity = mLocalMsgList.get(functionIndex);
        if (entity != null && TextUtils.equals(entity.functionId, functionId)) {
            List<DigitRedPointMsgInfo> infoList = entity.list;
            if (infoList != null && infoList.size() > 0) {
                for (int j = 0; j < infoList.size(); j++) {
                    DigitRedPointMsgInfo info = infoList.get(j);
                    if (info == null) {
                        continue;
                    }
                    // Only items of showType 3 and 4 are reset; items of other types keep their
                    // unread count and isShow.
                    if (info.showType == 3 || info.showType == 4) {
                        info.unRead = 0;
                        info.isShow = false;
                    }
                }
            }
        }
        // The entity was already changed in place, so this stores the same object back at its
        // index.
        mLocalMsgList.set(functionIndex, entity);
    }
}
