/*
 * Three calls post the requested mode to different identity endpoints, each wrapping the caller's
 * callback in a TalAccApiCallBack handed to TalAccCallBackImp. changeIdentity sends a
 * caller-supplied token as a cookie and updates the session mode; switchIdentity updates both mode
 * and token; switchIdentityNotice changes no session state. Each reports an uninitialized SDK as
 * error 13200 before sending. switchIdentity and switchIdentityNotice also report events through
 * TalAccUmsManager.onSystem around the request.
 */
package com.garrora.user.fusion.manager;

import android.app.Activity;

import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalAccCallBackImp;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.http.TalHttpRequestParams;
import com.garrora.user.fusion.ums.TalAccUmsManager;

/**
 * 分身体系
 */
public class TalAccIdentityChangeApiImpl implements ITalAccIdentityChangeApi {

    /**
     * Package-private, so only code in this package can create instances.
     */
    TalAccIdentityChangeApiImpl(){

    }

    @Override
    public void changeIdentity(TalAccReq.ChangeIdentityReq req, final TalAccApiCallBack<TalAccResp.ChangeIdentityResp> callBack) {
        if (!TalAccSdk.getInstance().isInited()) {
            callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
            return;
        }
        TalAccApiCallBack<TalAccResp.ChangeIdentityResp> backImpl = new TalAccApiCallBack<TalAccResp.ChangeIdentityResp>() {
            @Override
            public void onSuccess(TalAccResp.ChangeIdentityResp json) {
                if (json == null) {
                    // A missing response body reaches the caller as onError with a null argument,
                    // so its onError must accept null.
                    callBack.onError(null);
                    return;
                }
                // The session mode is set before the caller is notified.
                TalAccApiFactory.getTalAccSession().setIdentityMode(json.getTalMode());
                callBack.onSuccess(json);
            }

            @Override
            public void onError(TalAccErrorMsg error) {
                // The base handling runs before the error is forwarded.
                super.onError(error);
                callBack.onError(error);
            }
        };

        TalAccCallBackImp<TalAccResp.ChangeIdentityResp> callback = new TalAccCallBackImp<TalAccResp.ChangeIdentityResp>(backImpl, 1).setDataClass(TalAccResp.ChangeIdentityResp.class);
        TalHttpRequestParams params = new TalHttpRequestParams();
        params.addBodyParam("mode", String.valueOf(req.mode));
        // The token comes from the request object, not from the session, and is sent as the
        // tal_token cookie.
        params.addHeaderParam("Cookie", "tal_token=" + req.tal_token);
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_CHANGE_IDENTITY(), params,callback);
    }

    @Override
    public void switchIdentity(Activity activity, TalAccReq.ChangeIdentityReq req, final TalAccApiCallBack<TalAccResp.ChangeIdentityResp> callBack) {
        if (!TalAccSdk.getInstance().isInited()) {
            callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
            return;
        }
        // Sent only after the init check passes, so a rejected call reports no event.
        TalAccUmsManager.getInstance().onSystem(null, "03_00_03_00_QQSFQH", "QSFQH");
        TalAccApiCallBack<TalAccResp.ChangeIdentityResp> backImpl = new TalAccApiCallBack<TalAccResp.ChangeIdentityResp>() {
            @Override
            public void onSuccess(TalAccResp.ChangeIdentityResp data) {
                if (data == null) {
                    // Unlike changeIdentity, an empty body becomes non-business error 20001.
                    callBack.onError(new TalAccErrorMsg(20001, "返回数据异常", false));
                    return;
                }
                // The session mode and token are updated before the caller is notified, so code
                // in onSuccess that reads the session sees the new identity.
                TalAccApiFactory.getTalAccSession().setIdentityMode(data.getTalMode());
                TalAccSessionApiImp.getInstance().setToken(data.getTalToken());
                callBack.onSuccess(data);
                // Reported only after the caller's onSuccess returns.
                TalAccUmsManager.getInstance().onSystem(null, "03_00_03_00_SFQHCG", "SFQHCG");
            }

            @Override
            public void onError(TalAccErrorMsg error) {
                super.onError(error);
                callBack.onError(error);
                // Reported after the error is forwarded to the caller.
                TalAccUmsManager.getInstance().onSystem(null, "03_00_03_00_SFQHSB", "SFQHSB");

            }
        };

        TalAccCallBackImp<TalAccResp.ChangeIdentityResp> callback = new TalAccCallBackImp<TalAccResp.ChangeIdentityResp>(backImpl, 1).setDataClass(TalAccResp.ChangeIdentityResp.class);
        TalHttpRequestParams params = new TalHttpRequestParams();
        params.addBodyParam("mode", String.valueOf(req.mode));
        // No cookie is added here, unlike changeIdentity.
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_SWITCH_IDENTITY(), params, callback);
    }


    @Override
    public void switchIdentityNotice(Activity activity, TalAccReq.ChangeIdentityReq req, final TalAccApiCallBack<TalAccResp.ChangeIdentityResp> callBack) {
        // Sent before the init check, so it is reported even when the call is rejected with 13200.
        TalAccUmsManager.getInstance().onSystem(null, "03_00_02_00_QQCXSX", "QQCXSX");
        if (!TalAccSdk.getInstance().isInited()) {
            callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
            return;
        }
        TalAccApiCallBack<TalAccResp.ChangeIdentityResp> backImpl = new TalAccApiCallBack<TalAccResp.ChangeIdentityResp>() {
            @Override
            public void onSuccess(TalAccResp.ChangeIdentityResp data) {
                if (data == null) {
                    callBack.onError(new TalAccErrorMsg(20001, "返回数据异常", false));
                    return;
                }
                // A non-zero notice code reports an extra event; the data reaches the caller
                // either way.
                if (data.getNotice().getCode() != 0) {
                    TalAccUmsManager.getInstance().onSystem(null, "03_00_02_00_SFDSX", "SFDSX");
                }
                callBack.onSuccess(data);
            }

            @Override
            public void onError(TalAccErrorMsg error) {
                super.onError(error);
                callBack.onError(error);
            }
        };

        TalAccCallBackImp<TalAccResp.ChangeIdentityResp> callback = new TalAccCallBackImp<TalAccResp.ChangeIdentityResp>(backImpl, 1).setDataClass(TalAccResp.ChangeIdentityResp.class);
        TalHttpRequestParams params = new TalHttpRequestParams();
        params.addBodyParam("mode", String.valueOf(req.mode));
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_SWITCH_IDENTITY_NOTICE(), params, callback);
    }
}
