/*
 * Full-screen app-update dialog that shows release notes and the version name, downloads the new
 * package through AppBll and then offers to install it. initData needs the views from
 * initDialogLayout. It publishes this dialog's progress callback in BaseCacheData, wires the
 * update and close buttons and restores the displayed progress if a download is already running.
 * The callback switches the update button between downloading, install and retry labels, and the
 * click handler chooses its action from that label. While the dialog is shown it is registered for
 * app events, so network changes toggle tvNetAlert.
 */
package com.evrirex.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.ui.dialog.BaseAlertDialog;
import com.evrirex.ui.toast.XesToast;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * APP自动更新弹窗
 */
public class AppUploadVersionAlertDialog extends BaseAlertDialog {

    private TextView tvContent;
    //点击立即更新
    private TextView btnUpdate;
    private ImageButton btnClose;
    TextView tvNetAlert;
    RelativeLayout rlUpdate;
    LinearLayout llBody;
    RelativeLayout rlContent;
    private TextView versinNameTV;

    DialogInterface.OnDismissListener dismissListener;
    /**
     * Reports progress, success and failure by rewriting btnUpdate. The label set on success is
     * the text the click handler later compares against to decide whether to install.
     */
    ProgressCallBack downloadCallBack = new ProgressCallBack() {
        @Override
        public void onProgressing(long total, long current, boolean isDownloadSuccess) {
            // The first argument is shown directly as the percent, so 42 becomes "正在下载：42%", and
            // the button stays disabled while downloading.
            int result = (int) total;
            if (btnUpdate != null) {
                btnUpdate.setText("正在下载：" + result + "%");
				btnUpdate.setEnabled(false);
            }
        }

        @Override
        public void onDownloadSuccess() {
            if (btnUpdate != null) {
                // Hides the network notice once the download reports success.
                tvNetAlert.setVisibility(View.GONE);
                btnUpdate.setText("立即安装");
                btnUpdate.setEnabled(true);
            }
        }

        @Override
        public void onDownloadFailed(int code, String result) {
            // Re-enables the button with a retry label. Because the text no longer matches the
            // install label, a click goes to uploadApp again.
            if (btnUpdate != null) {
                btnUpdate.setText("重试");
                btnUpdate.setEnabled(true);
            }
        }
    };

    BaseApplication baseApplication;

