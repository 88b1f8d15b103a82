/*
 * Launch task, run after InitXesLogTask and InitEvriRexRunningTask and not limited to the main
 * process, that initializes DeviceInfo and uses an estimated device year to tune the global click
 * delay and low-device image parsing.
 */
package com.evrirex.common.tasks;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.frameutils.image.configfile.LowDeviceImageParse;
import com.evrirex.lib.frameutils.os.XesDeviceYearClass;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.log.Loger;

import java.util.ArrayList;
import java.util.List;

/**
 * <设备信息>
 */
public class InitDeviceinfoTask extends Task {

    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> list = new ArrayList<>();
        list.add(InitXesLogTask.class);
        list.add(InitEvriRexRunningTask.class);
        return list;
    }

    @Override
    public void run() {
        // deviceInfo
        DeviceInfo.init(mContext);

        // 统计机器性能，根据结果，进行界面相应的调整，如参数调整
        int deviceYear = (AppConfig.privacyOk ? XesDeviceYearClass.getYear(BaseApplication.getContext()) : 2020);
        // Without privacy consent the year is fixed at 2020, which skips both delay branches and
        // passes false to the image parser.
        Loger.i(mTag, "DeviceYear:" + deviceYear);
        // 2014年及以前的低配置机器，点击延迟设置为1600ms
        //2015,2016非常差的手机，点击延迟改为1200毫秒
        if (deviceYear <= 2014) {
            com.evrirex.lib.framework.AppConfig.setClickDelay(1600);
        } else if (deviceYear <= 2016) {
            // For example, 2015 fails the first test and lands here; 2017 and later leave the
            // delay unchanged.
            com.evrirex.lib.framework.AppConfig.setClickDelay(1200);
        }

        LowDeviceImageParse.getInstance().init(deviceYear <= 2017);
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }

}
