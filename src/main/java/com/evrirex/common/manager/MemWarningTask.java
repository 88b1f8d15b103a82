/*
 * Popup task for the PopupMgr queue, constructed with the value 79 for PriorityTask. It warns that
 * free storage is below the threshold in MB (300 unless setThreshold changes it) and offers to
 * open a file picker. The queue advances on the skip path, on either button, and when showing the
 * dialog fails.
 */
package com.evrirex.common.manager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

/**
 * 内存空间不足提示
 */
public class MemWarningTask extends PriorityTask {
    private final Activity activity;

    public MemWarningTask(Activity activity) {
        super(79);
        this.activity = activity;
    }

    private int threshold = 300;

    /**
     * Returns this for chaining after the constructor. The value only changes the MB figure in the
     * message and is not compared against any real free space.
     */
    public MemWarningTask setThreshold(int threshold) {
        this.threshold = threshold;
        return this;
    }

    @Override
    public void run() {
        // Showing a dialog on a finishing or destroyed activity would fail, so the task skips it
        // and advances the popup queue.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            PopupMgr.getInstance().executeNextTask();
            return;
        }
        ConfirmAlertDialog dialog = new ConfirmAlertDialog(activity, null, false, 1);
        dialog.initInfo("设置当前剩余储存空间已不足" + threshold + "MB，为了不影响应用使用体验，建议你清理手机垃圾文件");
        dialog.setVerifyShowText("去清理");
        dialog.setCancelShowText("知道了");
        dialog.setVerifyBtnListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                openFileManager();
                PopupMgr.getInstance().executeNextTask();
            }
        });
        dialog.setCancelBtnListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                PopupMgr.getInstance().executeNextTask();
            }
        });
        // If showDialog throws, no button runs, so the popup queue is advanced here.
        try {
            dialog.showDialog();
        } catch (Exception e) {
            e.printStackTrace();
            PopupMgr.getInstance().executeNextTask();
        }
    }

    @Override
    public void onPostRun() {

    }

    /**
     * 打开文件管理
     */
    private void openFileManager() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("file/*");
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
