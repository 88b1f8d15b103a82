/*
 * Full-screen, non-cancelable dialog that takes a four-digit password to turn teen mode off. A
 * hidden input field feeds formatCode on every change, which redraws the four code boxes and, at
 * four characters, sends the password to the server through TeenModeHttpManager.closeTeenMode. On
 * a successful status it turns the local teen mode flag off, clears the forced-on date, dismisses
 * and tells OnTeenModeLockListener. On a failure or error response it clears the input, which
 * through the same watcher blanks the boxes for a new attempt.
 */
package com.elbevio.ubiqask.modules.teenmode;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.ubiqask.basechat.config.AppConfigUtils;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentTeenPasswordBinding;
import com.elbevio.ubiqask.modules.teenmode.http.TeenModeHttpManager;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.ResUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;

/**
 * 青少年模式 输入密码弹框
 */
public class TeenModeLockDialog extends Dialog {
    FragmentTeenPasswordBinding viewBinding;
    /**
     * Optional; when it is null, success only dismisses the dialog.
     */
    private OnTeenModeLockListener onTeenModeLockListener;

    public void setOnTeenModeLockListener(OnTeenModeLockListener onTeenModeLockListener) {
        this.onTeenModeLockListener = onTeenModeLockListener;
    }

    public TeenModeLockDialog(Context context) {
        super(context);
    }

    public TeenModeLockDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TeenModeLockDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, as Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        viewBinding = FragmentTeenPasswordBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());

        // Back presses and outside touches do not close it; within this class it is dismissed only
        // after the server accepts the password.
        setCancelable(false);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Lays content under the status bar with dark status bar icons. Together with the two
        // calls below, this makes the status bar transparent, since setStatusBarColor only takes
        // effect when the window draws system bar backgrounds.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        initView();
        initListener();
    }


    private void initView() {
        // Posted so that focus and the keyboard request run after the field is attached to the
        // window; calling showSoftInput earlier can be ignored.
        viewBinding.editTeenPassword.post(new Runnable() {
            @Override
            public void run() {
                viewBinding.editTeenPassword.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(viewBinding.editTeenPassword, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        viewBinding.tvFindPwd.setOnClickListener(v -> {
            //找回密码
            TeenModeJumpUtils.jump2FindPassword(getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initListener() {
        viewBinding.editTeenPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                formatCode(input);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 清空密码输入框
     */
    private void clearPassword(){
        // Setting empty text fires onTextChanged, so formatCode blanks all four boxes and returns
        // before any request.
        viewBinding.editTeenPassword.setText("");
    }

    private void formatCode(String input) {
        // All boxes are reset first, so each call redraws from the full current text; deleting a
        // digit, say going from 3 to 2 characters, clears box three.
        viewBinding.tvCode1.setText("");
        viewBinding.tvCode2.setText("");
        viewBinding.tvCode3.setText("");
        viewBinding.tvCode4.setText("");

        if (TextUtils.isEmpty(input)) {
            return;
        }

        // Lengths above four fall to default and leave every box blank. Only a change that reaches
        // exactly four characters starts a request; typing 1, 2, 3, 4 sends 1234 once.
        switch (input.length()) {
            case 1:
                viewBinding.tvCode1.setText(input.substring(0, 1));
                break;
            case 2:
                viewBinding.tvCode1.setText(input.substring(0, 1));
                viewBinding.tvCode2.setText(input.substring(1, 2));
                break;
            case 3:
                viewBinding.tvCode1.setText(input.substring(0, 1));
                viewBinding.tvCode2.setText(input.substring(1, 2));
                viewBinding.tvCode3.setText(input.substring(2, 3));
                break;
            case 4:
                viewBinding.tvCode1.setText(input.substring(0, 1));
                viewBinding.tvCode2.setText(input.substring(1, 2));
                viewBinding.tvCode3.setText(input.substring(2, 3));
                viewBinding.tvCode4.setText(input.substring(3, 4));
                //密码校验 请求接口
                createPassword(input);
                break;
            default:
                break;
        }

    }

    /**
     * 校验密码并关闭青少年模式
     *
     * @param password
     */
    public void createPassword(String password) {
        new TeenModeHttpManager(getContext()).closeTeenMode(password, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // When the status is false nothing changes here, so the four digits stay shown.
                if (responseEntity.isStatus()) {
                    //关闭青少年模式
                    AppConfigUtils.switchTeenMode(false);
                    TeenModeDataManager.clearTeenImposeModeDate();
                    XesToastUtils.showToast(ResUtils.getString(R.string.teen_mode_close_success));
                    // Dismissed before the listener runs, so the listener sees the dialog already
                    // closing.
                    dismiss();
                    if (onTeenModeLockListener != null) {
                        onTeenModeLockListener.onDialogDismiss();
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // Failure and error both keep the base-class handling before clearing the input.
                clearPassword();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                clearPassword();
            }
        });
    }


    public interface OnTeenModeLockListener {


        /**
         * 青少年模式 关闭成功
         */
        void onDialogDismiss();
    }
}
