/*
 * Builds the request bodies for app-wide server calls and passes each one, with a fixed endpoint
 * from ShareBusinessConfig, to a send helper inherited from BaseHttpBusiness. The caller's
 * HttpCallBack receives the result. Every method creates a fresh HttpRequestParams, so calls share
 * no request state. Values are read at call time from the base-class context, the UserBll
 * singleton and static device and app info. Endpoints are posted with sendPost or sendJsonPost;
 * one uses sendGet.
 */
package com.evrirex.common.business.sharebusiness.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.sharebusiness.config.ShareBusinessConfig;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.entity.CheckUpdateRequestEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.cache.util.XesDeviceInfoUtils;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.utils.DeviceUtils;

public class AppHttpManager extends BaseHttpBusiness {

    /**
     * The context goes to BaseHttpBusiness. requestAppInitParams later reads it back as mContext
     * to measure device RAM.
     */
    public AppHttpManager(Context context) {
        super(context);
    }
    /** *********************************** App全局，需要统一管理的接口，放在此处 ******************************************** */

    /** *********************************** App 具体业务相关的接口，请放到业务的 BLL或 Manager 类中 ******************************************** */


    /**
     * 内部方法调用：应用启动时拉取全局初始化参数
     * @param enstuId 当前用户的ID
     */
    public void requestAppInitParams(String enstuId, HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("enstuId", enstuId);
        // This id comes from the stored user info at call time, separately from the enstuId
        // argument, so both ids travel in one request.
        httpRequestParams.addBodyParam("userABTestStuId",
                UserBll.getInstance().getMyUserInfoEntity().getStuId());
        // The total-RAM integer from DeviceUtils is sent as a decimal string, in whatever unit
        // that helper returns.
        httpRequestParams.addBodyParam("deviceMemory", Integer.toString(DeviceUtils.getTotalRam(mContext)));
        // The SDK level is concatenated into a string, so API level 30 is sent as "30".
        httpRequestParams.addBodyParam("apiLevel", "" + Build.VERSION.SDK_INT);
        sendPost(ShareBusinessConfig.URL_APP_REQUEST_INIT_PARAMS, httpRequestParams, callBack);
    }

    /**
     * 内部方法调用 : 请求更新
     */
    public void checkUpdates(CheckUpdateRequestEntity entity, HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // The app id comes from AppSDkInfo rather than from the entity, so callers cannot override
        // it.
        httpRequestParams.addBodyParam("shendunAppId", AppSDkInfo.getShenDunId());

        // 如果为显示DEBUG模式，此处设置成测试版本例如00.00.01
        if (AppConfig.DEBUG) {
            httpRequestParams.addBodyParam("shendunClientVersion", "00.00.01");
        } else {
            httpRequestParams.addBodyParam("shendunClientVersion", entity.getShendunClientVersion());
        }
        httpRequestParams.addBodyParam("shendunModel", entity.getShendunModel());
        httpRequestParams.addBodyParam("shendunCity", entity.getShendunCity());
        httpRequestParams.addBodyParam("shendunSystemVersion", entity.getShendunSystemVersion());
        httpRequestParams.addBodyParam("shendunOperator", entity.getShendunOperator());
        httpRequestParams.addBodyParam("shendunGrade", entity.getShendunGrade());
        httpRequestParams.addBodyParam("shendunSubject", entity.getShendunSubject());
        httpRequestParams.addBodyParam("shendunChannelName", entity.getShendunChannelName());
        httpRequestParams.addBodyParam("shendunDeviceId", entity.getShendunDeviceId());
        // isEmpty is true for both null and "", so shendunExtend and shendunUid are left out
        // entirely. The other entity fields are added whatever their value.
        if (!TextUtils.isEmpty(entity.getShendunExtend())) {
            httpRequestParams.addBodyParam("shendunExtend", entity.getShendunExtend());
        }
        if (!TextUtils.isEmpty(entity.getShendunUid())) {
            httpRequestParams.addBodyParam("shendunUid", entity.getShendunUid());
        }
        // CPU and .so type are read through ContextManager's global context, not mContext.
        // getApkURL sends the same two fields.
        httpRequestParams.addBodyParam("shendunxcp", XesDeviceInfoUtils.getCpu(ContextManager.getContext()));
        httpRequestParams.addBodyParam("shendunxso", XesDeviceInfoUtils.getSoType(ContextManager.getContext()));
        // Unlike requestAppInitParams, this endpoint gets the parameters as a JSON post.
        sendJsonPost(ShareBusinessConfig.URL_CHECK_UPDATE, httpRequestParams, callBack);
    }

