/*
 * Moves the account to a new phone number. A valid number unlocks the get-code button, and
 * pressing that button starts its count-down and asks the account SDK to text the new number. The
 * submit button sends the number, the code and the keyTag from the starting intent to changePhone.
 * Submit is enabled only while the number is valid and a code is typed, and this is recomputed
 * from whichever field changed. A successful change returns RESULT_OK to the caller and closes the
 * screen.
 */
package com.evrirex.parentsmeeting.module.metalogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.parentsmeeting.module.metalogin.databinding.ActivityBindingPhoneNumBinding;
import com.evrirex.parentsmeeting.module.metalogin.widget.AuthCodeLayout;

/**
 * 换绑手机号：身份验证通过（keyTag）后，给新号码发验证码并换绑，成功后带结果返回。
 */
public class BindingPhoneNumActivity extends LoginBaseActivity {
    private ActivityBindingPhoneNumBinding binding;
    private String keyTag;

    /**
     * The caller's onActivityResult sees request code 9 and, on success, RESULT_OK with an empty
     * intent.
     */
    public static void openBindingPhoneNumActivityForResult(Activity activity, String keyTag) {
        Intent intent = new Intent(activity, BindingPhoneNumActivity.class);
        intent.putExtra("keyTag", keyTag);
        activity.startActivityForResult(intent, 9);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        binding = ActivityBindingPhoneNumBinding.inflate(getLayoutInflater());
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
        keyTag = getIntent().getStringExtra("keyTag");
        // Submit starts disabled, and the two listeners below are the only places that turn it on.
        binding.tvBindingPhoneNumBtn.setEnabled(false);
        binding.pieBindingPhoneNum.setValidCallback(isValid -> {
            if (isValid) {
                binding.aclBindingPhoneCode.enableAuthCodeView();
            } else {
                binding.aclBindingPhoneCode.disAbleAuthCodeView();
            }
            // The code field may already hold text, so both checks are needed: a valid number with
            // an empty code keeps submit off.
            binding.tvBindingPhoneNumBtn.setEnabled(isValid && binding.aclBindingPhoneCode.isValid());
        });
        binding.aclBindingPhoneCode.setAuthCodeViewListener(new AuthCodeLayout.AuthCodeViewStateListener() {
            @Override
            public void onClick(View v) {
                // The count-down starts before the request so the button cannot be pressed twice.
                // If sending fails, onError cancels the count-down and gives the button back.
                binding.aclBindingPhoneCode.startCountDow();
                sendCode();
            }

            @Override
            public void onInputCodeChange(boolean hasInput) {
                // This mirrors the number callback: a typed code enables submit only if the number
                // is valid too.
                binding.tvBindingPhoneNumBtn.setEnabled(hasInput && binding.pieBindingPhoneNum.isValid());
            }
        });
        binding.tvBindingPhoneNumBtn.setOnClickListener(v -> changePhone());
    }

    private void sendCode() {
        // The SDK is initialised on every send, before its request API is used.
        LoginTalAccUtils.initTalAccSDK();
        // The code is requested with purpose CHANGE_PHONE_NEW for the number now in the field.
        TalAccReq.SendSmsCodeReq req = new TalAccReq.SendSmsCodeReq(binding.pieBindingPhoneNum.getPhonePrefix(),
                binding.pieBindingPhoneNum.getPhoneNumber(), TalAccReq.SendSmsCodeReq.CHANGE_PHONE_NEW);
        TalAccApiFactory.getTalAccRequestApi().sendSmsCode(this, req, new TalAccApiCallBack<TalAccResp.StringResp>() {
            @Override
            public void onSuccess(TalAccResp.StringResp resp) {
                showSuccessToast(resp, getString(com.evrirex.parentsmeeting.module.metalogin.R.string.text_auto_code_send_success));
            }

            @Override
            public void onError(TalAccErrorMsg errorMsg) {
                // Stops the count-down so the user can ask for a new code at once.
                binding.aclBindingPhoneCode.cancelCountDown();
                showFailedToast(errorMsg);
            }
        });
    }

    /**
     * Number and code are read at the moment of submit, not when the code was sent. Editing the
     * number after sending therefore submits the edited number.
     */
    private void changePhone() {
        TalAccReq.ChangePhoneReq req = new TalAccReq.ChangePhoneReq();
        req.phoneCode = binding.pieBindingPhoneNum.getPhonePrefix();
        req.phone = binding.pieBindingPhoneNum.getPhoneNumber();
        req.code = binding.aclBindingPhoneCode.getAuthCode();
        req.tag = keyTag;
        TalAccApiFactory.getTalAccRequestApi().changePhone(req, new TalAccApiCallBack<TalAccResp.StringResp>() {
            @Override
            public void onSuccess(TalAccResp.StringResp resp) {
                showSuccessToast(resp);
                // The intent is empty, so the caller learns only that the change succeeded.
                setResult(RESULT_OK, new Intent());
                finish();
            }

            @Override
            public void onError(TalAccErrorMsg errorMsg) {
                // The screen stays open so the user can correct the code and try again.
                showFailedToast(errorMsg);
            }
        });
    }
}
