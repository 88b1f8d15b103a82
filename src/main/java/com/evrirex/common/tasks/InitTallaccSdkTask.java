/*
 * Initialises the account SDK, registers login and logout broadcast receivers, and starts OAID
 * collection. It depends on InitDebugToolsTask and InitEvriRexRunningTask and runs on the main
 * thread, as soon as possible, in every process. The work only proceeds when the constructor
 * forces it, when privacy is agreed, or outside the main process. Two OAID callbacks feed device
 * storage: one from the device info helper, and one from DemoHelper that also starts statistics
 * and reports the boost event.
 */
package com.evrirex.common.tasks;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.garrora.user.device.helper.DeviceInfoHelper;
import com.garrora.user.device.utils.TalDeviceStoreUtil;
import com.garrora.user.fusion.config.TalAccSdkConfig;
import com.garrora.user.fusion.config.TalAccTouristConfig;
import com.garrora.user.fusion.config.TalIdentityChangeConfig;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.login.LogInBroadcast;
import com.evrirex.common.login.LogOutBroadcast;
import com.evrirex.common.statistics.StatisticsPresenter;
import com.evrirex.common.util.XesPrivacyUtils;
import com.evrirex.common.util.ids.DemoHelper;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.cache.util.XesDeviceInfoUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xesdebug.asprofiler.no.op.AsProfilerManager;
import com.evrirex.parentsmeeting.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * TallaccSdk初始化
 *
 */
public class InitTallaccSdkTask extends Task {
    private static final String TAG = "InitTallaccSdkTask";
    /**
     * False with the no-arg constructor; when true the privacy check is bypassed.
     */
    boolean immediately;

    public InitTallaccSdkTask() {
        super();
    }

    public InitTallaccSdkTask(boolean immediately) {
        super();
        this.immediately = immediately;
    }

    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> tasks = new ArrayList<>();
        tasks.add(InitDebugToolsTask.class);
        tasks.add(InitEvriRexRunningTask.class);
        return tasks;
    }

    @Override
    public boolean needRunAsSoon() {
        return true;
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public void run() {
        initTallaccSdk();
    }

    private void initTallaccSdk() {
        boolean isAgree = XesPrivacyUtils.hasClickedPrivacyBtnOk() && XesPrivacyUtils.hasConfirmedPrivacy();
        Loger.d(TAG, "InitTallaccSdkTask--> 立即初始化【" + immediately + "】, 隐私协议【" + isAgree + "】, Process【" + mIsMainProcess + "】");
        // Example: a main process without agreement and immediately false does nothing, while any
        // other process initialises regardless of agreement.
        if (immediately || isAgree || !mIsMainProcess) {
            TalAccSdk talSdk = TalAccSdk.getInstance();
            TalAccTouristConfig talAccThirdConfig = new TalAccTouristConfig(0, 0);
            // SDK debug and logging are on only in a non-publish build where the profiler reports
            // a debug login.
            if (AppConfig.isPulish || !AsProfilerManager.getInstance().isDebugLogin()) {
                talSdk.init(AppSDkInfo.getLoginClientId(), (Application)
                        mContext, new TalAccSdkConfig().setDebug(false).setLog(false).setBusinessType(0).setHost(AppConfig.getAccountHost()), talAccThirdConfig);
            } else {
                talSdk.init(AppSDkInfo.getLoginClientId(), (Application)
                        mContext, new TalAccSdkConfig().setDebug(true).setLog(true).setBusinessType(0).setHost(AppConfig.getAccountHost()), talAccThirdConfig);
            }
            // From Android 13 the receiver is registered with RECEIVER_EXPORTED passed explicitly;
            // earlier versions lack that flag and use the older overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                talSdk.registLogoutBroadcast(new LogOutBroadcast(), Context.RECEIVER_EXPORTED);
            } else {
                talSdk.registLogoutBroadcast(new LogOutBroadcast());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(new LogInBroadcast(), new IntentFilter(LogInBroadcast.LOGIN_ACTION), Context.RECEIVER_EXPORTED);
            } else {
                mContext.registerReceiver(new LogInBroadcast(), new IntentFilter(LogInBroadcast.LOGIN_ACTION));
            }
            if (mIsMainProcess) {
                // The init analytics event is sent only from the main process.
                UmsAgentManager.systemLog(mContext, "tacaccinit", "init_sdk");
            }

            // Failures in OAID, identity icon or DemoHelper setup are only logged as warnings; the
            // SDK init and receivers above stay in place.
            try {
                XesDeviceInfoUtils.initOaid(ContextManager.getApplication(), appIdsUpdater);
                // 设置身份信息自定义icon
                talSdk.setIdentityChangeConfig(new TalIdentityChangeConfig.Builder()
                        .parentIdentityIconId(R.drawable.icon_role_parent).studentIdentityIconId(R.drawable.icon_role_stu)
                        .build());
                // init DEMO兼容代码
                DemoHelper demoHelper = new DemoHelper(mAllAppIdsUpdater, "msaoaidsec");
                demoHelper.getDeviceIds(mContext,true,false,false);
            } catch (Exception e) {
                Loger.w(TAG, "OAID Lib init failed", e);
            }
        }
    }

    /**
     * Splits the ids text on colons or newlines and takes the token after the first "OAID" token.
     * Example: "OAID:abc\nVAID:x" splits to OAID, abc, VAID, x, so "abc" is stored, statistics
     * start with it and the boost event is reported once.
     */
    private DemoHelper.AppIdsUpdater mAllAppIdsUpdater = new DemoHelper.AppIdsUpdater() {
        @Override
        public void onIdsValid(String oaid) {
            if(!TextUtils.isEmpty(oaid)){
                String[] ids = oaid.split(":|\\n");
                for (int i = 0; i < ids.length; i++) {
                    String id = ids[i];
                    if (TextUtils.isEmpty(id)) {
                        continue;
                    }
                    if (id.startsWith("OAID")) {
                        String key = ids[i + 1].trim();
                        if (!TextUtils.isEmpty(key)) {
                            // The untrimmed token is stored, while statistics receive the trimmed
                            // key.
                            DeviceUtils.setAtOaid(mContext, ids[i + 1]);
                            StatisticsPresenter.getPresenter().initPresenter(key);
                            StatisticsPresenter.getPresenter().reportAppBoostEvent();
                            return;
                        }
                    }
                }
            }
        }
        };

    private DeviceInfoHelper.AppIdsUpdater appIdsUpdater = new DeviceInfoHelper.AppIdsUpdater() {
        @Override
        public void onIdsAvalid(String oaid, boolean isSystem) {
            String oaidId = TalDeviceStoreUtil.getSharedPrefUtil(ContextManager.getApplication())
                    .getValue("tal_device_oaid_id_key", "");
            //判定：如果id是以TAL开头，说明是falsecode，oaid是空，需要将tal_device_oaid_id_key存储的id清空
            if (!TextUtils.isEmpty(oaidId) && oaidId.startsWith("TAL")) {
                TalDeviceStoreUtil.getSharedPrefUtil(ContextManager.getApplication())
                        .setValue("tal_device_oaid_id_key", "");
            }
            // Only a non-empty OAID reported as coming from the system is saved to device info.
            if (isSystem && !TextUtils.isEmpty(oaid)) {
                XesDeviceInfoUtils.setOaid(ContextManager.getContext(), oaid);
                Loger.d("app_oaid:##：" + oaid);
            }
        }
    };
}
