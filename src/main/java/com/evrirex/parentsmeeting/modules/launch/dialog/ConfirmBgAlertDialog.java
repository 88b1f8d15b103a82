/*
 * Extends the shared confirm dialog with one added step: swapping the verify button's background
 * for a given resource.
 */
package com.evrirex.parentsmeeting.modules.launch.dialog;

import android.app.Application;
import android.content.Context;

import com.evrirex.ui.dialog.ConfirmAlertDialog;

/**
 * 确认弹框
 */
public class ConfirmBgAlertDialog extends ConfirmAlertDialog {
    public ConfirmBgAlertDialog(Context context, Application activity, boolean isTouchOutside, int theme) {
        super(context, activity, isTouchOutside, theme);
    }

    public ConfirmBgAlertDialog(Context context, Application activity, boolean isTouchOutside) {
        super(context, activity, isTouchOutside);
    }

    /**
     * Does nothing while tvVerify is still null, so call it only after the parent has created that
     * button.
     */
    public void setVerifyColor(int layoutId) {
        if(tvVerify != null) {
            tvVerify.setBackgroundResource(layoutId);
        }
    }
}
