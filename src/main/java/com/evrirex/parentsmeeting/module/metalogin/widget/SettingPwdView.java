/*
 * Compound password input: an inflated EditText with a clear button and an eye button that toggles
 * masking. Entry starts masked, and an InputFilter drops a typed space or newline. The focus
 * listener and the TextWatcher both call showHideIvClear, and after each change the
 * OnPwdStatusChangeListener hears whether the password has at least eight characters. The eye
 * button's tag records the current mode, so onClick and setHideReturnsTransformationMethod must
 * keep tag, icon and transformation in step.
 */
package com.evrirex.parentsmeeting.module.metalogin.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.module.metalogin.R;

/**
 * 登录自定义view
 */
public class SettingPwdView extends LinearLayout implements View.OnClickListener {

    /**
     * Tag values stored on the eye button: "hide" means the text is masked now, "show" means it is
     * in plain view.
     */
    private static final String TYPE_HIDE_PWD = "hide";
    private static final String TYPE_SHOW_PWD = "show";
    private final Context context;
    /**
     * 编辑框焦点
     */
    private boolean editHasFocus = false;
    private EditText etPwdNumber;
    private ImageView ivClearEt;
    private ImageView ivShowPwd;
    /**
     * Optional; checked for null before each call.
     */
    private OnPwdStatusChangeListener pwdStatusChangeListener;

    public SettingPwdView(Context context) {
        this(context, null);
    }

    public SettingPwdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingPwdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // noSpaceFilter and pwdTextWatcher are declared lower down, but as instance initializers
        // they run before this body, so initViews can use them.
        this.context = context;
        initViews();
    }

    /**
     * 初始化views
     */
    private void initViews() {
        // attachToRoot is true, so the returned view is this and the lookups search its own
        // children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_setting_password_view, this, true);
        etPwdNumber = view.findViewById(R.id.et_login_type_pwd_number);
        etPwdNumber.addTextChangedListener(pwdTextWatcher);

        ivClearEt = view.findViewById(R.id.iv_login_clear_input);
        ivClearEt.setOnClickListener(this);

        ivShowPwd = view.findViewById(R.id.iv_login_show_pwd);
        ivShowPwd.setOnClickListener(this);
        // The tag must agree with the masking set just below; the first eye tap reads it to decide
        // to unmask.
        ivShowPwd.setTag(TYPE_HIDE_PWD);

        etPwdNumber.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
        // This array holds only the space filter; setMaxLength replaces it.
        etPwdNumber.setFilters(new InputFilter[]{noSpaceFilter});

        etPwdNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                SettingPwdView.this.editHasFocus = hasFocus;
                showHideIvClear();
            }
        });
        // editHasFocus is still false here, so the clear button starts hidden.
        showHideIvClear();
    }

    /**
     * 显示隐藏清除图标
     */
    public void showHideIvClear() {
        if (etPwdNumber.getText().length() == 0 || !editHasFocus) {
            ivClearEt.setVisibility(GONE);
        } else {
            ivClearEt.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置提示语
     * @param hintText
     */
    public void setHintText(String hintText) {
        hintText = TextUtils.isEmpty(hintText) ? "" : hintText;
        etPwdNumber.setHint(hintText);
    }

    /**
     * 设置text
     * @param text
     */
    public void setText(String text) {
        // Null and empty become an empty string; setText fires the watcher, so the listener is
        // told the new status.
        text = TextUtils.isEmpty(text) ? "" : text;
        etPwdNumber.setText(text);
    }

    /**
     * 设置限制输入长度
     * @param maxLength
     */
    public void setMaxLength(int maxLength) {
        // setFilters replaces the whole array, so the space filter is listed again to keep it, and
        // a later call drops the previous length limit. Example: setMaxLength(16) keeps spaces out
        // and stops input at 16 characters.
        etPwdNumber.setFilters(new InputFilter[]{noSpaceFilter, new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * 设置Selection
     */
    public void setSelection() {
        // Uses the current length, so after setText it puts the cursor past the last character.
        etPwdNumber.setSelection(getPassword().length());
    }

    /**
     * 显示显示/隐藏密码的图标
     */
    public void showIvShowPwd() {
        ivShowPwd.setVisibility(VISIBLE);
    }

    /**
     * 隐藏显示/隐藏密码的图标
     */
    public void hideIvShowPwd() {
        ivShowPwd.setVisibility(GONE);
    }

    /**
     * 显示密码
     */
    public void setHideReturnsTransformationMethod() {
        // Unmasks the text and updates the tag and icon to match, so the next eye tap masks it.
        ivShowPwd.setTag(TYPE_SHOW_PWD);
        ivShowPwd.setImageDrawable(getResources().getDrawable(R.drawable.sign_eyeon_icon));
        this.etPwdNumber.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    /**
     * 设置密码状态改变监听
     * @param pwdStatusChangeListener
     */
    public void setPwdStatusChangeListener(OnPwdStatusChangeListener pwdStatusChangeListener) {
        this.pwdStatusChangeListener = pwdStatusChangeListener;
    }

    /**
     * 获取密码
     * @return
     */
    public String getPassword() {
        return etPwdNumber.getText().toString();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_login_clear_input) {//清除编辑框文字
            // Clearing fires the watcher, which reports onPwdStatus(false) to the listener.
            etPwdNumber.setText("");
            ivClearEt.setVisibility(View.GONE);
        } else if (vId == R.id.iv_login_show_pwd) {//显示隐藏密码
            // Calling equals on the constant tolerates a null tag, which falls to the masking
            // branch.
            if (TYPE_HIDE_PWD.equals(ivShowPwd.getTag())) {//隐藏密码
                ivShowPwd.setTag(TYPE_SHOW_PWD);
                ivShowPwd.setImageDrawable(getResources().getDrawable(R.drawable.sign_eyeon_icon));
                etPwdNumber.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
            } else {//显示密码
                ivShowPwd.setTag(TYPE_HIDE_PWD);
                ivShowPwd.setImageDrawable(getResources().getDrawable(R.drawable.sign_eyeoff_icon));
                etPwdNumber.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Runs after either branch, so both unmasking and masking leave the cursor after the
            // last character.
            etPwdNumber.setSelection(etPwdNumber.getText().length());
        }
        // Reports every click to the analytics auto-track helper, whatever was tapped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 屏蔽空格键
     */
    public InputFilter noSpaceFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                int dend) {
            // Only a chunk equal to a single space or a single newline is dropped by returning an
            // empty string; returning null keeps the input as typed, so a pasted chunk such as "a
            // b" passes.
            if (source.toString().equals(" ") || source.toString().contentEquals("\n")) {
                return "";
            }
            return null;
        }
    };

    /**
     * 密码输入监听，监听密码是否可以下一步（ps:当密码长度大于或等于8时才能点击下一步）
     */
    TextWatcher pwdTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {

            showHideIvClear();
            if (pwdStatusChangeListener != null) {
                String pwdNumber = s.toString();
                boolean status = false;
                if (!TextUtils.isEmpty(pwdNumber)) {
                    // Example: seven characters report false, the eighth reports true, and
                    // deleting back to seven reports false again.
                    if (pwdNumber.length() >= 8) {
                        status = true;
                    }
                }
                pwdStatusChangeListener.onPwdStatus(status);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    /**
     * 密码状态监听
     */
    public interface OnPwdStatusChangeListener {

        /**
         * 密码状态监听
         *
         * @param status true:可以下一步 false：不可以下一步
         */
        void onPwdStatus(boolean status);

    }
}
