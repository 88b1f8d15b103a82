package com.garrora.user.fusion.manager;

import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;

/**
 * google 登录管理接口
 */
public interface ITalAccGoogleLoginApi {

    /**
     * google 登录
     *
     * @param request  请求参数模型
     * @param callback 回调
     */
    void googleLogin(TalAccReq.GoogleLoginReq request, TalAccApiCallBack<TalAccResp.GoogleLoginResp> callback);

    /**
     * google 绑定
     *
     * @param request  请求参数
     * @param callback 回调
     */
    void googleBind(TalAccReq.GoogleBindReq request, TalAccApiCallBack<TalAccResp.GoogleBindResp> callback);

    /**
     * 获取nonce
     *
     */
    String getNonce();
}
