/*
 * Runs a phone verification screen that must pass before the next account step opens: the user
 * requests an SMS code, types it and submits, and the response tag from a successful check is
 * passed to the bind-phone or reset-password screen. The int from comes from the launch extras or
 * an optional JSON extra and steers most branches. Modes 2 and 5 hide the phone input, treat the
 * phone as already valid and hide the agreement checkbox. Mode 6 and any other value show the
 * input and require the agreement to be ticked. The submit button is recomputed from two flags fed
 * by the input widgets' callbacks, and two shared maps that several handlers reset and refill hold
 * the analytics parameters.
 */
package com.evrirex.parentsmeeting.module.metalogin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.common.util.XesPrivacyConfig;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.callback.RespTagCallback;
import com.evrirex.parentsmeeting.module.metalogin.utils.InputMethodUtil;
import com.evrirex.parentsmeeting.module.metalogin.utils.TalAccApiMethods;
import com.evrirex.parentsmeeting.module.metalogin.widget.AuthCodeLayout;
import com.evrirex.parentsmeeting.module.metalogin.widget.LogInTextView;
import com.evrirex.parentsmeeting.module.metalogin.widget.phoneinput.PhoneInputEdit;
import com.evrirex.parentsmeeting.modules.launch.VipPrivacy;
import com.evrirex.parentsmeeting.modules.launch.config.VipPrivacyConfig;
import com.evrirex.parentsmeeting.modules.launch.privacy.PrivacyCustomSpan;
import com.evrirex.parentsmeeting.modules.vipvideobase.VipBuryParams;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 校验身份页面
 *
 */
public class VerifyIdentityActivity extends LoginBaseActivity implements PhoneInputEdit.PhoneInputValidCallback, AuthCodeLayout.AuthCodeViewStateListener {

    /**
     * Full phone number sent with the send-code and check calls; in mode 6 setPhoneCodeNum
     * overwrites it from the input widget, otherwise it keeps the launch value.
     */
    private String phoneNum;
    /**
     * Masked phone shown in the prompt for modes 2 and 5; when it is empty, the prompt is filled
     * from the user info request instead.
     */
    private String hidePhone;
    /**
     * Country prefix sent with the phone; only setPhoneCodeNum assigns it, and only in mode 6, so
     * for other modes it stays null.
     */
    private String phoneCode;
    /**
     * phoneIsValid and verifyCode are the two flags combined by setBtnEnable; the first comes from
     * onValid or is forced true for modes 2 and 5, the second from onInputCodeChange.
     */
    private boolean phoneIsValid;
    private boolean verifyCode;
    /**
     * Entry mode: 2, 5 and 6 select distinct flows and 6 is the default when the extra is absent;
     * any other value gets the input-visible layout but a null business type and SMS type.
     */
    private int from;
    private TextView tvVerifyPhoneText;
    private PhoneInputEdit phoneInputEdit;
    private AuthCodeLayout authCodeLayout;
    private LogInTextView ltvBtn;
    private SettingTitleBar stbTitle;

    /**
     * Builds the loading-state events posted through postDataLoadEvent around the verification
     * request.
     */
    private DataLoadEntity dataLoadEntity;
    /**
     * 协议相关
     */
    private ImageView mAgreementBtn;
    private TextView mUserAgumentTv;
    private View mUserAgreementLayout;

    public static void openVerifyIdActivity(Context context) {
        // Default entry: no prefilled phone and mode 6, the flow where the user types the number.
        openVerifyIdActivity(context, "", 6);
    }

