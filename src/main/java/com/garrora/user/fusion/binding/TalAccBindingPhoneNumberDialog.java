/*
 * Shows a full-screen dialog that swaps one of three phone-binding pages (one-key, recommended,
 * other number) into rlContent, and acts as the shared listener for whichever page is showing. At
 * construction, pageType 2 shows the recommended page at once. Any other value asks the gateway
 * auth helper for a masked phone and shows the one-key page on success, or the other-number page
 * on any failure. Pages report back through the listener methods: success and skip end in
 * successDispatch, which dismisses the dialog and hands the token on. cancel either raises the
 * confirmation layer or restores the page that jumpOtherLogin recorded in previousPageType.
 */
package com.garrora.user.fusion.binding;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mobile.auth.gatewayauth.OnLoginPhoneListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;
import com.garrora.user.fusion.R;
import com.garrora.user.fusion.config.TalAccBaseBindUIConfig;
import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.entity.TalAccThirdBindLoginResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalAccCallBackImp;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.http.TalHttpRequestParams;
import com.garrora.user.fusion.manager.ITalAccQuickLogInApi;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.garrora.user.fusion.manager.TalAccQuickLoginImp;
import com.garrora.user.fusion.manager.TalAccSessionUtils;
import com.garrora.user.fusion.ums.TalAccUmsManager;
import com.garrora.user.fusion.util.TalAccLoggerFactory;
import com.garrora.user.fusion.util.TalAccToastUtil;
import com.garrora.user.fusion.util.TalDeviceUtils;
import com.garrora.user.fusion.widget.TalAccSecondaryConfirmationLayout;

public class TalAccBindingPhoneNumberDialog extends Dialog implements ITalAccBindingPhoneNumberListener {

    /**
     * The page currently attached to rlContent; every swap builds a new instance and replaces it.
     */
    private ITalAccBindingPhoneNumberView bindingPhoneNumberView;
    /**
     * jumpOtherLogin sets this to 1 (left the one-key page) or 2 (left any other page), and cancel
     * resets it to 0. While it is 0, a back action shows the confirmation layer instead of
     * navigating.
     */
    private int previousPageType = 0;//0，二次弹窗，1，一键登录，2，轻松登录手机号
    private int thirdLoginType;
    private TalAccBaseBindUIConfig wechatLoginConfig;
    /**
     * Kept after a successful masked-phone lookup so cancel can rebuild the one-key page without
     * asking the helper again.
     */
    private TalAccOneKeyLoginConfig oneKeyLoginConfig;
    private TalAccThirdBindLoginResp.RecommendInfo recommendInfo;
    private TalAccThirdBindLoginResp.BindInfo bindInfo;
    private Activity activity;
    private TalAccApiCallBack<TalAccResp.TokenResp> callBack;
    /**
     * Stays 0 unless the UI config is full screen; it is used as the top padding of rlContent.
     */
    private int appBarHeight;
    private RelativeLayout.LayoutParams layoutParams;
    private RelativeLayout rlContent,rlLoading;
    private TalAccSecondaryConfirmationLayout secondaryConfirmationLayout;

    public TalAccBindingPhoneNumberDialog(final Activity activity, final int thirdLoginType, int pageType, final TalAccBaseBindUIConfig wechatLoginConfig, final TalAccThirdBindLoginResp.RecommendInfo recommendInfo, final TalAccThirdBindLoginResp.BindInfo bindInfo, TalAccApiCallBack<TalAccResp.TokenResp> callBack) {
        super(activity, R.style.TalAccDefault);
        this.thirdLoginType = thirdLoginType;
        this.wechatLoginConfig = wechatLoginConfig;
        this.recommendInfo = recommendInfo;
        this.bindInfo = bindInfo;
        this.activity = activity;
        this.callBack = callBack;
        //让软盘不把界面顶起来
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Passes this dialog as the listener, so every page's callbacks land in the overrides
        // below.
        initViews(thirdLoginType, pageType, activity, wechatLoginConfig, recommendInfo, bindInfo, this);
    }


