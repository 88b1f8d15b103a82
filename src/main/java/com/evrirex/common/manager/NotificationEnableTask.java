/*
 * Shows the notification-permission dialog as a PopupMgr task at priority 210, but only when the
 * activity it was built with is alive and is the last entry of BaseApplication's activity list.
 * Each path in run either calls executeNextTask at once or, after the dialog is shown, leaves that
 * call to the dialog's dismiss listener, so the manager is released either immediately or when the
 * dialog closes.
 */
package com.evrirex.common.manager;

import android.app.Activity;
import android.content.DialogInterface;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.NotificationEnableBll;
import com.evrirex.common.dialog.NotificationDialog;
import com.evrirex.lib.framework.are.ContextManager;

import java.util.List;

public class NotificationEnableTask extends PriorityTask{
    /**
     * Kept until run, so that run can compare it with the activity currently on top.
     */
    private Activity activity;

    public NotificationEnableTask(Activity activity){
        super(PopupPriority.POPUP_PRIORITY_2_1_NOTIFICATION);
        this.activity = activity;
    }

    @Override
    public void run() {
        // A missing or finishing activity advances the queue and returns, so later popups
        // are not held.
        if(null == activity || activity.isFinishing()){
            PopupMgr.getInstance().executeNextTask();
            return;
        }
        List<Activity> list = BaseApplication.getInstance().getListActivity();
        if (null != list && list.size() > 0){
            // The last element counts as the top activity; if another activity is on top, this
            // popup is skipped rather than shown over a different screen.
            Activity activity_top = list.get(list.size()-1);
            if (activity_top == null || !activity_top.equals(activity)){
                PopupMgr.getInstance().executeNextTask();
                return;
            }

            // When isShowNotificationTask is false the queue is advanced without showing the dialog.
            if(NotificationEnableBll.isShowNotificationTask()) {
                NotificationDialog notificationDialog = new NotificationDialog(activity, ContextManager
                        .getApplication(),false,0);
                notificationDialog.showDialog();
                // The queue only moves on when the dialog is dismissed, so lower-ranked popups
                // wait behind it.
                notificationDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        PopupMgr.getInstance().executeNextTask();
                    }
                });
                // Called right after showing, not on dismiss, so it runs even while the dialog is
                // still open.
                NotificationEnableBll.setNewestVersion();
            } else {
                PopupMgr.getInstance().executeNextTask();
            }
        } else {
            // A null or empty activity list also skips the popup.
            PopupMgr.getInstance().executeNextTask();
        }
    }

    @Override
    public void onPostRun() {

    }
}
