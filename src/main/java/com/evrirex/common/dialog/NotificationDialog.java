/*
 * Prompt asking the user to turn on notifications, built in the constructor from its own layout.
 * Both the close icon and the open button dismiss the dialog and call
 * NotificationEnableBll.setDeny. The open button then also calls
 * NotificationEnableUtil.startNotification with the context.
 */
package com.evrirex.common.dialog;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.common.business.NotificationEnableBll;
import com.evrirex.common.push.utils.NotificationEnableUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class NotificationDialog extends BaseAlertDialog {

    private ImageView ivClose;
    private TextView tvOpen;

    public NotificationDialog(Context context, Application baseApplication,
                              boolean isNeedOutsize, int layoutId) {
        super(context,baseApplication,isNeedOutsize,layoutId);

        // Building here fills vDialog before the lookups below; the layout chosen in
        // initDialogLayout ignores its layoutId argument.
        createDialog(initDialogLayout(0), false);

        ivClose = vDialog.findViewById(R.id.iv_notification_close);
        tvOpen = vDialog.findViewById(R.id.tv_notification_open);

        ivClose.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                cancelDialog();
                NotificationEnableBll.setDeny();
            }
        });

        tvOpen.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                cancelDialog();
                // setDeny is recorded on the open path as well, and it runs before
                // startNotification.
                NotificationEnableBll.setDeny();
                NotificationEnableUtil.startNotification(context);
            }
        });
    }

    @Override
    protected View initDialogLayout(int layoutId) {
        return mInflater.inflate(R.layout.dialog_request_notification, null);
    }

    @Override
    public void showDialog() {
        super.showDialog();
    }
}