    private void initViews(int thirdLoginType, final int pageType, final Activity activity, final TalAccBaseBindUIConfig wechatLoginConfig, TalAccThirdBindLoginResp.RecommendInfo recommendInfo, TalAccThirdBindLoginResp.BindInfo bindInfo, ITalAccBindingPhoneNumberListener listener) {
        // In full screen the content would sit under the status bar, so the bar is set light and
        // its height is reserved as padding.
        if (null != wechatLoginConfig && wechatLoginConfig.isFullScreen()) {
            TalDeviceUtils.setLightStatusBar(getWindow(), true);
            appBarHeight = TalDeviceUtils.getStatusBarHeight(activity);
        }
        int finalAppBarHeight = appBarHeight;
        setContentView(R.layout.tal_acc_binding_phone_number);
        rlLoading = findViewById(R.id.rl_loading);
        rlContent = findViewById(R.id.rl_content);
        secondaryConfirmationLayout = findViewById(R.id.rl_sc);
        // Cancelling the confirmation reports onCancel(null) to the caller and closes the dialog.
        // Confirming only hides the layer and leaves the current page in place.
        secondaryConfirmationLayout.setClickListener(new TalAccSecondaryConfirmationLayout.OnClickListener() {
            @Override
            public void cancel() {
                callBack.onCancel(null);
                dismiss();
            }

            @Override
            public void confirm() {
                secondaryConfirmationLayout.setVisibility(View.GONE);
            }
        });
        rlContent.setPadding(0, finalAppBarHeight, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // pageType 2 skips the carrier lookup entirely; every other value goes through the one-key
        // attempt below.
        if (pageType == 2) {
            bindingPhoneNumberView = getPageView(2, activity, wechatLoginConfig, null, recommendInfo, null, listener);
            rlContent.removeAllViews();
            rlContent.addView(bindingPhoneNumberView.getRootView(), layoutParams);
        } else {
            if (thirdLoginType == 1) {
                // The analytics event is sent only when the third-party type is 1.
                TalAccUmsManager.getInstance().onInterActive(null, activity.getResources().getString(R.string.tal_acc_ums_02_04_02_00_REQUEST), "微信登录后一键绑定手机号-请求唤起一键绑定");
            }
            ITalAccQuickLogInApi quickLoginApi = TalAccApiFactory.getTalAccQuickLoginApi();
            // Only the TalAccQuickLoginImp implementation exposes the auth helper. Any other
            // implementation goes straight to the other-number page.
            if (quickLoginApi instanceof TalAccQuickLoginImp) {
                PhoneNumberAuthHelper phoneNumberAuthHelper = ((TalAccQuickLoginImp) quickLoginApi).getPhoneNumberAuthHelper(activity);
                TalAccLoggerFactory.getLogger("").i("阿里请求--");
                // Waits up to 3000 ms for the masked number. Both the null-result path and
                // onGetFailed fall back to oneKeyFail.
                phoneNumberAuthHelper.getLoginMaskPhone(3000, new OnLoginPhoneListener() {
                    @Override
                    public void onGetLoginPhone(final LoginPhoneInfo loginPhoneInfo) {
                        TalAccLoggerFactory.getLogger("").i("onGetLoginPhone--" + loginPhoneInfo);
                        if (loginPhoneInfo == null) {
                            oneKeyFail();
                            return;
                        }
                        // Combines the phone number and protocol data from the lookup with the
                        // button and protocol styling from the UI config, when one is given.
                        TalAccOneKeyLoginConfig oneKeyLoginConfig = new TalAccOneKeyLoginConfig();
                        oneKeyLoginConfig.setPhoneNumber(loginPhoneInfo.getPhoneNumber());
                        oneKeyLoginConfig.setProtocolName(loginPhoneInfo.getProtocolName());
                        oneKeyLoginConfig.setProtocolUrl(loginPhoneInfo.getProtocolUrl());
                        if (null != wechatLoginConfig) {
                            oneKeyLoginConfig.setSubTitle(wechatLoginConfig.getQuickTitle());
                            oneKeyLoginConfig.setFinishButtonColor(wechatLoginConfig.getFinishButtonColor());
                            oneKeyLoginConfig.setFinishButtonRadius(wechatLoginConfig.getFinishButtonRadius());
                            oneKeyLoginConfig.setProtocolColor(wechatLoginConfig.getProtocolColor());
                            oneKeyLoginConfig.setTalAccQuickLoginPrivacyListener(wechatLoginConfig.getTalAccQuickLoginPrivacyListener());
                        }
                        // Maps the three known vendor codes to a display tip; any other vendor
                        // leaves the tip unset.
                        if ("CMCC".equals(loginPhoneInfo.getVendor())) {
                            oneKeyLoginConfig.setTip("中国移动");
                        } else if ("CUCC".equals(loginPhoneInfo.getVendor())) {
                            oneKeyLoginConfig.setTip("中国联通");
                        } else if ("CTCC".equals(loginPhoneInfo.getVendor())) {
                            oneKeyLoginConfig.setTip("中国电信");
                        }
                        // Stored on the dialog before the page is built so a later cancel can
                        // rebuild the same one-key page.
                        TalAccBindingPhoneNumberDialog.this.oneKeyLoginConfig = oneKeyLoginConfig;
                        // View changes are posted to the main looper so they run on the UI thread
                        // whatever thread delivers this callback.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (activity != null) {
                                    bindingPhoneNumberView = getPageView(1, activity, wechatLoginConfig, oneKeyLoginConfig, null, bindInfo, listener);
                                    rlContent.removeAllViews();
                                    rlContent.addView(bindingPhoneNumberView.getRootView(), layoutParams);
                                }
                            }
                        });

                        if (activity != null) {
                            if (thirdLoginType == 1) {
                                TalAccUmsManager.getInstance().onInterActive(null, activity.getResources().getString(R.string.tal_acc_ums_02_04_02_00_SHOWSUCESST), "微信登录后一键绑定手机号-成功唤起一键绑定页面");
                            }
                        }
                    }

                    @Override
                    public void onGetFailed(String msg) {
                        TalAccLoggerFactory.getLogger("").i("11onGetFailed--" + msg);
                        oneKeyFail();
                    }
                });
            } else {
                oneKeyFail();
            }
        }
    }

    /**
     * Shows the other-number page, posted to the main looper. It is called when the lookup fails
     * and when a page reports fail(3).
     */
    private void oneKeyFail() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                bindingPhoneNumberView = getPageView(3, activity, wechatLoginConfig, null, null, bindInfo, TalAccBindingPhoneNumberDialog.this);
                rlContent.removeAllViews();
                rlContent.addView(bindingPhoneNumberView.getRootView(), layoutParams);
            }
        });
    }

    // 1：一键绑定，2：推荐绑定，其余：其他号码绑定
    private ITalAccBindingPhoneNumberView getPageView(int pageType, Activity activity, TalAccBaseBindUIConfig talAccBaseBindUIConfig, TalAccOneKeyLoginConfig oneKeyLoginConfig, TalAccThirdBindLoginResp.RecommendInfo recommendInfo, TalAccThirdBindLoginResp.BindInfo bindInfo, ITalAccBindingPhoneNumberListener listener) {
        switch (pageType) {
            case 1:
                return new TalAccBindingPhoneNumbeOneKey(activity, thirdLoginType, oneKeyLoginConfig, bindInfo, listener);
            case 2:
                return new TalAccBindingPhoneNumberRecommended(activity, thirdLoginType, talAccBaseBindUIConfig, recommendInfo, listener);
            case 3:
            default:
                return new TalAccBindingPhoneNumberTrouble(activity, thirdLoginType, talAccBaseBindUIConfig, bindInfo, listener);
        }
    }




    @Override
    public void success(TalAccResp.TokenResp data) {
      successDispatch(data);
    }

    @Override
    public void fail(int type) {
        if (3 == type) {
            oneKeyFail();
        }
    }

    @Override
    public void cancel() {
        if (previousPageType == 0) {
            secondaryConfirmationLayout.setVisibility(View.VISIBLE);
        } else {
            if (previousPageType == 1) {
                bindingPhoneNumberView = getPageView(1, activity, wechatLoginConfig, oneKeyLoginConfig, null, bindInfo, TalAccBindingPhoneNumberDialog.this);
            } else {
                bindingPhoneNumberView = getPageView(2, activity, wechatLoginConfig, null, recommendInfo, null, TalAccBindingPhoneNumberDialog.this);
            }
            previousPageType = 0;
            rlContent.removeAllViews();
            rlContent.addView(bindingPhoneNumberView.getRootView(), layoutParams);
        }
    }

    @Override
    public void jumpOtherLogin() {
        if (bindInfo == null) {
            return;
        }
        if (bindingPhoneNumberView instanceof TalAccBindingPhoneNumbeOneKey) {
            previousPageType = 1;
        } else {
            previousPageType = 2;
        }
        bindingPhoneNumberView = getPageView(3, activity, wechatLoginConfig, null, null, bindInfo, TalAccBindingPhoneNumberDialog.this);
        rlContent.removeAllViews();
        rlContent.addView(bindingPhoneNumberView.getRootView(), layoutParams);
    }

    /**
     跳过绑定
     */
    @Override
    public void skip(String ctx) {
        loading(true);
        TalAccCallBackImp<TalAccResp.TokenResp> talAccCallBackImp = new TalAccCallBackImp<>(new TalAccApiCallBack<TalAccResp.TokenResp>() {

            @Override
            public void onSuccess(TalAccResp.TokenResp data) {
                loading(false);
                successDispatch(data);
            }

            @Override
            public void onError(TalAccErrorMsg resp) {
                loading(false);
                if (activity != null) {
                    TalAccToastUtil.showToast(activity,resp.getMsg());
                }
            }
        }).setDataClass(TalAccResp.TokenResp.class);
        TalHttpRequestParams mHttpRequestParams = new TalHttpRequestParams();
        mHttpRequestParams.addBodyParam("ctx", ctx);
        if (1 == thirdLoginType) {
            TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_APP_WX_LOGIN_SKIP(), mHttpRequestParams, talAccCallBackImp);
        } else if (2 == thirdLoginType) {
            TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_APP_DY_LOGIN_SKIP(), mHttpRequestParams, talAccCallBackImp);
        }
    }


    /**
     * Dismisses before anything else, so the dialog is gone even when data is null, in which case
     * the caller gets onError(null). Otherwise it copies the button color and radius onto the
     * token before dispatchPage picks the next step.
     */
    private void successDispatch(TalAccResp.TokenResp data){
        dismiss();
        if (null == data) {
            callBack.onError(null);
            return;
        }
        if (null != wechatLoginConfig) {
            data.color = wechatLoginConfig.getFinishButtonColor();
            data.radius = wechatLoginConfig.getFinishButtonRadius();
        }
        TalAccSessionUtils.dispatchPage(activity, data, callBack);
    }



    @Override
    public void loading(boolean loading) {
        rlLoading.setVisibility(loading?View.VISIBLE:View.GONE);
    }


}
