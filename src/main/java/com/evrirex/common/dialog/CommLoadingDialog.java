/*
 * App-wide loading dialog with a transparent, undimmed window and no title. showLoading and
 * cancelLoading return early when the owning Activity is finishing or destroyed, because showing
 * or dismissing a dialog on such an Activity can throw. They also check isShowing, so repeated
 * calls neither show nor dismiss twice.
 */
package com.evrirex.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.evrirex.parentsmeeting.base.R;

/**
 * 描述：仅用于app全局使用loading
 */
public class CommLoadingDialog extends Dialog {
    public CommLoadingDialog(Context context) {
        super(context);
    }

    public CommLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CommLoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        CommLoadingDialog.this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the window transparent and undimmed: the dim flag is cleared and dimAmount is set
        // to 0.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        //设置背景色透明
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //背景不变暗
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.dimAmount = 0f;
        // Touching outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.view_loading_dialog);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 说明：显示loading，所属Activity已结束时不显示
     */
    public void showLoading() {
        // Only an Activity context is checked; with any other context the dialog is shown whenever
        // it is not already showing.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        if (!this.isShowing()) {
            show();
        }
    }

    /**
     * 说明：关闭loading，所属Activity已结束时不处理
     */
    public void cancelLoading() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        if (this.isShowing()) {
            dismiss();
        }
    }
}
