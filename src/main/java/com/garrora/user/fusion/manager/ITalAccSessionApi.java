package com.garrora.user.fusion.manager;

import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;

/**
 * Session state for the current login. The factory always returns the single shared
 * TalAccSessionApiImp instance, so every caller sees the same token and identity.
 */
public interface ITalAccSessionApi {

    /**
     * 获取登录状态
     */
    int getLoginStatus();

    /**
     * 游客登录
     * @param callBack
     */
    void touristLogin( TalAccApiCallBack<TalAccResp.TouristLoginResp> callBack);

    /**
     * 清除userinfo和talid
     */
    boolean logout(int tokenType);

    /**
     * 游客登录后去更新老的token
     * @param oldToken
     * @return
     */
    boolean logout(int tokenType,String oldToken);

    /**
     * 获取登录后的Token
     * @return
     */
    String getToken();


    /**
     * 获取TOKEN类型
     * @return
     */
    int getTokenType();

    /**
     * 是否需要重新修改Token
     * @param token
     * @return
     */
    boolean setModifiedToken(String token);


    /**
     * sdk是否需要自动重新修改TOKEN
     * @return
     */
    boolean autoModifiedToken();


    /**
     * 立即去修改游客TOKEN
     * @param topid
     * @return
     */
    boolean setModifiedTouristToken(String topid);


    /**
     * 获取当前登录的TALID
     * @return
     */
    String getTalId();


    /**
     * 获取当前用户是使用请求的身份
     * @return
     */
    int getIdentityMode();

    /**
     * 更新接口访问身份
     * @return
     */
    boolean setIdentityMode(int identityMode);


}
