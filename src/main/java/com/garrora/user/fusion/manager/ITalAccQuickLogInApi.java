package com.garrora.user.fusion.manager;

import android.app.Activity;
import android.content.Context;

import com.garrora.user.fusion.config.TalAccBaseBindUIConfig;
import com.garrora.user.fusion.config.TalAccOpAuthLoginConfig;
import com.garrora.user.fusion.config.TalAccShareLoginConfig;
import com.garrora.user.fusion.config.TalAccWechatLoginConfig;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.listener.TalAccQuickLoginListener;

import java.lang.ref.WeakReference;

/**
 * Quick, one-tap, Douyin and WeChat login entry points; the boolean returns report whether the
 * login was launched or handled, not whether it succeeded.
 */
public interface ITalAccQuickLogInApi {

    /**
     * 配置SDK 快捷登录UI界面
     */
    void openQuickLoginManualClose(final Activity loginActivity, final TalAccOpAuthLoginConfig uiConfig, final TalAccQuickLoginListener callBack);

    /**
     * 配置SDK 快捷登录UI界面
     * {@link TalAccShareLoginConfig} 里面需要传入的其他类型的登录的参数
     */
    void openQuickLoginManualClose(final Activity loginActivity, final TalAccShareLoginConfig shareUIConfig, final TalAccOpAuthLoginConfig uiConfig, final TalAccQuickLoginListener callBack);



    /**
     * 配置SDK，吊起一键登录UI界面
     */
    @Deprecated
    void openShareLogin(final Activity loginActivity, final TalAccShareLoginConfig uiConfig, final TalAccQuickLoginListener callBack);

    /**
     * 校验当前手机号是否可以进行一键登录
     *
     * @param activity     用于获取当前的Activity
     * @param checkCallBack 返回结果
     */
    void checkPhoneNumberLoginAvailable(Activity activity, final TalAccApiCallBack<TalAccResp.CheckPhoneNumberLogin> checkCallBack);



    /**
     * 手机号一键登录
     *
     * @param activity 用于获取当前的Activity
     * @param uiConfig 界面配置
     * @param listener 返回结果
     */
    void phoneNumberLogin(final Activity activity, TalAccShareLoginConfig uiConfig, final TalAccQuickLoginListener listener);


    /**
     * 退出一键登录，重置缓存数据
     */
    void quitQuickLogin();


    /**
     * 是否拉起抖音登录
     *
     * @param activity  上下文
     * @param state     回传参数
     * @param callback  回调结果
     */
    boolean douyinLogin(WeakReference<Activity> activity, final String state, final TalAccApiCallBack<String> callback);

    /**
     * Same as the overload above but with an explicit scope; state is passed through the
     * authorization and returned with the result.
     */
    boolean douyinLogin(WeakReference<Activity> activity, String scope,  final String state, final TalAccApiCallBack<String> callback);

    /**
     * 抖音登录， 最终回调
     *
     * @param code                  请求参数
     * @param loginCallback         登录回调
     * @param actionBindDataConfig  绑定界面配置
     */
    boolean douyinLoginResponseHandle(Activity activity, String code, TalAccApiCallBack<TalAccResp.TokenResp> loginCallback,
                                      TalAccBaseBindUIConfig actionBindDataConfig);

    /**
     * 抖音登录是否可用
     */
    boolean isDouyinAvailable(WeakReference<Activity> activityWeakReference, String scope);

    /**
     * 是否拉起微信登录(默认)<p>
     *
     * @param activity  上下文
     * @param state     回传参数
     */
    boolean wechatLogin(Context activity, final String state);

    /**
     * 是否拉起微信登录
     *
     * @param activity  上下文
     * @param state     回传参数
     * @param callback  回调结果
     */
    boolean wechatLogin(Context activity, final String state, final TalAccApiCallBack<String> callback);

    /**
     * 具体的微信登录，在微信SDK回调中去使用 <p>
     *
     * @param activity  当前页
     * @param code      请求参数
     * @param data      响应参数
     */
    boolean wechatLoginResponseHandle(Activity activity, String code, TalAccApiCallBack<TalAccResp.TokenResp> data);

    /**
     * 微信登录， 最终回调
     *
     * @param code                      请求参数
     * @param data                      响应参数
     * @param actionBindPhoneUiConfig   绑定手机号界面的配置
     */
    boolean wechatLoginResponseHandle(Activity activity, String code, TalAccApiCallBack<TalAccResp.TokenResp> data,
                                      TalAccWechatLoginConfig actionBindPhoneUiConfig);


    /**
     * 校验授权开关，控制是否拉起一键登录/快捷登录
     */
    boolean checkAuthLoginSwitch();
}
