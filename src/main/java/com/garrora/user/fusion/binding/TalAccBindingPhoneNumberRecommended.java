/*
 * Builds the recommended-binding page: it shows the recommended phone and tip and wires the back,
 * skip, other-number and bind controls to the listener. The constructor runs initViews, then
 * initData, then initConfig. initViews inflates and finds views (nothing if activity is null).
 * initData wires clicks only when activity, listener and recommendInfo are all non-null.
 * initConfig restyles the button and title. Binding posts ctx and tal_id to a recommend endpoint
 * chosen by thirdLoginType, toggles loading through the listener, and forwards the token or toasts
 * the error.
 */
package com.garrora.user.fusion.binding;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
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
import com.garrora.user.fusion.ums.TalAccUmsManager;
import com.garrora.user.fusion.util.TalAccBury;
import com.garrora.user.fusion.util.TalAccImageUtil;
import com.garrora.user.fusion.util.TalAccToastUtil;
import com.garrora.user.fusion.util.TalDeviceUtils;

public class TalAccBindingPhoneNumberRecommended implements ITalAccBindingPhoneNumberView {
    /**
     * Returned by getRootView; stays null when the constructor gets a null activity.
     */
    private View rootView;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private TextView tvTip;
    private TextView btFinish;
    private LinearLayout llAccept;
    private TextView tvOtherType;
    private TextView tvSkip;
    private ImageView imgBack;
    public TalAccBindingPhoneNumberRecommended(Activity activity, int thirdLoginType, TalAccBaseBindUIConfig wechatLoginConfig, TalAccThirdBindLoginResp.RecommendInfo recommendInfo, ITalAccBindingPhoneNumberListener talAccBindingPhoneNumberListener) {
        // The order matters: initData and initConfig use the views found by initViews.
        initViews(activity);
        initData(activity, thirdLoginType, talAccBindingPhoneNumberListener, recommendInfo);
        initConfig(activity, wechatLoginConfig);
    }


    private void initViews(final Activity activity) {
        if (activity == null) {
            return;
        }
        rootView = View.inflate(activity, R.layout.tal_acc_binding_phone_number_easy, null);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvSubtitle = rootView.findViewById(R.id.tv_subtitle);
        tvTip = rootView.findViewById(R.id.tv_tip);
        btFinish = rootView.findViewById(R.id.bt_finish);
        llAccept = rootView.findViewById(R.id.ll_page_acc_merge_accept);
        tvOtherType = rootView.findViewById(R.id.tv_other_type);
        tvSkip = rootView.findViewById(R.id.tv_skip);
        imgBack = rootView.findViewById(R.id.img_back);


        // Default button drawable with color 0 and radius 0, kept unless initConfig gets a config
        // and replaces it.
        btFinish.setBackgroundDrawable(TalAccImageUtil.getButtonDrawable(0, TalDeviceUtils.Dp2Px(activity, 0f)));
        // Registers the page-view analytics event against the root view.
        TalAccBury.pv(rootView, new TalAccBury.PvInfo(activity.getResources().getString(R.string.tal_acc_ums_02_04_03_00_SHOW), "微信登录后微信场推荐绑定-进入推荐绑定页面"));
    }

