/*
 * Spinner dialog on BaseAlertDialog using the shared application instance, optionally with a
 * transparent, undimmed window. show records the current time and displays the dialog. cancel
 * closes it at once if it is showing; otherwise it schedules one more close after 200 ms on the
 * main handler, so a cancel that arrives before the dialog appears still takes effect.
 */
package com.evrirex.common.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class LoadingDialog extends BaseAlertDialog {
    private long showTime;

    @Override
    protected View initDialogLayout(int layoutId) {
        return mInflater.inflate(R.layout.view_loading_dialog, null);
    }

    public LoadingDialog(Context context) {
        this(context, true);
    }

    public LoadingDialog(Context context, boolean transparentBackground) {
        super(context, BaseApplication.getInstance(), false);
        // Transparent mode clears the window background to fully transparent, drops the dim-behind
        // flag and sets the dim amount to zero.
        if (transparentBackground) {
            getAlertDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getAlertDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            final WindowManager.LayoutParams lp = getAlertDialog().getWindow().getAttributes();
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            lp.dimAmount = 0;
        }
    }

    @Override
    public void show() {
        showTime = System.currentTimeMillis();
        super.showDialog();
    }

    public void cancel() {
        if (isDialogShow()) {
            cancelDialog();
        } else {
            // The delayed close runs once and calls cancelDialog without checking visibility
            // again.
            delayCancel(200);
        }
    }

    private void delayCancel(long delay) {
        //延时等待dialog显示
        AppMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelDialog();
            }
        }, delay);
    }
}
