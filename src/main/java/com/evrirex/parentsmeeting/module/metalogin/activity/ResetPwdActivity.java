/*
 * Lets the user set a new password for a phone account; the route in is held in from as a source
 * code. The launcher passes tag, phone number, region code and from as extras. onCreate reads
 * them, parses an optional JSON extra, then sets the title and rule text by source. A valid entry
 * enables the button. A click rejects CJK characters, then looks up the account's shared data, and
 * only a successful lookup sends the set-password request. A failed lookup or a successful set
 * returns result 9 and closes; a failed set leaves the screen open.
 */
package com.evrirex.parentsmeeting.module.metalogin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.business.LoginProcessBll;
import com.evrirex.parentsmeeting.module.metalogin.callback.LoginProcessCallback;
import com.evrirex.parentsmeeting.module.metalogin.entity.LoginAccountShareEntity;
import com.evrirex.parentsmeeting.module.metalogin.widget.LogInTextView;
import com.evrirex.parentsmeeting.module.metalogin.widget.SettingPwdView;
import com.evrirex.parentsmeeting.modules.vipvideobase.VipBuryParams;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 设置密码界面
 */
public class ResetPwdActivity extends LoginBaseActivity implements SettingPwdView.OnPwdStatusChangeListener, View.OnClickListener {

    /**
     * Source codes for from: 6 is the default when the extra is missing and maps to set-password
     * type 1; 7 and 8 map to set-password type 2.
     */
    private static final int RESET_FROM_VERIFY_CODE = 6;
    private static final int RESET_FROM_USER_LOGIN = 7;
    private static final int RESET_FROM_PAY = 8;
    private SettingTitleBar stbTitle;
    private SettingPwdView spvPwdView;
    private LogInTextView tvPwdBtn;
    private TextView tvResetText;
    /**
     * Taken straight from the intent extras and sent unchanged in both the lookup and the
     * set-password requests; each is null if not supplied.
     */
    private String tag, phoneNumber, phoneCode;
    /**
     * Drives the loading state through postDataLoadEvent around the set-password call.
     */
    private DataLoadEntity dataLoadEntity;
    private int from;

    public static void openResetPwdActivity(Context mContext, String phoneCode, String phoneNumber, String keyTag, int from) {
        Intent intent = new Intent(mContext, ResetPwdActivity.class);
        intent.putExtra("keyTag", keyTag);
        intent.putExtra("phoneCode", phoneCode);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("from", from);
        mContext.startActivity(intent);
    }

    /**
     * Same extras as openResetPwdActivity, but started for a result with request code 9, the same
     * number toFinish returns as its result code.
     */
    public static void openResetPwdActivityForResult(Activity mContext, String phoneCode, String phoneNumber, String keyTag, int from) {
        Intent intent = new Intent(mContext, ResetPwdActivity.class);
        intent.putExtra("keyTag", keyTag);
        intent.putExtra("phoneCode", phoneCode);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("from", from);
        mContext.startActivityForResult(intent, 9);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        EventBus.getDefault().register(this);
        dataLoadEntity = new DataLoadEntity(mContext);
        //获取请求中各项参数
        Intent intent = getIntent();
        if (intent != null) {
            tag = intent.getStringExtra("keyTag");
            phoneNumber = intent.getStringExtra("phoneNumber");
            phoneCode = intent.getStringExtra("phoneCode");
            from = intent.getIntExtra("from", RESET_FROM_VERIFY_CODE);
        }
        parserJsonParams();
        initViews();
    }

    /**
     * Analytics page parameters, refilled from VipBuryParams' public parameters for sources other
     * than 6.
     */
    private HashMap<String, String> resetPwdPuryParams = new HashMap<>();

    @Override
    protected Object getPvBuryParams() {
        // For source 6 the map is replaced by a new empty one; for every other source the existing
        // map is cleared and refilled.
        resetPwdPuryParams.clear();
        if (from != RESET_FROM_VERIFY_CODE) {
            resetPwdPuryParams.putAll(VipBuryParams.instance().getBuryPublicTwoParams());
        } else {
            resetPwdPuryParams = new HashMap<>();
        }
        return resetPwdPuryParams;
    }

