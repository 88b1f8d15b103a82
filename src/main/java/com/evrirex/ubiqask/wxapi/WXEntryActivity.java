/*
 * Receives WeChat SDK callbacks: each intent, at creation or on redelivery, goes to handleIntent,
 * which calls back onReq or onResp here. Responses are logged, a successful send-to-WeChat
 * response shows a success toast, and the activity then finishes.
 */
package com.evrirex.ubiqask.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.log.Loger;

/**
 * 微信登录或分享回调接口
 *
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxapi;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The API object is registered with the same app id before any intent is handled;
        // onNewIntent reuses it, so it relies on onCreate having run.
        wxapi = WXAPIFactory.createWXAPI(this, AppSDkInfo.getWxAppId());
        wxapi.registerApp(AppSDkInfo.getWxAppId());

        wxapi.handleIntent(getIntent(), this);
        Loger.d("WXEntryActivity", "onCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        PushAutoTrackHelper.onNewIntent(this, intent);


        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it instead of the starting one.
        setIntent(intent);
        wxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Loger.d("WXEntryActivity", "baseReq" + baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Loger.d("WXEntryActivity", "resp" + baseResp);
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extraData = launchMiniProgramResp.extMsg;
            Loger.d("WXEntryActivity" + extraData);
        }
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                XesToastUtils.showToast("分享成功");
            }
        }
        // Closes after every response, whether it succeeded, failed or was cancelled.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Loger.d("WXEntryActivity", "onDestroy");
    }
}
