/*
 * Posts the name and number from an authentication config to the identity-verification endpoint
 * and passes the String result, or the error, straight back to the caller.
 */
package com.garrora.user.fusion.manager;

import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalAccCallBackImp;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.http.TalHttpRequestParams;
import com.garrora.user.fusion.security.TalAccAuthenticationConfig;

public class TalAccIdentityApi implements ITalAccIdentityApi {
    @Override
    public void identityAuthentication(TalAccAuthenticationConfig authenticationConfig, final TalAccApiCallBack<String> callBack) {
        // A null callback or config returns silently, with no callback invoked.
        if (callBack == null || authenticationConfig == null) {
            return;
        }
        if (!TalAccSdk.getInstance().isInited()) {
            // An uninitialized SDK is reported at once as business error 13200, before any
            // request.
            callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
            return;
        }
        // The wrapper forwards both outcomes unchanged, with String as the data class for the
        // response.
        TalAccCallBackImp<String> _callBack = new TalAccCallBackImp<String>(new TalAccApiCallBack<String>() {

            @Override
            public void onSuccess(String data) {
                callBack.onSuccess(data);
            }

            @Override
            public void onError(TalAccErrorMsg error) {
                callBack.onError(error);
            }
        }).setDataClass(String.class);
        TalHttpRequestParams talHttpRequestParams = new TalHttpRequestParams();
        talHttpRequestParams.addBodyParam("name", authenticationConfig.getName());
        talHttpRequestParams.addBodyParam("number", authenticationConfig.getNumber());
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_USER_CRED_IDENTIFY(), talHttpRequestParams,_callBack);
    }
}