    /**
     * getIntents reads these extras back; a JSON extra, if present, overrides them.
     */
    public static void openVerifyIdActivity(Context context, String phoneNum, int from) {
        Intent intent = new Intent(context, VerifyIdentityActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("phoneNum", phoneNum);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_identity);
        // Registered here and unregistered in onDestroy so the bus holds this activity only while
        // it exists.
        EventBus.getDefault().register(this);
        dataLoadEntity = new DataLoadEntity(mContext);
        // Must precede initViews and setPrivacy, which branch on from and read the phone fields.
        getIntents();
        initViews();
        // Runs after initViews has set phoneIsValid, so modes 2 and 5 start with the auth-code
        // view enabled while the button stays disabled until a code is typed.
        setBtnEnable();
        setPrivacy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * verifyPuryParams is also the page-view map returned by getPvBuryParams, so each reset there
     * or in a handler drops keys such as is_success that earlier SMS callbacks added.
     */
    private final HashMap<String, String> verifyPuryParams = new HashMap<>();
    private final HashMap<String, String> showBuryParams = new HashMap<>();
    /**
     * Event ids are chosen per mode in checkPhone and onClick.
     */
    private String clickBuryId = "";
    private String showBuryId = "";

    @Override
    protected Object getPvBuryParams() {
        // Clearing before refilling makes the returned instance hold only the public parameters at
        // that moment.
        verifyPuryParams.clear();
        verifyPuryParams.putAll(VipBuryParams.instance().getBuryPublicTwoParams());
        return verifyPuryParams;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 9 that carries data closes this page; a result with null data
        // leaves it open.
        if (requestCode == 9 && data != null) {
            //有返回结果时关闭当前页面
            VerifyIdentityActivity.this.finish();
        }
    }

    private void getIntents() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing from extra defaults to mode 6, matching the one-argument opener.
            from = intent.getIntExtra("from", 6);
            phoneNum = intent.getStringExtra("phoneNum");
            hidePhone = intent.getStringExtra("hidePhone");
        }
        parserJsonParams();
    }

    /**
     * optInt and optString fill absent keys with 0 and an empty string, so a JSON without from
     * selects none of the named modes. Parse errors are printed and leave the values read by
     * getIntents in place.
     */
    private void parserJsonParams() {
        Intent intent = getIntent();
        try {
            if (intent.hasExtra("extrakey_jsonparam")) {
                String jsonStr = intent.getStringExtra("extrakey_jsonparam");
                // An empty JSON string keeps the plain extras.
                if (TextUtils.isEmpty(jsonStr)) {
                    return;
                }
                JSONObject parmaObj = new JSONObject(jsonStr);
                from = parmaObj.optInt("from");
                hidePhone = parmaObj.optString("hidePhone");
                phoneNum = parmaObj.optString("phoneNum");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTitle() {
        // Only mode 2 gets the change-phone title; every other mode shows the change-password
        // title.
        if (from == 2) {
            //换绑
            stbTitle.setCenterTitle(getString(R.string.text_title_change_phone));
        } else if (from == 6) {
            stbTitle.setCenterTitle(getString(R.string.text_title_change_pwd));
        } else if (from == 5) {
            stbTitle.setCenterTitle(getString(R.string.text_title_change_pwd));
        } else {
            stbTitle.setCenterTitle(getString(R.string.text_title_change_pwd));
        }
    }

    private void initViews() {
        stbTitle = findViewById(R.id.stb_verify_title);
        setTitle();
        tvVerifyPhoneText = findViewById(R.id.rv_verify_phone_text);
        phoneInputEdit = findViewById(R.id.pie_verify_phone_num);
        // onValid drives phoneIsValid and so both the submit button and the auth-code view.
        phoneInputEdit.setValidCallback(this);
        phoneInputEdit.setPopuShowCallback(new PhoneInputEdit.PopuShowCallback() {
            @Override
            public void onShow(boolean isShow) {
                // Hides the soft keyboard whenever the phone input's popup appears.
                if (isShow) {
                    InputMethodUtil.hideKeyboard(VerifyIdentityActivity.this);

                }
            }
        });
        phoneInputEdit.setEtFocusChangeCallback(new PhoneInputEdit.EtFocusChangeCallback() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (from == 6) {
                    if (hasFocus) {
                        new HashMap<>();
                    }
                }
            }
        });

        authCodeLayout = findViewById(R.id.acl_verify_phone_code);
        // Registers this activity as the auth-code listener, whose onInputCodeChange updates
        // verifyCode.
        authCodeLayout.setAuthCodeViewListener(this);
        authCodeLayout.setEtFocusChangeCallback(new AuthCodeLayout.EtFocusChangeCallback() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (from == 6) {
                    if (hasFocus) {
                        new HashMap<>();
                    }
                } else if (from == 2) {
                    if (hasFocus) {
                        verifyPuryParams.clear();
                        verifyPuryParams.putAll(VipBuryParams.instance().getBuryPublicTwoParams());
                    }
                } else if (from == 5) {
                    if (hasFocus) {
                        verifyPuryParams.clear();
                        verifyPuryParams.putAll(VipBuryParams.instance().getBuryPublicTwoParams());
                    }
                }
            }
        });


        ltvBtn = findViewById(R.id.tv_verify_btn);
        ltvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodUtil.hideKeyboard(VerifyIdentityActivity.this);

                // Modes 2 and 5 skip the agreement check, matching their hidden agreement layout;
                // other modes need the checkbox selected before checkPhone runs. Otherwise a toast
                // is shown and the show map is tagged with toast type 2. The short-circuit also
                // means mAgreementBtn is not read in modes 2 and 5.
                if (from == 2 || from == 5
                        || mAgreementBtn.isSelected()) {
                    if (from == 5) {
                        verifyPuryParams.clear();
                        verifyPuryParams.putAll(VipBuryParams.instance().getBuryPublicTwoParams());
                    } else if (from == 2) {
                        verifyPuryParams.clear();
                        verifyPuryParams.putAll(VipBuryParams.instance().getBuryPublicTwoParams());
                    } else if (from == 6) {
                        new HashMap<>();
                    }
                    checkPhone();
                } else {
                    XesToastUtils.showToast(getString(R.string.text_checked_agreement));
                    showBuryParams.clear();
                    showBuryParams.putAll(VipBuryParams.instance().getBuryPublicTwoParams());
                    showBuryParams.put("m_toast_type", "2");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        TextView updateHelpTv = findViewById(R.id.tv_update_help_center);
        // Colors the last four characters of the help text, so the string resource must be at
        // least four characters long or setSpan throws.
        SpannableString spannableString = new SpannableString(getString(R.string.text_no_update_help));
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.COLOR_333333)),
                spannableString.length() - 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        updateHelpTv.setText(spannableString);

        findViewById(R.id.ll_verify_customer_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String customerServicePath = "";
                // Picks the support chat link by mode; any other mode leaves the path empty and
                // still passes it to StartPath.start.
                if (from == 5) {
                    verifyPuryParams.clear();
                    verifyPuryParams.putAll(VipBuryParams.instance().getBuryPublicTwoParams());
                    customerServicePath = "https://support.example/polymerh5/app/#/chat?key=55";
                } else if (from == 2) {
                    verifyPuryParams.clear();
                    verifyPuryParams.putAll(VipBuryParams.instance().getBuryPublicTwoParams());
                    customerServicePath = "https://support.example/polymerh5/app/#/chat?key=55";
                } else if (from == 6) {
                    new HashMap<>();
                    customerServicePath = "https://support.example/polymerh5/app/#/chat?key=54";
                }
                StartPath.start((Activity) mContext, customerServicePath);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Modes 2 and 5 verify the phone already on the account, so the number input is hidden and
        // treated as valid; other modes show the input, prefilled from the launch phone when one
        // was given, and wait for onValid.
        if (from == 2 || from == 5) {
            if (TextUtils.isEmpty(hidePhone)) {
                tvVerifyPhoneText.setText(getString(R.string.text_tips_check_phone));
                // The account SDK is initialized before its request API is used.
                LoginTalAccUtils.initTalAccSDK();
                TalAccApiFactory.getTalAccRequestApi()
                        .getUserSafeInfo(new TalAccApiCallBack<TalAccResp.SafeInfoResp>() {
                            @Override
                            public void onSuccess(TalAccResp.SafeInfoResp result) {
                                // Appends the phone without its bracketed prefix to the prompt; a
                                // null result, an empty phone or a literal 0 leaves the prompt
                                // unchanged. Only success is handled in this callback.
                                if (result != null && !TextUtils.isEmpty(result.phone)) {
                                    if (!"0".equals(result.phone)) {
                                        tvVerifyPhoneText.append(removePhoneCode(result.phone));
                                    }
                                }
                            }
                        });
            } else {
                tvVerifyPhoneText.setText(getString(R.string.text_send_sms_to_phone, hidePhone));
            }
            phoneInputEdit.setVisibility(View.GONE);
            phoneIsValid = true;
        } else {
            tvVerifyPhoneText.setText(getString(R.string.text_tips_check_phone));
            phoneInputEdit.setVisibility(View.VISIBLE);
            phoneIsValid = false;
            if (!TextUtils.isEmpty(phoneNum)) {
                phoneInputEdit.setPhoneNumber(phoneNum);
            }
        }
    }

    private void setPrivacy() {
        // Assigns mAgreementBtn, which the submit handler reads, so this must run in onCreate
        // before any submit click.
        mAgreementBtn = findViewById(R.id.fast_login_agreement_btn);
        mUserAgumentTv = findViewById(R.id.fast_login_user_agreement);
        mUserAgreementLayout = findViewById(R.id.fast_login_agreement_layout);
        if (from == 2 || from == 5) {
            mUserAgreementLayout.setVisibility(View.GONE);
        }

        mAgreementBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection state serves as the agreement-accepted flag checked on submit.
                mAgreementBtn.setSelected(!mAgreementBtn.isSelected());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        String userAgumentText = getResources().getString(R.string.text_fast_login_user_agreement);
        SpannableString agreementSpannable = new SpannableString(userAgumentText);
        String simpleUserNetText = XesPrivacyConfig.XES_SIMPLE_PRIVACY_USER_NAME;
        // Each agreement title gets a clickable span that opens its document; indexOf must be
        // above 0, so a title missing from the text, or one starting at index 0, stays plain text.
        int simpleUseStartPointer = userAgumentText.indexOf(simpleUserNetText);
        if (simpleUseStartPointer > 0) {
            int simpleUseEndPointer = simpleUseStartPointer + simpleUserNetText.length();
            PrivacyCustomSpan simpleUseClickableSpan = new PrivacyCustomSpan(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPrivacy.checkUserPrivacyFile(VipPrivacyConfig.XES_PRIVACY_USER_NET_HTML, mContext);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_333333));
            // The span is also held in spanCache, a list owned by this activity.
            spanCache.add(simpleUseClickableSpan);
            agreementSpannable.setSpan(simpleUseClickableSpan, simpleUseStartPointer, simpleUseEndPointer, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String privacyNetText = "《用户个人信息保护政策》";
        int StartPointer = userAgumentText.indexOf(privacyNetText);
        if (StartPointer > 0) {
            PrivacyCustomSpan privacyClickableSpan = new PrivacyCustomSpan(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPrivacy.checkUserPrivacyFile(VipPrivacyConfig.XES_PRIVACY_NET_HTML, mContext);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_333333));
            spanCache.add(privacyClickableSpan);
            agreementSpannable.setSpan(privacyClickableSpan, StartPointer, StartPointer + privacyNetText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String childrenNetText = "《儿童个人保护规则》";
        int childStartPointer = userAgumentText.indexOf(childrenNetText);
        if (childStartPointer > 0) {
            PrivacyCustomSpan childrenClickableSpan = new PrivacyCustomSpan(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPrivacy.checkUserPrivacyFile(VipPrivacyConfig.XES_YOUNGER_NET_HTML, mContext);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_333333));
            spanCache.add(childrenClickableSpan);
            agreementSpannable.setSpan(childrenClickableSpan, childStartPointer, childStartPointer + childrenNetText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mUserAgumentTv.setText(agreementSpannable);
        mUserAgumentTv.setMovementMethod(LinkMovementMethod.getInstance());//必须设置，否则无法响应点击事件
    }

    /**
     * Strips a bracketed prefix: for (+1)555 the closing bracket is at index 3, so substring(4)
     * returns 555. Input with no closing bracket, or one at index 0, returns an empty string, as
     * does empty input.
     */
    private String removePhoneCode(String fullPhone) {
        String phone = "";
        if (TextUtils.isEmpty(fullPhone)) {
            return phone;
        }
        int phoneCodeIndex = fullPhone.indexOf(")");
        if (phoneCodeIndex > 0) {
            phone = fullPhone.substring(phoneCodeIndex + 1);
        }
        return phone;
    }


    /**
     * Submits phone and typed code with a per-mode business type; on success the returned response
     * tag goes to the next screen. Loading starts before the request and is ended by posting
     * webDataSuccess on both success and error.
     */
    private void checkPhone() {
        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        // Refreshes phoneCode and phoneNum from the input in mode 6 before they are sent.
        setPhoneCodeNum();
        String bizType = null;
        if (from == 6) {
            showBuryId = "click_23_06_004";
            bizType = "4";
        } else if (from == 2) {
            showBuryId = "show_26_06_003";
            bizType = "5";
        } else if (from == 5) {
            showBuryId = "show_26_07_005";
            bizType = "6";
        }
        TalAccApiMethods.checkPhone(phoneCode, phoneNum, authCodeLayout.getAuthCode(), bizType, new RespTagCallback() {
            @Override
            public void onSuccess(String respTag) {
                // Mode 2 continues to binding a new phone; modes 5 and 6 open password reset with
                // the phone data, passing 8 or 6 as the last argument.
                if (from == 2) {
                    BindingPhoneNumActivity.openBindingPhoneNumActivityForResult(VerifyIdentityActivity.this, respTag);
                } else if (from == 5) {
                    ResetPwdActivity.openResetPwdActivityForResult(VerifyIdentityActivity.this, phoneCode, phoneNum, respTag, 8);
                } else if (from == 6) {
                    ResetPwdActivity.openResetPwdActivityForResult(VerifyIdentityActivity.this, phoneCode, phoneNum, respTag, 6);
                }
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // The failure is recorded in the show map as toast type 1.
                showBuryParams.clear();
                showBuryParams.putAll(VipBuryParams.instance().getBuryPublicTwoParams());
                showBuryParams.put("m_toast_type", "1");
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }
            }
        });
    }


    /**
     * The submit button needs both a valid phone and a typed code; the auth-code view depends only
     * on the phone, so a code can be requested before one is typed.
     */
    private void setBtnEnable() {
        if (verifyCode && phoneIsValid) {
            ltvBtn.setEnabled(true);
        } else {
            ltvBtn.setEnabled(false);
        }

        if (phoneIsValid) {
            authCodeLayout.enableAuthCodeView();
        } else {
            authCodeLayout.disAbleAuthCodeView();
        }
    }

    /**
     * Only mode 6 reads the number from the visible input; other modes keep the launch values.
     */
    private void setPhoneCodeNum() {
        if (from == 6) {
            phoneCode = phoneInputEdit.getPhonePrefix();
            phoneNum = phoneInputEdit.getPhoneNumber();
        }
    }


    @Override
    public void onValid(boolean isValid) {
        // Called by the phone input each time its validity changes.
        phoneIsValid = isValid;
        setBtnEnable();
    }

    @Override
    public void onClick(View v) {
        setPhoneCodeNum();
        // Both maps are reset before the request, so the asynchronous callback adds its keys to
        // fresh maps unless another handler clears them first.
        verifyPuryParams.clear();
        verifyPuryParams.putAll(VipBuryParams.instance().getBuryPublicTwoParams());
        showBuryParams.clear();
        showBuryParams.putAll(VipBuryParams.instance().getBuryPublicTwoParams());
        showBuryParams.put("m_toast_type", "1");
        String smsType = null;
        if (from == 2) {
            clickBuryId = "click_26_06_002";
            showBuryId = "show_26_06_003";
            smsType = "5";
        } else if (from == 5) {
            clickBuryId = "click_26_08_002";
            showBuryId = "show_26_08_003";
            smsType = "6";
        } else if (from == 6) {
            clickBuryId = "click_23_06_004";
            showBuryId = "show_23_06_005";
            smsType = "4";
        }
        TalAccApiMethods.sendSmsCodeForCheck(VerifyIdentityActivity.this, phoneCode, phoneNum, smsType, new RespTagCallback() {
            @Override
            public void onSuccess(String respTag) {
                authCodeLayout.startCountDow();
                verifyPuryParams.put("is_success", "1");
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                verifyPuryParams.put("is_success", "0");
                verifyPuryParams.put("wrong_type", error);
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onInputCodeChange(boolean isInputCode) {
        // Stores whether a code has been typed and recomputes the button state.
        verifyCode = isInputCode;
        setBtnEnable();
    }

    /**
     * Keeps the clickable agreement spans created in setPrivacy referenced by this activity.
     */
    private final List<PrivacyCustomSpan> spanCache = new ArrayList<>();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
