/*
 * Runs an SMS send inside a dialog that may require a Tencent captcha first, and reports the
 * outcome through a TalAccApiCallBack<String>. Construction builds the layout and immediately
 * posts the send request. A reply with retry 1 is saved into the config, clears machine_check and
 * creates the Tencent H5 view; any other reply reports success with an empty string. On FINISH the
 * page's result becomes machine_check and the request is posted again, so the loop repeats until a
 * reply has no retry or an error occurs. FAIL and CLOSE map to onError and onCancel.
 */
package com.garrora.user.fusion.security;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garrora.user.fusion.R;
import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.entity.TallAccCanceMsg;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalAccCallBackImp;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.http.TalHttpRequestParams;
import com.garrora.user.fusion.util.TalAccLoggerFactory;
import com.garrora.user.fusion.widget.StrongWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯验证码 dialog
 *
 */

public class TalAccGraphicsVerifyTencentDialog extends Dialog implements ITalAccGraphicsVerifiyListener<String> {
    private final String TAG="TalAccGraphicsVerifyTencentDialog";
    private Activity activity;
    private ViewGroup.LayoutParams layoutParams;
    private RelativeLayout rlContent,rlLoading;
    private ITalAccGraphicsVerifiyView verifiyView;
    private TalAccGraphicsVerifyTencentConfig verifyConfig;
    private TalAccApiCallBack<String> callBack;

    public TalAccGraphicsVerifyTencentDialog(Activity ctx, TalAccGraphicsVerifyTencentConfig configData, TalAccApiCallBack<String> callBack) {
        // The theme is fixed in the super call, so hideLoading is read here; a null configData
        // throws.
        super(ctx, configData.isHideLoading()? R.style.TalAccTransparent2:R.style.TalAccTransparent);
        this.activity = ctx;
        this.verifyConfig=configData;
        this.callBack=callBack;
        TalAccLoggerFactory.getLogger("TalFusion").i(TAG+verifyConfig.toString());
        // initViews must run before initData, because the send reply leads to code that uses
        // rlContent, rlLoading and layoutParams.
        initViews();
        initClicks();
        initData();
    }

    private void initData() {
        sendCaptchaSmsCodeCore(activity,verifyConfig,callBack);
    }

    private void initClicks() {

    }

    private void initViews() {
        setContentView(R.layout.tal_acc_dialog_graphics_verify);
        rlLoading = findViewById(R.id.rl_loading);
        rlContent = findViewById(R.id.rl_content);
        if (verifyConfig.isHideLoading()){
            rlLoading.setVisibility(View.GONE);
        }
        // Reuses rl_content's own layout params for the H5 view that is added on the SHOW status.
        layoutParams = rlContent.getLayoutParams();

    }

