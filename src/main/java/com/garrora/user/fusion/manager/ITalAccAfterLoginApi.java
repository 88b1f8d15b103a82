package com.garrora.user.fusion.manager;

import android.app.Activity;

import com.garrora.user.fusion.entity.TalAccMergeResult;
import com.garrora.user.fusion.http.TalAccApiCallBack;

/**
 * 登录后管理类
 */
public interface ITalAccAfterLoginApi {

    /**
     * 发送账号合并请求
     *
     * @param context  界面上下文
     * @param callBack 回调
     *
     */
    void sendAccountMergeRequest(Activity context,
                                 TalAccApiCallBack<TalAccMergeResult> callBack);

    /**
     * 发送账号合并请求
     *
     * @param context     界面上下文
     * @param accountType 机构type
     * @param authType    登录方式
     * @param callBack    回调
     */
    void sendAccountMergeRequest(Activity context,
                                 int accountType, int authType, TalAccApiCallBack<TalAccMergeResult> callBack);

}
