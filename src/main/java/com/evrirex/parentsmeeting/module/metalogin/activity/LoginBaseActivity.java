/*
 * Base activity for login screens. On create it adds a root touch listener that hides the keyboard
 * when a touch ends while an EditText holds focus, and its status bar is forced white. Its two
 * toast helpers prefer the server's message and fall back to a string the caller passes.
 */
package com.evrirex.parentsmeeting.module.metalogin.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.utils.InputMethodUtil;

/**
 * @ClassName LoginBaseActivity
 */
public class LoginBaseActivity extends XesBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate; if the content view is not found, no listener is added.
        clickOtherHideKeyboard();
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        statusBarConfig.setEnableStatusBar(true);
        statusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF);
    }

    //点击别的地方输入法收缩
    @SuppressLint("ClickableViewAccessibility")
    public void clickOtherHideKeyboard() {
        final ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        // On ACTION_UP or ACTION_CANCEL, the listener follows getFocusedChild down to the deepest
        // focused view, for example root to LinearLayout to EditText. It hides the keyboard only
        // when that view is an EditText.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    View view = root.getFocusedChild();
                    while (view != null) {
                        if (view instanceof ViewGroup) {
                            view = ((ViewGroup) view).getFocusedChild();
                        } else {
                            break;
                        }
                    }
                    if (view != null) {
                        if (view instanceof EditText) {
                            InputMethodUtil.hideKeyboard(LoginBaseActivity.this);
                        }
                    }
                }
                // Returning true consumes every touch that reaches the root view.
                return true;
            }
        });
    }

    /**
     * 操作成功提示toast
     *
     * @param response
     * @param otherToastString
     */
    protected void showSuccessToast(TalAccResp.StringResp response, String... otherToastString) {
        // With no result, the toast is the default text_update_success, unless the first extra
        // string is non-empty. For example, showSuccessToast(null, "Saved") shows "Saved". Extras
        // after the first are ignored.
        if (response == null || TextUtils.isEmpty(response.result)) {
            String toastString = getString(R.string.text_update_success);
            if (otherToastString != null && otherToastString.length > 0 && !TextUtils.isEmpty(otherToastString[0])) {
                toastString = otherToastString[0];
            }
            XesToastUtils.showToast(mContext, toastString);
        } else {
            XesToastUtils.showToast(mContext, response.result);
        }
    }

    /**
     * 操作失败提示toast
     *
     * @param errorMsg
     * @param otherToastString
     */
    protected void showFailedToast(TalAccErrorMsg errorMsg, String... otherToastString) {
        // There is no default text: with an empty error message and no non-empty first extra, no
        // toast is shown.
        if (errorMsg == null || TextUtils.isEmpty(errorMsg.getMsg())) {
            if (otherToastString != null && otherToastString.length > 0 && !TextUtils.isEmpty(otherToastString[0])) {
                XesToastUtils.showToast(mContext, otherToastString[0]);
            }
        } else {
            XesToastUtils.showToast(mContext, errorMsg.getMsg());
        }
    }
}
