package com.garrora.user.fusion.manager;

import android.app.Activity;

import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;

/**
 * 切换身份相关业务
 */
public interface ITalAccIdentityChangeApi {

    /**
     * 身份转换基础类
     *
     * @param bindLoginReq request
     * @param callBack     callback
     */
    void changeIdentity(TalAccReq.ChangeIdentityReq bindLoginReq, final TalAccApiCallBack<TalAccResp.ChangeIdentityResp> callBack);

    /**
     * 带切换意愿的身份转换
     *
     * @param activity        上下文
     * @param bindLoginReq    request
     * @param changeCallback  转换回调
     */
    void switchIdentity( Activity activity, TalAccReq.ChangeIdentityReq bindLoginReq, final TalAccApiCallBack<TalAccResp.ChangeIdentityResp> changeCallback);

    /**
     * 切换意愿的提示接口
     * @param activity        上下文
     * @param bindLoginReq    request
     * @param changeCallback  请求返回
     */
    void switchIdentityNotice(Activity activity, TalAccReq.ChangeIdentityReq bindLoginReq, final TalAccApiCallBack<TalAccResp.ChangeIdentityResp> changeCallback);
}
