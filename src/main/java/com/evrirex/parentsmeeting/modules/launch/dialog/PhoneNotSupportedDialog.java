/*
 * Shows an unsupported-device notice with a single confirm button. Pressing it closes the dialog
 * and then runs the caller's callback. When no callback was set, it ends the app's own process
 * instead.
 */
package com.evrirex.parentsmeeting.modules.launch.dialog;

import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.launch.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

/**
 * 不支持的设备提示
 */
public class PhoneNotSupportedDialog extends BaseAlertDialog {

    private Runnable onConfirmClick;

    public PhoneNotSupportedDialog(Context context, Application activity) {
        super(context, activity, false, 0);
    }

    /**
     * Returns this so the call can be chained. The listener reads the field at click time, so the
     * callback may be set at any point before the press.
     */
    public PhoneNotSupportedDialog setOnConfirmClick(Runnable onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
        return this;
    }

    @Override
    protected View initDialogLayout(int layout) {
        View view = mInflater.inflate(R.layout.dialog_phone_not_supported, null);
        TextView tvPhoneTipConfirm = view.findViewById(R.id.tv_phone_tip_confirm);
        tvPhoneTipConfirm.setOnClickListener(v -> {
            // The dialog closes before the callback runs, and tracking comes last. If the process
            // is killed, the tracking call is never reached.
            cancelDialog();
            if (onConfirmClick != null) {
                onConfirmClick.run();
            } else {
                Process.killProcess(Process.myPid());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return view;
    }
}
