/*
 * Runs a quick-login flow in two server steps. cleverLogin fetches init data and, while the
 * activity is still usable, shows a TalAccCleverDialog built from that data. cleverLoginByCode
 * exchanges a state and code pair for a token. The dialog created last is kept in cleverDialog so
 * that quitCleverLogin and reload can act on it; both do nothing until one init has succeeded with
 * a usable activity.
 */
package com.garrora.user.fusion.manager;

import android.app.Activity;

import com.garrora.user.fusion.clever.TalAccCleverDialog;
import com.garrora.user.fusion.clever.TalAccCleverListener;
import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalAccCallBackImp;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.http.TalHttpRequestParams;

/**
 * @Description 新快捷登陆实现类
 **/
public class TalAccCleverLoginApi implements ITalAccCleverLoginApi {

    /**
     * Replaced on each successful init whose activity is still usable. quitCleverLogin and reload
     * act on whichever instance was stored last.
     */
    TalAccCleverDialog cleverDialog;

    @Override
    public void cleverLogin(final Activity activity, TalAccReq.CleverLoginInitReq cleverLoginInitReq, final TalAccCleverListener<TalAccResp.TokenResp> callBack) {
        // callBack must be non-null. Loading is shown before the request and dismissed in both
        // onSuccess and onError.
        callBack.showLoading();
        TalAccApiCallBack<TalAccResp.CleverLoginResp> initiCallBack = new TalAccApiCallBack<TalAccResp.CleverLoginResp>() {
            @Override
            public void onSuccess(final TalAccResp.CleverLoginResp cleverLoginResp) {
                callBack.dismissLoading();
                // If the activity is null, finishing or destroyed, loading is dismissed and no
                // dialog is shown. callBack receives no other call in that case.
                if(activity != null && !activity.isFinishing() && !activity.isDestroyed()){
                    cleverDialog = new TalAccCleverDialog(activity,cleverLoginResp,callBack);
                    cleverDialog.show();
                }
            }

            @Override
            public void onError(TalAccErrorMsg resp) {
                super.onError(resp);
                callBack.dismissLoading();
                callBack.onError( resp);
            }
        };

        TalAccCallBackImp<TalAccResp.CleverLoginResp> accCallBackImp = new TalAccCallBackImp<TalAccResp.CleverLoginResp>(initiCallBack).setDataClass(TalAccResp.CleverLoginResp.class);
        TalHttpRequestParams talHttpRequestParams = new TalHttpRequestParams();
        // district_id is sent only when a request with a non-null district id is given; otherwise
        // the body holds only the default parameters.
        if (cleverLoginInitReq != null && cleverLoginInitReq.getDistrictId() != null) {
            talHttpRequestParams.addBodyParam("district_id", cleverLoginInitReq.getDistrictId());
        }
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_APP_CLEVER_INIT(), talHttpRequestParams, accCallBackImp);
    }

    @Override
    public void cleverLoginByCode(TalAccReq.CleverLoginReq cleverLoginReq, TalAccApiCallBack<TalAccResp.TokenResp> callBack) {
        TalAccCallBackImp<TalAccResp.TokenResp> accCallBackImp = new TalAccCallBackImp<TalAccResp.TokenResp>(callBack).setDataClass(TalAccResp.TokenResp.class);
        TalHttpRequestParams talHttpRequestParams = new TalHttpRequestParams();
        // cleverLoginReq must be non-null. Its state and code are sent exactly as given.
        talHttpRequestParams.addBodyParam("state",cleverLoginReq.state);
        talHttpRequestParams.addBodyParam("code",cleverLoginReq.code);
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_APP_CLEVER_LOGIN(), talHttpRequestParams, accCallBackImp);
    }

    @Override
    public void quitCleverLogin() {
        if(cleverDialog != null){
            cleverDialog.quit();
        }
    }

    @Override
    public void reload() {
        if(cleverDialog != null){
            cleverDialog.reload();
        }
    }


}