    public AppUploadVersionAlertDialog(Context context, BaseApplication baseApplication, boolean isDialog) {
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
    public void showDialog(){
        super.showDialog();
        // Registered after showing and unregistered in cancelDialog before closing, so onEvent
        // gets network changes only while the dialog is up.
        AppBll.getInstance().registerAppEvent(this);
    }

    @Override
    public void cancelDialog(){
        AppBll.getInstance().unRegisterEventBusAppEvent(this);
        super.cancelDialog();
    }
    @Override
    protected View initDialogLayout(int aAnimStyleId) {
        // The views looked up here are used by initData and the download callback, so initData
        // must not run before this.
        View rootView = mInflater.inflate(R.layout.dialog_app_uploadversion, null);
        tvContent = rootView.findViewById(R.id.tv_app_update_version_content);
        btnUpdate = rootView.findViewById(R.id.tv_app_update_version);
        btnClose = rootView.findViewById(R.id.btn_app_update_version_close);
        tvNetAlert = rootView.findViewById(R.id.tv_dialog_app_updata_version_net_alert);
        rlUpdate = rootView.findViewById(R.id.rl_dialog_app_update_version_bottom);

        llBody = rootView.findViewById(R.id.ll_common_app_up_content_body);
        rlContent = rootView.findViewById(R.id.rl_common_app_up_content_content);
        versinNameTV = rootView.findViewById(R.id.tv_app_version_desc);

        // Lets long release notes scroll inside the text view.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        return rootView;
    }

    public void initData(final String updateUrl, final boolean isCloseLastView, final String content,
                         final boolean noCancel, final String packageMd5, String versionName) {
        tvContent.setText(content);
        // Replaces any earlier global callback, so progress delivered through BaseCacheData now
        // updates this dialog's button.
        BaseCacheData.downloadCallBack = downloadCallBack;

        int netState = NetWorkHelper.getNetWorkState(mContext);
        // Shows the network notice when the state value is 2 and hides it otherwise; onEvent
        // applies the same test to later changes.
        if(netState == 2){
            tvNetAlert.setVisibility(View.VISIBLE);
        }else {
            tvNetAlert.setVisibility(View.GONE);
        }

        UmsAgentManager.systemLog(mContext, "version_show", "1");

        versinNameTV.setText(versionName);
        btnUpdate.setOnTouchListener(new OnAlphaTouchListener());
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Installs only when the button shows the install label and AppBll gives a
                // non-empty path to an existing file. Any other case, including the retry label or
                // a missing file, starts the download again.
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

		// When noCancel is true the close button keeps its layout visibility and gets no listener,
		// so the user cannot close the dialog through it.
		if (!noCancel) {
		    btnClose.setVisibility(View.VISIBLE);
			btnClose.setOnTouchListener(new OnAlphaTouchListener());
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Clears the global callback only if it is still this dialog's, so a callback
					// set by a newer dialog is left in place.
					if (BaseCacheData.downloadCallBack == downloadCallBack) {
						BaseCacheData.downloadCallBack = null;
					}
					cancelDialog();
					UmsAgentManager.systemLog(mContext, "version_click", "close");
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				}
			});
		}
        // A positive stored progress means a download is already running, so the button is locked
        // at that value with a toast. For example, 35 shows "正在下载：35%".
        if (BaseCacheData.appVersionUpdateProcess > 0) {
            btnUpdate.setText("正在下载：" + BaseCacheData.appVersionUpdateProcess + "%");
            btnUpdate.setEnabled(false);
            XesToastUtils.showToast(mContext, "正在下载中");
        }
    }

    private void uploadApp(String updateUrl, boolean isCloseLastView, String packageMd5) {
        int netState = NetWorkHelper.getNetWorkState(mContext);
        // With no network, a toast is shown on the last Activity in the application's list. If
        // that throws, for example on an empty list, the error is logged and an
        // application-context toast is used instead.
        if (netState == 0) {//无网络
            try {
                new XesToast(baseApplication.getListActivity().get(baseApplication.getListActivity().size() - 1)).show("连接失败，请检查网络");
            } catch (Exception e) {
                UmsAgentManager.umsAgentDebug(mContext, "app_update_toast_ex", e.getMessage());
                XesToastUtils.showToast(mContext, "连接失败，请检查网络");
            }
            return;
        }else {
            // Passes this dialog's callback so the button tracks progress. The button is disabled
            // and set to 0% at once, before any progress arrives.
            AppBll.getInstance().startUpdateApp(updateUrl, 0, packageMd5, downloadCallBack);
            btnUpdate.setEnabled(false);
            // When requested, the last Activity in the list is finished as the download starts;
            // the size check avoids indexing an empty list.
            if (isCloseLastView && baseApplication.getListActivity().size() > 0) {
                baseApplication.getListActivity().get(baseApplication.getListActivity().size() - 1).finish();
            }
            btnUpdate.setText("正在下载：0%");
        }
    }


    @Override
    public BaseAlertDialog setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        // Stores the caller's listener and installs the wrapper instead, so every dismissal goes
        // through dialogDismissListener.
        this.dismissListener = dismissListener;
        return super.setDismissListener(dialogDismissListener);
    }

    DialogInterface.OnDismissListener dialogDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Forwards the dismissal and then posts a Message with what set to 1004 on EventBus.
            // Both happen only when a caller listener was set.
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
                Message message = Message.obtain();
                message.what = 1004;
                EventBus.getDefault().post(message);
            }
        }
    };

    /**
     * Runs on the main thread because it changes view visibility, and it treats the value 2 the
     * same way initData does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetWorkChangeEvent event){
        if(event.netWorkType == 2){
            tvNetAlert.setVisibility(View.VISIBLE);
        }else {
            tvNetAlert.setVisibility(View.GONE);
        }
    }
}
