package com.garrora.user.fusion.manager;

import android.app.Activity;

import com.garrora.user.fusion.clever.TalAccCleverListener;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;

/**
 * Clever login flow: start, log in by code, quit and reload.
 */
public interface ITalAccCleverLoginApi {

    /**
     * clever 登录能力
     *
     * @param activity     用于获取当前的Activity
     * @param cleverConfig 登录所需参数
     * @param callBack     登录回调
     */
    void cleverLogin(Activity activity, TalAccReq.CleverLoginInitReq cleverConfig, TalAccCleverListener<TalAccResp.TokenResp> callBack);

    /**
     * clever 退出之后的逻辑
     */
    void quitCleverLogin();

    /**
     * 通过授权码登录
     *
     * @param request  参数集合
     * @param callback 回调
     */
    void cleverLoginByCode(TalAccReq.CleverLoginReq request, TalAccApiCallBack<TalAccResp.TokenResp> callback);


    /**
     * Undocumented; its effect depends on the implementation.
     */
    void reload();

}