    /**
     * 内部方法调用 : 获取更新包的下载链接
     */
    public void getApkURL(String channel, HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // The key here is "appId", but it carries the same AppSDkInfo value that checkUpdates
        // sends as shendunAppId.
        httpRequestParams.addBodyParam("appId", AppSDkInfo.getShenDunId());
        httpRequestParams.addBodyParam("channel", channel);
        httpRequestParams.addBodyParam("shendunxcp", XesDeviceInfoUtils.getCpu(ContextManager.getContext()));
        httpRequestParams.addBodyParam("shendunxso", XesDeviceInfoUtils.getSoType(ContextManager.getContext()));
        sendJsonPost(ShareBusinessConfig.URL_CHECK_PART_UPDATE, httpRequestParams, callBack);
    }

    /**
     * 内部方法调用 : 检测是新用户引导信息
     */
    public void checkNewUserGuide(HttpCallBack callBack) {
        // No body fields are added. The request carries only what the base class attaches.
        HttpRequestParams httpParams = new HttpRequestParams();
        sendPost(ShareBusinessConfig.URL_NEW_USER_GUIDE, httpParams, callBack);
    }

    /**
     * 获取热修复补丁信息
     */
    public void getPatchInfo(String stuId, String patchId, String versionId, HttpCallBack callBack) {

        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("stuId", stuId);
        requestParams.addBodyParam("patchId", patchId);
        requestParams.addBodyParam("versionId", versionId);
        sendPost(ShareBusinessConfig.APP_GET_PATCH, requestParams, callBack);
    }

    /**
     * 获取IM服务器状态
     */
    public void getImServerStatus(HttpCallBack callBack) {
        HttpRequestParams httpParams = new HttpRequestParams();
        sendPost(ShareBusinessConfig.URL_IM_GET_SERVER_STATUS, httpParams, callBack);
    }

    public void getChildCount(HttpCallBack callBack){
        HttpRequestParams httpParams = new HttpRequestParams();
        // This is the only request in the class sent with GET.
        sendGet(ShareBusinessConfig.URL_GET_CHILDCOUNT, httpParams, callBack);
    }

    public void getShowLoockAroud(HttpCallBack callBack) {
        HttpRequestParams httpParams = new HttpRequestParams();
        sendPost(ShareBusinessConfig.URL_GET_SHOW_LOOKAROUND, httpParams, callBack);
    }

    public void updateMsgTurnSwitch(String msgTurnSwitchValue, HttpCallBack callBack) {
        HttpRequestParams httpParams = new HttpRequestParams();
        // The user id comes from the stored user and the device id from DeviceInfo. The switch
        // value is forwarded unchanged.
        httpParams.addBodyParam("userId",UserBll.getInstance().getMyUserInfoEntity().getStuId());
        httpParams.addBodyParam("deviceId",DeviceInfo.getDeviceId());
        httpParams.addBodyParam("switch",msgTurnSwitchValue);
        httpParams.addBodyParam("device","7");
        sendPost(ShareBusinessConfig.URL_POST_MSG_TURN,httpParams,callBack);
    }

    public void requestAppVersionControl(HttpCallBack callBack) {
        HttpRequestParams httpParams = new HttpRequestParams();
        // Channel and version name are read fresh on each call, using the application context
        // rather than mContext.
        httpParams.addBodyParam("channel", AppBll.getAppChannel());
        httpParams.addBodyParam("version", AppUtils.getAppVersionName(BaseApplication.getContext()));
        sendJsonPost(ShareBusinessConfig.APP_VERSION_CONFIG, httpParams, callBack);
    }
}
