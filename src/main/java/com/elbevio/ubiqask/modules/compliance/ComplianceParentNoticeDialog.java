/*
 * Shows a parent confirmation dialog with confirm and cancel buttons. Each button reports its
 * choice to an optional DialogInterface.OnClickListener and then closes the dialog.
 * ComplianceManager sets the listener before calling showDialog, so it is in place before any tap.
 */
package com.elbevio.ubiqask.modules.compliance;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class ComplianceParentNoticeDialog extends BaseAlertDialog {

    /**
     * Optional; when null, both buttons only close the dialog.
     */
    private DialogInterface.OnClickListener mConfirmListener;

    public ComplianceParentNoticeDialog(Context context, Application application) {
        super(context, application, false);
    }

    @Override
    protected View initDialogLayout(int dialogType) {
        View view = mInflater.inflate(R.layout.dialog_compliance_parent_confirm, null);
        view.findViewById(R.id.tv_confirm).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mConfirmListener != null) {
                    // Confirm passes BUTTON_POSITIVE along with the underlying alert dialog, so
                    // one listener can tell the buttons apart by the which value.
                    mConfirmListener.onClick(getAlertDialog(), DialogInterface.BUTTON_POSITIVE);
                }
                // The listener runs before the cancel, so it is called while the dialog is still
                // showing.
                cancelDialog();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mConfirmListener != null) {
                    // Cancel passes BUTTON_NEGATIVE to the same listener.
                    mConfirmListener.onClick(getAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
                }
                cancelDialog();
            }
        });
        return view;
    }

    public void setConfirmListener(DialogInterface.OnClickListener listener) {
        mConfirmListener = listener;
    }

    @Override
    public void showDialog() {
        super.showDialog();
    }

    @Override
    public void cancelDialog() {
        super.cancelDialog();
    }
}
