/*
 * Abstract base for app-update dialogs whose layout comes from subclasses, which must assign
 * btnUpdate before initData runs. initData publishes the progress callback in BaseCacheData and
 * wires the update button. The callback switches that button between downloading, install and
 * retry labels, and the click handler installs or restarts the download based on the label. While
 * the dialog is shown it is registered for app events, and dismissals are routed through a wrapper
 * listener that also posts an EventBus message.
 */
package com.evrirex.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BaseCacheData;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.event.NetWorkChangeEvent;
import com.evrirex.common.http.ProgressCallBack;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.AndroidFileUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.framework.utils.listener.OnAlphaTouchListener;
import com.evrirex.ui.dialog.BaseAlertDialog;
import com.evrirex.ui.toast.XesToast;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基础弹窗顶层
 *
 * App更新弹窗
 */
public abstract class BaseUploadDialog extends BaseAlertDialog {

    //点击立即更新
    protected TextView btnUpdate;

    /**
     * The caller's listener. The dialog itself installs dialogDismissListener, which forwards to
     * this one.
     */
    protected DialogInterface.OnDismissListener dismissListener;
    /**
     * Drives btnUpdate from download events; the null checks let events arrive before a subclass
     * has set the button.
     */
    ProgressCallBack downloadCallBack = new ProgressCallBack() {
        @Override
        public void onProgressing(long total, long current, boolean isDownloadSuccess) {
            // The first argument is used as the percent, so 80 shows "正在下载：80%".
            int result = (int) total;
            if (btnUpdate != null) {
                btnUpdate.setText("正在下载：" + result + "%");
                btnUpdate.setEnabled(false);
            }
        }

        @Override
        public void onDownloadSuccess() {
            if (btnUpdate != null) {
                btnUpdate.setText("立即安装");
                btnUpdate.setEnabled(true);
            }
        }

        @Override
        public void onDownloadFailed(int code, String result) {
            if (btnUpdate != null) {
                btnUpdate.setText("重试");
                btnUpdate.setEnabled(true);
            }
        }
    };

    protected BaseApplication baseApplication;

    public BaseUploadDialog(Context context, BaseApplication baseApplication, boolean isDialog) {
        super(context, baseApplication.getApplication(), isDialog);
        this.baseApplication = baseApplication;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void createDialog(View view, boolean isCancel) {
        mDialogWidth = 1;//占满全屏
        super.createDialog(view, isCancel);
    }

    @Override
    public void showDialog() {
        super.showDialog();
        // Registered after showing and unregistered in cancelDialog before closing, so onEvent
        // receives events only while the dialog is up.
        AppBll.getInstance().registerAppEvent(this);
    }

    @Override
    public void cancelDialog() {
        AppBll.getInstance().unRegisterEventBusAppEvent(this);
        super.cancelDialog();
    }

    public void initData(final String updateUrl, final boolean isCloseLastView,
                         final String content,
                         final boolean noCancel, final String packageMd5) {
        // Becomes the global callback and replaces an earlier dialog's, so a running download now
        // updates this button.
        BaseCacheData.downloadCallBack = downloadCallBack;

        UmsAgentManager.systemLog(mContext, "version_show", "1");
        btnUpdate.setOnTouchListener(new OnAlphaTouchListener());
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The install path needs the exact install label and an existing file at AppBll's
                // path. Otherwise, including after a failure, the download starts again.
                if ("立即安装".equals(btnUpdate.getText())
                        && !TextUtils.isEmpty(AppBll.getInstance().getAppVersinFile())
                        && (new File(AppBll.getInstance().getAppVersinFile())).exists()) {
                    AndroidFileUtils.openFile(mBaseApplication, AppBll.getInstance().getAppVersinFile());
                } else {
                    uploadApp(updateUrl, isCloseLastView, packageMd5);
                    UmsAgentManager.systemLog(mContext, "version_click", "down");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A positive progress in BaseCacheData means a download is already running, so the button
        // is locked at that percent. For example, 60 shows "正在下载：60%".
        if (BaseCacheData.appVersionUpdateProcess > 0) {
            btnUpdate.setText("正在下载：" + BaseCacheData.appVersionUpdateProcess + "%");
            btnUpdate.setEnabled(false);
            XesToastUtils.showToast(mContext, "正在下载中");
        }
    }

    private void uploadApp(String updateUrl, boolean isCloseLastView, String packageMd5) {
        int netState = NetWorkHelper.getNetWorkState(mContext);
        // With no network, the toast goes to the last Activity in the list. If that throws, for
        // example when the list is empty, the error is logged and an application-context toast is
        // used.
        if (netState == 0) {//无网络
            try {
                new XesToast(baseApplication.getListActivity().get(baseApplication.getListActivity().size() - 1)).show("连接失败，请检查网络");
            } catch (Exception e) {
                UmsAgentManager.umsAgentDebug(mContext, "app_update_toast_ex", e.getMessage());
                XesToastUtils.showToast(mContext, "连接失败，请检查网络");
            }
            return;
        } else {
            // The button is disabled and set to 0% before progress events arrive. The last
            // Activity is finished only when requested and when the list is non-empty.
            AppBll.getInstance().startUpdateApp(updateUrl, 0, packageMd5, downloadCallBack);
            btnUpdate.setEnabled(false);
            if (isCloseLastView && baseApplication.getListActivity().size() > 0) {
                baseApplication.getListActivity().get(baseApplication.getListActivity().size() - 1).finish();
            }
            btnUpdate.setText("正在下载：0%");
        }
    }


    @Override
    public BaseAlertDialog setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        // Swaps the caller's listener for the wrapper, so each dismissal first forwards to it and
        // then posts the 1004 message.
        this.dismissListener = dismissListener;
        return super.setDismissListener(dialogDismissListener);
    }

    DialogInterface.OnDismissListener dialogDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Nothing is forwarded or posted when no caller listener was set.
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
                Message message = Message.obtain();
                message.what = 1004;
                EventBus.getDefault().post(message);
            }
        }
    };

    /**
     * Empty here and open to override. It runs on the main thread, so an override may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetWorkChangeEvent event) {
    }
}
