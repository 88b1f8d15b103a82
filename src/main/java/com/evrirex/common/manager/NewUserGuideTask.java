/*
 * Popup task for the PopupMgr queue, passing 401 to PriorityTask. It shows the new-user guide
 * dialog for a course only when the activity is not finishing, the app's activity list is
 * non-empty and NewUserGuideBll.isShowTask allows it. On showing, it records the dialog as shown
 * and sends an exposure event with the student id and course id. In every other case it advances
 * the queue immediately.
 */
package com.evrirex.common.manager;

import android.app.Activity;
import android.content.DialogInterface;

import com.synevex.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.NewUserGuideBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.data.NewUserGuideDomain;
import com.evrirex.common.dialog.NewUserGuideDialog;
import com.evrirex.lib.framework.are.ContextManager;

import java.util.HashMap;
import java.util.List;

/**
 * 新用户引导弹窗任务
 */
public class NewUserGuideTask extends PriorityTask {
    private Activity activity;
    private NewUserGuideDomain userGuideDomain;

    public NewUserGuideTask(Activity activity, NewUserGuideDomain userGuide) {
        super(401);
        this.activity = activity;
        this.userGuideDomain = userGuide;
    }


    @Override
    public void run() {
        if (activity == null || activity.isFinishing()) {
            PopupMgr.getInstance().executeNextTask();
            return;
        }
        List<Activity> listActivity = BaseApplication.getInstance().getListActivity();
        if (listActivity != null && listActivity.size() > 0) {
            boolean showTask = NewUserGuideBll.isShowTask();
            if (showTask) {
                NewUserGuideDialog newUserGuideDialog = new NewUserGuideDialog(activity, ContextManager.getApplication(),false, 0, userGuideDomain);
                newUserGuideDialog.showDialog();
                // The listeners are attached after showDialog, and both dismissal and cancellation
                // hand control to the next queued popup.
                newUserGuideDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        PopupMgr.getInstance().executeNextTask();
                    }
                });
                newUserGuideDialog.setDialogCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        PopupMgr.getInstance().executeNextTask();
                    }
                });
                // Marked as shown as soon as it is displayed, whatever the user then does with the
                // dialog.
                NewUserGuideBll.setDialogShowed();
                HashMap<String, String> map = new HashMap<>();
                // The event map carries the current student's id and the guide's course id under
                // the keys user_id and course_id.
                map.put("user_id", UserBll.getInstance().getMyUserInfoEntity().getStuId());
                map.put("course_id", userGuideDomain.getCourse_id());
                XrsBury.showBury4id("pv_Cqw1iVnS", map);
            } else {
                PopupMgr.getInstance().executeNextTask();
            }
        } else {
            PopupMgr.getInstance().executeNextTask();
        }
    }

    @Override
    public void onPostRun() {

    }

}