    private void initData(final Activity activity, final int thirdLoginType, final ITalAccBindingPhoneNumberListener talAccBindingPhoneNumberListener, final TalAccThirdBindLoginResp.RecommendInfo recommendInfo) {
        // If any of these is null, no click handlers are attached and the phone and tip texts stay
        // as inflated.
        if (activity == null || talAccBindingPhoneNumberListener == null || recommendInfo == null) {
            return;
        }
        tvOtherType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalAccUmsManager.getInstance().onInterActive(null, activity.getResources().getString(R.string.tal_acc_ums_02_04_03_00_OTHER), "微信登录后微信场推荐绑定-用户在推荐页面点击“使用其他号码”");
                // The dialog records that it left a non-one-key page, so going back returns here.
                talAccBindingPhoneNumberListener.jumpOtherLogin();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalAccUmsManager.getInstance().onInterActive(null, activity.getResources().getString(R.string.tal_acc_ums_02_04_03_00_SKIP), "微信登录后微信场推荐绑定-用户在推荐页面点击“跳过”");
                // The skip request reuses the same ctx that binding would send.
                talAccBindingPhoneNumberListener.skip(recommendInfo.ctx);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The skip control is visible only when can_skip equals 1; any other value hides it.
        tvSkip.setVisibility(recommendInfo.can_skip == 1 ? View.VISIBLE : View.GONE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalAccUmsManager.getInstance().onInterActive(null, activity.getResources().getString(R.string.tal_acc_ums_02_04_03_00_BACKCLC), "微信登录后微信场推荐绑定-用户在推荐页面点击“返回”");
                talAccBindingPhoneNumberListener.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The acceptance row is always hidden on this page.
        llAccept.setVisibility(View.GONE);
        btFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalAccUmsManager.getInstance().onInterActive(null, activity.getResources().getString(R.string.tal_acc_ums_02_04_03_00_BINDPHONE), "微信登录后微信场推荐绑定-用户在推荐页面点击“一键绑定”");
                talAccBindingPhoneNumberListener.loading(true);
                // Both outcomes clear the loading overlay first. Success forwards the token to the
                // listener, which dismisses the dialog; an error only shows the server message, so
                // the user stays on this page.
                TalAccCallBackImp<TalAccResp.TokenResp> talAccCallBackImp= new TalAccCallBackImp<>(new TalAccApiCallBack<TalAccResp.TokenResp>() {
                    @Override
                    public void onSuccess(TalAccResp.TokenResp data) {
                        if (activity != null) {
                            TalAccUmsManager.getInstance().onInterActive(null, activity.getResources().getString(R.string.tal_acc_ums_02_04_03_00_BINDSUCESSP), "微信登录后微信场推荐绑定-绑定成功");
                        }
                        if (talAccBindingPhoneNumberListener != null) {
                            talAccBindingPhoneNumberListener.loading(false);
                        }
                        if (talAccBindingPhoneNumberListener != null) {
                            talAccBindingPhoneNumberListener.success(data);
                        }
                    }

                    @Override
                    public void onError(TalAccErrorMsg resp) {
                        if (talAccBindingPhoneNumberListener != null) {
                            talAccBindingPhoneNumberListener.loading(false);
                        }
                        if (activity != null) {
                            TalAccToastUtil.showToast(activity,resp.getMsg());
                        }
                    }
                }).setDataClass(TalAccResp.TokenResp.class);
                TalHttpRequestParams mHttpRequestParams=new TalHttpRequestParams();
                // The request body carries the context token and the recommended account id from
                // recommendInfo.
                mHttpRequestParams.addBodyParam("ctx",recommendInfo.ctx);
                mHttpRequestParams.addBodyParam("tal_id",recommendInfo.tal_id);
                // Type 1 and type 2 each have their own recommend endpoint; any other type sends
                // nothing.
                if (1 == thirdLoginType) {
                    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_APP_WX_LOGIN_RECOMMEND(),mHttpRequestParams, talAccCallBackImp);
                } else if (2 == thirdLoginType) {
                    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_APP_DY_LOGIN_RECOMMEND(),mHttpRequestParams, talAccCallBackImp);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The subtitle shows the recommended phone as provided, and the tip line shows the
        // server's tip.
        tvSubtitle.setText(recommendInfo.phone);
        tvTip.setText(recommendInfo.tip);
    }

    private void initConfig(Activity activity, final TalAccBaseBindUIConfig wechatLoginConfig) {
        if (wechatLoginConfig == null) {
            return;
        }
        // The radius from the config is in dp and is converted to pixels before the drawable is
        // built.
        btFinish.setBackgroundDrawable(TalAccImageUtil.getButtonDrawable(wechatLoginConfig.getFinishButtonColor(), TalDeviceUtils.Dp2Px(activity, wechatLoginConfig.getFinishButtonRadius())));
        // The layout's default title is replaced only when the quick title is non-empty.
        if (!TextUtils.isEmpty(wechatLoginConfig.getQuickTitle())) {
            tvTitle.setText(wechatLoginConfig.getQuickTitle());
        }
    }


    @Override
    public View getRootView() {
        return rootView;
    }
}