    public void showTencentGraphicsVerfiyH5(){
        // Each call builds a new H5 view and listener. A previous view stays in rl_content until
        // the next SHOW clears it.
        verifiyView = new TalAccGraphicsVerifiyTencentH5(activity, this,verifyConfig);
        TalAccGraphicsVerifiyTencentH5 talAccGraphicsVerifiyH5 = (TalAccGraphicsVerifiyTencentH5) verifiyView;
        talAccGraphicsVerifiyH5.setStatusListener(new StrongWebView.StatusListener() {
            @Override
            public void onReceived(StrongWebView.ReceiveStatus status, final String repsJson) {

                if (status==StrongWebView.ReceiveStatus.FAIL) {
                    try {
                        JSONObject jsonObject = new JSONObject(repsJson);
                        // When both errcode and errmsg are present they are passed as given, so
                        // {"errcode":5,"errmsg":"x"} becomes TalAccErrorMsg(5, "x", true).
                        // Otherwise code 13202 with an empty message is sent.
                        if (jsonObject.has("errcode") && jsonObject.has("errmsg")) {
                            callBack.onError(new TalAccErrorMsg(jsonObject.getInt("errcode"), jsonObject.getString("errmsg"), true));
                        } else {
                            callBack.onError(new TalAccErrorMsg(13202, "", true));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Text that does not parse as JSON reports 13202 with the parser's
                        // message.
                        callBack.onError(new TalAccErrorMsg(13202, e.getMessage(), true));
                    }
                }
                else if(status==StrongWebView.ReceiveStatus.FINISH){
                    try {
                        // A FINISH that arrives after the activity is finishing or the dialog is
                        // hidden is dropped, so no new send starts for a dialog that is gone.
                        if (activity == null || activity.isFinishing() || !isShowing()) {
                            return;
                        }
                        // The page's result replaces machine_check, so the resend carries it
                        // instead of the default JSON. The loading layer covers the view while
                        // that request runs.
                        verifyConfig.setMachine_check(repsJson);
                        loading(true);
                        sendCaptchaSmsCodeCore(activity,verifyConfig,callBack);
                    } catch (com.alibaba.fastjson.JSONException e) {

                        callBack.onError(new TalAccErrorMsg(13202, e.getMessage(), true));
                    }
                }
                else if(status==StrongWebView.ReceiveStatus.SUCCESS){

                }
                else if(status==StrongWebView.ReceiveStatus.SHOW){
                    // SHOW is the only point where the H5 view enters the layout. The loading
                    // layer is hidden here and, in hidden-loading mode, the window gets its
                    // background color.
                    loading(false);
                    if (verifyConfig.isHideLoading()) {
                        getWindow().getDecorView().setBackgroundColor(activity.getResources().getColor(R.color.tal_acc_dialog_bacgourd)); //设置对话框背景色
                    }
                    rlContent.removeAllViews();
                    rlContent.addView(verifiyView.getRootView(),layoutParams);
                }
                else if(status==StrongWebView.ReceiveStatus.CLOSE){
                    // Closing the captcha reports a cancel, but the dialog is not dismissed here.
                    callBack.onCancel(new TallAccCanceMsg());
                }
                TalAccLoggerFactory.getLogger("TalFusion").i("onReceived:"+status);
            }
        });

    }

    @Override
    public void loadingSucess() {

    }

    @Override
    public void loading(boolean isShow) {
        rlLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void fail(TalAccErrorMsg resp) {
        // fail, success and cancel forward unchanged to the callback and do not dismiss; close is
        // the only dismiss call in this class.
        callBack.onError(resp);
    }

    @Override
    public void success(String resp) {
        callBack.onSuccess(resp);
    }

    @Override
    public void cancel() {
        callBack.onCancel(new TallAccCanceMsg());
    }


    @Override
    public void close() {
        try {
            // Dismisses only while the activity is alive and the dialog is showing. Any exception
            // from dismiss is logged rather than rethrown, so repeated close calls are harmless.
            if (activity != null && !activity.isFinishing()) {
                if (isShowing()) {
                    dismiss();
                }
            }
        } catch (Exception e) {
            TalAccLoggerFactory.getLogger("TalFusion").i("dismiss error");
        }

    }

    @Override
    public void reLoad() {

    }

    /**
     * 发送验证码
     * 返回 retry 为 1 时保存返回数据并展示腾讯验证码，否则直接回调成功
     */
    private void sendCaptchaSmsCodeCore(final Activity activity, final TalAccGraphicsVerifyTencentConfig verifyConfig, final TalAccApiCallBack<String> callBack) {
            sendCaptchaSmsCode(verifyConfig, new TalAccApiCallBack<TalAccResp.SendSmsCodeReqV2>() {
                @Override
                public void onSuccess(TalAccResp.SendSmsCodeReqV2 data) {
                    // With retry 1 the reply is stored on the config that the H5 view is built
                    // from. machine_check is reset to null so that a send without a new page
                    // result uses the default.
                    if (data.getRetry()==1){
                        verifyConfig.setResponseData(data);
                        verifyConfig.setMachine_check(null);
                        showTencentGraphicsVerfiyH5();
                    }
                    else{
                        // Any other retry value, for example 0, ends the flow with success and an
                        // empty string rather than the reply data.
                        callBack.onSuccess("");
                        TalAccLoggerFactory.getLogger("TalFusion").i("onSuccess");
                    }
                }
                @Override
                public void onError(TalAccErrorMsg resp) {
                    // Send errors, including those from a resend after FINISH, go straight to the
                    // caller's callback.
                    callBack.onError(resp);
                    TalAccLoggerFactory.getLogger("TalFusion").i("onError");
                }
            });
    }


    /**
     * 腾讯发送验证码
     *
     * @param configData
     * @param callBack
     */
    private void sendCaptchaSmsCode(TalAccGraphicsVerifyTencentConfig configData, final TalAccApiCallBack<TalAccResp.SendSmsCodeReqV2> callBack) {
        // setDataClass gives TalAccCallBackImp the reply type, so callBack receives a
        // SendSmsCodeReqV2.
        TalAccCallBackImp callBackImp = new TalAccCallBackImp<>(callBack).setDataClass(TalAccResp.SendSmsCodeReqV2.class);
        TalHttpRequestParams params = new TalHttpRequestParams();
        params.addBodyParam("phone", configData.getPhone());
        params.addBodyParam("phone_code", configData.getPhone_code());
        params.addBodyParam("captcha_type", configData.getCaptcha_type());
        // The int is sent as decimal text, so 2 becomes "2".
        params.addBodyParam("send_type", configData.getSend_type()+"");
        // A null machine_check sends a fixed JSON default with type 0 and an empty supplier. After
        // FINISH, the page's own string is sent unchanged.
        params.addBodyParam("machine_check",configData.getMachine_check()==null?"{\"type\":0,\"supplier\":\"\"}":configData.getMachine_check());
        TalHttpManager.getInstance().postWithDefaultParamV2(TalAccConstant.GET_TAL_URL_SEND_SMS_FOR_CAPTCHA(), params, callBackImp);
    }
}
