/*
 * Dispatches business push payloads by function id. handle parses the bean's data string as JSON
 * and turns a single object, or each element of an array, into a PushItemMsg. handlePushItemMsg
 * then switches on the trimmed functionId. "101" persists the pushed user type through UserBll and
 * writes it into the shared tracking parameters, while "102" and unknown ids are only logged. The
 * tracking parameters come from a statically held BuryUpdateParamInterface set through
 * setUpParamInterface. Without it, the user type is still saved but the parameter update is
 * skipped.
 */
package com.evrirex.common.business;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.synevex.bury.xrsbury.BuryPublicParam;
import com.synevex.bury.xrsbury.BuryUpdateParamInterface;
import com.evrirex.common.data.BizPushBean;
import com.evrirex.common.data.PushItemMsg;
import com.evrirex.common.data.PushItemUserTypeBean;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import javax.annotation.Nonnull;

import org.greenrobot.eventbus.EventBus;

public class BizPushDataManager {

    public static final String SET_USER_TYPE = "101";
    public static final String SHOW_TASK_COMPLETE = "102";
    private static Logger logger = LoggerFactory.getLogger("BizPushDataManager");
    public static BuryUpdateParamInterface updateInterface;
    public static BuryPublicParam sBuryPublicParam;

    public static void handle(BizPushBean bizPushBean) {
        // A missing bean or data string is logged and dropped before any parsing.
        if (bizPushBean == null || bizPushBean.getData() == null) {
            logger.w("BizPushBean 为空");
            return;
        }

        JsonParser jsonParser = new JsonParser();
        // Malformed JSON makes the parser throw out of handle. A JSON primitive or null matches
        // neither branch below and is silently ignored.
        JsonElement jsonElement = jsonParser.parse(bizPushBean.getData());

        if (jsonElement.isJsonArray()) { //消息内容是一个array
            JsonArray pushItemMsgArray = jsonElement.getAsJsonArray();
            // Array elements are decoded and dispatched one by one, in order, each paired with the
            // same outer bean.
            for (JsonElement element : pushItemMsgArray) {
                PushItemMsg msg = GSONUtil.GsonToBean(element.toString(), PushItemMsg.class);
                handlePushItemMsg(msg, bizPushBean);
            }
        } else if (jsonElement.isJsonObject()) { //消息内容是一个JSON对象
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            PushItemMsg msg = GSONUtil.GsonToBean(jsonObject.toString(), PushItemMsg.class);
            handlePushItemMsg(msg, bizPushBean);
        }
    }

    private static void handlePushItemMsg(PushItemMsg msg, BizPushBean bizPushBean) {
        // An empty or missing functionId ends handling for this message only. Later array elements
        // still run.
        String functionId = msg.getFunctionId();
        if (TextUtils.isEmpty(functionId)) {
            return;
        }
        // Trimming lets " 101 " match SET_USER_TYPE. Ids are compared as strings, so "0101" falls
        // to default.
        switch (functionId.trim()) {
            case SET_USER_TYPE: //设置用户类型
                logger.d(functionId);
                handleSetUserType(bizPushBean, msg);
                break;
            case SHOW_TASK_COMPLETE:
                logger.i(functionId);
                break;
            default:
                logger.w("BizPush 中不支持functionid：" + functionId);
                break;
        }
    }

    public static void setUpParamInterface(BuryUpdateParamInterface buryUpdateInterface) {
        // Shared by all callers. A later call replaces the provider used by getUpParamInterface.
        updateInterface = buryUpdateInterface;
    }

    public static BuryPublicParam getUpParamInterface() {
        // Refetches from the provider on every call when one is set. Without a provider, it
        // returns the last fetched object, or null if none was ever fetched.
        if (updateInterface != null) {
            sBuryPublicParam = updateInterface.getBuryPublicParam();
        }
        return sBuryPublicParam;
    }

    public static void updateBuryPublicParams(String userType) {

        // getUpParamInterface runs twice here, so the provider is asked twice, and userType is
        // written onto the object the second call returns.
        if (getUpParamInterface() != null) {
            getUpParamInterface().userType = userType;
        }
    }

    private static void handleSetUserType(BizPushBean bizPushBean, @Nonnull PushItemMsg msg) {
        // Only the first list element is decoded. A non-empty user type is first saved through
        // UserBll, then copied into the tracking parameters.
        if (msg.getList() == null || msg.getList().size() == 0) {
            return;
        }
        JsonElement jsonElement = msg.getList().get(0);
        if (jsonElement == null)
            return;
        try {
            Gson gson = new Gson();
            PushItemUserTypeBean bean = gson.fromJson(jsonElement.toString(), PushItemUserTypeBean.class);
            if (null != bean) {
                if (!TextUtils.isEmpty(bean.getUserType())) {
                    UserBll.getInstance().saveUserInfoExt(bean.getUserType());
                    updateBuryPublicParams(bean.getUserType());
                }
            } else {
                logger.w("handleSetUserType receive error userType." + bean);
            }
        } catch (Exception e) {
            // Gson failures on an unexpected element shape are caught and logged, so one bad
            // message does not stop the others.
            logger.w("handleSetUserType occur error.", e);
        }
    }

    /**
     * Posts the first list element, undecoded, as an AppEvent.HomeCuttoInfo on EventBus.
     */
    private static void handleCuttoInfo(BizPushBean bizPushBean, @Nonnull PushItemMsg msg) {
        if (msg.getList() == null || msg.getList().size() == 0) {
            return;
        }
        JsonElement jsonElement = msg.getList().get(0);
        if (jsonElement == null)
            return;
        try {
            EventBus.getDefault().post(new AppEvent.HomeCuttoInfo(jsonElement));
        } catch (Exception e) {
            logger.w("handleSetUserType occur error.", e);
        }
    }

}
