/*
 * Startup task that sets up analytics and unified logging once privacy is accepted. It configures
 * the Bury event store and its lazily built public params, then picks or shares a session id and
 * starts UmsAgent with it. Finally it fills a SysLog with app and device fields and starts
 * UnifyLog. initLog must follow initSession, because it reads the session id from the tray
 * preference that initSession writes. Built with justUpdateDeviceInfo set to true, the task
 * instead only adjusts the device fields of the SysLog that UnifyLog already holds.
 */
package com.evrirex.common.tasks;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.synevex.bury.Bury;
import com.synevex.bury.BuryConfig;
import com.synevex.bury.BuryManager;
import com.synevex.bury.xrsbury.BuryPublicParam;
import com.synevex.bury.xrsbury.BuryUpdateParamInterface;
import com.evrirex.common.activitymanager.ActivityManager;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.EvriRexRunningEnvironment;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.BizPushDataManager;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.ProcessUtils;
import com.evrirex.common.util.XesDeviceLevelClass;
import com.evrirex.lib.analytics.umsagent.CommonUtil;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.analytics.umsagent.UmsAgent;
import com.evrirex.lib.analytics.umsagent.UmsAgentTrayPreference;
import com.evrirex.lib.analytics.umsagent.UmsConstants;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.launchTask.utils.Utils;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.unifylog.UnifyLog;
import com.evrirex.lib.unifylog.UnifyLogEntity;
import com.evrirex.lib.unifylog.UnifyLogNetWork;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.grandcentrix.tray.core.ItemNotFoundException;

public class InitUnifylogTask extends Task {

    private final static String TAG = InitUnifylogTask.class.getSimpleName();

