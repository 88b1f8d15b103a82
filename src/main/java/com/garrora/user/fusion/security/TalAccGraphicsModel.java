/*
 * Fetches a new captcha by posting a request to the captcha endpoint through the shared HTTP
 * manager's default-parameter post. The caller's callback is wrapped in a TalAccCallBackImp that
 * is given TalAccResponseGraphicsVerify as its data class.
 */
package com.garrora.user.fusion.security;

import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.entity.TalAccResponseGraphicsVerify;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalAccCallBackImp;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.http.TalHttpRequestParams;

public class TalAccGraphicsModel {

    public void requestGraphicsVerify(TalAccGraphicsRequest request, TalAccApiCallBack<TalAccResponseGraphicsVerify> callBack) {

        TalAccCallBackImp<TalAccResponseGraphicsVerify> callBackFusion = new TalAccCallBackImp<TalAccResponseGraphicsVerify>(callBack).setDataClass(TalAccResponseGraphicsVerify.class);

        TalHttpRequestParams requestParams = new TalHttpRequestParams();

        // Body fields are added only for scene "4"; any other or null scene posts no body fields
        // of its own. Within that scene, use "4" adds phone code and phone, use "8" adds email,
        // and other uses send only scene and use.
        if ("4".equals(request.getScene())) {
            requestParams.addBodyParam("scene", request.getScene());
            requestParams.addBodyParam("use", request.getUse());

            if ("4".equals(request.getUse())) {
                requestParams.addBodyParam("phone_code", request.getPhoneCode());
                requestParams.addBodyParam("phone", request.getPhone());
            }
            if ("8".equals(request.getUse())) {
                requestParams.addBodyParam("email", request.getEmail());
            }
        }
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_CAPTCHA_GET(), requestParams, callBackFusion);
    }

}
