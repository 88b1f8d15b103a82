/*
 * Shows a slide captcha in a dialog, first as a web page and, if that page fails, as a native
 * view, and forwards the outcome to a TalAccApiCallBack. The constructor stores the config and
 * callback, puts a TalAccGraphicsVerifiyH5 into rl_content and listens to its status. A FAIL
 * status, or a FINISH whose JSON cannot be parsed, swaps in TalAccGraphicsVerifiyNative. The views
 * report back through the listener methods, which forward success, fail and cancel, toggle the
 * loading layer, dismiss, or reload whichever view is current.
 */
package com.garrora.user.fusion.security;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.garrora.user.fusion.R;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TallAccCanceMsg;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.util.TalAccLoggerFactory;
import com.garrora.user.fusion.widget.StrongWebView;

/**
 * 滑动验证码 dialog
 *
 */

public class TalAccGraphicsVerifyDialog extends Dialog implements ITalAccGraphicsVerifiyListener<TalAccGraphicsVerifyResp> {
    private final String TAG="TalAccGraphicsVerifyDialog";
    private Activity activity;
    private RelativeLayout rlContent,rlLoading;
    private ITalAccGraphicsVerifiyView verifiyView;
    private TalAccGraphicsVerifyConfig verifyConfig;
    private TalAccApiCallBack<TalAccGraphicsVerifyResp> callBack;
    private RelativeLayout.LayoutParams layoutParams;

    public TalAccGraphicsVerifyDialog(Activity ctx, TalAccGraphicsVerifyConfig configData, TalAccApiCallBack<TalAccGraphicsVerifyResp> callBack) {
        // The theme is fixed in the super call, so hideLoading is read here before the fields are
        // assigned. A null configData throws at this point.
        super(ctx, configData.isHideLoading()? R.style.TalAccTransparent2:R.style.TalAccTransparent);
        this.activity = ctx;
        this.verifyConfig=configData;
        this.callBack=callBack;
        TalAccLoggerFactory.getLogger("TalFusion").i(TAG+"："+configData.toString());
        // initViews must come after the three assignments above, because it reads verifyConfig and
        // activity, and the listener it installs later calls callBack. initClicks and initData are
        // empty.
        initViews();
        initClicks();
        initData();
    }

    private void initData() {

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
        // Kept as a field so that showNativeView can add the native view at the same full-size
        // MATCH_PARENT layout as the H5 view.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // The H5 view is always the first one shown. showNativeView may later replace this field,
        // and that changes which branch reLoad takes.
        verifiyView = new TalAccGraphicsVerifiyH5(activity, this,verifyConfig);
        if(verifiyView instanceof TalAccGraphicsVerifiyH5) {
            TalAccGraphicsVerifiyH5 talAccGraphicsVerifiyH5 = (TalAccGraphicsVerifiyH5) verifiyView;
            talAccGraphicsVerifiyH5.setStatusListener(new StrongWebView.StatusListener() {
                @Override
                public void onReceived(StrongWebView.ReceiveStatus status, String repsJson) {
                    // Every status hides the loading layer first, so even a FAIL ends the spinner
                    // before the native view is built.
                    if (rlLoading.getVisibility() == View.VISIBLE) {
                        rlLoading.setVisibility(View.GONE);
                    }
                    // FAIL switches to the native captcha rather than reporting an error to the
                    // callback.
                    if (StrongWebView.ReceiveStatus.FAIL == status) {
                        showNativeView();
                    } else if (StrongWebView.ReceiveStatus.FINISH == status) {
                        try {
                            // fastjson maps the page's JSON keys onto the snake-case setters, so a
                            // slide_token key fills slide_token. A JSONException falls back to the
                            // native view instead of calling onError, and the dialog is not
                            // dismissed here.
                            TalAccGraphicsVerifyResp resp =JSON.parseObject(repsJson,TalAccGraphicsVerifyResp.class);
                            callBack.onSuccess(resp);
                        } catch (JSONException e) {
                            showNativeView();
                        }
                    }else if (StrongWebView.ReceiveStatus.SUCCESS == status) {
                        // SUCCESS only has an effect in hidden-loading mode, where the window
                        // background gets its color.
                        if (verifyConfig.isHideLoading()) {
                            getWindow().getDecorView().setBackgroundColor(activity.getResources().getColor(R.color.tal_acc_dialog_bacgourd)); //设置对话框背景色
                        }
                    }
                    TalAccLoggerFactory.getLogger("TalFusion").i("onReceived"+status);
                }
            });
        }
        // Clears rl_content so that exactly one verify view sits in it.
        rlContent.removeAllViews();
        rlContent.addView(verifiyView.getRootView(),layoutParams);
    }
    private void showNativeView(){
        // Builds the native request from five config fields; language, country and the style
        // values are not part of it.
        TalAccGraphicsRequest request=new TalAccGraphicsRequest();
        request.setScene(verifyConfig.getScene());
        request.setUse(verifyConfig.getUse());
        request.setPhone(verifyConfig.getPhone());
        request.setPhoneCode(verifyConfig.getPhone_code());
        request.setEmail(verifyConfig.getEmail());
        // Replacing verifiyView makes later reLoad calls use requestVerify instead of loadUrl. The
        // old H5 view leaves rl_content through removeAllViews on the next line.
        verifiyView = new TalAccGraphicsVerifiyNative(activity, this,request,verifyConfig);
        rlContent.removeAllViews();
        rlContent.addView(verifiyView.getRootView(),layoutParams);
    }

    @Override
    public void success(TalAccGraphicsVerifyResp resp) {
        // success, fail and cancel only forward to the callback and never dismiss; close is the
        // only dismiss call in this class.
        callBack.onSuccess(resp);
    }

    @Override
    public void fail(TalAccErrorMsg resp) {
        callBack.onError(resp);
    }

    @Override
    public void cancel() {
        callBack.onCancel(new TallAccCanceMsg());
    }

    @Override
    public void loadingSucess() {
        // Same background change as the SUCCESS status branch, for views that report loading
        // through this listener method.
        if (verifyConfig.isHideLoading()) {
            getWindow().getDecorView().setBackgroundColor(activity.getResources().getColor(R.color.tal_acc_dialog_bacgourd)); //设置对话框背景色
        }

    }

    @Override
    public void loading(boolean isShow) {
        rlLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    @Override
    public void close() {
        dismiss();
    }
    @Override
    public void reLoad() {
        // Reloads whichever view is current: the web page through loadUrl, or the native view
        // through requestVerify(false).
        if(verifiyView instanceof TalAccGraphicsVerifiyH5){
            ((TalAccGraphicsVerifiyH5)verifiyView).loadUrl();
        }
        else if(verifiyView instanceof TalAccGraphicsVerifiyNative){
            ((TalAccGraphicsVerifiyNative)verifiyView).requestVerify(false);
        }

    }
}
