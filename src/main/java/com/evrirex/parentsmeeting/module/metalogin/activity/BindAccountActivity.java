/*
 * Account-binding screen with two modes, picked by the "type" intent extra: phone number with an
 * SMS code (1), or student ID with a password (2). onCreate makes the window draw edge to edge,
 * reads the extras, and then calls initMainView. initMainView creates a BindPresenter, shows the
 * views for the chosen mode and hides the others. It also wires input listeners that keep the
 * submit button enabled only while the entered data passes its checks. A click on submit passes
 * the entered values to the matching presenter check method and hides the soft keyboard.
 */
package com.evrirex.parentsmeeting.module.metalogin.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.os.keyboard.SoftKeyBoardStateHelper;
import com.evrirex.lib.framework.utils.KeyboardUtils;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.persenter.BindPresenter;
import com.evrirex.parentsmeeting.module.metalogin.persenter.impl.BindPresenterImpl;
import com.evrirex.parentsmeeting.module.metalogin.view.BindView;
import com.evrirex.parentsmeeting.module.metalogin.widget.AuthCodeLayout;
import com.evrirex.parentsmeeting.module.metalogin.widget.LogInTextView;
import com.evrirex.parentsmeeting.module.metalogin.widget.LoginNameView;
import com.evrirex.parentsmeeting.module.metalogin.widget.SettingPwdView;
import com.evrirex.parentsmeeting.module.metalogin.widget.phoneinput.PhoneInputEdit;

public class BindAccountActivity extends XesBaseActivity implements BindView,SoftKeyBoardStateHelper.OnSoftKeyBoardStateListener{
    private BindPresenter mBindPresenter;
    private PhoneInputEdit mPhoneInputEdit;
    private AuthCodeLayout mAutoCodeLayout;
    private LogInTextView mLoginBtn;

