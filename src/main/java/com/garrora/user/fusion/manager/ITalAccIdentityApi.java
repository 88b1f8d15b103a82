package com.garrora.user.fusion.manager;

import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.security.TalAccAuthenticationConfig;

/**
 * 身份认证接口
 */
public interface ITalAccIdentityApi {

    /**
     * 进行身份认证
     *
     */
    void identityAuthentication(TalAccAuthenticationConfig authConfig,
                                TalAccApiCallBack<String> callBack);
}
