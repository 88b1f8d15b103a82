/*
 * Dialog shown after an avatar recognition result, offering cancel and confirm buttons.
 * initDialogLayout inflates the layout and wires both buttons: cancel closes the dialog, and
 * confirm forwards to the listener given through setOnConfirmClickListener. showDialog runs
 * showWidget before the base class displays the dialog.
 */
package com.elbevio.ubiqask.modules.camera.dialog;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.ui.dialog.BaseAlertDialog;

/**
 * 描述：头像识别结果弹框
 *
 */
public class ErrorAvatarRegDialog extends BaseAlertDialog {

    private float rotation;
    private OnConfirmClickListener onConfirmClickListener;

    public ErrorAvatarRegDialog(Context context, Application application, float rotation) {
        super(context, application,false);
        this.rotation = rotation;
    }

    @Override
    protected View initDialogLayout(int layoutId) {
        View view = mInflater.inflate(R.layout.dialog_avagtar_reg_result, null);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Cancel only closes the dialog and reports nothing to the listener.
                cancelDialog();
            }
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The listener is not null-checked, so it must be set before the user can tap
                // confirm or this throws a NullPointerException.
                onConfirmClickListener.onConfirmClick();
            }
        });

        return view;
    }

    private void showWidget() {

    }

    @Override
    public void showDialog() {
        showWidget();
        super.showDialog();
    }

    @Override
    public void cancelDialog() {
        super.cancelDialog();
    }

    /**
     * Callback for the confirm button; closing the dialog after a confirm is left to the
     * implementation.
     */
    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }
}
