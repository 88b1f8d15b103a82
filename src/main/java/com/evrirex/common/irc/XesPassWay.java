/*
 * Wraps one-time setup and teardown of the chat SDK behind a lazily created singleton. initPassWay
 * chooses the config host and backup IP by environment and makes sure a cache subdirectory exists.
 * It then builds the log and config endpoint entities, calls TMSdkManager.init and marks the SDK
 * as started. unInit tears the SDK down only if that flag is set, but always calls
 * XesChannelManager's unInit.
 */
package com.evrirex.common.irc;

import com.tal100.chatsdk.PMDefs;
import com.tal100.chatsdk.TMSdkManager;
import com.evrirex.common.aidia.WebDomainUtils;
import com.evrirex.common.config.FileConfig;
import com.evrirex.common.irc.cn.XesChannelManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xesdebug.asprofiler.no.op.AsProfilerManager;

import java.io.File;

public class XesPassWay {

    /**
     * Set once the SDK init call returns, whatever code it gives, and cleared by unInit. Volatile
     * so a teardown on another thread sees the latest value.
     */
    private volatile boolean mIsSdkStarted = false;

    private static final String TAG = XesPassWay.class.getSimpleName();

    private static XesPassWay instance;

    private XesPassWay() {
    }

    /**
     * The second null check inside the lock stops two racing threads from each creating an
     * instance.
     */
    public static XesPassWay getInstance() {
        if (instance == null) {
            synchronized (XesPassWay.class) {
                if (instance == null) {
                    instance = new XesPassWay();
                }
            }
        }
        return instance;
    }

    /**
     * 机房登录日志的开关
     *
     * @return true 具备切机房日志打开功能的用户
     */
    public boolean isDebugLogin() {
        return AsProfilerManager.getInstance().isDebugLogin();
    }


    public void unInit() {
        // Skips the SDK unInit when initPassWay never reached the SDK init call, for example after
        // the directory check failed.
        if (mIsSdkStarted) {
            int result = TMSdkManager.getInstance().unInit();
            XesLog.d(TAG, "unInit:result: " + result);
            mIsSdkStarted = false;
        }
        // Runs whether or not the SDK was started, so the channel manager is torn down on every
        // call.
        XesChannelManager.getInstance().unInit();
    }

    /**
     * 初始化sdk
     */
    public void initPassWay(String passWayKey, String businessId) {
        String ircConfigHost = "";
        String ircConfigIp = "";
        // Only the config endpoint changes by environment; the log endpoint below is the same in
        // both.
        if (WebDomainUtils.isTestEnv()) {
            ircConfigHost = "config-test.chat.example";
            ircConfigIp = "203.0.113.10";
        } else {
            ircConfigHost = "config.chat.example";
            ircConfigIp = "203.0.113.11";
        }

        // Builds the SDK's working directory under the application's internal cache directory.
        final File sdkPassWayDir = XesFileUtils.createOrExistsDirForFile(getInternalAppCacheDirPath() + File.separator + FileConfig.ircPassWayDir);
        // If the directory could not be made, initialisation stops here with mIsSdkStarted still
        // false, so a later unInit will not call the SDK.
        if (!XesFileUtils.isFileExists(sdkPassWayDir)) {
            XesLog.dt(TAG, "xes pass way create dir fail");
            return;
        }
        XesLog.dt(TAG, "xes pass way create dir success" + sdkPassWayDir.getAbsolutePath());

        //初始化需要
        PMDefs.SdkPropertyEntity log = new PMDefs.SdkPropertyEntity();
        //日志服务器域名，设置域名
        log.hostname = "log.chat.example";
        log.backupIp = "203.0.113.12";
        log.protocol = "https";
        log.url = "/log";
        log.port = 443;

        // Endpoint from which the SDK loads its configuration, using the environment-specific host
        // and backup IP chosen above.
        PMDefs.SdkPropertyEntity ircConf = new PMDefs.SdkPropertyEntity();
        ircConf.hostname = ircConfigHost;
        ircConf.backupIp = ircConfigIp;
        ircConf.port = 443;
        ircConf.protocol = "https";
        ircConf.url = "/v4/proxy/config";


        // sdk初始化
        int result = TMSdkManager.getInstance().init(ContextManager.getContext(), passWayKey, businessId,
                sdkPassWayDir.getPath(), "China", log, ircConf);

        XesLog.dt(TAG, "initPassWay result = " + result);
        mIsSdkStarted = true;


        XesLog.dt(TAG, "initIrcPassWay result = " + result);
        Loger.d(TAG, "initIrcPassWay result = " + result);
    }

    /**
     * Absolute path of the application's internal cache directory, taken from the application
     * context held by ContextManager.
     */
    private String getInternalAppCacheDirPath() {
        return ContextManager.getApplication().getCacheDir().getAbsolutePath();
    }
}
