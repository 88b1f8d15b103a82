/*
 * Drives each of the six steps of the teen-mode four-digit password screen. One activity class is
 * reused for create, confirm, verify, update and close, and the password_type extra picks the
 * step. Typed text is spread over four display boxes. A complete four-character entry either
 * relaunches this screen for the next step, carrying the entry along as an extra, or goes to
 * TeenModeViewModel. The view model's LiveData state then shows or hides the loading dialog and
 * clears the input on failure. On success it toggles the teen-mode switch and opens home, or moves
 * on to the new-password step.
 */
package com.elbevio.ubiqask.modules.teenmode;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.ubiqask.basechat.config.AppConfigUtils;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityTeenModeSettingBinding;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.dialog.CommLoadingDialog;
import com.evrirex.common.util.MainEnter;
import com.evrirex.common.util.ResUtils;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.KeyboardUtils;

public class TeenModePasswordActivity extends XesBaseActivity {

    /**
     * 1. 创建密码 || 2. 确认密码
     **/
    public static final int TYPE_PASSWORD = 1;
    public static final int TYPE_CONFIRM_PASSWORD = 2;
    /**
     * Update flow: 3 takes the current password, 4 takes the new one and 5 confirms it. From step
     * 4 onward the current password travels in the original_password extra.
     */
    public static final int TYPE_UPDATE_PASSWORD = 3;
    public static final int TYPE_UPDATE_NEW = 4;
    public static final int TYPE_UPDATE_NEW_CONFIRM = 5;
    /**
     * Close flow: a single entry is sent with the close request, with no confirm step.
     */
    public static final int TYPE_CLOSE = 6;
    ActivityTeenModeSettingBinding viewBinding;
    private int mPasswordType;
    /**
     * First entry handed over by the previous step; the two confirm steps compare the new entry
     * against it.
     */
    private String mPasswordValue;
    /**
     * Current password verified in step 3, forwarded through steps 4 and 5 and sent with the
     * update request.
     */
    private String mOriginalPasswordValue;
    /**
     * Last complete four-character entry; onVerifySuccess forwards it as the original password.
     */
    private String mCurrPassword;
    private CommLoadingDialog mLoadingDialog;
    private TeenModeViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivityTeenModeSettingBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        // A missing type extra falls back to the create step. The two string extras stay null when
        // the launching step did not pass them.
        mPasswordType = getIntent().getIntExtra("password_type", TYPE_PASSWORD);
        mPasswordValue = getIntent().getStringExtra("password");
        mOriginalPasswordValue = getIntent().getStringExtra("original_password");
        initView();
        initListener();
        initViewModel();
    }

    private void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(TeenModeViewModel.class);
        // Each state maps to one UI reaction: LOADING shows the dialog and every other handled
        // state hides it.
        mViewModel.getLoadState().observe(this, state -> {
            if (state == TeenModeViewModel.DataStateEnum.LOADING) {
                showLoadingView();
            } else if (state == TeenModeViewModel.DataStateEnum.FAILURE) {
                // Clearing the field also empties the four boxes through the text watcher, so the
                // user re-enters from scratch.
                clearPassword();
                hideLoadingView();
            } else if (state == TeenModeViewModel.DataStateEnum.CREATE_SUCCESS) {
                // 创建成功
                AppConfigUtils.switchTeenMode(true);
                XesToastUtils.showToast(ResUtils.getString(R.string.teen_mode_open_success));
                hideLoadingView();
                // The local teen-mode switch is flipped and the toast shown before home opens.
                openHome();
            } else if (state == TeenModeViewModel.DataStateEnum.CLOSE_SUCCESS) {
                // 关闭成功
                AppConfigUtils.switchTeenMode(false);
                XesToastUtils.showToast(ResUtils.getString(R.string.teen_mode_close_success));
                hideLoadingView();
                openHome();
            } else if (state == TeenModeViewModel.DataStateEnum.VERIFY_SUCCESS) {
                hideLoadingView();
                // A verified current password leads to entering a new one instead of returning
                // home.
                onVerifySuccess();

            } else if (state == TeenModeViewModel.DataStateEnum.UPDATE_SUCCESS) {
                hideLoadingView();
                // 更新成功
                openHome();
            }
        });
    }

    private void initView() {
        KeyboardUtils.showSoftInput(viewBinding.editTeenPassword);
        viewBinding.stbTitle.setLoginBackgroundColor(R.color.COLOR_FFFFFF);
        viewBinding.tvFindPwd.setOnClickListener(v -> {
            TeenModeJumpUtils.jump2FindPassword(this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Title and tips follow the step. The find-password link shows only where an existing
        // password must be typed (update-verify and close) and is hidden elsewhere.
        switch (mPasswordType) {
            case TYPE_PASSWORD:
                viewBinding.tvTitle.setText(ResUtils.getString(R.string.teen_mode_pwd));
                viewBinding.tvTips.setText(ResUtils.getString(R.string.teen_mode_pwd_tips));
                viewBinding.layoutFindPwd.setVisibility(View.GONE);
                break;
            case TYPE_CONFIRM_PASSWORD:
                viewBinding.tvTitle.setText(ResUtils.getString(R.string.teen_mode_pwd_confirm));
                viewBinding.tvTips.setText(ResUtils.getString(R.string.teen_mode_pwd_confirm_tips));
                viewBinding.layoutFindPwd.setVisibility(View.GONE);
                break;
            case TYPE_UPDATE_PASSWORD:
                viewBinding.tvTitle.setText(ResUtils.getString(R.string.teen_mode_pwd_update));
                viewBinding.tvTips.setText(ResUtils.getString(R.string.teen_mode_pwd_update_tips));
                viewBinding.layoutFindPwd.setVisibility(View.VISIBLE);
                break;
            case TYPE_UPDATE_NEW:
                viewBinding.tvTitle.setText(ResUtils.getString(R.string.teen_mode_pwd_update));
                viewBinding.tvTips.setText(ResUtils.getString(R.string.teen_mode_pwd_update_tips_2));
                viewBinding.layoutFindPwd.setVisibility(View.GONE);
                break;
            case TYPE_UPDATE_NEW_CONFIRM:
                viewBinding.tvTitle.setText(ResUtils.getString(R.string.teen_mode_pwd_confirm));
                viewBinding.tvTips.setText(ResUtils.getString(R.string.teen_mode_pwd_update_tips_3));
                viewBinding.layoutFindPwd.setVisibility(View.GONE);
                break;
            case TYPE_CLOSE:
                viewBinding.tvTitle.setText(ResUtils.getString(R.string.teen_mode_pwd_close));
                viewBinding.tvTips.setText(ResUtils.getString(R.string.teen_mode_pwd_close_tips));
                viewBinding.layoutFindPwd.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initListener() {
        // onTextChanged re-renders the boxes on every edit, including the empty text set by
        // clearPassword.
        viewBinding.editTeenPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value = s.toString();
                formatCode(value);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Mirrors the edit text into four single-character boxes: all four are blanked first, then
     * filled from the left. For example "37" puts 3 in tvCode1 and 7 in tvCode2. A fifth character
     * matches no case and leaves every box blank.
     */
    private void formatCode(String value) {
        viewBinding.tvCode1.setText("");
        viewBinding.tvCode2.setText("");
        viewBinding.tvCode3.setText("");
        viewBinding.tvCode4.setText("");
        if (TextUtils.isEmpty(value)) {
            return;
        }
        switch (value.length()) {
            case 4:
                viewBinding.tvCode1.setText(value.substring(0, 1));
                viewBinding.tvCode2.setText(value.substring(1, 2));
                viewBinding.tvCode3.setText(value.substring(2, 3));
                viewBinding.tvCode4.setText(value.substring(3, 4));
                // Only the exact length 4 triggers the step's action, each time the text reaches
                // four characters.
                onInputComplete(value);
                break;
            case 3:
                viewBinding.tvCode1.setText(value.substring(0, 1));
                viewBinding.tvCode2.setText(value.substring(1, 2));
                viewBinding.tvCode3.setText(value.substring(2, 3));
                break;
            case 2:
                viewBinding.tvCode1.setText(value.substring(0, 1));
                viewBinding.tvCode2.setText(value.substring(1, 2));
                break;
            case 1:
                viewBinding.tvCode1.setText(value.substring(0, 1));
                break;
        }
    }

    /**
     * Decides what a complete entry means for the current step. Steps 1 and 4 only relaunch this
     * screen; the others send a request whose result comes back through the observer in
     * initViewModel.
     */
    private void onInputComplete(String value) {
        mCurrPassword = value;
        KeyboardUtils.hideSoftInput(mContext, viewBinding.editTeenPassword);
        if (mPasswordType == TYPE_PASSWORD) {
            // The field is cleared before launching the next step, so this screen shows empty
            // boxes if the user returns to it.
            clearPassword();
            TeenModeJumpUtils.jump2Password(this, TeenModePasswordActivity.TYPE_CONFIRM_PASSWORD, value);
        } else if (mPasswordType == TYPE_CONFIRM_PASSWORD) {
            // On a mismatch no request is sent; the user stays on this step with a toast and an
            // empty field.
            if (mPasswordValue.equals(value)) {
                mViewModel.createPassword(value);
            } else {
                XesToastUtils.showToast(ResUtils.getString(R.string.teen_mode_pwd_confirm_error));
                clearPassword();
            }
        } else if (mPasswordType == TYPE_CLOSE) {
            mViewModel.closeTeenMode(value);
        } else if (mPasswordType == TYPE_UPDATE_PASSWORD) {
            // Success arrives as VERIFY_SUCCESS and is handled by onVerifySuccess, which uses
            // mCurrPassword saved above.
            mViewModel.verifyPassword(value);
        } else if (mPasswordType == TeenModePasswordActivity.TYPE_UPDATE_NEW) {
            clearPassword();
            // The new entry goes in the password extra for the comparison in step 5, and the
            // verified old password is passed on again.
            TeenModeJumpUtils.jump2Password(this, TeenModePasswordActivity.TYPE_UPDATE_NEW_CONFIRM, value, mOriginalPasswordValue);
        } else if (mPasswordType == TeenModePasswordActivity.TYPE_UPDATE_NEW_CONFIRM) {
            if (mPasswordValue.equals(value)) {
                mViewModel.updatePassword(mOriginalPasswordValue, value);
            } else {
                XesToastUtils.showToast(ResUtils.getString(R.string.teen_mode_pwd_confirm_error));
                clearPassword();
            }
        }

    }

    /**
     * The dialog is created on first use and then reused.
     */
    private void initLoadingView() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new CommLoadingDialog(mContext);
        }
    }

    public void showLoadingView() {
        initLoadingView();
        // The isShowing check stops a second LOADING from showing the dialog twice.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.showLoading();
        }
    }

    public void hideLoadingView() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancelLoading();
        }
    }

    private void openHome() {
        MainEnter.openHome(this);
    }

    private void onVerifySuccess() {
        // An empty password extra is passed because step 4 has nothing to compare, and the
        // just-verified password becomes original_password. Finishing here means back navigation
        // skips the verify step.
        TeenModeJumpUtils.jump2Password(this, TeenModePasswordActivity.TYPE_UPDATE_NEW, "", mCurrPassword);
        finish();
    }

    private void clearPassword() {
        // Setting empty text fires the watcher, which blanks the four boxes.
        viewBinding.editTeenPassword.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class; no result is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
       @ 初始化系统状态栏
    */
    @Override
    public void onStatusBarConfig(StatusBarConfig config) {
        super.onStatusBarConfig(config);
        config.setStatusBarColor(R.color.COLOR_FFFFFF);
        //开启沉浸式模式
        config.setEnableStatusBar(true);
    }
}
