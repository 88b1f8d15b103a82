/*
 * Builds and posts the two resident-notification requests: one fetches the notification content
 * for this device and its selected grade, the other resolves a jumpKey into a jump target.
 * Responses go straight to the caller's HttpCallBack.
 */
package com.evrirex.common.resident.http;

import android.content.Context;
import android.os.Build;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.push.config.PushConfig;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.log.Loger;

public class ResidentNotificationHttpManager extends BaseHttpBusiness {
    public ResidentNotificationHttpManager(Context context) {
        super(context);
    }

    /**
     * 获取常驻栏信息
     */
    public void obtainPermanentNotificationMsg(HttpCallBack callBack) {
        // Each call builds a fresh parameter set, so values such as the selected grade are read
        // when the request is made.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("deviceId", DeviceInfo.getDeviceId());
        // The device field is always the fixed string "7", whatever the hardware fields added
        // below say.
        requestParams.addBodyParam("device", "7");
        String gradeId = XesGradeUtils.getSelectGradeId();
        requestParams.addBodyParam("gradeId", gradeId);
        Loger.i("ResidentNotify", "gradeId==>" + gradeId);
        requestParams.addBodyParam("manufacturer", getDeviceBrand());
        requestParams.addBodyParam("phoneModel", getSystemModel());
        requestParams.addBodyParam("system", getSystemVersion());
        sendPost(PushConfig.URL_PERMANENT_NOTIFICATION_MSG, requestParams,
                callBack);
    }


    /**
     * 获取系统版本号
     *
     * @return 系统版本号
     */
    public static String getSystemVersion() {
        // Build.VERSION.RELEASE is the user-visible Android version string, not the numeric API
        // level.
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取手机型号
     *
     * @return 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 获取手机厂商
     *
     * @return 手机厂商
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }
    /**
     * 根据 jumpKey 获取常驻栏跳转信息
     */
    public void getResidentNotificationJump(String jumpKey,HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // Only the jumpKey is sent; ResidentJumpActivity parses the response into a
        // NotificationJumpEntity and opens its jumpUrl.
        requestParams.addBodyParam("jumpKey", jumpKey);
        sendPost(PushConfig.URL_PERMANENT_NOTIFICATION_JUMP, requestParams,
                httpCallBack);
    }

}