    // 1: bind by phone number, 2: bind by student id
    private int type = 1;
    /**
     * Phone number from the "phoneNumber" extra, or null when the extra is absent. It is passed on
     * only in student-ID binding.
     */
    private String phoneNumberParam = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        getWindow().setStatusBarColor(Color.TRANSPARENT);   //设置状态栏颜色透明
        // A fullscreen, stable layout lets the content draw behind the transparent status bar
        // while the inset values stay fixed.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // From API level 34 onward, decor fitting is also turned off, so the window does not pad
        // itself for the system bars.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            getWindow().setDecorFitsSystemWindows(false);
        }

        // The mode defaults to 1 when the extra is missing. A value other than 1 or 2 skips both
        // setup branches in initMainView, but the click handler still takes its student-ID path.
        type = getIntent().getIntExtra("type",1);
        phoneNumberParam = getIntent().getStringExtra("phoneNumber");
        // This must run after type and phoneNumberParam are read, because initMainView branches on
        // type and the click handler reads both.
        initMainView();
    }

    protected void initMainView(){
        mBindPresenter = new BindPresenterImpl(mContext,this);

        mLoginBtn = findViewById(R.id.fast_login_btn);
        mAutoCodeLayout = findViewById(R.id.fast_login_auto_code);
        mPhoneInputEdit = findViewById(R.id.fast_login_phone_input);

        TextView tvMainTitle = findViewById(R.id.tvMainTitle);
        TextView tvMainDesc = findViewById(R.id.tvMainDesc);

        LoginNameView spwUserName = findViewById(R.id.spw_user_name);
        SettingPwdView spwUserPwd = findViewById(R.id.spw_user_pwd);
        // These are looked up by the same ids as mPhoneInputEdit, mAutoCodeLayout and mLoginBtn,
        // so each pair refers to the same view.
        PhoneInputEdit fastLoginPhoneInput = findViewById(R.id.fast_login_phone_input);
        AuthCodeLayout fastLoginAutoCode = findViewById(R.id.fast_login_auto_code);
        LogInTextView fastLoginBtn = findViewById(R.id.fast_login_btn);
        ImageView bindIcon = findViewById(R.id.imageView2);

        // The button starts disabled, and only the listeners below can enable it.
        mLoginBtn.setEnabled(false);
        spwUserName.setHint(getString(R.string.text_login_hint_studentid));
        spwUserPwd.setHintText(getString(R.string.text_login_hint_pwd));

        if(type == 1) {
            spwUserName.setVisibility(View.GONE);
            spwUserPwd.setVisibility(View.GONE);
            fastLoginPhoneInput.setVisibility(View.VISIBLE);
            fastLoginAutoCode.setVisibility(View.VISIBLE);
            bindIcon.setImageResource(R.drawable.icon_login_bind_phone);

            tvMainTitle.setText(R.string.text_login_title_bind_phone);

            // Each change in phone validity goes through onValidPhoneInput, which toggles both the
            // code button and the submit button.
            mPhoneInputEdit.setValidCallback(new PhoneInputEdit.PhoneInputValidCallback() {
                @Override
                public void onValid(boolean isValid) {
                    onValidPhoneInput(isValid);
                }
            });
            mPhoneInputEdit.setPopuShowCallback(new PhoneInputEdit.PopuShowCallback() {
                @Override
                public void onShow(boolean isShow) {
                }
            });

            //代码验证相关点击事件
            mAutoCodeLayout.setAuthCodeViewListener(new AuthCodeLayout.AuthCodeViewStateListener() {
                @Override
                public void onClick(View view) {
                    // The countdown starts before the SMS request is sent, whatever the request's
                    // result. The request uses both the prefix and the number.
                    mAutoCodeLayout.startCountDow();
                    mBindPresenter.sendBindSms(mPhoneInputEdit.getPhonePrefix(),mPhoneInputEdit.getPhoneNumber());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }

                @Override
                public void onInputCodeChange(boolean codeNotNull) {
                    // A non-empty code enables submit only when the phone is valid. When the phone
                    // is invalid, the button is left as it is; onValidPhoneInput has already
                    // disabled it in that case.
                    if(codeNotNull){
                        if(mPhoneInputEdit.isValid()){
                            mLoginBtn.setEnabled(true);
                        }
                    }else{
                        mLoginBtn.setEnabled(false);
                    }
                }
            });
        }else if(type == 2){
            spwUserName.setVisibility(View.VISIBLE);
            spwUserPwd.setVisibility(View.VISIBLE);
            fastLoginPhoneInput.setVisibility(View.GONE);
            fastLoginAutoCode.setVisibility(View.GONE);
            tvMainTitle.setText(R.string.text_login_title_bind_studentid);
            bindIcon.setImageResource(R.drawable.icon_login_bind_studentid);

            spwUserPwd.setPwdStatusChangeListener(new SettingPwdView.OnPwdStatusChangeListener() {
                @Override
                public void onPwdStatus(boolean isLegal) {
                    // The button is re-checked when either the password or the user name changes.
                    fastLoginBtn.setEnabled(!TextUtils.isEmpty(spwUserName.getUserName())
                            && isLegal);
                }
            });
            spwUserName.setLoginStatusChangeListener(new LoginNameView.OnLoginStatusChangeListener() {
                @Override
                public void onLoginNameStatus(boolean status) {
                    // This check treats a password of 8 or more characters as acceptable. For
                    // example, a valid name with a 7-character password keeps the button disabled,
                    // while the password listener decides through its own isLegal flag.
                    fastLoginBtn.setEnabled(status && spwUserPwd.getPassword().length() >= 8);
                }

                @Override
                public void onClearLoginName() {
                }
            });
        }

        fastLoginBtn.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                // Phone binding sends only the number and the code; the prefix that went with the
                // SMS request is not passed here.
                if(type == 1) {
                    String phoneNumber = mPhoneInputEdit.getPhoneNumber();
                    String authCode = mAutoCodeLayout.getAuthCode();
                    mBindPresenter.checkBindInfoByPhoneNum(phoneNumber,authCode);
                }else{
                    String userName = spwUserName.getUserName();
                    String pwd = spwUserPwd.getPassword();
                    // phoneNumberParam may be null when the screen was opened without the extra.
                    mBindPresenter.checkBindInfoByStudentId(userName,pwd,phoneNumberParam);
                }
                // The keyboard is hidden after the request is dispatched, in both modes.
                KeyboardUtils.hideSoftInput(BindAccountActivity.this);

            }
        });
    }

    /**
     * 手机号输入校验结果回调
     * @param phoneValid 是否效验通过
     */
    private void onValidPhoneInput(boolean phoneValid){
        // The code button follows phone validity alone, while submit needs both the phone and the
        // code to be valid. For example, a valid phone with an empty code enables the code button
        // but leaves submit disabled.
        if(phoneValid){
            mAutoCodeLayout.enableAuthCodeView();
        }else{
            mAutoCodeLayout.disAbleAuthCodeView();
        }

        if(phoneValid&&mAutoCodeLayout.isValid()){
            mLoginBtn.setEnabled(true);
        }else{
            mLoginBtn.setEnabled(false);
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void sendSmsSuccess() {
    }

    @Override
    public void sendSmsFailure(int failureCode, String errorMsg) {
    }

    @Override
    public void bindSuccess(String phoneNum) {
    }

    @Override
    public void bindFailure(int failureCode, String errorMsg) {
    }

    @Override
    public void showToast(String toastMsg) {
    }

    @Override
    public void keyBoardShow(int height) {
    }

    @Override
    public void keyBoardHide(int height) {
    }
}
