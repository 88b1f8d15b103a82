/*
 * Shows an app-update prompt that fetches an APK download URL, downloads it when the user presses
 * a button, and reports progress and results on the same two buttons. The constructor calls
 * getApkUrl right away, and its HTTP callback feeds dataCallBack, which stores updateUrl on
 * success. initData must run after the layout views exist, because it fills in text, attaches
 * click handlers and publishes downloadCallBack through BaseCacheData. The update button's label
 * also serves as state: "立即安装" opens the downloaded file; otherwise a click downloads from a known
 * ".apk" URL or fetches the URL again. showDialog registers for app events so that onEvent can
 * toggle the network alert, and cancelDialog unregisters them.
 */
package com.evrirex.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BaseCacheData;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.sharebusiness.http.AppHttpManager;
import com.evrirex.common.event.NetWorkChangeEvent;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ProgressCallBack;
import com.evrirex.common.http.ResponseEntity;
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
import org.json.JSONObject;

/**
 * 升级
 */

public class PartDownloadAlertDialog extends BaseAlertDialog {
    private TextView tvContent;
    private TextView btnUpdate;
    private TextView btnClose;
    TextView tvNetAlert;
    RelativeLayout rlUpdate;
    LinearLayout llBody;
    /** 正文内容 */
    LinearLayout rlContent;
    String updateUrl;
    boolean isRetry;
    DialogInterface.OnDismissListener dismissListener;
    BaseApplication baseApplication;
    AppHttpManager mAppHttpManager;
    /**
     * Receives the result of getApkUrl, where objData[0] is the download URL string; updateUrl
     * keeps its old value after a failure.
     */
    AbstractBusinessDataCallBack dataCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objData) {
            updateUrl = (String) objData[0];
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            super.onDataFail(errStatus, failMsg);
            // isRetry stays false for the fetch started by the constructor and is set true by the
            // update button, so only fetches the user starts show a toast and relabel the buttons.
            if (isRetry) {
                XesToastUtils.showToast(failMsg);
                // After this relabelling, updateUrl is still unusable, so the next update click
                // goes back to getApkUrl.
                if (btnClose != null && btnUpdate != null) {
                    btnUpdate.setText("重试");
                    btnClose.setText("稍后并退出");
                }
            }
        }
    };

    public PartDownloadAlertDialog(Context context,
                                   BaseApplication baseApplication,
                                   boolean isFullScreen,
                                   AppHttpManager mAppHttpManager) {
        // The base class receives the Application taken from baseApplication.
        super(context, baseApplication.getApplication(), isFullScreen);
        this.baseApplication = baseApplication;
        this.mAppHttpManager = mAppHttpManager;
        // Must stay after the mAppHttpManager assignment, because getApkUrl calls through that
        // field; starting the fetch here lets the URL arrive before the first click.
        getApkUrl();
    }

    @Override
    public void show() {
        super.show();
    }

    public void showDialog() {
        super.showDialog();
        // Registration follows the base show so that onEvent receives NetWorkChangeEvent while the
        // dialog is up; cancelDialog undoes it.
        AppBll.getInstance().registerAppEvent(this);
    }

    @Override
    public void cancelDialog() {
        // Unregisters before the base cancel so that no network event reaches a dialog being
        // closed.
        AppBll.getInstance().unRegisterEventBusAppEvent(this);
        super.cancelDialog();
    }

    @Override
    protected View initDialogLayout(int flag) {
        // Caches the views that initData, the download callbacks and onEvent dereference later.
        View view = mInflater.inflate(R.layout.dialog_app_part_uploadversion, null);
        tvContent = (TextView) view.findViewById(R.id.tv_app_update_version_content);
        btnUpdate = (TextView) view.findViewById(R.id.tv_app_update_version);
        btnClose = (TextView) view.findViewById(R.id.tv_app_update_version_close);
        tvNetAlert = view.findViewById(R.id.tv_dialog_app_updata_version_net_alert);
        rlUpdate = (RelativeLayout) view.findViewById(R.id.rl_dialog_app_update_version_bottom);
        llBody = (LinearLayout) view.findViewById(R.id.ll_common_app_up_content_body);
        rlContent = (LinearLayout) view.findViewById(R.id.rl_common_app_up_content_content);
        /** 使 TextView 可滚动 */
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        return view;
    }

    /**
     * Installed by setDismissListener in place of the caller's listener; it forwards the dismiss
     * and then posts a Message whose what is 1004 on the default EventBus. Nothing is posted if no
     * caller listener was set.
     */
    DialogInterface.OnDismissListener dialogDismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
                Message message = Message.obtain();
                message.what = 1004;
                EventBus.getDefault().post(message);
            }
        }
    };
    /**
     * Passed to startUpdateApp and also stored in BaseCacheData.downloadCallBack, so it receives
     * updates from the shared download.
     */
    ProgressCallBack downloadCallBack = new ProgressCallBack() {

        @Override
        public void onProgressing(long current, long count, boolean done) {
            // current is cast to int and shown with a percent sign; count and done are not read.
            // For example, current 42 shows 正在升级：42%.
            int alert = (int) current;
            if (btnUpdate != null) {
                btnUpdate.setText("正在升级：" + alert + "%");
                // Disabled while downloading so that repeated clicks cannot start a second
                // download.
                btnUpdate.setEnabled(false);
            }
            // The close label is set on the first tick; later ticks find it already in place and
            // skip the set.
            if (!TextUtils.equals("继续升级并退出", btnClose.getText())) {
                btnClose.setText("继续升级并退出");
            }
        }


        /**
         * 下载成功
         */
        @Override
        public void onDownloadSuccess() {
            if (btnUpdate != null) {
                tvNetAlert.setVisibility(View.GONE);
                // Re-enabling the button with this exact label sends the next click to the install
                // branch in initData.
                btnUpdate.setText("立即安装");
                btnUpdate.setEnabled(true);
            }
        }

        @Override
        public void onDownloadFailed(int err, String msg) {
            if (btnUpdate != null && btnClose != null) {
                // updateUrl is still set, so pressing 重试 restarts the download through uploadApp
                // instead of refetching the URL.
                btnUpdate.setText("重试");
                btnUpdate.setEnabled(true);
                btnClose.setText("稍后并退出");
            }
        }
    };

    /**
     * Must be called after initDialogLayout, since it dereferences tvContent, tvNetAlert,
     * btnUpdate and btnClose.
     */
    public void initData(boolean isMustDown, String versionNote, boolean ismust, String canonicalVersionName) {
        tvContent.setText(versionNote);
        // Publishing the callback globally lets the running download report into this dialog; the
        // close handler removes it.
        BaseCacheData.downloadCallBack = downloadCallBack;
        int netWorkType = NetWorkHelper.getNetWorkState(mContext);
        // Network state 2 shows tvNetAlert and any other state hides it, the same rule that
        // onEvent applies.
        if (netWorkType == 2) {
            tvNetAlert.setVisibility(View.VISIBLE);
        } else {
            tvNetAlert.setVisibility(View.GONE);
        }
        UmsAgentManager.systemLog(mContext, "version_part_show", "2");
        btnUpdate.setOnTouchListener(new OnAlphaTouchListener());
        btnUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Installs only when the label, a non-empty stored path and an existing file all
                // agree. If the file is gone, the click falls through to a new download or a URL
                // fetch.
                if ("立即安装".equals(btnUpdate.getText())
                        && !TextUtils.isEmpty(AppBll.getInstance().getAppVersinFile())
                        && (new File(AppBll.getInstance().getAppVersinFile()).exists())) {
                    AndroidFileUtils.openFile(mBaseApplication, AppBll.getInstance().getAppVersinFile());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Downloads only when the URL contains ".apk"; otherwise it fetches the URL again
                // with isRetry on, so failures become visible.
                if (!TextUtils.isEmpty(updateUrl) && updateUrl.contains(".apk")) {
                    uploadApp(updateUrl);
                    btnClose.setText("继续升级并退出");
                } else {
                    isRetry = true;
                    getApkUrl();
                    UmsAgentManager.systemLog(mContext, "version_part_click", "down");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UmsAgentManager.systemLog(mContext, "version_part_click", "close_" + btnClose.getText().toString());
                // Clears the shared callback only if it is still this dialog's instance, leaving
                // one registered by another dialog in place.
                if (BaseCacheData.downloadCallBack == downloadCallBack) {
                    BaseCacheData.downloadCallBack = null;
                }
                cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A positive stored percentage means a download is already running, so the button shows it
        // disabled, for example 35 gives 正在升级：35%.
        if (BaseCacheData.appVersionUpdateProcess > 0) {
            btnUpdate.setText("正在升级：" + BaseCacheData.appVersionUpdateProcess + "%");
            btnUpdate.setEnabled(false);
        }

    }

    /**
     * Requests the URL for the app channel. A non-empty downloadUrl goes to onDataSucess; a null
     * body or empty field calls onDataFail with an empty message; transport failures and server
     * errors pass their own messages. Every failure uses code 1.
     */
    public void getApkUrl() {
        mAppHttpManager.getApkURL(AppBll.getInstance().getAppChannel(), new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity response) {
                JSONObject jsonObject = (JSONObject) response.getJsonObject();
                if (jsonObject == null || TextUtils.isEmpty(jsonObject.optString("downloadUrl"))) {
                    dataCallBack.onDataFail(1, "");
                    return;
                }
                dataCallBack.onDataSucess(jsonObject.optString("downloadUrl"));
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                dataCallBack.onDataFail(1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                dataCallBack.onDataFail(1, responseEntity.getErrorMsg());
            }
        });
    }

    private void uploadApp(String downUrl) {
        int netWorkType = NetWorkHelper.getNetWorkState(mContext);
        // 0 表示无网络
        if (netWorkType == 0) {
            try {
                // The toast is built on the last Activity in baseApplication's list. An empty list
                // or any other exception is logged, and an application-level toast is shown
                // instead.
                XesToast xesToast = new XesToast(baseApplication.getListActivity().get(baseApplication.getListActivity().size() - 1));
                xesToast.show("连接失败，请检查网络");
            } catch (Exception e) {
                UmsAgentManager.umsAgentDebug(mContext, "app_update_toast_ex", e.getMessage());
                XesToastUtils.showToast(mContext, "连接失败，请检查网络");
            }
        } else {
            // The download starts with this dialog's callback, and the button shows a disabled 0%
            // until the first progress tick.
            AppBll.getInstance().startUpdateApp(downUrl, 0, "", downloadCallBack);
            btnUpdate.setEnabled(false);
            btnUpdate.setText("正在升级：" + 0 + "%");
        }
    }


    /**
     * Runs on the main thread, and only between showDialog and cancelDialog, while the dialog is
     * registered.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetWorkChangeEvent connectionState) {
        int netWorkType = connectionState.netWorkType;
        if (netWorkType == 2) {
            tvNetAlert.setVisibility(View.VISIBLE);
        } else {
            tvNetAlert.setVisibility(View.GONE);
        }
    }

    @Override
    public BaseAlertDialog setDismissListener(DialogInterface.OnDismissListener listener) {
        // The caller's listener is kept aside and the wrapper is handed to the base class, whose
        // return value is passed back.
        dismissListener = listener;
        return super.setDismissListener(dialogDismissListener);
    }
}
