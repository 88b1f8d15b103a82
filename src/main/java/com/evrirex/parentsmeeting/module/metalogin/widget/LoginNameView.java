/*
 * Compound input for a login name: an inflated EditText with a clear button. A TextWatcher and a
 * focus listener both route into showHideIvClear, which shows the button only while the field has
 * focus and text. After each text change the registered OnLoginStatusChangeListener is told
 * whether the name is non-empty, and tapping the clear button empties the field and then reports
 * onClearLoginName. Programmatic setText calls pass through the same watcher.
 */
package com.evrirex.parentsmeeting.module.metalogin.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
public class LoginNameView extends LinearLayout implements View.OnClickListener {

    private final Context context;
    /**
     * 编辑框焦点
     */
    private boolean editHasFocus = false;
    private EditText etLoginName;
    private ImageView ivClearEt;
    /**
     * Optional; every use checks for null, so the view works without a listener.
     */
    private OnLoginStatusChangeListener loginStatusChangeListener;

    public LoginNameView(Context context) {
        this(context, null);
    }

    public LoginNameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The watcher field is already assigned here, because instance initializers run right
        // after super returns and before this body, so initViews can attach it.
        this.context = context;
        initViews();
    }

    /**
     * 初始化views
     */
    private void initViews() {
        // With attachToRoot true the layout's children are added to this LinearLayout and the
        // returned view is this, so the lookups search its own children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_login_name_view, this, true);
        etLoginName = inflate.findViewById(R.id.et_login_name);
        etLoginName.addTextChangedListener(loginTextWatcher);

        ivClearEt = inflate.findViewById(R.id.iv_login_clear_input);
        ivClearEt.setOnClickListener(this);

        etLoginName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus is cached because showHideIvClear is also called from the text watcher,
                // which has no focus argument.
                LoginNameView.this.editHasFocus = hasFocus;
                showHideIvClear();
            }
        });
        // Sets the initial button state: editHasFocus is still false here, so the button starts
        // hidden.
        showHideIvClear();
    }

    /**
     * 设置状态改变的监听
     *
     * @param loginStatusChangeListener
     */
    public void setLoginStatusChangeListener(OnLoginStatusChangeListener loginStatusChangeListener) {
        this.loginStatusChangeListener = loginStatusChangeListener;
    }

    /**
     * 设置内容
     * @param text
     */
    public void setText(String text) {
        // Null and empty both become an empty string; either way the watcher then reports status
        // false.
        text = TextUtils.isEmpty(text) ? "" : text;
        etLoginName.setText(text);
    }

    /**
     * 设置提示语
     * @param text
     */
    public void setHint(String text) {
        text = TextUtils.isEmpty(text) ? "" : text;
        etLoginName.setHint(text);
    }

    /**
     * 设置last
     */
    public void setSelection() {
        // Uses the current text length, so calling it after setText puts the cursor after the last
        // character.
        etLoginName.setSelection(getUserName().length());
    }

    /**
     * 获取用户名
     * @return
     */
    public String getUserName() {
        return etLoginName.getText().toString();
    }

    /**
     * 显示 隐藏 清除编辑框的按钮
     */
    public void showHideIvClear() {
        if (etLoginName.getText().length() == 0 || !editHasFocus) {
            ivClearEt.setVisibility(GONE);
        } else {
            ivClearEt.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_login_clear_input) {//清除编辑框文字
            // Clearing the text fires the watcher first, so the listener receives
            // onLoginNameStatus(false) before onClearLoginName.
            etLoginName.setText("");
            ivClearEt.setVisibility(View.GONE);
            if (loginStatusChangeListener != null) {
                loginStatusChangeListener.onClearLoginName();
            }
        }
        // Reports every click to the analytics auto-track helper, whichever view was tapped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 用户名输入监听，监听是否可以下一步（ps:当用户名不为空的时候）
     */
    TextWatcher loginTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {

            showHideIvClear();
            if (loginStatusChangeListener != null) {
                String loginName = s.toString();
                // Status ends up true exactly when the text is non-empty; for example typing one
                // character reports true and deleting it reports false.
                boolean status = false;
                if (!TextUtils.isEmpty(loginName)) {
                    if (loginName.length() > 0) {
                        status = true;
                    }
                }
                loginStatusChangeListener.onLoginNameStatus(status);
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
     * 用户名状态监听
     */
    public interface OnLoginStatusChangeListener {

        /**
         * 监听用户名变化
         *
         * @param status
         */
        void onLoginNameStatus(boolean status);

        /**
         * 清除用户名
         */
        void onClearLoginName();

    }

}
