package com.evrirex.parentsmeeting.module.metalogin.utils;

import android.app.Activity;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.parentsmeeting.module.metalogin.callback.RespTagCallback;

/**
 * Account SDK calls of the verify-identity screen.
 */
public class TalAccApiMethods {

    /**
     * Checks the SMS code of a phone for the purpose bizType; the tag of a passed check goes to
     * onSuccess, the SDK's message to onError.
     */
    public static void checkPhone(String phoneCode, String phone, String code, String bizType, RespTagCallback callback) {
        LoginTalAccUtils.initTalAccSDK();
        TalAccReq.CheckPhoneReq req = new TalAccReq.CheckPhoneReq(phoneCode, phone, bizType, code);
        TalAccApiFactory.getTalAccRequestApi().checkPhone(req, new TalAccApiCallBack<TalAccResp.CheckPhoneResp>() {
            @Override
            public void onSuccess(TalAccResp.CheckPhoneResp resp) {
                callback.onSuccess(resp == null ? "" : resp.tag);
            }

            @Override
            public void onError(TalAccErrorMsg errorMsg) {
                callback.onError(errorMsg == null ? "" : errorMsg.getMsg());
            }
        });
    }

    /**
     * Sends an SMS code to a phone for the purpose use (4 forgotten password, 5 change phone,
     * 6 set password); the SDK's answer text goes to onSuccess, its message to onError.
     */
    public static void sendSmsCodeForCheck(Activity activity, String phoneCode, String phone, String use, RespTagCallback callback) {
        LoginTalAccUtils.initTalAccSDK();
        TalAccReq.SendSmsCodeReq req = new TalAccReq.SendSmsCodeReq(phoneCode, phone, use);
        TalAccApiFactory.getTalAccRequestApi().sendSmsCode(activity, req, new TalAccApiCallBack<TalAccResp.StringResp>() {
            @Override
            public void onSuccess(TalAccResp.StringResp resp) {
                callback.onSuccess(resp == null ? "" : resp.result);
            }

            @Override
            public void onError(TalAccErrorMsg errorMsg) {
                callback.onError(errorMsg == null ? "" : errorMsg.getMsg());
            }
        });
    }
}
