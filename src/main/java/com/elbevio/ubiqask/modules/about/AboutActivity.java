package com.elbevio.ubiqask.modules.about;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.settings.SettingsPersonalsConfig;
import com.elbevio.ubiqask.modules.utils.FileUploadHelp;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesActivity;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.padland.PadAdapterUtils;
import com.evrirex.common.tasks.PullLogTask;
import com.evrirex.common.util.MainEnter;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.common.util.XesPrivacyConfig;
import com.evrirex.common.util.zip.ZipUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.ui.widget.AppTitleBar;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 关于界面
 *
 */
public class AboutActivity extends XesActivity {

    /**
     * Set on each tap of the check-update row and cleared by every callback of the update check,
     * so a tap while it is true starts no second check.
     */
    private boolean isCheckUpdating = false;
    // True while a log zip and upload run is in progress.
    private final AtomicBoolean isUploadingLog = new AtomicBoolean(false);
    // 测试公式解析器相关
    int testLatexClickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        XesPermission.allPermissionStatistics(mContext);
        final TextView tv_about_version = (TextView) findViewById(R.id.tv_about_version);
        final TextView tv_current_version = (TextView) findViewById(R.id.tv_current_version);
        TextView tv_appname = (TextView) findViewById(R.id.tv_appname);
        tv_appname.setText(AppBaseInfo.getAppName());
        TextView tv_copyright = (TextView) findViewById(R.id.tv_copyright);
        TextView tv_about_public = (TextView) findViewById(R.id.tv_about_public);
        // Both resource strings are format patterns that take the app name as their one argument.
        tv_copyright.setText(String.format(getResources().getString(R.string.about_copyright_desc), AppBaseInfo.getAppName()));
        tv_about_public.setText(String.format(getResources().getString(R.string.about_public_desc), AppBaseInfo.getAppName()));
        findViewById(R.id.ll_app_link).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                MainEnter.jumpOutside("https://beian.miit.gov.cn/#/Integrated/recordQuery", mContext);
            }
        });
        final TextView tv_about_copyright = (TextView) findViewById(R.id.tv_about_copyright);
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = null;
        try {
            // With flags 0 only basic package data is read. If the lookup throws, packInfo stays
            // null and both version labels fall back to a fixed string.
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tv_current_version.setText("当前V" + (packInfo == null ? "8.8.8.08" : packInfo.versionName));
        findViewById(R.id.ll_check_update).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (!isCheckUpdating) {
                    // Runs only when no check is in flight. Any of the three callbacks clears the
                    // flag, so after success or either kind of failure the row can start a new
                    // check.
                    AppBll.getInstance().checkUpdate(false, new AbstractBusinessDataCallBack() {
                        @Override
                        public void onDataSucess(Object... objData) {
                            isCheckUpdating = false;
                        }

                        @Override
                        public void onDataFail(int errStatus, String failMsg) {
                            super.onDataFail(errStatus, failMsg);
                            isCheckUpdating = false;
                        }

                        @Override
                        public void onDataFail(int errStatus, String failMsg, int errCode) {
                            super.onDataFail(errStatus, failMsg, errCode);
                            isCheckUpdating = false;
                        }
                    });
                }
                // Runs on every tap, whether or not a check was started on this tap.
                isCheckUpdating = true;
            }
        });

        tv_about_version.setText("V" + (packInfo == null ? "8.8.8.08" : packInfo.versionName));

        findViewById(R.id.tv_about_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = XesPrivacyConfig.getPrivacyHtml();
                Bundle bundle = new Bundle();
                // The parameter is appended with '&', so this relies on the privacy URL already
                // carrying a query string.
                bundle.putString("url", url + "&rightButtonType=1");
                // Each browser launch passes whether the pad layout rules support this page, so
                // the browser page opens in the same orientation mode.
                bundle.putBoolean("landscape", PadAdapterUtils.getPadAdapterRules().isPageSupportPad(AboutActivity.this));
                bundle.putBoolean("hideShareButton", true);
                EvriRexRouter.startModule(mContext, "/module/Browser", bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.tv_about_user_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = XesPrivacyConfig.getUserAgreement();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putBoolean("landscape", PadAdapterUtils.getPadAdapterRules().isPageSupportPad(AboutActivity.this));
                bundle.putBoolean("hideShareButton", true);
                EvriRexRouter.startModule(AboutActivity.this, "/module/Browser", bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.ll_about_app_evaluate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fixed survey page, opened in the in-app browser with the same flags as the
                // record and policy rows below.
                String url = "https://weixin.example-edu.example/wjx/q/87931157/1";
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putBoolean("fromoutside", true);
                bundle.putBoolean("landscape", PadAdapterUtils.getPadAdapterRules().isPageSupportPad(AboutActivity.this));
                bundle.putBoolean("hideShareButton", true);
                EvriRexRouter.startModule(AboutActivity.this, "/module/Browser", bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.ll_about_natural).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = SettingsPersonalsConfig.URL_WX_NATURAL;
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putBoolean("fromoutside", true);
                bundle.putBoolean("landscape", PadAdapterUtils.getPadAdapterRules().isPageSupportPad(AboutActivity.this));
                bundle.putBoolean("hideShareButton", true);
                EvriRexRouter.startModule(AboutActivity.this, "/module/Browser", bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.ll_about_public).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://zt.example-edu.example/mall/records/index.html";
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putBoolean("fromoutside", true);
                bundle.putBoolean("landscape", PadAdapterUtils.getPadAdapterRules().isPageSupportPad(AboutActivity.this));
                bundle.putBoolean("hideShareButton", true);
                EvriRexRouter.startModule(AboutActivity.this, "/module/Browser", bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.ll_about_teacher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = SettingsPersonalsConfig.URL_WX_RECORD_TEACHER;
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putBoolean("fromoutside", true);
                bundle.putBoolean("landscape", PadAdapterUtils.getPadAdapterRules().isPageSupportPad(AboutActivity.this));
                bundle.putBoolean("hideShareButton", true);
                EvriRexRouter.startModule(AboutActivity.this, "/module/Browser", bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.tv_about_privacy_younger_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = XesPrivacyConfig.getChildrenAgreement();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putBoolean("fromoutside", true);
                bundle.putBoolean("landscape", PadAdapterUtils.getPadAdapterRules().isPageSupportPad(AboutActivity.this));
                bundle.putBoolean("hideShareButton", true);
                EvriRexRouter.startModule(AboutActivity.this, "/module/Browser", bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Hidden log-upload gesture. Its count and window start live in this listener. A tap more
        // than 1000 ms after the window start opens a new window with the count at 0. The fifth
        // tap inside one window triggers the upload. For example, taps at 0, 200, 400, 600 and 800
        // ms reach count 5 and upload. Because startClickTime starts at 0, the first tap always
        // opens a window.
        findViewById(R.id.iv_about_top_img).setOnClickListener(new View.OnClickListener() {
            int clickCount = 0;
            long startClickTime = 0;

            @Override
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                long intervalTime = currentTimeMillis - startClickTime;
                if (intervalTime > 1000) {
                    startClickTime = System.currentTimeMillis();
                    clickCount = 0;
                }
                clickCount++;
                if (clickCount >= 5) {
                    XesToastUtils.showToast("开始上报异常日志");
                    uploadErrorFile();
                    // Only the count is reset, not the window start, so further taps within the
                    // same second keep counting from 1.
                    clickCount = 0;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTitleBar = new AppTitleBar(this, "关于");
        mTitleBar.setOnBtnBackListener(new AppTitleBar.OnBackForActivityImpl() {
            @Override
            public void onBack() {
                finish();
            }
        });
        // The white title bar background is set only when the pad layout rules do not support this
        // page.
        if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this)){
            mTitleBar.setTitleBackGround(ContextCompat.getColor(this, R.color.COLOR_FFFFFF));
        }
        mTitleBar.setHideBottomLine();
        // The year is read from the device clock each time the screen is created.
        tv_about_copyright.setText("Copyright © " + Calendar.getInstance().get(Calendar.YEAR) + " example-edu.example. All  Rights Reserved");

        // 为测试公式解析器绑定按钮事件
        mTitleBar.getTvCenterTitle().setOnClickListener(new View.OnClickListener() {

            // Same one-second window logic as the top image, but the count goes to the shared
            // field so that the long-click listener can read it.
            long startClickTime = 0;

            @Override
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                long intervalTime = currentTimeMillis - startClickTime;
                if (intervalTime > 1000) {
                    startClickTime = System.currentTimeMillis();
                    testLatexClickCount = 0;
                }
                testLatexClickCount++;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTitleBar.getTvCenterTitle().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The test screen opens only if at least five title taps fell in the current
                // window before the long press.
                if (testLatexClickCount >= 5) {
                    try {
                        Intent intent = new Intent();
                        // The component is named by a string, so there is no compile-time
                        // dependency on that activity. If it cannot be started, the exception is
                        // caught and printed.
                        intent.setComponent(new ComponentName(AboutActivity.this, "com.elbevio.ubiqask.modules.test.latex.TestLatexActivity"));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The count is cleared after every long press, whether or not the test screen
                // opened.
                testLatexClickCount = 0;
                // Returning false leaves the long press unconsumed, so Android can still deliver a
                // click when the finger lifts.
                return false;
            }
        });
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        statusBarConfig.setEnableStatusBar(true);
        // The status bar is white for the phone layout and uses the app background color when the
        // page supports the pad layout, matching the title bar choice in onCreate.
        if(!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this)){
            statusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF);
        }else {
            statusBarConfig.setStatusBarColor(R.color.ubiq_color_background);
        }
    }

    /**
     * Creates a fresh FileUploadHelp for each upload and hands the callback straight to it.
     */
    public void uploadFile(File resultZipFile, String file, FileUploadHelp.UploadCallback callback) {
        FileUploadHelp fileUploadHelp = new FileUploadHelp();
        fileUploadHelp.uploadFileAsync(resultZipFile, file, callback);
    }

    public void uploadErrorFile() {
        // The zip is written directly in the cache dir, beside the log folder and not inside it,
        // so the archive never contains itself. It is named by PullLogTask.getToday(), so runs on
        // the same day write to the same path.
        final String zipPath = ContextManager.getApplication().getExternalCacheDir() + "/unifylog/";
        final String resultPath = ContextManager.getApplication().getExternalCacheDir() + "/" + PullLogTask.getToday() + ".zip";
        final String resultZip = resultPath;
        // The remote key joins the student id and the current time in milliseconds, giving the
        // form /log/all_log_<stuId>_<millis>.zip, so repeated uploads by one user get distinct
        // keys.
        final String key = "/log/all_log_" + UserBll.getInstance().getMyUserInfoEntity().getStuId() + "_" +
                System.currentTimeMillis() + ".zip";
        final File srcFile = new File(zipPath);
        Loger.d("alllog", "Params: " + srcFile.getAbsolutePath() + "  " + resultZip + "  " + srcFile.length());
        // The zip and upload run only if the log directory exists, has at least one entry and no
        // earlier run is still in progress. The reportLog call below runs either way.
        if (srcFile.exists() && srcFile.isDirectory() && srcFile.listFiles() != null && srcFile.listFiles().length > 0
                && isUploadingLog.compareAndSet(false, true)) {
            // Zipping and uploading run on the IO pool, off the UI thread that delivered the tap.
            ThreadPoolExecutorUtil.getIOThreadPoolExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    final File resultZipFile = new File(resultZip);
                    ZipUtils.ZipFiles(srcFile, resultZipFile, 9);
                    uploadFile(resultZipFile, key, new FileUploadHelp.UploadCallback() {
                        @Override
                        public void onUploadStarted() {

                        }

                        @Override
                        public void onUploadCompleted(String url) {
                            Loger.d("uploadFile", "onUploadCompleted:" + url);
                            // The local zip is deleted only after a successful upload; on failure
                            // it stays on disk.
                            if (resultZipFile.exists()) {
                                resultZipFile.delete();
                            }
                            // The flag is cleared on both completion and failure, so the next
                            // five-tap gesture can start a new run.
                            isUploadingLog.set(false);
                        }

                        @Override
                        public void onUploadFailed(String error) {
                            Loger.d("uploadFile", "onUploadFailed:" + error);
                            isUploadingLog.set(false);
                        }
                    });
                }
            });
        }
        // Asks PullLogTask to report today's log through its own path, whatever happened with the
        // zip above.
        PullLogTask.reportLog(PullLogTask.getToday(), false, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                // Reads objData[0], so this relies on the success callback passing at least one
                // value.
                XesLog.it("PullLogTask", "主动上报成功:" + objData[0]);
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                XesLog.it("PullLogTask", "主动上报失败:" + failMsg);
            }
        });
    }

    /**
     * A thread that raises the shared counter, waits three seconds and then lowers it again if it
     * is still positive. While threads of this type are running, sIsAlive counts those started
     * within roughly the last three seconds.
     */
    static class HideClick extends Thread {

        public static final int sTotalCount = 5;
        public static volatile AtomicInteger sIsAlive = new AtomicInteger(0);

        @Override
        public void run() {
            sIsAlive.getAndIncrement();
            try {
                // If the thread is interrupted, the wait ends early and the counter is still
                // lowered.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (sIsAlive.get() > 0) {
                sIsAlive.getAndDecrement();
            }
            // This class has only the default constructor, so the thread has no Runnable target
            // and Thread.run() does nothing here.
            super.run();
        }
    }
}
