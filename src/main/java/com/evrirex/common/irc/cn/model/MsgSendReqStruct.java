/*
 * Carries one outgoing message request: a method name, user id, message body, two long message
 * ids, a uuid and a map of common parameters. The static getCommon builds a fresh map on every
 * call from the app's current session, login state, region, grade and device details, reading
 * shared singletons and the given Context. It does not set any instance's common field itself. The
 * nested MsgSendBody holds the message payload, with dimensions and voice type kept as strings.
 */
package com.evrirex.common.irc.cn.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.UserSettingsManager;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.analytics.umsagent.UmsConstants;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.config.SDKInfo;

import java.util.HashMap;
import java.util.Map;

public class MsgSendReqStruct {
    public String method;
    public String userId;
    public MsgSendBody body;
    public long localMsgId;
    public long preMsgId;
    public String uuid;

    /**
     * Starts as an empty map, so readers and toString see no null unless code assigns one.
     */
    public Map<String, String> common = new HashMap<>();

    @Override
    public String toString() {
        return "MsgSendReqStruct{" +
                "method='" + method + '\'' +
                ", userId='" + userId + '\'' +
                ", body=" + body +
                ", localMsgId=" + localMsgId +
                ", preMsgId=" + preMsgId +
                ", uuid='" + uuid + '\'' +
                ", common=" + common +
                '}';
    }

    /**
     * Later puts win over earlier ones for the same key, and requesttime is stamped with the
     * current clock on each call.
     */
    public static Map<String, String> getCommon(Context context) {
        Map<String, String> commonParams = new HashMap<>();
        //prelogid
        String logid = ShareDataManager.getInstance().getString(AppConfig.SP_HTTP_PRE_LOG_ID, "", 2);
        // Added only when a previous log id is stored; an empty stored value leaves the key out.
        if (!TextUtils.isEmpty(logid)) {
            commonParams.put("prelogid", logid);
        }
        //Cookie
        StringBuffer cookie = new StringBuffer();
        String xesId = AppBll.getInstance().getXesId();
        if (!TextUtils.isEmpty(xesId)) {
            cookie.append("xes_rfh=" + xesId + ";");
            String strCookie = "xesId=" + xesId;
            commonParams.put("Cookie", strCookie);
        }
        if (AppBll.getInstance().isAlreadyLogin()) {
            // A logged-in user's token is appended even when xesId is empty, so the cookie can
            // hold the token alone.
            cookie.append("tal_token=" + UserBll.getInstance().getTalToken() + ";");
        }

        // Replaces any Cookie set above: with xesId "A" and token "T" the value is
        // "xes_rfh=A;tal_token=T;", and with neither the key is absent.
        if (!TextUtils.isEmpty(cookie)) {
            commonParams.put("Cookie", cookie.toString());
        }

        //DataLogID
        String name = "sendMsg";
        if (!TextUtils.isEmpty(name)) {
            // One data log id per call serves as datalogid and, below, as the base of traceId.
            String DataLogID = UmsConstants.initDataLogID(name);
            //业务激活统计
            if (context instanceof Activity) {
                // Page fields are added only for an Activity context; any other Context leaves out
                // pageid, datalogid, logid and requesttime.
                String className = context.getClass().getSimpleName();
                UmsConstants.LogIdData logIdData = UmsConstants.getLogIdByPageName(className);
                UmsConstants.addInterfaceResult(className, name, DataLogID);
                // logid and requesttime need the page's log data to exist and carry a current id;
                // datalogid and pageid do not.
                if (logIdData != null && !TextUtils.isEmpty(logIdData.getCurLogID())) {
                    commonParams.put("logid", logIdData.getCurLogID());
                    commonParams.put("requesttime", System.currentTimeMillis() + "");
                }
                commonParams.put("datalogid", DataLogID);
                commonParams.put("pageid", className);
            }
            //链路监测
            if (!TextUtils.isEmpty(DataLogID)) {
                // Without a debug environment id the trace id is the data log id itself; otherwise
                // that id is prefixed, e.g. "dev" and "abc" give "devabc".
                if (TextUtils.equals(BaseHttpBusiness.DEBUG_ENV_ID, "") || TextUtils.isEmpty(BaseHttpBusiness.DEBUG_ENV_ID)) {
                    commonParams.put("traceId", DataLogID);
                } else {
                    commonParams.put("traceId", BaseHttpBusiness.DEBUG_ENV_ID + DataLogID);
                }
            }
            commonParams.put("rpcId", "1");
        }
        //X-Region
        String provinceId = "";
        boolean isLogin = AppBll.getInstance().isAlreadyLogin();
        // Logged-in users get the province from settings keyed by their area code, which stays
        // empty when no user info entity exists; guests use the selected province.
        if (isLogin) {
            String areaCode = "";
            if (UserBll.getInstance().getMyUserInfoEntity() != null) {
                areaCode = UserBll.getInstance().getMyUserInfoEntity().getAreaCode();
            }
            provinceId = UserSettingsManager.getInstance().getUserSettingsProvince(areaCode);
        } else {
            provinceId = XesProvinceUtils.getSelectProvinceId();
        }
        // Empty and "0" are treated alike: the header is left out rather than sent.
        if (!TextUtils.isEmpty(provinceId) && !"0".equals(provinceId)) {
            commonParams.put("X-Region", provinceId);
        }
        //X-Grade
        String gradeId = XesGradeUtils.getSelectGradeId();
        if (!TextUtils.isEmpty(gradeId) && !"0".equals(gradeId)) {
            commonParams.put("X-Grade", gradeId);
        }
        //device_token
        commonParams.put("device_token", AppBll.getInstance().getAppInfoEntity().getAppUUID());
        //enstuId
        if (UserBll.getInstance().getMyUserInfoEntity() != null && isLogin) {
            // Needs both a user info entity and login, so an entity present while logged out adds
            // nothing.
            commonParams.put("enstuId", UserBll.getInstance().getMyUserInfoEntity().getEnstuId());
        }
        //App版本号、系统版本、设备型号
        commonParams.put("appVersionNumber", AppUtils.getAppVersionCode(context) + "");
        commonParams.put("appVersion", AppUtils.getAppVersionName(context));
        commonParams.put("systemVersion", DeviceInfo.getOsVersion());
        commonParams.put("systemName", "android");
        commonParams.put("deviceModel", DeviceInfo.getDeviceProduct());
        commonParams.put("subAppVerCode", AppConfig.APP_SUB_VERSION_CODE);
        // Same app UUID already sent as device_token.
        commonParams.put("identifierForClient", AppBll.getInstance().getAppInfoEntity().getAppUUID());
        commonParams.put("appChannel", AppBll.getInstance().getAppChannel());
        commonParams.put("X-Businessline-Id", SDKInfo.businessLineId);
        return commonParams;
    }

    /**
     * Message payload; msgType and duration are ints while height, width and voiceType are
     * strings.
     */
    public static class MsgSendBody {
        public String sid;
        public int msgType;
        public String content;
        public String appVersionNumber;
        public String height;
        public String width;
        public String voiceType;
        public int duration;

        @Override
        public String toString() {
            return "MsgSendBody{" +
                    "sid='" + sid + '\'' +
                    ", msgType=" + msgType +
                    ", content='" + content + '\'' +
                    ", appVersionNumber='" + appVersionNumber + '\'' +
                    ", height='" + height + '\'' +
                    ", width='" + width + '\'' +
                    ", voiceType='" + voiceType + '\'' +
                    ", duration=" + duration +
                    '}';
        }
    }
}
