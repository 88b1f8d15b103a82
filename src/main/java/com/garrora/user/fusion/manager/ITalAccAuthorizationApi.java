package com.garrora.user.fusion.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.garrora.user.fusion.config.TalAccAuthorizationConfig;
import com.garrora.user.fusion.config.TalAccBaseBindUIConfig;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.listener.TalAccAuthorizationListener;

/**
 * 第三方授权相关接口协议
 */
public interface ITalAccAuthorizationApi {



    /**
     * 拉起授权界面
     *
     * @param activity           activity
     * @param request            必传参
     * @param uiConfig           界面参数
     * @param authorizeCallback  结果回调
     */
    void openAuthorization(final Activity activity, final Uri request, final TalAccAuthorizationConfig uiConfig, final TalAccAuthorizationListener authorizeCallback);

    /**
     * 授权码绑定
     * @param activity  页面上下文
     * @param customUI  自定义界面配置
     * @param authCode  待绑定的授权码
     * @param tokenRespTalAccApiCallBack   callback
     */
    void openAuthCodeBind(final Activity activity, final TalAccBaseBindUIConfig customUI, final Uri authCode, final TalAccApiCallBack<TalAccResp.TokenResp> tokenRespTalAccApiCallBack);

    /**
     * 发送授权请求
     *
     * @param context           上下文
     * @param sendAuthReq       请求参数体
     * @param callback          回调
     *
     */
    void sendAuthRequest(Context context, TalAccReq.SendAuthReq sendAuthReq, TalAccApiCallBack<TalAccResp.StringResp> callback);

    /**
     * 授权 /绑定
     * @param data 回传的参数
     * @param callback 授权 /绑定回调结果
     */
    void sendAuthCodeBind(Uri data, TalAccApiCallBack<TalAccResp.StringResp> callback);

    /**
     * 解除绑定关系
     * @param callback  回调
     */
    void unBindRelation(TalAccApiCallBack<TalAccResp.StringResp> callback);

    /**
     * 解除授权
     * @param callback  回调
     */
    void unBindAuthorize(TalAccApiCallBack<TalAccResp.StringResp> callback);
}
