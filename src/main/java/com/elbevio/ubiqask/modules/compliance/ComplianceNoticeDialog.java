/*
 * Shows the compliance notice as a BaseAlertDialog with one confirm button that closes it.
 * ComplianceManager builds it, calls showDialog, and calls cancelDialog on any notice still held.
 */
package com.elbevio.ubiqask.modules.compliance;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class ComplianceNoticeDialog extends BaseAlertDialog {

    public ComplianceNoticeDialog(Context context, Application application) {
        super(context, application, false);
    }

    @Override
    protected View initDialogLayout(int dialogType) {
        // Inflated with a null parent; the returned view is handed to the base dialog.
        View view = mInflater.inflate(R.layout.dialog_compliance_warming, null);
        view.findViewById(R.id.tv_confirm).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Confirm only closes the dialog and reports no choice to anyone.
                cancelDialog();
            }
        });
        return view;
    }

    /**
     * Both overrides below only forward to the base class.
     */
    @Override
    public void showDialog() {
        super.showDialog();
    }

    @Override
    public void cancelDialog() {
        super.cancelDialog();
    }
}
