/*
 * Builds and runs a screen for binding a phone number after a third-party login or a login check:
 * it inflates the layout, applies the optional UI config, and wires up the area-code picker, the
 * clear button, skip and back. Two text watchers re-check the phone number and the six-digit code
 * on every edit. They turn the send-code and finish buttons on or off by setting or clearing their
 * click listeners. Both buttons post the cleaned phone and area code to an endpoint chosen by
 * login type, then report loading, success or errors to the listener. currentCode is shared state
 * read by the picker, the checks and both requests.
 */
package com.garrora.user.fusion.binding;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.garrora.user.fusion.manager.TalAccSdk;
import com.garrora.user.fusion.ums.TalAccUmsManager;
import com.garrora.user.fusion.util.TalAccBury;
import com.garrora.user.fusion.util.TalAccImageUtil;
import com.garrora.user.fusion.util.TalAccKeyboardUtils;
import com.garrora.user.fusion.util.TalAccListUtil;
import com.garrora.user.fusion.util.TalAccToastUtil;
import com.garrora.user.fusion.util.TalDeviceUtils;
import com.garrora.user.fusion.widget.TimeCountDownTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Exposes only its inflated rootView through the view contract; all wiring happens once, in the
 * constructor, and the host is told of results through the listener passed in.
 */
public class TalAccBindingPhoneNumberTrouble implements ITalAccBindingPhoneNumberView {
    /**
     * Null when the activity was null or finishing at construction, in which case the rest of
     * setup is skipped and getRootView returns null.
     */
    private View rootView;
    //三种登录方式，一:微信登录,二:抖音登录,三:登录认证
    private int thirdLoginType;
    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private EditText etPhoneNumber;
    private LinearLayout llPhoneMumber;
    //区号
    private TextView tvPhoneAreaCode;
    private LinearLayout llCheckCode;
    private ImageView imgClearPhoneNumber;
    //区号布局
    private LinearLayout llPhoneAreaCode;
    private EditText etCheckCode;
    private TimeCountDownTextView tvGetCheckCode;
    private TextView btFinish;

    private TalAccPhoneNumberTextWatcher phoneNumberTextWatcher;

    private TextView tvSkip;
    /**
     * Area code currently in use; starts at 86 and is overwritten by initConfig and by picks in
     * the popup. The check rules, the phone watcher's type and both request bodies all read it.
     */
    private int currentCode = 86;
    /**
     * Built in initData; attached to the send-code view only while the phone number passes the
     * length check.
     */
    private CheckCodeClick checkCodeClick;
    /**
     * Built in initData; attached to the finish button only while canSendFinish finds both fields
     * valid.
     */
    private FinishClick finishClick;

    private ImageView imgAreaArrow;
    /**
     * Created lazily on the first tap of the area-code row that has more than one region to show,
     * then reused.
     */
    private TalAccBindingPhoneNumberAreaPop popupWindow;
    //完成未被点击的颜色
    private int finishNotClick = Color.parseColor("#D6D8DB");

    public TalAccBindingPhoneNumberTrouble(final Activity activity, final int thirdLoginType, final TalAccBaseBindUIConfig wechatLoginConfig,
                                           final TalAccThirdBindLoginResp.BindInfo bindInfo,
                                           final ITalAccBindingPhoneNumberListener listener) {
        // Stored before the init calls because their listeners and analytics branch on it.
        this.thirdLoginType = thirdLoginType;
        // Order matters: initData and initConfig use the views found here, and initData must run
        // before initConfig so the phone watcher exists when initConfig sets its type.
        initViews(activity);
        initData(activity, wechatLoginConfig, bindInfo, listener);
        initConfig(activity, wechatLoginConfig);
    }

