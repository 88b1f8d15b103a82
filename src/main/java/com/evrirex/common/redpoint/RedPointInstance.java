/*
 * Reads and writes red-dot records in shared data, keyed by the dot's view id as a string, and
 * pushes changes up the parent chain. Each public operation first calls registerRedPointAll so
 * every configured dot has a stored entry, then parses, edits and writes back the JSON.
 * changeRedPointState updates the dot's own id in its redData, posts an OnRedPointChange when the
 * entry broadcasts, and hands off to parentRedPoint, which repeats the edit on each ancestor.
 * setRedPointState turns stored data into a view's visibility.
 */
package com.evrirex.common.redpoint;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.entity.AppInfoEntity;
import com.evrirex.common.sharedata.ShareDataManager;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class RedPointInstance {
    private static RedPointInstance instance;
    /**
     * Assigned together with the instance in getInstance; the methods below read it without a null
     * check.
     */
    private static ShareDataManager mShareDataManager;

    public static RedPointInstance getInstance() {
        if (null == instance) {
            instance = new RedPointInstance();
            mShareDataManager = BaseApplication.getInstance().getShareDataManager();
        }
        return instance;
    }

    /**
     * 注册小红点，若小红点数据存在，且版本号不一致，则覆盖
     */
    public void registerRedPoint(RedPointEntity redPoint) {
        // A stored entry with the same version stops here, so its data is left as is.
        String json = mShareDataManager.getString(String.valueOf(redPoint.getRedPointId()), "", 1);
        RedPointEntity redPointEntity;

        if (TextUtils.isEmpty(json)) {
            redPointEntity = new RedPointEntity();
        } else {
            // An existing entry is refreshed field by field, so its redData, the shown state,
            // survives re-registration.
            redPointEntity = JSON.parseObject(json, RedPointEntity.class);
            if (redPointEntity.getVersion() == redPoint.getVersion()) {
                return;
            }
        }

        redPointEntity.setRedPointId(redPoint.getRedPointId());
        redPointEntity.setParentRedPointId(redPoint.getParentRedPointId());
        redPointEntity.setBroadcast(redPoint.isBroadcast());
        redPointEntity.setVersion(RedPointConfig.VERSION);

        mShareDataManager.put(String.valueOf(redPoint.getRedPointId()), JSON.toJSONString(redPointEntity), 1);
    }

    /**
     * 改变小红点的状态
     *
     * @param redPointId
     * @param state      @RedPointConfig.REDPOINT_SHOW //           @RedPointConfig.REDPOINT_HIDE
     */
    public synchronized void changeRedPointState(int redPointId, int state) {

        try {
            AppInfoEntity appInfoEntity = AppBll.getInstance().getAppInfoEntity();
            // Missing user info or an empty user name means nothing is changed or broadcast.
            if (appInfoEntity == null) {
                return;
            }
            String userName = appInfoEntity.getUserName();
            if (TextUtils.isEmpty(userName)) {
                return;
            }

            // Registering first gives configured ids an entry before the lookup below.
            registerRedPointAll();

            String json = mShareDataManager.getString(String.valueOf(redPointId), "", 1);

            // Id 0 is the no-parent marker and is not treated as a dot.
            if (redPointId == RedPointConfig.defaultRedPoint) {
                return;
            }

            // An id with no stored entry, such as one absent from redPointLst, is ignored.
            if (TextUtils.isEmpty(json)) {
                return;
            }

            RedPointEntity redPointEntity = JSON.parseObject(json, RedPointEntity.class);
            if (redPointEntity == null) {
                return;
            }

            int parentRedPonintId = redPointEntity.getParentRedPointId();

            // Any state other than REDPOINT_HIDE counts as show; the id is added only once, so
            // repeated shows keep one copy.
            if (state == RedPointConfig.REDPOINT_HIDE) {
                redPointEntity.getRedData().remove(String.valueOf(redPointId));
            } else {
                if (!redPointEntity.getRedData().contains(String.valueOf(redPointId))) {
                    redPointEntity.getRedData().add(String.valueOf(redPointId));
                }
            }
            // Written before the event is posted, so subscribers reading storage see the new data.
            mShareDataManager.put(String.valueOf(redPointId), JSON.toJSONString(redPointEntity), 1);

            if (redPointEntity.isBroadcast()) {
                EventBus.getDefault().post(new RedPointEvent.OnRedPointChange(redPointEntity, state));
            }


            // Example: showing the customer dot adds its id to its own redData, then
            // parentRedPoint adds the same id to the mine tab's redData.
            if (parentRedPonintId != RedPointConfig.defaultRedPoint) {
                parentRedPoint(redPointId, parentRedPonintId, state);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 改变父小红点状态
     *
     * @param childRedPointId
     * @param parentRedPontId
     * @param state
     */
    public synchronized void parentRedPoint(int childRedPointId, int parentRedPontId, int state) {
        try {
            // A parent with no stored entry ends the walk without error.
            String json = mShareDataManager.getString(String.valueOf(parentRedPontId), "", 1);
            if (TextUtils.isEmpty(json)) {
                return;
            }
            RedPointEntity redPointEntity = JSON.parseObject(json, RedPointEntity.class);
            // The parent tracks child ids, so hiding one child leaves it shown while another child
            // id or its own id remains.
            if (state == RedPointConfig.REDPOINT_HIDE) {
                redPointEntity.getRedData().remove(String.valueOf(childRedPointId));
            } else {
                if (!redPointEntity.getRedData().contains(String.valueOf(childRedPointId))) {
                    redPointEntity.getRedData().add(String.valueOf(childRedPointId));
                }
            }
            mShareDataManager.put(String.valueOf(parentRedPontId), JSON.toJSONString(redPointEntity), 1);

            if (redPointEntity.isBroadcast()) {
                EventBus.getDefault().post(new RedPointEvent.OnRedPointChange(redPointEntity, state));
            }

            if (redPointEntity.getParentRedPointId() != RedPointConfig.defaultRedPoint) {
                // Recurses with this parent as the child, so each ancestor records the id of the
                // level just below it.
                parentRedPoint(parentRedPontId, redPointEntity.getParentRedPointId(), state);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 注册小红点
     */
    public void registerRedPointAll() {
        // 遍历RedPointConfig的静态列表，并调用注册列表
        try{
            // An exception from one entry stops registration of the rest of the list.
            for(RedPointEntity redPoint : RedPointConfig.redPointLst){
                registerRedPoint(redPoint);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 按存储的红点数据显示或隐藏页面中对应的红点视图
     *
     * @param redPointId
     * @param activity
     */
    public synchronized void setRedPointState(int redPointId, Activity activity) {

        try {
            registerRedPointAll();
            String json = mShareDataManager.getString(String.valueOf(redPointId), "", 1);
            RedPointEntity redPointEntity = null;
            if (!TextUtils.isEmpty(json)) {
                redPointEntity = JSON.parseObject(json, RedPointEntity.class);
            }
            boolean isShowRedPoint = true;
            // A missing entry or empty redData hides the view.
            if (redPointEntity == null || redPointEntity.getRedData().size() == 0) {
                isShowRedPoint = false;
            }
            // The dot id is also the view id; a view absent from this activity is left untouched.
            View view = activity.findViewById(redPointId);
            if (isShowRedPoint && view != null) {
                view.setVisibility(View.VISIBLE);
            } else {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
