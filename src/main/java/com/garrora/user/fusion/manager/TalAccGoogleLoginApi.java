/*
 * Sends the result of a Google sign-in to the account server, either to log in or to bind the
 * Google account, and produces a nonce for that sign-in. Both request methods post nonce, id_token
 * and token_version through TalHttpManager. They differ only in the endpoint and in the response
 * class given to TalAccCallBackImp.
 */
package com.garrora.user.fusion.manager;

import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalAccCallBackImp;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.http.TalHttpRequestParams;
import com.garrora.user.fusion.util.MD5Utils;
import com.garrora.user.fusion.util.TalDeviceUtils;

import java.util.UUID;

/**
 * @Description Google登录实现类
 **/
public class TalAccGoogleLoginApi implements ITalAccGoogleLoginApi {
    @Override
    public void googleLogin(TalAccReq.GoogleLoginReq googleLoginReq, final TalAccApiCallBack<TalAccResp.GoogleLoginResp> callBack) {
        // A null callback, request, nonce or idToken returns silently, with no callback at all.
        // tokenVersion is not checked and is sent as is.
        if(callBack == null || googleLoginReq == null || googleLoginReq.nonce == null || googleLoginReq.idToken == null){
            return;
        }
        if (!TalAccSdk.getInstance().isInited()) {
            callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
            return;
        }
        TalAccCallBackImp<TalAccResp.GoogleLoginResp> accCallBackImp = new TalAccCallBackImp<TalAccResp.GoogleLoginResp>(callBack).setDataClass(TalAccResp.GoogleLoginResp.class);
        TalHttpRequestParams talHttpRequestParams = new TalHttpRequestParams();
        talHttpRequestParams.addBodyParam("nonce", googleLoginReq.nonce);
        talHttpRequestParams.addBodyParam("id_token", googleLoginReq.idToken);
        talHttpRequestParams.addBodyParam("token_version", googleLoginReq.tokenVersion);
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_LOGIN_GOOGLE(), talHttpRequestParams, accCallBackImp);

    }

    @Override
    public String getNonce() {
        // Concatenates the client id, the device id, the current milliseconds and a random UUID,
        // then returns MD5Utils.disgest of that string. Two calls in the same millisecond on the
        // same device still differ through the UUID.
        return MD5Utils.disgest(TalAccSdk.getInstance().getClienId() + TalDeviceUtils.getOnlyDeviceId() + System.currentTimeMillis() + UUID.randomUUID().toString());
    }

    @Override
    public void googleBind(TalAccReq.GoogleBindReq googleBindReq, final TalAccApiCallBack<TalAccResp.GoogleBindResp> callBack) {
        // Uses the same null guard as googleLogin: missing input returns with no callback at all.
        if(callBack == null || googleBindReq == null || googleBindReq.nonce == null || googleBindReq.idToken == null){
            return;
        }
        if (!TalAccSdk.getInstance().isInited()) {
            callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
            return;
        }
        TalAccCallBackImp<TalAccResp.GoogleBindResp> accCallBackImp = new TalAccCallBackImp<TalAccResp.GoogleBindResp>(callBack).setDataClass(TalAccResp.GoogleBindResp.class);
        TalHttpRequestParams talHttpRequestParams = new TalHttpRequestParams();
        talHttpRequestParams.addBodyParam("nonce", googleBindReq.nonce);
        talHttpRequestParams.addBodyParam("id_token", googleBindReq.idToken);
        talHttpRequestParams.addBodyParam("token_version", googleBindReq.tokenVersion);
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_LOGIN_GOOGLE_BIND(), talHttpRequestParams, accCallBackImp);
    }
}
