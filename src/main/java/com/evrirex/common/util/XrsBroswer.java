/*
 * Sets up the X5 web core once per process, reports the outcome to analytics, and installs a log
 * client that can append SDK logs to a file. initX5Environment returns early if already
 * initialised or if the named process has no activity. Otherwise it enables the SDK according to
 * privacy consent and then runs either full init or preInit. The callback's onCoreInitFinished
 * sets isInit, so calls made before that callback fires repeat the setup. writeLog only reaches
 * the log client once initX5Environment has created it. staticTbsListener fans SDK download and
 * install events out to tbsListeners. init probes whether a XesWebView obtains an X5 extension.
 */
package com.evrirex.common.util;

import android.content.Context;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.utils.TbsLogClient;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.corebrowser.utils.XesTbsCompat;
import com.evrirex.lib.corebrowser.view.XesWebView;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.CloseUtils;
import com.evrirex.lib.framework.utils.DefaultThreadFactory;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XrsBroswer {
    private static Logger logger = LoggerFactory.getLogger("XrsBroswer");
    private static ArrayList<TbsListener> tbsListeners = new ArrayList<TbsListener>();
    /**
     * Last result from onViewInitFinished: true when the X5 core is in use; starts true before any
     * callback.
     */
    private static boolean onViewInitFinished = true;
    private static volatile boolean isInit = false;
    private static XrsTbsLogClient tbsLogClient;

    /**
     * A fresh formatter per call, since SimpleDateFormat is not thread-safe and appends run on
     * both caller and executor threads.
     */
    private static SimpleDateFormat getDateFormatStringForHours() {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    }

    public static void initX5Environment (final Context context, final String processName) {
        if (isInit) {
            return;
        }
        // A null processName skips this check, so initialisation proceeds for any process.
        if ((processName != null) && !ProcessUtils.hasActivityInProcess(processName)) {
            logger.d(" initX5Environment:processName=" + processName);
            return;
        }
        // The application context is used so the SDK and callback don't hold an activity.
        final Context appContext = context.getApplicationContext();
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback () {
            @Override
            public void onViewInitFinished (boolean isX5Core) {
                // x5內核初始化完成的回调，为true的时候，表示使用的是X5内核
                // false表示X5内核加载失败，采用系统Webview
                logger.d(" onViewInitFinished is " + isX5Core);
                onViewInitFinished = isX5Core;
                try {
                    HashMap<String, String> umsParams = new HashMap<>();
                    umsParams.put("finished", isX5Core + "");
                    umsParams.put("processName", processName + "");
                    UmsAgentManager.umsAgentDebug(appContext, "log_x5_result_proc", umsParams);
                    logger.d(" onViewInitFinished:debug");
                    // The data directory suffix is set per process once view init has reported.
                    XesTbsCompat.setDataDirectorySuffix(processName);
                } catch (Exception e) {
                    logger.e(" onViewInitFinished:debug", e);
                    XrsCrashReport.postCatchedException(e);
                }
            }

            @Override
            public void onCoreInitFinished () {
                isInit = true;
            }
        };
        /**x5内核初始化接口*/
        boolean enable = XesPrivacyUtils.hasConfirmedPrivacy();
        XesTbsCompat.qbsdkDo(enable);
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        int ver = QbSdk.getTbsVersion(appContext);
        XrsCrashReport.d("XrsBroswer", "ver=" + ver);
        // When getTbsVersion reports 0 the full initX5Environment path runs; any other version
        // only calls preInit.
        if (ver == 0) {
            QbSdk.initX5Environment(appContext, cb);
        } else {
            QbSdk.preInit(appContext, cb);
        }
        logger.setLogMethod(false);
        // Created after the init call; until then writeLog finds null and drops messages.
        tbsLogClient = new XrsTbsLogClient(appContext);
        QbSdk.setTbsLogClient(tbsLogClient);
    }

    public static XrsTbsLogClient getTbsLogClient () {
        return tbsLogClient;
    }

    public static void writeLog (String log) {
        if (tbsLogClient != null) {
            // The "(I)-" prefix makes the client's level check fall into its info branch.
            tbsLogClient.writeLog("(I)-" + log);
        }
    }

    /**
     * Routes SDK logs to the debug logger and, once setLogFile supplies a file, appends them
     * there; without a file, debug builds fall back to the base class.
     */
    public static class XrsTbsLogClient extends TbsLogClient {
        File logFile;
        Logger logger = LoggerFactory.getLogger("XrsTbsLogClient");

        public void setLogFile (File logFile) {
            this.logFile = logFile;
        }

        public XrsTbsLogClient (Context context) {
            super(context);
        }

        @Override
        public void i (String tag, String tbsLog) {
            if (AppConfig.DEBUG) {
                logger.i("XrsTbsLogClient" + ":" + tag + ":" + tbsLog);
            }
        }

        @Override
        public void d (String tag, String tbsLog) {
            if (AppConfig.DEBUG) {
                logger.d("XrsTbsLogClient" + ":" + tag + ":" + tbsLog);
            }
        }

        /**
         * SDK errors are logged at warning level, and only in debug builds.
         */
        @Override
        public void e (String tag, String tbsLog) {
            if (AppConfig.DEBUG) {
                logger.w("XrsTbsLogClient" + ":" + tag + ":" + tbsLog);
            }
        }

        /**
         * Threshold in characters: a 10000-character log goes to the background thread, while an
         * 8000-character one is written on the caller's thread.
         */
        private final int BUFFER_SIZE = 8192;
        ExecutorService singleExecutor = Executors.newSingleThreadExecutor(new DefaultThreadFactory("BS"));

        @Override
        public void writeLog (final String log) {
            if (log != null) {
                if (AppConfig.DEBUG) {
                    if (log.startsWith("(E)")) {
                        logger.e("writeLog:s=" + log);
                    } else if (log.startsWith("(W)")) {
                        logger.w("writeLog:s=" + log);
                    } else {
                        logger.i("writeLog:s=" + log);
                    }
                }
                if (logFile != null) {
                    if (log.length() > BUFFER_SIZE) {
                        // The single thread keeps large writes in submission order among
                        // themselves, though short synchronous writes can land between them.
                        singleExecutor.execute(new Runnable() {

                            @Override
                            public void run () {
                                appendToLogFile(log);
                            }
                        });
                    } else {
                        appendToLogFile(log);
                    }
                } else {
                    if (AppConfig.DEBUG) {
                        super.writeLog(log);
                    }
                }
            } else {
                // A null log is only sent to the debug logger, never written to the file.
                logger.d("writeLog:s=" + log);
            }
        }


        /**
         * 写日志
         */
        private void appendToLogFile (String log) {
            // Each call opens the file in append mode, writes one "HH:mm:ss log" line and closes
            // it; write errors are printed and swallowed.
            if (logFile != null) {
                BufferedWriter writer = null;
                FileWriter fw = null;
                try {
                    fw = new FileWriter(logFile, true);
                    writer = new BufferedWriter(fw, 4096);
                    writer.append(getDateFormatStringForHours().format(new Date())).append(" ").append(log).append("\n");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // The buffered writer is closed first so its buffer flushes into the
                        // FileWriter before that is closed.
                        CloseUtils.closeIO(writer);
                        CloseUtils.closeIO(fw);
                    } catch (Exception localException) {
                    }
                }
            }
        }
    }


    ;
    /**
     * Fans SDK events out to every listener in tbsListeners by index.
     */
    private static TbsListener staticTbsListener = new TbsListener() {
        @Override
        public void onDownloadFinish (int i) {
            logger.d("TbsListeneronDownloadFinish:i=" + i + ",size=" + tbsListeners.size());
            for (int j = 0; j < tbsListeners.size(); j++) {
                tbsListeners.get(j).onDownloadFinish(i);
            }
        }

        @Override
        public void onInstallFinish (int i) {
            logger.d("onInstallFinish:i=" + i + ",size=" + tbsListeners.size());
            for (int j = 0; j < tbsListeners.size(); j++) {
                tbsListeners.get(j).onInstallFinish(i);
            }
            // Clearing after install means each listener receives at most one install event and
            // must re-register for later downloads.
            tbsListeners.clear();
        }

        @Override
        public void onDownloadProgress (int i) {
            logger.d("onDownloadProgress:i=" + i + ",size=" + tbsListeners.size());
            for (int j = 0; j < tbsListeners.size(); j++) {
                tbsListeners.get(j).onDownloadProgress(i);
            }
        }
    };

    /**
     * Builds a throwaway XesWebView, reports "true" or "false" for whether it has an X5 extension,
     * then destroys it; any exception is reported, and the method returns true either way.
     */
    public static boolean init (Context context, TbsListener tbsListener) {
        try {
            XesWebView webView = new XesWebView(context);
            IX5WebViewExtension webViewExtension = webView.getX5WebViewExtension();
            HashMap<String, String> umsParams = new HashMap<>();
            umsParams.put("logtype", "isx5web");
            umsParams.put("context", context+"");
            umsParams.put("status", (webViewExtension != null) + "");
            UmsAgentManager.umsAgentDebug(ContextManager.getContext(), LogerTag.LIVE_X5_LOG, umsParams);
            webView.destroy();
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
        return true;
    }
}