    private String helpCenterSource ="";
    /**
     * Reads helpCenterStatistics from the optional JSON extra into helpCenterSource. A missing or
     * empty extra leaves it empty, and a parse failure is caught and printed.
     */
    private void parserJsonParams() {
        Intent intent = getIntent();
        try {
            if (intent.hasExtra("extrakey_jsonparam")) {
                String jsonParam = intent.getStringExtra("extrakey_jsonparam");
                if (TextUtils.isEmpty(jsonParam)) {
                    return;
                }
                JSONObject json = new JSONObject(jsonParam);
                helpCenterSource = json.optString("helpCenterStatistics");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
     * 初始化一些控件
     */
    private void initViews() {
        tvResetText = (TextView) findViewById(R.id.tv_reset_tips);
        stbTitle = (SettingTitleBar) findViewById(R.id.stb_reset_pwd_title);
        View verifyCustomerService = findViewById(R.id.ll_verify_customer_service);
        tvResetText.setText(getResources().getString(R.string.text_input_set_pwd_rule));
        // Source 7 gets the set-password title, and sources 6 and 8 get the new-password title;
        // all three hide the customer-service entry. Other values keep the layout's defaults.
        if (RESET_FROM_USER_LOGIN == from) {
            stbTitle.setCenterTitle(getString(R.string.text_setting_pwd));
            verifyCustomerService.setVisibility(View.GONE);
        } else if (from == RESET_FROM_VERIFY_CODE) {
            stbTitle.setCenterTitle(getString(R.string.text__title_setting_new_pwd));
            verifyCustomerService.setVisibility(View.GONE);
        } else if (from == RESET_FROM_PAY) {
            stbTitle.setCenterTitle(getString(R.string.text__title_setting_new_pwd));
            verifyCustomerService.setVisibility(View.GONE);
        }
        spvPwdView = findViewById(R.id.spv_reset_pwd);
        spvPwdView.setPwdStatusChangeListener(this);

        tvPwdBtn = (LogInTextView) findViewById(R.id.tv_reset_pwd_btn);
        tvPwdBtn.setOnClickListener(this);
        // Stays disabled until SettingPwdView reports a valid entry through onPwdStatus.
        tvPwdBtn.setEnabled(false);

        // 帮助提示文案，末尾4个字高亮
        TextView no_update_help = (TextView) findViewById(R.id.tv_update_help_center);
        SpannableString spannableString = new SpannableString(getString(R.string.text_no_update_help));
        // Colours the last four characters; for a 20-character string the span covers indexes 16
        // up to 20, with the end exclusive.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.COLOR_333333)), spannableString.length() - 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        no_update_help.setText(spannableString);

        // 验证客服
        verifyCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the chat page by source: only 7 and 6 get a page, and any other source
                // passes an empty string.
                String url = "";
                if (from == RESET_FROM_USER_LOGIN) {
                    url = "https://app.evrirex.com/polymerh5/app/#/chat?key=55";
                } else if (from == RESET_FROM_VERIFY_CODE) {
                    url = "https://app.evrirex.com/polymerh5/app/#/chat?key=54";
                }
                StartPath.start((Activity) mContext, url);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Password input is capped at 16 characters.
        spvPwdView.setMaxLength(16);
        spvPwdView.setHintText(getString(R.string.text_input_login_pwd_hint));
    }

    @Override
    public void onPwdStatus(boolean status) {
        tvPwdBtn.setEnabled(status);
        if (from == RESET_FROM_VERIFY_CODE) {
            new HashMap<>();
        } else if (from == 5 || from == RESET_FROM_PAY) {
            resetPwdPuryParams.clear();
            resetPwdPuryParams.putAll(VipBuryParams.instance().getBuryPublicTwoParams());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reset_pwd_btn) {
            String pwd = spvPwdView.getPassword();
            // Matches any character in the CJK range U+4E00 to U+9FA5; find stops at the first
            // hit, so a single such character anywhere rejects the password.
            Matcher matcher = Pattern.compile("[\u4e00-\u9fa5]").matcher(pwd);
            boolean hasChinese = matcher.find();
            if (hasChinese) {
                XesToastUtils.showToast("请遵循密码规则设置新密码");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The click is still tracked before the early return.
                return;
            }   //密码中是否包含汉字
            // Does not set the password directly: the account lookup runs first and calls
            // setPassword only on success.
            getAccountDataInfo(phoneNumber, phoneCode);
            if (from == RESET_FROM_USER_LOGIN || from == RESET_FROM_PAY) {
                resetPwdPuryParams.clear();
                resetPwdPuryParams.putAll(VipBuryParams.instance().getBuryPublicTwoParams());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Shows loading, initializes the account SDK, then sends the request. The type is 2 for
     * sources 7 and 8, 1 for source 6, and left unset for any other source.
     */
    protected void setPassword() {
        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        LoginTalAccUtils.initTalAccSDK();
        TalAccReq.SetPasswordReq request = new TalAccReq.SetPasswordReq();
        request.phone = phoneNumber;
        request.phoneCode = phoneCode;
        request.tag = tag;
        request.pwd = spvPwdView.getPassword();
        if (from == RESET_FROM_USER_LOGIN || RESET_FROM_PAY == from) {
            request.type = "2";
        } else if (from == RESET_FROM_VERIFY_CODE) {
            request.type = "1";
        }
        TalAccApiFactory.getTalAccRequestApi().setPassword(request, new TalAccApiCallBack<TalAccResp.StringResp>() {
            @Override
            public void onSuccess(TalAccResp.StringResp response) {
                // Stores the new password locally before the toast and before closing.
                setPwdToSp();
                if (response != null) {
                    XesToastUtils.showToast(mContext, response.result);
                }
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }
                toFinish();
            }

            @Override
            public void onError(TalAccErrorMsg errorMsg) {
                super.onError(errorMsg);
                if (errorMsg != null) {
                    // For error code 10010, the password-rule hint also turns red alongside the
                    // failure toast.
                    if (errorMsg.getCode() == 10010) {
                        tvResetText.setTextColor(getResources().getColor(R.color.COLOR_FF5E50));
                    }
                    showFailedToast(errorMsg);
                }
                // Posts the same completion event as on success so the loading state ends, while
                // the screen stays open for another try.
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }
            }
        });
    }

    //把密码存入SP
    private void setPwdToSp() {
        // Saves nothing when the login type is 1, when the view is gone, or when the password is
        // empty. The name is the login user name, or the plain user name when that is blank. It is
        // passed twice to saveUserLoginInfo with the password, and nothing is saved if the name is
        // empty.
        AppBll instance = AppBll.getInstance();
        if (instance.getLoginType() == 1) {
            return;
        }
        if (this.spvPwdView == null) {
            return;
        }
        String Password = spvPwdView.getPassword();
        if (TextUtils.isEmpty(Password)) {
            return;
        }
        String userName = "";
        if (XesStringUtils.isSpace(AppBll.getInstance().getAppInfoEntity().getLoginUserName())) {
            userName = AppBll.getInstance().getAppInfoEntity().getUserName();
        } else {
            userName = AppBll.getInstance().getAppInfoEntity().getLoginUserName();
        }

        if(!TextUtils.isEmpty(userName)){
            instance.saveUserLoginInfo(userName,userName,Password);
        }
    }

    /**
     * The lookup type is 1 for sources 7 and 8 and 2 for all others, the reverse of the type
     * setPassword sends. On failure, the message is shown and the screen closes with result 9
     * without setting a password.
     */
    private void getAccountDataInfo(String phone, String phoneRegion) {
        String type = "2";
        if (RESET_FROM_USER_LOGIN == from || RESET_FROM_PAY == from) {
            type = "1";
        }
        LoginProcessBll.getAccountSharedData(type, phone, phoneRegion, new LoginProcessCallback<LoginAccountShareEntity, String>() {
            @Override
            public void onSuccess(LoginAccountShareEntity response) {
                setPassword();
            }

            @Override
            public void onFailure(String errorMsg) {
                XesToastUtils.showToast(errorMsg);
                toFinish();
            }
        });
    }

    /**
     * Returns result code 9 with an empty intent, matching the request code used by
     * openResetPwdActivityForResult.
     */
    private void toFinish() {
        Intent intent = new Intent();
        setResult(9, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Balances the EventBus register call made in onCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