    /**
     * InitEvriRexRunningTask must run first. It sets AppConfig.privacyOk, the "appUID" param and
     * EvriRexRunningEnvironment.sAppContext, and all of these are read here.
     */
    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> list = new ArrayList<>();
        list.add(InitEvriRexRunningTask.class);
        list.add(InitMMkvTask.class);
        list.add(InitXesLogTask.class);
        return list;
    }

    /**
     * 是否只更新设备信息
     */
    private boolean justUpdateDeviceInfo = false;

    public InitUnifylogTask() {

    }

    /**
     * Pass true to rerun only the device-info adjustment on UnifyLog's existing syslog, with no
     * privacy check and no initialisation.
     */
    public InitUnifylogTask(boolean justUpdateDeviceInfo) {
        this.justUpdateDeviceInfo = justUpdateDeviceInfo;
    }

    @Override
    public void run() {
        if (justUpdateDeviceInfo) {
            UnifyLogEntity.SysLog syslog = UnifyLog.getSyslog();
            updateDeviceInfo(syslog);
        } else {
            // In full mode nothing is set up until AppConfig.privacyOk, which
            // InitEvriRexRunningTask reads from shared data, is true.
            if (AppConfig.privacyOk) {
                init();
            }
        }
    }

    private void init() {
        initBury();
        initSession();
        initLog(mContext);
    }

    /**
     * Builds Bury public params from the current user info. The log field joins the source, adsite
     * and site ids with commas, each empty when absent, so ids 12 and 7 with no adsite give
     * "12,,7". Exceptions from the user lookups propagate to the caller.
     */
    private BuryPublicParam createBuryPublicParam() {
        //公参数
        BuryPublicParam normal = new BuryPublicParam();
        normal.userType = UserBll.getInstance().getMyUserInfoEntity().getUserTypeExt();//用户类型
        //渠道参数统一到log字段:
        normal.userRole = UserBll.getInstance().getMyUserInfoEntity().getRole();//用户角色
        normal.log = UmsAgentTrayPreference.getInstance().getString(UmsConstants.UMSAGENT_XES_APP_SOURCE_ID, "") + ","
                + UmsAgentTrayPreference.getInstance().getString(UmsConstants.UMSAGENT_XES_APP_ADSITE_ID, "") + ","
                + UmsAgentTrayPreference.getInstance().getString(UmsConstants.UMSAGENT_XES_APP_SITE_ID, "");
        return normal;
    }

    private void initBury() {
        // Paths sit under the internal files dir and are split per process:
        // <filesDir>/LogCache/<process>/ is the cache path and its tempcache/ subfolder is the
        // Bury path.
        String appDir = EvriRexRunningEnvironment.sAppContext.getFilesDir().getAbsolutePath() + File.separator + "LogCache"
                + File.separator + ProcessUtils.getCurProcessName(mContext) + File.separator;
        String mTmpCacheDir = appDir + "tempcache" + File.separator;
        String mTmpDir = appDir + "upcache" + File.separator;

        BuryConfig config = new BuryConfig.Builder()
                .setCachePath(appDir)
                .setPath(mTmpCacheDir)
                .setEncryptKey16("0123456789012345".getBytes())
                .setEncryptIV16("0123456789012345".getBytes())
                .setDay(5L)
                .setMaxFile(10L)
                .setMinSDCard(10L)
                .build();
        Bury.init((Application) mContext, config, AppConfig.DEBUG);
        //公参数
        BuryUpdateParamInterface updateParamInterface = new BuryUpdateParamInterface() {
            private BuryPublicParam buryPublicParam = null;

            @Nullable
            @Override
            public BuryPublicParam getBuryPublicParam() {
                if (buryPublicParam == null) {
                    try {
                        buryPublicParam = createBuryPublicParam();
                    } catch (Exception e) {
                        Loger.d("Bury公参创建失败", e);
                    }
                }
                return buryPublicParam;
            }
        };
        BizPushDataManager.setUpParamInterface(updateParamInterface);
        BuryManager.setUpParamInterface(updateParamInterface);

    }

    private void initSession() {
        Loger.d(TAG, "initSession");
        String sessionString = "";
        // The main process creates a fresh session each time this runs and stores it. Other
        // processes reuse the stored id so their events share the main session, and create and
        // store one only when none is saved yet.
        if (mIsMainProcess) {
            sessionString = AppBll.getInstance().createSession();
            UmsAgentTrayPreference.getInstance().put(UmsAgentTrayPreference.UMSAGENT_APP_SESSID, sessionString);
        } else {
            sessionString = UmsAgentTrayPreference.getInstance().getString(UmsAgentTrayPreference.UMSAGENT_APP_SESSID, "");
            if (TextUtils.isEmpty(sessionString)) {
                sessionString = AppBll.getInstance().createSession();
                UmsAgentTrayPreference.getInstance().put(UmsAgentTrayPreference.UMSAGENT_APP_SESSID, sessionString);
            }
        }
        setParams("appsession", sessionString);
        // appUID is the param set by InitEvriRexRunningTask. The getter returns
        // AppConfig.privacyOk at the time it is called, not a value captured here.
        UmsAgent.init((Application) mContext, getParams("appUID"), sessionString, AppConfig.APP_SUB_VERSION_CODE,
                AppConfig.TINKER_ID, XesDeviceLevelClass.getDeviceLevel(BaseApplication.getContext()),
                new UmsAgent.privacyOkGetter() {
                    @Override
                    public boolean isPrivacyOk() {
                        return AppConfig.privacyOk;
                    }
                });
        if (AppConfig.DEBUG) {
            UmsAgent.enableMonitor();
        }
    }

    /**
     * The parameter shadows the mContext field; the field is used only for the process name passed
     * to UnifyLog.init.
     */
    private void initLog(Context mContext) {
        UnifyLogEntity.SysLog syslog = new UnifyLogEntity.SysLog();
        AppBll appBll = AppBll.getInstance();
        if (AppConfig.DEBUG) {
            UnifyLogNetWork.encrypt = false;
        }
        syslog.ch = appBll.getAppChannel();
        try {
            // Tray getString without a default throws ItemNotFoundException when the key is
            // missing; the stack trace is printed and session_id stays unset.
            syslog.session_id = UmsAgentTrayPreference.getInstance().getString(UmsAgentTrayPreference.UMSAGENT_APP_SESSID);
        } catch (ItemNotFoundException e) {
            e.printStackTrace();
        }
        syslog.vn = "" + AppUtils.getAppVersionCode(EvriRexRunningEnvironment.sAppContext); //设置版本
        syslog.lt = "" + System.currentTimeMillis();
        syslog.ver = AppUtils.getAppVersionName(EvriRexRunningEnvironment.sAppContext); //版本名
        syslog.devid = "8"; //设备id
        syslog.app_clientid = "xesApp";
        syslog.user_id = CommonUtil.getUserIdentifier(EvriRexRunningEnvironment.sAppContext); //用户Id
        syslog.usertype = "student";
        syslog.r = DeviceInfo.getReasolution();//像素
        syslog.sn = "android";
        syslog.cr = AppConfig.APP_SUB_VERSION_CODE;//子版本Code
        syslog.os = DeviceInfo.getOsVersion();
        syslog.lan = DeviceInfo.getLanguage();
        syslog.clientIdentifier = AppBll.getInstance().getAppInfoEntity().getAppUUID();
        // Network type is collected only after privacy consent; otherwise ac keeps its default.
        if (AppConfig.privacyOk) {
            syslog.ac = DeviceInfo.getNetworkTypeWIFI2G3G();//网络
        }
        syslog.deviceModel = "";
        syslog.access_subtype = CommonUtil.getNetworkType(EvriRexRunningEnvironment.sAppContext);//运营商
        syslog.br = DeviceInfo.getDeviceName();//手机厂商

        // Applied before setPublicParam so UnifyLog receives the already adjusted device fields.
        updateDeviceInfo(syslog);

        UnifyLog.setPublicParam(syslog);
        UnifyLog.init(mContext, Utils.getCurProcessName(this.mContext), mIsMainProcess);
        // Each switch to the background sends a broadcast whose action is
        // UnifyLog.broadFilterFlush.
        ActivityManager.getInstance().registerAppFrontCallback(new ActivityManager.ActivityFrontBackCallback() {
            @Override
            public void onChange(boolean isFront) {
                if (!isFront) {
                    Intent intent = new Intent(UnifyLog.broadFilterFlush);
                    mContext.sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Edits the given syslog in place. When the stored privacy-click value is 2 or this is not the
     * main process, imsi, gps, lbs, ci and imei become empty and dm gets the device product;
     * otherwise all fields are left as they are. This reads its own key, not the
     * xes_app_privacy_look_up value behind AppConfig.privacyOk.
     */
    private void updateDeviceInfo(UnifyLogEntity.SysLog syslog) {
        //隐私弹窗已点击状态为2或非主进程时，清空详细设备信息
        boolean privacyOk = ShareDataManager.getInstance().getInt("sp_has_privacy_show_click_2", 0, 2) == 2;
        if (privacyOk || !this.mIsMainProcess) {
            syslog.imsi = "";
            syslog.dm = DeviceInfo.getDeviceProduct();//产品
            syslog.gps = "";
            syslog.lbs = "";
            syslog.ci = "";
            syslog.imei = "";
        }
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }
}
