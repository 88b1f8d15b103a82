/*
 * Launch task, run after InitEvriRexRunningTask and not limited to the main process, that sets
 * Glide's RGB565 mode by device year and installs a global Lottie error callback. The callback
 * logs each error and stops for two known asset paths. Otherwise it reports the asset name,
 * exception text and current process name as a debug analytics event.
 */
package com.evrirex.common.tasks;

import com.airbnb.lottie.AssertUtil;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.resources.XesGlideConfig;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.os.XesDeviceYearClass;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.launchTask.utils.Utils;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitLottieTask extends Task {

    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> list = new ArrayList<>();
        list.add(InitEvriRexRunningTask.class);
        return list;
    }

    @Override
    public void run() {

        // 低端设备的Glide图片使用RGB565格式
        int deviceYear = (AppConfig.privacyOk ? XesDeviceYearClass.getYear(BaseApplication.getContext()) : 2020);
        // Without privacy consent the year is fixed at 2020, leaving RGB565 off; the cutoff is
        // below 2017, so a 2017 device keeps full color here while InitDeviceinfoTask, using at
        // most 2017, marks it low-device.
        XesGlideConfig.setUseRGB565(deviceYear < 2017);
        Loger.d("Glide 在Task中配置完成.");
        AssertUtil.setLottieErrorCallback(new AssertUtil.LottieErrorCallback() {
            @Override
            public void onException(String name, Exception e) {
                LoggerFactory.getLogger("InitLottieTask").e("onException:name=" + name, e);
                try {
                    // Appending an empty string turns a null name into the text null, so contains
                    // cannot throw.
                    if ((name + "").contains("group_game_three/images/img_63.png")) {
                        return;
                    }
                    if ((name + "").contains("live_stand/chat/images/img_0.png")) {
                        return;
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("name", name + "");
                    map.put("exception", e + "");
                    String pname =  Utils.getCurProcessName(mContext);
                    map.put("packagename", pname + "");
                    UmsAgentManager.umsAgentDebug(ContextManager.getContext(), AppConfig.LOG_LOTTIE_ERROR, map);
                    LoggerFactory.getLogger("InitLottieTask").d("onException:debug");
                } catch (Exception e1) {
                    LoggerFactory.getLogger("InitLottieTask").e("onException:debug", e1);
                }
            }
        });
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }


}