    private void initViews(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            rootView = View.inflate(activity, R.layout.tal_acc_binding_phone_number_trouble, null);
            imgBack = rootView.findViewById(R.id.img_back);
            tvTitle = rootView.findViewById(R.id.tv_title);
            tvSubtitle = rootView.findViewById(R.id.tv_subtitle);

            etPhoneNumber = rootView.findViewById(R.id.et_phone_number);
            tvPhoneAreaCode = rootView.findViewById(R.id.tv_phone_area_code);
            llPhoneMumber = rootView.findViewById(R.id.ll_phone_number);
            llPhoneAreaCode = rootView.findViewById(R.id.ll_phone_area_code);
            imgClearPhoneNumber = rootView.findViewById(R.id.img_clear_phone_number);

            llCheckCode = rootView.findViewById(R.id.ll_check_code);
            etCheckCode = rootView.findViewById(R.id.et_check_code);
            tvGetCheckCode = rootView.findViewById(R.id.tv_get_check_code);
            // Starts in the grey disabled colour, matching the send-code view having no click
            // listener until a valid number is typed.
            tvGetCheckCode.setTextColor(Color.parseColor("#ADB4BE"));

            btFinish = rootView.findViewById(R.id.bt_finish);
            tvSkip = rootView.findViewById(R.id.tv_skip);
            imgAreaArrow = rootView.findViewById(R.id.img_area_arrow);

            //设置背景
            llPhoneMumber.setBackgroundDrawable(TalAccImageUtil.getButtonDrawable(Color.parseColor("#f5f5f5"), TalDeviceUtils.Dp2Px(activity, 40)));
            llCheckCode.setBackgroundDrawable(TalAccImageUtil.getButtonDrawable(Color.parseColor("#f5f5f5"), TalDeviceUtils.Dp2Px(activity, 40)));
            // The finish button starts in the disabled colour with no listener; canSendFinish
            // swaps both once the inputs are valid.
            btFinish.setBackgroundDrawable(TalAccImageUtil.getButtonDrawable(finishNotClick, TalDeviceUtils.Dp2Px(activity, 40)));


            // Shows the default code; initConfig rewrites this label when the config supplies a
            // region list.
            tvPhoneAreaCode.setText("+ " + currentCode);
            //微信登录后手动绑定手机号–进入绑定手机号页面
            if(1==thirdLoginType){
                TalAccBury.pv(rootView,
                        new TalAccBury.PvInfo(activity.getResources().getString(R.string.tal_acc_ums_02_04_01_00_BINDPHONE),"微信登录后手动绑定手机号-进入绑定手机号页面")
                );
            }

        }
    }

    private void initData(final Activity activity, final TalAccBaseBindUIConfig wechatLoginConfig,
                          final TalAccThirdBindLoginResp.BindInfo bindInfo,
                          final ITalAccBindingPhoneNumberListener listener) {

        // Returning here leaves checkCodeClick, finishClick and phoneNumberTextWatcher null, so
        // the inputs are never validated and neither action button can become active.
        if (activity == null || activity.isFinishing() || bindInfo == null || listener == null) {
            return;
        }

        finishClick = new FinishClick(bindInfo.ctx, activity, listener);
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //微信登录后手动绑定手机号-点击右上角跳过
                if(1==thirdLoginType){
                    TalAccUmsManager.getInstance().onInterActive(null,
                            activity.getResources().getString(R.string.tal_acc_ums_02_04_01_00_SKIP),"微信登录后手动绑定手机号-点击右上角跳过");
                }
                listener.skip(bindInfo.ctx);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The listener is attached, but the view stays hidden, so skip cannot be reached unless
        // something shows it again.
        tvSkip.setVisibility(View.GONE);


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //微信登录后手动绑定手机号-点击左上角返回
                if(1==thirdLoginType){
                    TalAccUmsManager.getInstance().onInterActive(null,
                            activity.getResources().getString(R.string.tal_acc_ums_02_04_01_00_BACKCLC),"微信登录后手动绑定手机号-点击左上角返回");
                }
                listener.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        llPhoneAreaCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no config there are no regions, so a tap only records the click.
                if (wechatLoginConfig == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                final List<TalAccBaseBindUIConfig.PhoneArea> phoneAreas = wechatLoginConfig.getPhoneAreaCode();
                // The list opens only with two or more regions; with zero or one there is nothing
                // to pick, so the tap just records the click.
                if (!TalAccListUtil.isEmpty(phoneAreas) && phoneAreas.size() != 1) {
                    //微信登录后手动绑定手机号-点击+86国家码区域
                    if(1==thirdLoginType){
                        TalAccUmsManager.getInstance().onInterActive(null,
                                activity.getResources().getString(R.string.tal_acc_ums_02_04_01_00_REGIONCLC),"微信登录后手动绑定手机号-点击+86国家码区域");
                    }

                    //弹出键盘的收起，适用于Dialog
                    if(listener instanceof Dialog){
                        Dialog dialog = (Dialog)listener;
                        TalAccKeyboardUtils.hideSoftInput(activity, dialog.getWindow().peekDecorView());
                    }
                    imgAreaArrow.setVisibility(View.VISIBLE);
                    //弹框宽度
                    int popupWidth = TalDeviceUtils.Dp2Px(activity, 166);

                    //超过8个时使用固定高度
                    int currentHeight;
                    // Each row takes 40dp plus 16dp of padding; for example, 3 regions give 16 +
                    // 3*40 = 136dp. From 9 regions up the height is fixed at 336dp, the same as 8
                    // rows, so the list scrolls instead of growing.
                    if (phoneAreas.size() <= 8) {
                        currentHeight = 16 + phoneAreas.size() * 40;
                    } else {
                        currentHeight = 336;
                    }
                    int popupHeight = TalDeviceUtils.Dp2Px(activity, currentHeight);

                    View areaView = LayoutInflater.from(activity).inflate(R.layout.tal_acc_binding_phone_number_area, null);
                    // The popup is built once, with the list and size taken on the first tap.
                    // Later taps reuse it even if the config's region list has changed, and the
                    // freshly inflated areaView is unused after that first build.
                    if (popupWindow == null) {
                        popupWindow = new TalAccBindingPhoneNumberAreaPop(activity, areaView, phoneAreas, popupWidth, popupHeight);
                        popupWindow.setAreaContent(new TalAccBindingPhoneNumberAreaPop.IAreaContent() {
                            @Override
                            public void onAreaContent(TalAccBaseBindUIConfig.PhoneArea phoneArea) {
                                //微信登录后手动绑定手机号-点击国家码列表区域
                                if(1==thirdLoginType){
                                    TalAccUmsManager.getInstance().onInterActive(null,
                                            activity.getResources().getString(R.string.tal_acc_ums_02_04_01_00_SELECTCLC),"微信登录后手动绑定手机号-点击国家码列表区域");
                                }

                                // A pick updates the shared code, the label and the watcher's type
                                // together, so later checks and requests all use the new code.
                                currentCode = phoneArea.getCode();
                                tvPhoneAreaCode.setText("+ " + currentCode);
                                phoneNumberTextWatcher.setType(currentCode);

                                // The digits are cleared and set again with spaces removed, so the
                                // phone watcher runs again under the new type and both buttons are
                                // re-checked against the new length rule.
                                String str = etPhoneNumber.getText().toString();
                                if (null != str && str.length() > 0) {
                                    str = str.replace(" ", "");
                                    etPhoneNumber.setText("");
                                    etPhoneNumber.setText(str);
                                }

                            }
                        });

                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                // Puts the arrow back to pointing down whenever the list closes,
                                // by a pick or by a tap outside.
                                imgAreaArrow.setImageResource(R.drawable.tal_acc_icon_arrow_dowm_normal);
                            }
                        });


                    }

                    // The arrow is switched to point up only after the list is shown, and
                    // onDismiss turns it back.
                    popupWindow.showAsDropDown(llPhoneAreaCode);
                    imgAreaArrow.setImageResource(R.drawable.tal_acc_icon_arrow_up_normal);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        imgClearPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing fires the phone watcher, which hides this clear icon and disables both
                // action buttons.
                etPhoneNumber.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Length of the countdown that CheckCodeClick starts on the send-code view after a
        // successful SMS request.
        tvGetCheckCode.setTimeDuration(60);
        checkCodeClick = new CheckCodeClick(bindInfo.ctx, activity, listener);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (wechatLoginConfig == null) {
                    // Without a config the enabled finish style uses colour 0 and radius 0.
                    canSendFinish(activity, 0, 0);
                } else {
                    canSendFinish(activity, wechatLoginConfig.getFinishButtonColor(), wechatLoginConfig.getFinishButtonRadius());
                }

            }
        };
        // The code field only affects the finish button; the send-code view depends on the phone
        // field alone.
        etCheckCode.addTextChangedListener(textWatcher);

        phoneNumberTextWatcher = new TalAccPhoneNumberTextWatcher();

        phoneNumberTextWatcher.setEditText(etPhoneNumber, new TalAccPhoneNumberTextWatcher.TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String resultStr = s.toString();

                if (resultStr != null) {
                    // Spaces are stripped because the formatted field may contain them; length
                    // rules count digits only.
                    resultStr = resultStr.replace(" ", "");
                }

                // Uses the raw length, spaces included, so the clear icon shows as soon as
                // anything is in the field.
                if (s.length() == 0) {
                    imgClearPhoneNumber.setVisibility(View.GONE);
                } else {
                    imgClearPhoneNumber.setVisibility(View.VISIBLE);
                }

                // Numbers outside +86 need at least 8 digits, while +86 needs exactly 11; for
                // example, 10 digits passes under +852 but not under +86. canSendFinish applies
                // the same rule.
                if (86 != currentCode) {
                    if (resultStr.length() >= 8) {
                        tvGetCheckCode.setOnClickListener(checkCodeClick);
                        tvGetCheckCode.setTextColor(Color.parseColor("#ff303133"));
                    } else {
                        tvGetCheckCode.setOnClickListener(null);
                        tvGetCheckCode.setTextColor(Color.parseColor("#ADB4BE"));
                    }

                } else {
                    if (11 == resultStr.length()) {
                        tvGetCheckCode.setOnClickListener(checkCodeClick);
                        tvGetCheckCode.setTextColor(Color.parseColor("#ff303133"));
                    } else {
                        tvGetCheckCode.setOnClickListener(null);
                        tvGetCheckCode.setTextColor(Color.parseColor("#ADB4BE"));
                    }

                }


                // The phone field also feeds the finish check, so editing it can enable or disable
                // the finish button too.
                if (wechatLoginConfig == null) {
                    canSendFinish(activity, 0, 0);
                } else {
                    canSendFinish(activity, wechatLoginConfig.getFinishButtonColor(), wechatLoginConfig.getFinishButtonRadius());
                }

            }


        });
        //设置类型
        phoneNumberTextWatcher.setType(currentCode);
    }

    private void initConfig(final Activity activity, final TalAccBaseBindUIConfig wechatLoginConfig) {
        // Without a config the view keeps the layout's texts, the 40dp corners from initViews and
        // code 86.
        if (activity == null || wechatLoginConfig == null || activity.isFinishing()) {
            return;
        }

        //标题
        if (!TextUtils.isEmpty(wechatLoginConfig.getTitle())) {
            tvTitle.setText(wechatLoginConfig.getTitle());
        }

        //副标题
        if (!TextUtils.isEmpty(wechatLoginConfig.getSubTitle())) {
            tvSubtitle.setText(wechatLoginConfig.getSubTitle());
        }

        if (llPhoneMumber != null && llCheckCode != null) {

            //设置背景,输入框圆角
            llPhoneMumber.setBackgroundDrawable(TalAccImageUtil.getButtonDrawable(Color.parseColor("#f5f5f5"), TalDeviceUtils.Dp2Px(activity, wechatLoginConfig.getInputBoxRadius())));
            llCheckCode.setBackgroundDrawable(TalAccImageUtil.getButtonDrawable(Color.parseColor("#f5f5f5"), TalDeviceUtils.Dp2Px(activity, wechatLoginConfig.getInputBoxRadius())));

            //国际化处理
            final List<TalAccBaseBindUIConfig.PhoneArea> phoneAreas = wechatLoginConfig.getPhoneAreaCode();

            // An empty region list falls back to +86 and leaves the area label and arrow as set in
            // initViews.
            if (TalAccListUtil.isEmpty(phoneAreas)) {
                List<TalAccBaseBindUIConfig.PhoneArea> list = new ArrayList<>();
                TalAccBaseBindUIConfig.PhoneArea phoneArea = new TalAccBaseBindUIConfig.PhoneArea();
                phoneArea.setName(activity.getString(R.string.tal_acc_binding_phone_area_china));
                phoneArea.setCode(86);
                phoneArea.setChoose(true);
                list.add(phoneArea);
                currentCode = phoneArea.getCode();

            } else {
                boolean hasChoose = false;

                // The first entry marked as chosen wins and every later entry is cleared; for
                // example, [852 chosen, 86 chosen] ends with currentCode 852 and only the first
                // entry marked.
                for (TalAccBaseBindUIConfig.PhoneArea phoneArea : phoneAreas) {
                    if (hasChoose) {
                        phoneArea.setChoose(false);
                    }

                    if (phoneArea.isChoose()) {
                        currentCode = phoneArea.getCode();
                        hasChoose = true;
                    }
                }

                // If no entry is marked, the first region becomes the default and is marked, so
                // the popup shows a selection.
                if (!hasChoose) {
                    phoneAreas.get(0).setChoose(true);
                    currentCode = phoneAreas.get(0).getCode();

                }

                tvPhoneAreaCode.setText("+ " + currentCode);
                imgAreaArrow.setVisibility(View.VISIBLE);

            }

            // Null when initData returned early; the chosen code still lands in currentCode and is
            // used by the checks.
            if (phoneNumberTextWatcher != null) {
                phoneNumberTextWatcher.setType(currentCode);
            }

        }


    }

    /**
     * Shared by both watchers: it re-runs the phone and code checks on every edit and sets the
     * finish button's listener and colour to match. Disabled buttons keep the given radius but use
     * finishNotClick as their colour.
     */
    private boolean canSendFinish(Activity activity, int color, int radius) {
        String checkPhone = etPhoneNumber.getText().toString();
        String checkCode = etCheckCode.getText().toString();

        if (checkPhone == null || checkCode == null) {
            return false;
        }

        boolean checkPhoneOk = false;

        // Same length rule as the phone watcher: exactly 11 digits for +86, at least 8 otherwise.
        if (86 == currentCode) {
            if (11 == checkPhone.replace(" ", "").length()) {
                checkPhoneOk = true;
            }
        } else {
            if (checkPhone.replace(" ", "").length() >= 8) {
                checkPhoneOk = true;
            }
        }

        boolean checkCodeOk = false;
        // The code must be exactly 6 characters; 5 or 7 both leave the finish button disabled.
        if (6 == checkCode.length()) {
            checkCodeOk = true;
        }

        if (checkPhoneOk && checkCodeOk) {
            // Enabling means attaching the listener; clearing it below makes the button ignore
            // taps while its colour shows the disabled state.
            btFinish.setOnClickListener(finishClick);
            btFinish.setBackgroundDrawable(TalAccImageUtil.getButtonDrawable(color, TalDeviceUtils.Dp2Px(activity, radius)));

        } else {
            btFinish.setOnClickListener(null);
            btFinish.setBackgroundDrawable(TalAccImageUtil.getButtonDrawable(finishNotClick, TalDeviceUtils.Dp2Px(activity, radius)));

        }

        return checkPhoneOk && checkCodeOk;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Requests an SMS code for the number typed; attached to the send-code view only while the
     * phone passes its length check.
     */
    private class CheckCodeClick implements View.OnClickListener {

        private String ctx;
        private Context context;
        private ITalAccBindingPhoneNumberListener listener;

        public CheckCodeClick(String ctx, Context context, ITalAccBindingPhoneNumberListener listener) {
            this.ctx = ctx;
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {

            // Loading starts before the request and is switched off in both callbacks.
            listener.loading(true);

            TalAccCallBackImp<String> callBackImp = new TalAccCallBackImp<String>(new TalAccApiCallBack<String>() {
                @Override
                public void onSuccess(String resp) {
                    if (listener != null) {
                        listener.loading(false);
                    }
                    // The countdown starts only after a successful send, so a failed request
                    // leaves the view ready to tap again.
                    tvGetCheckCode.startCountDow();

                }

                @Override
                public void onError(TalAccErrorMsg resp) {
                    if (listener != null) {
                        listener.loading(false);
                    }

                    if (context != null) {
                        // Shows the server's error message and leaves the view as it was, so the
                        // user can retry.
                        TalAccToastUtil.showToast(context, resp.getMsg());
                    }
                }
            }).setDataClass(String.class);

            // Login types 1 and 2 send the bind context with the request, each to its own
            // endpoint; type 3 sends only the area code, send type and phone.
            if (1 == thirdLoginType) {
                //微信登录后手动绑定手机号-点击“获取验证码”
                TalAccUmsManager.getInstance().onInterActive(null,
                        context.getResources().getString(R.string.tal_acc_ums_02_04_01_00_REQSMS),"微信登录后手动绑定手机号-点击“获取验证码”");

                TalHttpRequestParams httpRequestParams = new TalHttpRequestParams();
                httpRequestParams.addBodyParam("ctx", ctx);
                httpRequestParams.addBodyParam("phone_code", currentCode + "");
                httpRequestParams.addBodyParam("send_type", TalAccSdk.getInstance().getSendType() + "");
                // The phone is sent with spaces stripped, the same digits the length check
                // counted.
                httpRequestParams.addBodyParam("phone", etPhoneNumber.getText().toString().replace(" ", ""));
                TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_APP_WX_BIND_SMS_SEND(), httpRequestParams, callBackImp);

            } else if(2==thirdLoginType){

                TalHttpRequestParams httpRequestParams = new TalHttpRequestParams();
                httpRequestParams.addBodyParam("ctx", ctx);
                httpRequestParams.addBodyParam("phone_code", currentCode + "");
                httpRequestParams.addBodyParam("send_type", TalAccSdk.getInstance().getSendType() + "");
                httpRequestParams.addBodyParam("phone", etPhoneNumber.getText().toString().replace(" ", ""));
                TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_APP_DY_BIND_SMS_SEND(), httpRequestParams, callBackImp);

            }else if(3==thirdLoginType){

                TalHttpRequestParams httpRequestParams = new TalHttpRequestParams();
                httpRequestParams.addBodyParam("phone_code", currentCode + "");
                httpRequestParams.addBodyParam("send_type", TalAccSdk.getInstance().getSendType() + "");
                httpRequestParams.addBodyParam("phone", etPhoneNumber.getText().toString().replace(" ", ""));
                TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_LOGIN_AUTH_SMS_SEND(), httpRequestParams, callBackImp);

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Submits the number and SMS code to finish the bind; attached to the finish button only while
     * both fields are valid.
     */
    private class FinishClick implements View.OnClickListener {

        private Context context;
        private String ctx;
        private ITalAccBindingPhoneNumberListener listener;

        public FinishClick(String ctx, Context context, ITalAccBindingPhoneNumberListener listener) {
            this.ctx = ctx;
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {

            //微信登录后手动绑定手机号-点击“完成”
            listener.loading(true);
            // This click event is recorded for every login type, unlike the type-1-only events
            // elsewhere in this screen.
            TalAccUmsManager.getInstance().onInterActive(null,
                    context.getResources().getString(R.string.tal_acc_ums_02_04_01_00_SUBMITSMS),"微信登录后手动绑定手机号-点击“完成”");

            TalAccCallBackImp<TalAccResp.TokenResp> callBackImp = new TalAccCallBackImp<TalAccResp.TokenResp>(new TalAccApiCallBack<TalAccResp.TokenResp>() {
                @Override
                public void onSuccess(TalAccResp.TokenResp resp) {

                    if(context!=null){
                        //微信登录后手动绑定手机号绑定成功
                        TalAccUmsManager.getInstance().onInterActive(null,
                                context.getResources().getString(R.string.tal_acc_ums_02_04_01_00_BINDLOGSUCESS),"微信登录后手动绑定手机号-绑定成功");
                    }

                    if (null != listener) {
                        listener.loading(false);
                    }

                    if (listener != null) {
                        // The token response goes straight to the listener, which decides what
                        // happens after a successful bind.
                        listener.success(resp);
                    }
                }

                @Override
                public void onError(TalAccErrorMsg resp) {
                    if (listener != null) {
                        listener.loading(false);
                    }

                    if (context != null) {
                        // On failure the error text is shown and the fields are left as typed, so
                        // the user can correct them and retry.
                        TalAccToastUtil.showToast(context, resp.getMsg());
                    }
                }
            }).setDataClass(TalAccResp.TokenResp.class);

            // All three login types send the same body of context, area code, cleaned phone and
            // SMS code; only the endpoint differs by type.
            TalHttpRequestParams httpRequestParams = new TalHttpRequestParams();
            httpRequestParams.addBodyParam("ctx", ctx);
            httpRequestParams.addBodyParam("phone_code", currentCode + "");
            httpRequestParams.addBodyParam("phone", etPhoneNumber.getText().toString().replace(" ", ""));
            httpRequestParams.addBodyParam("sms_code", etCheckCode.getText().toString());

            if (1 == thirdLoginType) {
                TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_APP_WX_BIND_SMS(), httpRequestParams, callBackImp);

            }else if(2 == thirdLoginType){
                TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_APP_DY_BIND_SMS(), httpRequestParams, callBackImp);
            }else if(3 == thirdLoginType){
                TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_LOGIN_AUTH_SMS_BIND(), httpRequestParams, callBackImp);
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

}
