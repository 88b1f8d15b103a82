/*
 * Business layer for guardian mode: each public method sends one request through
 * GuardianHttpManager, turns a successful JSON response into a GuardianConfigBean, a list of
 * LockTimeBean or no data, and hands it to the caller's AbstractBusinessDataCallBack. Server
 * errors from onPmError reach onDataFail in every method except apiGuardianReportSendAutoCode,
 * while network failures from onPmFailure mostly end in a toast, so callers must not assume they
 * always hear back. Only getGuardianConfig reports both kinds of failure to the callback.
 */
package com.evrirex.common.manager.guardian;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.manager.entity.GuardianConfigBean;
import com.evrirex.common.manager.entity.LockTimeBean;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.XesLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuardianBll extends BaseBll {
    private static final String TAG = GuardianBll.class.getSimpleName();
    /**
     * Field initializers run after super(context) returns, so this manager gets mContext as
     * BaseBll's constructor left it, and every request of this instance shares it.
     */
    GuardianHttpManager guardianHttpManager = new GuardianHttpManager(mContext);
    /**
     * 1：设置
     */
    public static final String SET_PASSWORD_TYPE_SET = "1";
    /**
     * 2：修改
     */
    public static final String SET_PASSWORD_TYPE_CHANGE = "2";
    /**
     * 3：忘记 重置
     */
    public static final String SET_PASSWORD_TYPE_RESET = "3";
    /**
     * 1：修改
     */
    public static final String CHECK_PASSWORD_TYPE_CHANGE = "1";
    /**
     * 2：开关
     */
    public static final String CHECK_PASSWORD_TYPE_SWITCH = "2";

    public GuardianBll(Context context) {
        super(context);
    }



    /**
     * 家长守护模式 设置新密码或修改密码
     */
    public void apiGuardianReportSetPassword(final String password,final String type,
                                              final AbstractBusinessDataCallBack callBack, final int style) {
        // Success calls onDataSucess with no data; a server error is passed on with the caller's
        // style value and also shown as a toast. A network failure runs only the base handler, so
        // the callback is not told.
        guardianHttpManager.apiGuardianReportSetPassword(password, type, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                callBack.onDataSucess();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg(), style);
                XesToastUtils.showToast(responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * 家长守护模式 密码检验
     */
    public void apiGuardianReportCheckPassword(final String password,final String type,
                                             final AbstractBusinessDataCallBack callBack, final int style) {
        // Unlike set-password, a server error here reaches the callback with style but shows no
        // toast, and a network failure shows a toast without calling the callback.
        guardianHttpManager.apiGuardianReportCheckPassword(password, type, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                callBack.onDataSucess();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg(), style);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                XesToastUtils.showToast(msg);
            }
        });
    }

    /**
     * 家长守护模式 获取守护窗口内容
     */
    public void getGuardianConfig(final AbstractBusinessDataCallBack callBack) {
        guardianHttpManager.apiGuardianReportGetContent(new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The cast expects the payload to be a JSON object. getJSONObject throws when
                // config is absent, leaving onPmSuccess before the callback runs, while the opt
                // readers fall back to defaults such as 0 and false for missing keys.
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                JSONObject jsonContent = jsonObject.getJSONObject("config");
                GuardianConfigBean guardianConfigBean = new GuardianConfigBean();
                guardianConfigBean.setContent(jsonContent.optString("content"));
                guardianConfigBean.setRemindMins(jsonContent.optInt("remindMins"));
                guardianConfigBean.setRemindTitle(jsonContent.optString("remindTitle"));
                guardianConfigBean.setForbidMins(jsonContent.optInt("forbidMins"));
                guardianConfigBean.setForbinTitle(jsonContent.optString("forbinTitle"));
                // These four keys come from the top-level object, not from config.
                guardianConfigBean.setIsOpen(jsonObject.optBoolean("isOpen"));
                guardianConfigBean.setIsSetPassword(jsonObject.optBoolean("isSetPassword"));
                guardianConfigBean.setLock(jsonObject.optBoolean("isLock"));
                guardianConfigBean.setLockTime(jsonObject.optInt("lockTime"));
                callBack.onDataSucess(guardianConfigBean);

            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                callBack.onDataFail(responseEntity.getmStatus(),responseEntity.getErrorMsg());
                Loger.d(TAG,mContext,responseEntity.getErrorMsg());

            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // The code passed on is the Throwable's hashCode, not a server status.
                callBack.onDataFail(error.hashCode(),msg);
                Loger.d(TAG,mContext,msg);

            }

        });
    }

    /**
     * 家长守护模式 获取验证码
     */
    public void apiGuardianReportSendAutoCode(final AbstractBusinessDataCallBack callBack) {
        // No onPmError override here, so a server error goes only to HttpCallBack's own handling
        // and the callback hears nothing; success carries no data.
        guardianHttpManager.apiGuardianReportSendAutoCode(new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                callBack.onDataSucess();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                XesToastUtils.showToast(msg);
            }

        });
    }

    /**
     * 家长守护模式 校验验证码
     */
    public void apiGuardianReportVerifyAutoCode(final String code,final AbstractBusinessDataCallBack callBack) {
        guardianHttpManager.apiGuardianReportVerifyAutoCode(code,new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                callBack.onDataSucess();
                XesLog.d("apiGuardianReportSendAutoCode -------->");
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                XesToastUtils.showToast(msg);
                XesLog.d("apiGuardianReportSendAutoCode -------->" + msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // Server errors pass status and message without a style argument, unlike the
                // password calls.
                super.onPmError(responseEntity);
                callBack.onDataFail(responseEntity.getmStatus(),responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * 家长守护模式 家长守护模式设置锁屏
     */
    public void apiGuardianReportSettingTime(final String lockStatus,int time,final AbstractBusinessDataCallBack callBack) {
        guardianHttpManager.apiGuardianReportSettingTime(lockStatus,time,new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Only lockTime is read, so the returned bean has every other field at its default
                // (false, 0 or null) and must not be treated as a full config. A missing lockTime
                // reads as 0.
                JSONObject jsonObject = (JSONObject)responseEntity.getJsonObject();
                GuardianConfigBean guardianConfigBean = new GuardianConfigBean();
                int lockTime = jsonObject.optInt("lockTime");
                guardianConfigBean.setLockTime(lockTime);
                callBack.onDataSucess(guardianConfigBean);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                XesToastUtils.showToast(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                callBack.onDataFail(responseEntity.getmStatus(),responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * 家长守护模式 家长守护模式设置永久锁屏
     */
    public void apiGuardianReportSettingTime(final String lockStatus,final AbstractBusinessDataCallBack callBack) {
        guardianHttpManager.apiGuardianReportSettingTime(lockStatus,new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Same parsing as the timed overload; the request differs only by leaving out the
                // time field.
                JSONObject jsonObject = (JSONObject)responseEntity.getJsonObject();
                GuardianConfigBean guardianConfigBean = new GuardianConfigBean();
                int lockTime = jsonObject.optInt("lockTime");
                guardianConfigBean.setLockTime(lockTime);
                callBack.onDataSucess(guardianConfigBean);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                XesToastUtils.showToast(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                callBack.onDataFail(responseEntity.getmStatus(),responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * 家长守护模式 获取屏幕锁定时间选项
     */
    public void apiGuardianGetSettingTime(final AbstractBusinessDataCallBack callBack) {
        guardianHttpManager.apiGuardianGetSettingTime(new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Here the payload is cast to a JSON array instead. getString throws on a missing
                // name and getInt on a missing or non-numeric value, so one bad entry drops the
                // whole list before the callback runs; an empty array yields an empty list.
                JSONArray lockTimeArray = (JSONArray) responseEntity.getJsonObject();
                List<LockTimeBean> lockTimeBeans = new ArrayList<>();
                for (int i = 0; i <lockTimeArray.length() ; i++) {
                    LockTimeBean lockTimeBean = new LockTimeBean();
                    JSONObject lockTimeJson = lockTimeArray.getJSONObject(i);
                    lockTimeBean.setName(lockTimeJson.getString("name"));
                    lockTimeBean.setValue(lockTimeJson.getInt("value"));
                    lockTimeBeans.add(lockTimeBean);

                }
                callBack.onDataSucess(lockTimeBeans);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                XesToastUtils.showToast(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                callBack.onDataFail(responseEntity.getmStatus(),responseEntity.getErrorMsg());
            }
        });
    }
}
