/*
 * Initialises sensors analytics on the main thread, as soon as possible and in every process. It
 * only does so when the user has both clicked the privacy OK button and confirmed the privacy
 * policy.
 */
package com.evrirex.common.tasks;

import android.app.Application;

import com.evrirex.common.sensor.SensorsDataUtils;
import com.evrirex.common.util.XesPrivacyUtils;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.log.Loger;

public class InitSensorsLogTask extends Task {
    @Override
    public void run() {
        initSensors();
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
    public boolean needRunAsSoon() {
        return true;
    }

    private void initSensors() {
        boolean isAgree = XesPrivacyUtils.hasClickedPrivacyBtnOk() && XesPrivacyUtils.hasConfirmedPrivacy();
        // The log prints only the confirmation flag, not the combined isAgree value.
        Loger.d("InitSensorsTask", "是否同意意思政策 " + XesPrivacyUtils.hasConfirmedPrivacy());
        if (isAgree) {
            SensorsDataUtils.init((Application) mContext);
        }
    }
}
